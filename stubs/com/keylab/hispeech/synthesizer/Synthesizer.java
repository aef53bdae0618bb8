package com.keylab.hispeech.synthesizer;

import android.content.Context;

/**
 * Stands in for the keylab speech SDK's cloud speech synthesizer (not served). There is no
 * synthesis engine here: speaking fails at once with ERROR_NO_ENGINE.
 */
public class Synthesizer {
    public static final String ERROR_NO_ENGINE = "10103";
    private static Synthesizer sInstance;

    public interface SynthesizerListener {
        void onSpeakBegin();
        void onSpeakEnd();
        void onError(String code);
    }

    public static synchronized Synthesizer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Synthesizer();
        }
        return sInstance;
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_ENGINE);
        }
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void unInit() {
    }
}
