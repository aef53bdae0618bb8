/*
 * Writes through android.util.Log, so lines show up in logcat under the given tag. It is HiLog's
 * starting output and the class LogConfigration names by default; each level maps to the Log call
 * of the same name, except fatal.
 */
package com.zalmevik.hitv.logging.android;

import android.util.Log;

import com.zalmevik.hitv.logging.Logger;

/**
 * Writes each line to android.util.Log at the matching priority. A null tag or text is written as
 * the string "null".
 */
public class LoggerImpl extends Logger {

    /**
     * Public and without arguments, as HiLog.setLogConfig needs in order to create it by class
     * name.
     */
    public LoggerImpl() {
    }

    @Override
    protected void verbose(String tag, String text) {
        Log.v(String.valueOf(tag), String.valueOf(text));
    }

    @Override
    protected void debug(String tag, String text) {
        Log.d(String.valueOf(tag), String.valueOf(text));
    }

    @Override
    protected void info(String tag, String text) {
        Log.i(String.valueOf(tag), String.valueOf(text));
    }

    @Override
    protected void warn(String tag, String text) {
        Log.w(String.valueOf(tag), String.valueOf(text));
    }

    @Override
    protected void error(String tag, String text) {
        Log.e(String.valueOf(tag), String.valueOf(text));
    }

    /**
     * Fatal lines are written at ASSERT priority, the highest one, without ending the process.
     */
    @Override
    protected void fetal(String tag, String text) {
        Log.println(Log.ASSERT, String.valueOf(tag), String.valueOf(text));
    }
}
