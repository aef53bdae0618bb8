/*
 * Logger subclass that overrides the six level methods and passes each tag and text unchanged to
 * LoggerImpl, so its output matches the base logger.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.zalmevik.hitv.logging.android.LoggerImpl;

public class HiLogImpl extends LoggerImpl {
    final String tokenizer = "-";

    @Override
    protected void verbose(String tag, String text) {
        super.verbose(tag, text);
    }

    @Override
    protected void debug(String tag, String text) {
        super.debug(tag, text);

    }

    @Override
    protected void info(String tag, String text) {
        super.info(tag, text);
    }

    @Override
    protected void warn(String tag, String text) {
        super.warn(tag, text);
    }

    @Override
    protected void error(String tag, String text) {
        super.error(tag, text);
    }

    @Override
    protected void fetal(String tag, String text) {
        super.fetal(tag, text);
    }

}
