/*
 * Wraps an incoming Smack FileTransferRequest so a caller can read its name and size, reject it,
 * or accept it into a local directory. accept(String) starts the transfer and returns, leaving the
 * caller to poll getProgress and getFileStatus, which read the IncomingFileTransfer once accept
 * has set it. The package-private accept with a listener instead loops in the calling thread,
 * reporting progress until the transfer ends. Both accepts create the directory when it is missing
 * and reject any sender file name whose canonical path falls outside it.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.listener.IgrsP2pGetListener;
import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsUtil;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

/**
 * FileTransferRequest封装类
 * <P>
 * <li>类名称：IgrsFileTransferRequest
 * <li>该类所属包:com.beltenor.base.android.factory
 */
public class IgrsFileTransferRequest {
	private FileTransferRequest fileTransferRequest;
	private IncomingFileTransfer incomingFileTransfer;

	/**
	 * Static, so the debug flag is read once when the class loads and is shared by all requests.
	 */
	private static boolean DEBUG = Config.getKey("igrs.debug").trim().equals("true");

	private int progress;
	/**
	 * Stays initial until accept sets incomingFileTransfer. After that it follows the Smack
	 * status, and statuses the getter does not map leave the last value.
	 */
	private IgrsType.FileStatus fileStatus = IgrsType.FileStatus.initial;
	private String fileName;
	private long fileSize;

	IgrsFileTransferRequest(FileTransferRequest request) {
		this.fileTransferRequest = request;

		this.fileName = request.getFileName();
		// Name and size are copied from the sender's request at construction, before anything is
		// accepted.
		this.fileSize = request.getFileSize();
	}

	// 获取发送端传递过来的文件名称
	public String getFileName() {
		return fileName;
	}

	// 获取发送端传递过来的文件大小
	public long getFileSize() {
		return fileSize;
	}

	public IgrsType.FileStatus getFileStatus() {
		if (incomingFileTransfer != null) {
			FileTransfer.Status status = incomingFileTransfer.getStatus();
			if (status.equals(FileTransfer.Status.in_progress)) {
				this.fileStatus = IgrsType.FileStatus.in_progress;
			} else if (status.equals(FileTransfer.Status.complete)) {
				this.fileStatus = IgrsType.FileStatus.complete;
			} else if (status.equals(FileTransfer.Status.error)) {
				this.fileStatus = IgrsType.FileStatus.error;
			} else if (status.equals(FileTransfer.Status.cancelled)) {
				this.fileStatus = IgrsType.FileStatus.cancelled;
			} else if (status.equals(FileTransfer.Status.refused)) {
				this.fileStatus = IgrsType.FileStatus.refused;
			}

		}
		return fileStatus;
	}

	// 返回当前文件接收进度
	public int getProgress() {
		if (incomingFileTransfer != null) {
			// Smack reports progress as a fraction; 0.374 becomes 37 after the int cast truncates.
			// Before accept the last stored value, initially 0, is returned.
			this.progress = (int) (incomingFileTransfer.getProgress() * 100);
		}
		return this.progress;
	}

	public void reject() {
		this.fileTransferRequest.reject();
	}

	/**
	 *
	 * 功能描述：检测指定下载目录是否存在，不存在时创建
	 * <P>
	 * 方法名称：checkLocalPath()
	 * 所属类名：IgrsFileTransferRequest
	 * <P>
	 * @param localPath
	 * @return true 表示存在或创建成功，false 表示创建失败
	 */
	private boolean checkLocalPath(String localPath) {
		File destdir = new File(localPath);
		if (!destdir.exists()) {
			// mkdir creates only the last path element, so a missing parent makes this return
			// false and the request is rejected.
			return destdir.mkdir();
		} else {
			return true;
		}

	}

