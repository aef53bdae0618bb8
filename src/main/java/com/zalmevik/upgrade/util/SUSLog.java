/*
 * Static logging helpers that write every message under this class's own tag, prefixing the
 * caller's tag to the text. Each level is emitted only when Log.isLoggable allows it for the
 * shared tag.
 */
package com.zalmevik.upgrade.util;

import android.util.Log;

public class SUSLog {
    private static final String TAG = SUSLog.class.getSimpleName();

    static {
        Log.d(TAG, "static init");
    }

    public static void v(String tag, String msg) {
        // The check uses the shared tag, not the caller's, so one logging level setting switches
        // output for all callers; by default only INFO and above pass.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            // For example, v("Net", "ok") logs "Net ==> ok" under the tag "SUSLog".
            Log.v(TAG, tag + " ==> " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, tag + " ==> " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, tag + " ==> " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, tag + " ==> " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, tag + " ==> " + msg);
        }
    }
}
