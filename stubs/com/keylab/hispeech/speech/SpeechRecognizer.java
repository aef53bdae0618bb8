package com.keylab.hispeech.speech;

import android.content.Context;

/**
 * Stands in for the keylab speech SDK's cloud recognizer (not served). There is no recognition
 * engine here: a recognition begins (status 1001) and then fails with ERROR_NO_ENGINE.
 */
public class SpeechRecognizer {
    public static final int STATE_BEGIN = 1001;
    public static final int STATE_END = 1002;
    public static final int ERROR_NO_ENGINE = 10103;
    private static SpeechRecognizer sInstance;
    private SpeechConfig mConfig;
    private RecognizerListener mListener;

    public interface RecognizerListener {
        void onStatus(int status);
        void onResult(String result, int code);
        void onError(int error);
        void onVolume(int volume, byte[] data);
    }

    public static synchronized SpeechRecognizer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpeechRecognizer();
        }
        return sInstance;
    }

    public void setConfig(SpeechConfig config) {
        mConfig = config;
    }

    public void startRecognize(RecognizerListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onStatus(STATE_BEGIN);
            listener.onError(ERROR_NO_ENGINE);
        }
    }

    public void stopRecognize() {
        if (mListener != null) {
            mListener.onStatus(STATE_END);
        }
        mListener = null;
    }

    public void cancelRecognize() {
        mListener = null;
    }

    public void unInit(boolean release) {
        mListener = null;
        mConfig = null;
    }
}
