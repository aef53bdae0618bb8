/*
 * Runnable that downloads one image URL into the app's files directory under a fixed name and, on
 * success, records the URL through SettingUtils. It writes to a .temp file first and renames that
 * over the final file only when the byte count equals Content-Length, so a failed download leaves
 * the previous image in place. Errors are printed and the task ends; the stream and connection are
 * closed in finally.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpImageDownLoader implements Runnable {
	private static final String TAG = HttpImageDownLoader.class.getSimpleName();
	private static final int MAX_BUFFER_SIZE = 4 * 1024;
	/**
	 * Compared with the status code divided by 100, so any 2xx passes: 200 and 206 both give 2.
	 */
	private static final int HTTP_RESPONSE_CODE_OK = 2;

	public static final String AD_IMG_NAME = "ad_img_name";

	private final String mImgUrl;
	private final Context mContext;

	public HttpImageDownLoader(String imgurl, Context c) {
		mImgUrl = imgurl;
		mContext = c;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		if (TextUtils.isEmpty(mImgUrl)) {
			Log.e(TAG, "imgurl is null");
			return;
		}
		try {
			URL url = new URL(mImgUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Range", "byte=" + 0 + "-");
			conn.connect();
			if (conn.getResponseCode() / 100 != HTTP_RESPONSE_CODE_OK) {
				conn.disconnect();
				Log.e(TAG, "get data fail " + conn.getResponseCode());
				return;
			}

			int length = conn.getContentLength();
			// Also rejects -1, which HttpURLConnection returns when the length is unknown, so
			// responses without Content-Length are not saved.
			if (length < 1) {
				conn.disconnect();
				Log.e(TAG, "get data length zero");
				return;
			}

			File oldFile = new File(mContext.getFilesDir() + "/" + AD_IMG_NAME);
			File tmpFile = new File(mContext.getFilesDir() + "/" + AD_IMG_NAME + ".temp");
			RandomAccessFile saveDataRandomFile = new RandomAccessFile(tmpFile, "rw");
			saveDataRandomFile.seek(0);
			inputStream = conn.getInputStream();
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			int len = 0;
			int downloadLength = 0;

			while ((len = inputStream.read(buffer)) != -1) {
				saveDataRandomFile.write(buffer, 0, len);
				downloadLength += len;
			}
			saveDataRandomFile.close();
			// A byte count that differs from Content-Length, or a failed rename, discards the temp
			// file and leaves the stored URL unchanged.
			if (downloadLength != length || !tmpFile.renameTo(oldFile)) {
				tmpFile.delete();
				Log.e(TAG, "download img incomplete:" + mImgUrl);
				return;
			}
			// This line runs only when the temp file became the image above.
			SettingUtils.setAdPicUrl(mContext, mImgUrl);
			Log.i(TAG, "download img success:" + mImgUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
