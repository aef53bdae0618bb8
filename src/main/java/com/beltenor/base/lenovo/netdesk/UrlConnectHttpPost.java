/*
 * One-shot form POST: construct it with the URL, an encoded form body and an optional cookie, call
 * doPost once, read the returned stream, then call closeConn. The connection is kept in a field so
 * it outlives doPost until the body has been read.
 */
package com.beltenor.base.lenovo.netdesk;

import android.accounts.NetworkErrorException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form data to the net disk, with a cookie when one is given (the counterpart of
 * UrlConnectHttpGet).
 */
public class UrlConnectHttpPost {

	private final String urlpath;
	private final String paramData;
	private final String cookie;
	private HttpURLConnection conn;

	public UrlConnectHttpPost(String urlpath, String paramData, String cookie) {
		this.urlpath = urlpath;
		this.paramData = paramData;
		this.cookie = cookie;
	}

	public ResponseValue doPost() throws NetworkErrorException {
		ResponseValue responseValue = new ResponseValue();
		try {
			conn = (HttpURLConnection) new URL(urlpath).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			// The body is sent as UTF-8 bytes with no further encoding, so paramData must already
			// be form-encoded, as the content type declares.
			out.write(paramData.getBytes("UTF-8"));
			out.close();
			// getInputStream sends the request and throws for HTTP status 400 and above, so an
			// error status ends as NetworkErrorException.
			responseValue.setInputStream(conn.getInputStream());
			responseValue.setCookies(UrlConnectCookieStore.filterCookies(conn.getHeaderFields()));
		} catch (IOException e) {
			throw new NetworkErrorException(e.getMessage(), e.getCause());
		}
		return responseValue;
	}

	public void closeConn() {
		// Does nothing when doPost never opened a connection; call it only after the body stream
		// is read, since disconnect ends that stream.
		if (conn != null) {
			conn.disconnect();
		}
	}
}
