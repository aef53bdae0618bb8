/*
 * Filters each message by comparing its level with one static threshold and forwards the messages
 * that pass to one static Logger. Both fields are volatile, so a setLogConfig call on one thread
 * is seen by logging calls on others. The tagless methods only supply the default tag and defer to
 * the tagged ones.
 */
package com.zalmevik.hitv.logging;

import com.zalmevik.hitv.logging.android.LoggerImpl;

/**
 * Static log front end. Each call is checked against the configured level and then passed to the
 * configured {@link Logger}. Calls without a tag use the tag "HiLog".
 */
public class HiLog {

    private static final String DEFAULT_TAG = "HiLog";

    /**
     * Starts as a LoggerImpl at debug level, so logging works before any setLogConfig call.
     */
    private static volatile Logger sLogger = new LoggerImpl();
    private static volatile int sLogLevel = LogConfigration.LEVEL_DEBUG;

    private HiLog() {
    }

    /**
     * Applies the level and creates the logger named by the config. If that class cannot be
     * created, the plain {@link LoggerImpl} is used instead. A null config is ignored.
     */
    public static void setLogConfig(LogConfigration config) {
        if (config == null) {
            return;
        }
        Logger logger = null;
        String name = config.getLoggerName();
        // A null or empty name skips reflection and leads straight to the LoggerImpl fallback.
        if (name != null && name.length() > 0) {
            try {
                // Any failure here is printed and leaves logger null: an unknown class, a missing
                // public no-argument constructor, or a class that is not a Logger, where the cast
                // throws ClassCastException.
                logger = (Logger) Class.forName(name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sLogger = logger != null ? logger : new LoggerImpl();
        // The level is applied even when the logger falls back, and any int is accepted; for
        // example, LEVEL_OFF (6) lets no call through, since the highest level used here is 4.
        sLogLevel = config.getLogLevel();
    }

    private static boolean isLoggable(int level) {
        // With level 2 set, d (1) is dropped while i (2) and e (4) are written.
        return level >= sLogLevel;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isLoggable(LogConfigration.LEVEL_VERBOSE)) {
            sLogger.verbose(tag, msg);
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLoggable(LogConfigration.LEVEL_DEBUG)) {
            sLogger.debug(tag, msg);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLoggable(LogConfigration.LEVEL_INFO)) {
            sLogger.info(tag, msg);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLoggable(LogConfigration.LEVEL_ERROR)) {
            sLogger.error(tag, msg);
        }
    }
}