	private boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." and links. With base /data/in/ and file name "../x",
			// the file resolves to /data/x, fails startsWith, and the transfer is rejected.
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				// The trailing separator stops a sibling such as /data/inbox from matching the
				// base /data/in.
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory, so the caller
			// rejects the transfer.
			return false;
		}
	}
	
	// 接收来件文件。fileName为本地指定目录下存储的文件名称
	public void accept(String filePath) {
		if (checkLocalPath(filePath)) {
			File receiveFile = new File(filePath, fileName);
			if (!isInsideDir(new File(filePath), receiveFile)) {
				fileTransferRequest.reject();
				return;
			}
			try {
				// Only here does incomingFileTransfer become non-null, which switches the getters
				// from stored values to live ones.
				incomingFileTransfer = fileTransferRequest.accept();

				if (DEBUG) {
					System.out.println("Start receive: fileName="+ fileName+" fileSize="+fileSize);
				}
				incomingFileTransfer.recieveFile(receiveFile);
			} catch (XMPPException e) {
				incomingFileTransfer.cancel();
			}
		} else {
			if (DEBUG) {
				System.out.println("Receive error:"+filePath+" not exists.");
			}
			fileTransferRequest.reject();
		}

	}


	void accept(String filepath, IgrsP2pGetListener getListener) {
		if (checkLocalPath(filepath)) {
			// Joins with "/" instead of the File parent constructor, but the same containment
			// check guards it.
			File receiveFile = new File(filepath + "/" + fileName);
			if (!isInsideDir(new File(filepath), receiveFile)) {
				fileTransferRequest.reject();
				return;
			}
			try {
				incomingFileTransfer = fileTransferRequest.accept();
				if (DEBUG) {
					System.out.println("Start receive: fileName="+fileName+" fileSize="+fileSize);
				}
				incomingFileTransfer.recieveFile(receiveFile);
				if (DEBUG) {
					System.out.println("Receive start:"+ IgrsUtil.getCurrentTime());
				}
				
				// Polls status without pausing until a terminal status. A percentage is reported
				// only when it rises: 0.12 sends 12, and a later 0.125 is still 12 and is skipped.
				// Error, refused and cancelled each send -1, and complete sends 100.
				while (true) {
					FileTransfer.Status status = incomingFileTransfer.getStatus();

					if (status.equals(FileTransfer.Status.in_progress)) {
						int per = (int) (incomingFileTransfer.getProgress() * 100);
						if (per > progress) {
							notify_IgrsP2pGetListener(getListener, per);
							if (DEBUG) {
								System.out.println("Receive progress="+per);
							}
							progress = per;
						}
					} else if (status.equals(FileTransfer.Status.error)) {
						if (DEBUG) {
							System.out.println("Receive status="+status);
						}
						notify_IgrsP2pGetListener(getListener, -1);
						break;
					} else if (status.equals(FileTransfer.Status.refused)) {
						if (DEBUG) {
							System.out.println("Receive status="+status);
						}
						notify_IgrsP2pGetListener(getListener, -1);
						break;
					} else if (status.equals(FileTransfer.Status.cancelled)) {
						if (DEBUG) {
							System.out.println("Receive status="+status);
						}
						notify_IgrsP2pGetListener(getListener, -1);
						break;
					} else if (status.equals(FileTransfer.Status.complete)) {
						notify_IgrsP2pGetListener(getListener, 100);
						if (DEBUG) {
							System.out.println("Receive progress="+incomingFileTransfer.getProgress());
							System.out.println("Receive end:"+ IgrsUtil.getCurrentTime());
							System.out.println("Receive file "+ receiveFile.getName() + " success!");
						}
						break;
					}
				}
			} catch (XMPPException e) {
				incomingFileTransfer.cancel();
			}
		} else {
			if (DEBUG) {
				System.out.println("Receive error:"+filepath+" not exists.");
			}
		}
	}

	/**
	 * The listener may be null, in which case progress and end codes are dropped.
	 */
	private void notify_IgrsP2pGetListener(IgrsP2pGetListener iterator,
			int status) {

		if (iterator != null) {

			iterator.receive_Progress(status);
		}

	}

}
