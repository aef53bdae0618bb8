package com.zalmevik.ms.Utils;

/**
 * The multiscreen SDK's log: hands each line to android.util.Log under the SDK's tag prefix.
 */
public class Log {
    private static final String PREFIX = "MS_";

    public static int v(String tag, String msg) {
        return android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
