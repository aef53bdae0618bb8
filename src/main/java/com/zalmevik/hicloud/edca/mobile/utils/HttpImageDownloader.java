/*
 * Downloads one URL into a file under the app's private files directory. It streams the body into
 * a ".tmp" sibling file and renames that file to the real name only when the bytes read match the
 * server's Content-Length. Each instance takes a sequence id from a static counter shared by all
 * instances, and the id appears only in log lines. Any failure is logged and ends the run, and the
 * caller gets no result back.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpImageDownloader implements Runnable {

	private final String TAG = "HttpDownloader";
	private String url;
	private String path;
	private final int MAX_BUFFER_SIZE = 4096;
	/**
	 * This is compared against the status code divided by 100, so any 2xx code passes; 206/100
	 * gives 2, just as 200/100 does.
	 */
	private final int HTTP_RESPONSE_CODE_OK = 2;
	private final int EXIST = 1;
	private final int COMPLETED = 2;
	private Context mcontext;
	private final int ERROR = 4;

	private int id;
	private static int count = 0;

	public HttpImageDownloader(String url, String path, Context context) {

		// The post-increment gives the first downloader id 0 and the next one 1, in order of
		// construction.
		id = count++;
		this.url = url;
		this.path = path;
		this.mcontext = context;
		VodLog.i(TAG, "url=" + url + " path::" + path);
	}

	public void run() {

		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		URL url = null;

		// setup destination stream
		RandomAccessFile fileOutputStream = null;

		int totalBytesRead = 0;
		int contentLength = 0;
		File tmpfile = null;
		File realfile = null;

		try {

			if (this.url == null) {
				VodLog.i(TAG, "invalid path");
				return;
			}

			try {
				url = new URL(this.url);
			} catch (MalformedURLException malformedUrl) {
				VodLog.i(TAG, "invalid url");
				return;
			}

			VodLog.i(TAG, "httpdownloader" + id + ":to connect http server.");
			urlConnection = (HttpURLConnection) url.openConnection();
			// totalBytesRead is still 0 here, so the range always starts at byte 0 and asks for
			// the whole resource; the server may answer either 200 or 206.
			urlConnection.setRequestProperty("Range", "bytes=" + totalBytesRead + "-");
			urlConnection.connect();

			if (!((urlConnection.getResponseCode() / 100) == HTTP_RESPONSE_CODE_OK)) {

				urlConnection.disconnect();
				VodLog.i(TAG, "failed to connect http server.");

				return;
			}

			contentLength = urlConnection.getContentLength();

			// An unknown length (-1) or a length of 0 ends the run before any file is created,
			// because the later completeness check needs a positive expected size.
			if (contentLength < 1) {

				urlConnection.disconnect();
				return;
			}

			realfile = new File(mcontext.getFilesDir() + "/" + path);
			tmpfile = new File(mcontext.getFilesDir() + "/" + path + ".tmp");
			// Mode "rw" creates the temp file if it is absent, and the following seek(0) starts
			// writing at its beginning.
			fileOutputStream = new RandomAccessFile(mcontext.getFilesDir() + "/" + path + ".tmp", "rw");
			fileOutputStream.seek(0);
			inputStream = urlConnection.getInputStream();

			int bytesRead = 0;
			byte[] buffer = new byte[MAX_BUFFER_SIZE];

			// while there is stuff to be read, read from the stream
			while ((bytesRead = inputStream.read(buffer)) != -1) {

				// write to the image file stream
				fileOutputStream.write(buffer, 0, bytesRead);
				totalBytesRead += bytesRead;
			}

			// close the output stream
			fileOutputStream.close();
			// The field is cleared so that the catch block does not close the stream a second
			// time.
			fileOutputStream = null;

			// A short body or a failed rename drops the temp file and leaves any existing real
			// file as it was; for example, a Content-Length of 10000 with only 8192 bytes read
			// deletes the temp file.
			if ((totalBytesRead != contentLength) || !tmpfile.renameTo(realfile)) {

				tmpfile.delete();
			}
		}

		catch (Exception exc) {

			exc.printStackTrace();

			// if we need to delete the tmp file, do it.
			if (fileOutputStream != null) {

				try {

					fileOutputStream.close();

				} catch (Exception exc2) {

					exc2.printStackTrace();
				}

			}

			if ((tmpfile != null) && tmpfile.exists()) {

				// deleteOnExit only marks the file for removal when the VM exits, so the partial
				// temp file stays on disk until then.
				tmpfile.deleteOnExit();
			}
		}

		finally {

			// The finally block also runs on the early returns inside the try, so the stream is
			// closed and the connection is disconnected on every path.
			if (inputStream != null) {

				try {

					inputStream.close();

				} catch (Exception exc) {

					exc.printStackTrace();
				}
			}

			if (urlConnection != null) {

				urlConnection.disconnect();
			}
		}
	}

}
