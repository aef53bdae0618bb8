/*
 * Forwards each message to android.util.Log at the level the method names, under the fixed tag
 * "EduLog" or the tag passed in. String.valueOf turns a null message into the text "null", so Log
 * never receives null.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.util.Log;

/**
 * The app screens' log, under one tag unless a tag is given.
 */
public class EduLog {
    private static final String TAG = "EduLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
