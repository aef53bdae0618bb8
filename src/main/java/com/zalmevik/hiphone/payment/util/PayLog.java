/*
 * Passes tag and message straight to android.util.Log at debug or error level.
 */
package com.zalmevik.hiphone.payment.util;

import android.util.Log;

/**
 * Log of the payment package.
 */
public class PayLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
