/*
 * Wraps a remote disk HTTP API. Each public method appends one endpoint to a shared base address,
 * builds a form-style parameter string and sends it through accessByPost or accessByGet. Those
 * helpers return the response body as a string and close the connection. UploadUtil splits a local
 * file into 1024-byte blocks and submits one TaskEngine task per block; each task posts its byte
 * range, and a shared counter tracks the bytes sent for progress reporting. douploadover only sees
 * failures from blocks that have already ended, so it belongs after the uploads complete, and it
 * throws instead of committing if any block failed.
 */
package com.beltenor.base.lenovo.netdesk;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.beltenor.base.android.util.TaskEngine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 此类为首次登陆的。
 * 
 * 创获用户信息
 */
public class LenAccessCloudManager {
	/**
	 * Base address shared by every endpoint; each method appends its own path, such as
	 * user/login.json.
	 */
	private final static String url_longin_address = "http://netdisk.example:8080/diskapi/api/v1/";

	/**
	 * Posts name=..&password=.. to the login endpoint and returns the raw response text.
	 */
	public String loginCloud(final String name, final String password) throws NetworkErrorException {
		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("user/login.json");
		StringBuffer sbParam = new StringBuffer();
		sbParam.append("name=").append(name).append("&").append("password=").append(password);

		return accessByPost(sbAddress.toString(), sbParam.toString());

	}

	/**
	 * Sends paramData as the POST body and reads the whole response through StreamUtil. The
	 * finally block closes the connection whether parsing returns or throws.
	 */
	private static String accessByPost(String address, String paramData) throws NetworkErrorException {

		UrlConnectHttpPost httpPost = null;
		try {
			// Assigned inside the try, so the finally block sees null and skips closeConn if the
			// constructor throws.
			httpPost = new UrlConnectHttpPost(address, paramData, null);
			ResponseValue responseValue = httpPost.doPost();
			return StreamUtil.parseStream(responseValue.getInputStream());
		} finally {
			if (httpPost != null) {
				httpPost.closeConn();
			}
		}
	}

	/**
	 * 创建文件夹或新建文件
	 * 
	 * @param token
	 * @param object_key
	 *            文件夹名或文件名
	 * @param type
	 * @param size
	 * @param pid
	 * @throws NetworkErrorException
	 */
	public static String createFile(String token, String object_key, String type, String size, String pid) throws NetworkErrorException {
		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("object/create.json");
		StringBuffer sbParam = new StringBuffer();
		// Produces, for example, token=t&object_key=a.txt&type=x&size=10&option=p. The pid
		// argument is sent under the key option.
		sbParam.append("token=").append(token).append("&").append("object_key=") //
				.append(object_key).append("&").append("type=").append(type) //
				.append("&").append("size=").append(size).append("&").append("option=") //
				.append(pid);
		return accessByPost(sbAddress.toString(), sbParam.toString());
	}

	/***
	 * 提交文件
	 * 
	 * @param token
	 * @param oid
	 * @param size
	 * @param last_modify_time
	 * @throws NetworkErrorException
	 */
	public static String commitFile(String token, String oid, String size, String last_modify_time) throws NetworkErrorException {

		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("object/commit.json");
		StringBuffer sbParam = new StringBuffer();
		sbParam.append("token=").append(token).append("&") //
				.append("oid=").append(oid).append("&").append("size=") //
				.append(size).append("&").append("last_modify_time=") //
				.append(last_modify_time);
		return accessByPost(sbAddress.toString(), sbParam.toString());
	}

	/***
	 * 删除文件
	 * 
	 * @param token
	 * @param oid
	 * @throws NetworkErrorException
	 */
	public static String removeFile(String token, String oid, String type) throws NetworkErrorException {
		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("object/remove.json");
		StringBuffer sbParam = new StringBuffer();
		// The type argument is sent under the key option.
		sbParam.append("token=").append(token).append("&") //
				.append("oid=").append(oid).append("&") //
				.append("option=").append(type);
		return accessByPost(sbAddress.toString(), sbParam.toString());
	}

	/***
	 * 下载文件
	 * 
	 * @param token
	 * @throws NetworkErrorException 
	 */
	public static String linkOutUrl(String token, String oid,String name,String expiration) throws NetworkErrorException {
		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("object/link.json");
		StringBuffer sbParam = new StringBuffer();
		
		sbParam.append("token=").append(token).append("&") //
		  .append("oid=").append(oid).append("&") // 
	      .append("name=").append(name).append("&") //
	      .append("expiration=").append(expiration);
	 
	    return accessByPost(sbAddress.toString(),sbParam.toString());
	}

	/***
	 * 创获所有文件列表信息
	 * @param token
	 * @throws NetworkErrorException
	 */
	public static String queryFiles(String token) throws NetworkErrorException {
		StringBuffer sbAddress = new StringBuffer(url_longin_address).append("user/query.json");
		// The token travels in the query string, for example user/query.json?token=abc.
		sbAddress.append("?").append("token=").append(token);

		return accessByGet(sbAddress.toString());

	}

	private static String accessByGet(String address) throws NetworkErrorException {
		UrlConnectHttpGet httpGet = null;
		try {
			httpGet = new UrlConnectHttpGet(address);
			ResponseValue responseValue = httpGet.doGet();
			return StreamUtil.parseStream(responseValue.getInputStream());
		} finally {
			if (httpGet != null) {
				httpGet.closeConn();
			}
		}

	}

	static final String TAG = LenAccessCloudManager.class.getSimpleName();

