/*
 * Performs one HTTP GET, optionally sending a stored cookie, and returns the response stream
 * together with the cookies the server set. The caller reads the stream from the returned
 * ResponseValue and must then call closeConn, because the connection kept in conn stays open until
 * then.
 */
package com.beltenor.base.lenovo.netdesk;

import android.accounts.NetworkErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * HttpGet
 */
public class UrlConnectHttpGet {

	/**
	 * urlpath
	 */
	private String urlpath;
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private String cookie;

	/**
	 * UrlConnectHttpGet Constructor
	 * 
	 * @param urlpath
	 * @param cookie
	 */
	public UrlConnectHttpGet(String urlpath, String cookie) {
		super();
		this.urlpath = urlpath;
		this.cookie = cookie;
	}

	/**
	 * UrlConnectHttpGet Constructor
	 * 
	 * @param urlpath
	 */
	public UrlConnectHttpGet(String urlpath) {
		super();
		this.urlpath = urlpath;
	}

	/**
	 * Kept after doGet returns so closeConn can disconnect it once the caller has read the stream.
	 */
	private HttpURLConnection conn;

	/**
	 * 发送GET请求，携带cookie
	 * 
	 * @return ResponseValue
	 * @throws NetworkErrorException
	 */
	public ResponseValue doGet() throws NetworkErrorException {
		ResponseValue responseValue = new ResponseValue();
		try {
			URL url = new URL(urlpath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// A GET sends no body, so output is turned off and only the response is read.
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setRequestProperty("Cookie", cookie);
			conn.connect();
			// getInputStream sends the request and throws IOException for an error status, which
			// is rethrown below as NetworkErrorException.
			InputStream in = conn.getInputStream();
			responseValue.setInputStream(in);
			List<String> cookies = UrlConnectCookieStore.filterCookies(conn.getHeaderFields());
			responseValue.setCookies(cookies);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Only the message and the cause are carried over; the caught exception itself is not
			// attached.
			throw new NetworkErrorException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new NetworkErrorException(e.getMessage(), e.getCause());
		}
		return responseValue;
	}

	public void closeConn() {
		if (conn != null) {
			conn.disconnect();
		}
	}

}
