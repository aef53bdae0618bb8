/*
 * Exception whose only content is a message built from its two codes, such as "SpeechError type=2
 * code=10" for type 2 and code 10.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

/**
 * A recording or recognition failure: the error type and its code (see MspError).
 */
public class SpeechError extends Exception {
    public SpeechError(int errorType, int errorCode) {
        super("SpeechError type=" + errorType + " code=" + errorCode);
    }
}
