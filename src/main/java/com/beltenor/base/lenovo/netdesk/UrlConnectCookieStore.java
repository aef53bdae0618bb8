/*
 * Extracts cookie name-value pairs from response headers and keeps a single cookie string in the
 * app's private file storage. filterCookies is applied to each GET response. addCookie overwrites
 * the stored file, and getCookie reads it back.
 */
package com.beltenor.base.lenovo.netdesk;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlConnectCookieStore {
	/**
	 * Cookie 本地存储文件名称
	 */
	private static final String filename = "cookieFile.temp";

	/**
	 * 过滤Cookie
	 * 
	 * @param headerFields
	 * @return
	 */
	public static List<String> filterCookies(Map<String, List<String>> headerFields) {
		if (headerFields == null) {
			return null;
		}

		List<String> cookies = new ArrayList<String>();
		List<String> cookieList = new ArrayList<String>();

		// Only the first header whose name matches Set-Cookie, ignoring case, is used; if none
		// matches, the empty list stays and an empty result is returned.
		for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
				cookieList = (List<String>) entry.getValue();
				break;
			}
		}

		String cookie;
		int start;
		for (String value : cookieList) {
			start = value.indexOf(";");
			// Keeps the part before the first ';' and drops the attributes: "sid=abc; Path=/"
			// becomes "sid=abc".
			cookie = start < 0 ? value : value.substring(0, start);
			cookies.add(cookie);
		}
		return cookies;

	}

	/**
	 * 添加Cookie到本地化
	 * 
	 * @param cookie
	 */
	public static void addCookie(Context context, String cookie) {
		FileOutputStream outStream;
		try {
			// MODE_PRIVATE replaces any earlier content, so only the most recently added cookie is
			// kept.
			outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
			outStream.write(cookie.getBytes());
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取Cookie
	 * 
	 * @return
	 */
	public static String getCookie(Context context) {
		String cookie = null;
		FileInputStream inStream;
		try {
			inStream = context.openFileInput(filename);
			byte[] buffer = new byte[1024];
			// At most 1024 bytes are read in one call. The String is built from the whole buffer,
			// and trim later strips the unfilled zero bytes at its end.
			inStream.read(buffer);
			cookie = new String(buffer, 0, buffer.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null when the file is missing or reading fails.
		return cookie == null ? cookie : cookie.trim();
	}

}
