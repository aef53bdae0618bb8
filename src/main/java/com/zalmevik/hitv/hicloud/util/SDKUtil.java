/*
 * Holds two static helpers. isEmpty counts a blank such as " " as not empty, and the language is
 * read anew on each call.
 */
package com.zalmevik.hitv.hicloud.util;

import java.util.Locale;

public class SDKUtil {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The default locale's language code, e.g. "zh" or "en".
	 */
	public static String getLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
