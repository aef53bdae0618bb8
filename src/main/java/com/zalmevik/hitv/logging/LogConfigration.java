/*
 * Holds the two settings that HiLog.setLogConfig reads and numbers the levels so that a higher
 * number means a more severe message. Its defaults, LoggerImpl and debug, match what HiLog uses
 * before any config is applied.
 */
package com.zalmevik.hitv.logging;

/**
 * Settings handed to {@link HiLog#setLogConfig}: which {@link Logger} class writes the lines and
 * the lowest level that is written.
 */
public class LogConfigration {

    /**
     * Only order matters in filtering; WARN and FATAL have no HiLog method but still set
     * thresholds, so a level of 3 keeps only error messages.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    /** A level above every message level, so nothing is written. */
    public static final int LEVEL_OFF = 6;

    /**
     * Loaded by reflection in HiLog; a null or empty name makes HiLog use LoggerImpl.
     */
    private String loggerName = "com.zalmevik.hitv.logging.android.LoggerImpl";
    private int logLevel = LEVEL_DEBUG;

    public String getLoggerName() {
        return loggerName;
    }

    /**
     * @param loggerName full class name of a {@link Logger} subclass with a public no-argument
     *                   constructor
     */
    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Messages below this level are dropped. For example 1 keeps debug and above and drops
     * verbose.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
