/*
 * Hides and restores a downloaded video file by flipping the bytes of its first block in place and
 * switching a name suffix on or off. Encrypting XORs up to the first 1024 bytes with a fixed value
 * and appends the suffix. Decrypting applies the same XOR, which undoes it, and cuts the suffix
 * off. Both directions act only on tasks whose state value is 6, and both then save the new file
 * name in the download database so the stored task follows the renamed file. The suffix tells the
 * two directions apart, so a call does nothing when the file is already in the requested form.
 */
package com.zalmevik.hiphone.webappbase.download;

import android.util.Log;

import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.util.HiCommonService;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class FileCipherUtil {
	private final static String TAG = "FileCipherUtil";
	private static final String key0 = "CIPHER_KEY_PLACEHOLDER";
	private static final Charset charset = Charset.forName("UTF-8");
	private static byte[] keyBytes = key0.getBytes(charset);
	private static final int CIPHER_BUFFER_LENGHT = 0x8000;
	/**
	 * Added on encryption and cut off on decryption; decryptAndPlayVideo only acts on files whose
	 * name ends with it, and encryptAndPauseVideo only on files whose name does not.
	 */
	public final static String CIPHER_TEXT_SUFFIX = ".cipher";

	/**
	 * Turns the video into its download task and runs the task overload, returning that overload's
	 * result.
	 */
	public static DownloadTask decryptAndPlayVideo(Videos videos) {
		return decryptAndPlayVideo(DownloadVideoUtil
				.getDownloadTaskFromVideo(videos));
	}

	public static DownloadTask encryptAndPauseVideo(Videos videos) {
		return encryptAndPauseVideo(DownloadVideoUtil
				.getDownloadTaskFromVideo(videos));
	}

	public static DownloadTask decryptAndPlayVideo(DownloadTask task) {
		try {
			if (task != null
					&& task.getState().getStateValue() == 6) {
				String absolutePath = task.getSaveFile().getAbsolutePath();
				long encryptAndPauseVideoStartTime = System
						.currentTimeMillis();
				File f = new File(absolutePath);
				if (f.exists() && f.getName().endsWith(CIPHER_TEXT_SUFFIX)) {
					FileInputStream fis = null;
					RandomAccessFile rf = null;
					// Only the first 1024 bytes are touched, so the work is the same whatever the
					// file size.
					byte[] b = new byte[1024];
					int read = 0;
					fis = new FileInputStream(f);
					// The stream reads and the random-access handle writes the same file, and
					// writing at offset 0 replaces exactly the bytes just read.
					rf = new RandomAccessFile(f, "rw");
					rf.seek(0);
					// XOR the first block of the file in place
					read = fis.read(b);
					if (read != -1) {
						for (int i = 0; i < b.length; i++) {
							// Every byte of the buffer is flipped, but only the first read bytes
							// are written back; for a 300-byte file, read is 300 and the rest of
							// the buffer is dropped.
							b[i] = (byte) ((b[i] ^ 123));
						}
						rf.write(b, 0, read);
					}
					fis.close();
					rf.close();
					// Integer division logs whole seconds, so 1500 ms shows as 1s.
					Log.d(TAG,
							"解密用时 decrypt： "
									+ (System.currentTimeMillis() - encryptAndPauseVideoStartTime)
									/ 1000 + "s");
					long rename = System.currentTimeMillis();
					// Cutting the path where the suffix starts gives the name the file had before
					// encryption.
					File playFile = new File(f.getPath().substring(0,
							f.getPath().indexOf(CIPHER_TEXT_SUFFIX)));
					f.renameTo(playFile);
					// The task has to carry the new name before the database update, or the stored
					// record would still point at the old file.
					task.setFileName(playFile.getName());
					HiCommonService.getInstance().getDbService().updateAllDownloadStatus(task);
					Log.d(TAG,
							"改名用时 rename："
									+ (System.currentTimeMillis() - rename)
									/ 1000 + "s AbsolutePath:"
									+ task.getSaveFile().getAbsolutePath());
				} else {
					Log.d(TAG, "decrypt file not exists:"+absolutePath);
				}
				return task;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a null task, a task in another state, or any exception (its stack trace is printed),
		// the same task object is returned.
		return task;
	}

	public static DownloadTask encryptAndPauseVideo(DownloadTask task) {
		try {
			if (task != null
					&& task.getState().getStateValue() == 6) {
				String absolutePath = task.getSaveFile().getAbsolutePath();
				long encryptAndPauseVideoStartTime = System
						.currentTimeMillis();
				File f = new File(absolutePath);
				if (f.exists()&&!f.getName().endsWith(CIPHER_TEXT_SUFFIX)) {
					FileInputStream fis = null;
					RandomAccessFile rf = null;
					byte[] b = new byte[1024];
					int read = 0;
					fis = new FileInputStream(f);
					rf = new RandomAccessFile(f, "rw");
					rf.seek(0);
					// XOR the first block of the file in place
					read = fis.read(b);
					if (read != -1) {
						for (int i = 0; i < b.length; i++) {
							// This is the same XOR as in decryption; applying it twice gives back
							// the original bytes, which is what lets the pair undo each other.
							b[i] = (byte) ((b[i] ^ 123));
						}
						rf.write(b, 0, read);
					}
					fis.close();
					rf.close();
					Log.d(TAG,
							"加密用时 encrypt： "
									+ (System.currentTimeMillis() - encryptAndPauseVideoStartTime)
									/ 1000 + "s f.getPath()：" + f.getPath());
					long rename = System.currentTimeMillis();
					// Appending the suffix marks the file as encrypted, which stops a second call
					// from flipping it again.
					File playFile = new File(f.getPath() + CIPHER_TEXT_SUFFIX);
					f.renameTo(playFile);
					task.setFileName(playFile.getName());
					HiCommonService.getInstance().getDbService().updateAllDownloadStatus(task);
					Log.d(TAG,
							"改名用时 rename： "
									+ (System.currentTimeMillis() - rename)
									/ 1000 + "s AbsolutePath:"
									+ task.getSaveFile().getAbsolutePath());
				} else {
					Log.d(TAG, "encrypt file not exists or encrypted:"+absolutePath+" "+f.length());
				}
				return task;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

}
