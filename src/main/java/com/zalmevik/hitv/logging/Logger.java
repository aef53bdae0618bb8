/*
 * Declares one protected output method per level. Being protected, the methods can be called by
 * HiLog from this package and implemented by subclasses in other packages, as LoggerImpl does.
 */
package com.zalmevik.hitv.logging;

/**
 * Output side of {@link HiLog}. A subclass writes one line per call; level filtering is done by
 * HiLog before these methods are reached.
 */
public abstract class Logger {

    protected abstract void verbose(String tag, String text);

    protected abstract void debug(String tag, String text);

    protected abstract void info(String tag, String text);

    protected abstract void warn(String tag, String text);

    protected abstract void error(String tag, String text);

    protected abstract void fetal(String tag, String text);
}