	public static class UploadUtil {
		/**
		 * Block length in bytes; every block except possibly the last covers exactly this many
		 * bytes.
		 */
		private static final long BLOCKSIZE = 1024;// 1k
		private TaskEngine taskEngine = TaskEngine.getInstance();
		/**
		 * Stop signal written by setFlag. It is checked before each block is submitted and inside
		 * each read loop.
		 */
		private boolean flag = false;
		// Set when a block fails to upload; the file is then incomplete and is not committed.
		private volatile boolean blockFailed = false;

		private FileUploadEntity uploadFileEntity;
		/**
		 * Running byte count across all blocks. It is updated only under synchronized(this)
		 * because block tasks may run concurrently.
		 */
		private int totalLen = 0;
		private SyncNetFileHandler downloadProgressListener;
		private String token;

		public UploadUtil(FileUploadEntity uploadFileEntity, String token) {
			this.uploadFileEntity = uploadFileEntity;
			this.token = token;
		}

		public void uploadFileBegin() {
			long startIndex = 0, endIndex = 0;
			long fileLength = uploadFileEntity.getFilelen();
			long lastIndex = fileLength - 1;
			// Ceiling division. A 2500-byte file gives 2500/1024 = 2 remainder 452, so 3 blocks;
			// 2048 bytes gives exactly 2. A zero-length file gives 0 blocks and submits nothing.
			long blockSum = fileLength % BLOCKSIZE == 0 ? (fileLength / BLOCKSIZE) : (fileLength / BLOCKSIZE + 1);
			for (long index = 0; index < blockSum; index++) {
				startIndex = index * BLOCKSIZE;
				// End offsets are inclusive. For 2500 bytes the third block starts at 2048 and its
				// end, 3071, is clipped to 2499.
				endIndex = startIndex + BLOCKSIZE - 1;
				if (endIndex > lastIndex) {
					endIndex = lastIndex;
				}
				if (flag) {
					break;
				} else {
					final long finalStart = startIndex;
					final long finalEnd = endIndex;
					Log.i(TAG,"========================================startIndex="+finalStart+", endIndex="+finalEnd);
					// Blocks run on TaskEngine, so they may upload in any order, and this method
					// returns before they finish.
					taskEngine.submit(new Runnable() {
						@Override
						public void run() {
							doUploadBlock(finalStart, finalEnd);
						}
					});

				}

			}

		}

		/**
		 * Both parameters are inclusive byte offsets of one block, despite their names.
		 */
		final void doUploadBlock(long downStartLen, long currentDownLen) {

			StringBuffer uplaodUrl = new StringBuffer(uploadFileEntity.getUploadUrl());
			uplaodUrl.append(uploadFileEntity.getOid());
			uplaodUrl.append("/");
			uplaodUrl.append(uploadFileEntity.getSdnServerKey());

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(uplaodUrl.toString()).openConnection();

				conn.setRequestMethod("POST");
				// Tells the server which inclusive byte range this request carries, for example
				// bytes=0-1023.
				conn.setRequestProperty("x-lenovows-range", "bytes=" + downStartLen + "-" + currentDownLen);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				byte[] byteLoops = new byte[20];
				File f = new File(uploadFileEntity.getWholePath());
				RandomAccessFile raf = new RandomAccessFile(f, "rwd"); // 指定读写的文件
				raf.seek(downStartLen);
				int len = 0;
				// Inclusive count, so offsets 0 to 1023 give 1024 bytes to send.
				long remaining = currentDownLen - downStartLen + 1;
				// Each read is capped at the smaller of 20 and the bytes remaining, so it never
				// crosses into the next block. A full block takes 52 reads. The loop also ends at
				// end of file or when flag is set.
				while (remaining > 0 && (len = raf.read(byteLoops, 0, (int) Math.min(byteLoops.length, remaining))) != -1 && !flag) {

					remaining -= len;
					int progress;
					// The sum and its snapshot are taken together, so each report is a consistent
					// total even with several blocks in flight.
					synchronized (this) {
						totalLen += len;
						progress = totalLen;
					}
					Log.i("write", "=====len=====" + progress);
					out.write(byteLoops, 0, len);
					// 实现进度条文件线程反馈
					if (downloadProgressListener != null) {
						// Reports the cumulative byte count over all blocks, not the progress of
						// this block.
						downloadProgressListener.onDownloadSize(progress);
					}
					if (remaining <= 0) {
						break;
					}
				}
				out.flush();
				out.close();
				raf.close();
				// Reading the response completes the exchange. HttpURLConnection throws
				// IOException here for error statuses, which marks the block as failed.
				conn.getInputStream().close();

			} catch (IOException e) {
				e.printStackTrace();
				// Records the failure for douploadover; nothing is retried.
				blockFailed = true;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * Refuses to commit once any block has failed. Otherwise it commits, sending the file
		 * length as the size.
		 */
		final void douploadover() throws NetworkErrorException {
			if (blockFailed) {
				throw new NetworkErrorException("a block of " + uploadFileEntity.getOid() + " failed to upload");
			}
			try {
				commitFile(token, uploadFileEntity.getOid(), uploadFileEntity.getFilelen() + "", "2011-07-01T00:00:00+08:00");
			} catch (NetworkErrorException e) {
				e.printStackTrace();
				throw e;
			}
		}

		/**
		 * Requests a link for the uploaded object and logs the result, which stays empty if the
		 * request fails.
		 */
		final void doLink() {
			String result = "";
			try {
				//获取下载连接
				result = linkOutUrl(token, uploadFileEntity.getOid(), "testpp.bmp","2011-11-12T00:00:00");
			} catch (NetworkErrorException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "result:" + result);
		}

		public void setDownloadProgressListener(SyncNetFileHandler downloadProgressListener) {
			this.downloadProgressListener = downloadProgressListener;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

	}
}
