/*
 * Gates debug logging on DLNAConfig, which is asked again on every call, so switching debug mode
 * takes effect at once.
 */
package com.zalmevik.multiscreen.dlna.util;

import com.zalmevik.multiscreen.dlna.config.DLNAConfig;

/**
 * The DLNA library's log: debug lines are written only while DLNAConfig's debug mode is on.
 */
public class Log {
    public static void d(String tag, String msg) {
        if (DLNAConfig.isDebugMode()) {
            // String.valueOf writes a null message as the text "null".
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }
}
