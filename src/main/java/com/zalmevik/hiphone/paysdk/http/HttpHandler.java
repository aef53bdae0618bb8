/*
 * Sends GET or form POST requests through HttpURLConnection and returns the body as a string. Both
 * paths share open() for the timeouts and headers, and read() for the status check, optional gzip
 * and decoding.
 */
package com.zalmevik.hiphone.paysdk.http;

import com.zalmevik.hiphone.paysdk.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * C贝宝服务器HTTP请求，失败时返回null
 */
public class HttpHandler {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GET请求
	 * @param url 请求地址
	 * @param encode 返回内容编码
	 * @param isGzip 是否接收gzip压缩内容
	 * @param dataType 返回数据类型，Constants.DATATYPE_XML或Constants.DATATYPE_JSON
	 * @return 返回内容
	 */
	public static String httpGetString(String url, String encode, boolean isGzip, int dataType) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, isGzip, dataType);
			// The method is set after open(); the connection is made only when read() asks for the
			// response code.
			conn.setRequestMethod("GET");
			return read(conn, encode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST请求，参数以表单形式提交
	 * @param url 请求地址
	 * @param encode 参数及返回内容编码
	 * @param params 请求参数
	 * @return 返回内容
	 */
	public static String httpPostString(String url, String encode, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append("&");
					}
					// A null value is sent as an empty one, so key "a" with null gives "a=", and
					// "x y" in UTF-8 gives "a=x+y"; keys are not encoded, and HashMap order
					// decides parameter order.
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(entry.getKey()).append("=").append(URLEncoder.encode(value, encode));
				}
			}
			// POST never asks for gzip, but read() still unzips the body if the server sends it.
			conn = open(url, false, Constants.DATATYPE_XML);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(encode));
			out.close();
			return read(conn, encode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url, boolean isGzip, int dataType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Accept", dataType == Constants.DATATYPE_JSON ? "application/json" : "text/xml");
		if (isGzip) {
			conn.setRequestProperty("Accept-Encoding", "gzip");
		}
		return conn;
	}

	/**
	 * 非200返回null
	 */
	private static String read(HttpURLConnection conn, String encode) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		// Decides by the response header, not by what was requested.
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		// The whole body is buffered in memory and decoded only at the end, so multibyte
		// characters split across 4096-byte reads stay intact.
		return new String(out.toByteArray(), encode);
	}
}
