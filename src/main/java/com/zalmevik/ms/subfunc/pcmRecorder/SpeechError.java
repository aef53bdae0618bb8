package com.zalmevik.ms.subfunc.pcmRecorder;

/**
 * A recording or recognition failure: the error type and its code (see MspError).
 */
public class SpeechError extends Exception {
    private final int errorType;
    private final int errorCode;

    public SpeechError(int errorType, int errorCode) {
        super("SpeechError type=" + errorType + " code=" + errorCode);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
