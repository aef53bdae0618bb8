/*
 * Wraps android.util.Log so that every message uses the single tag "account", is prefixed with the
 * caller name and "==>", and is written only if Log.isLoggable allows that level for the tag.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.util.Log;

public class MyLog {

	private static final String TAG = "account";


	public static void w(String who, String msg) {

			if (Log.isLoggable(TAG, Log.WARN)) {
				Log.w(TAG, who + "==>" + msg);
			}

	}

	public static void d(String who, String msg) {

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, who + "==>" + msg);
			}

	}

	/**
	 * Verbose output is gated on the DEBUG level, not VERBOSE.
	 */
	public static void v(String who, String msg) {

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.v(TAG, who + "==>" + msg);
			}

	}

	public static void i(String who, String msg) {

			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, who + "==>" + msg);
			}

	}

	public static void e(String who, String msg) {

			if (Log.isLoggable(TAG, Log.ERROR)) {
				Log.e(TAG, who + "==>" + msg);
			}

	}


}
