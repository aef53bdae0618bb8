package com.hpplay.sdk.source.api;

/** Stands in for the Lelink casting SDK's pass-through info listener (SDK not served). */
public interface IRelevantInfoListener {
    void onSendRelevantInfoResult(int what, String result);

    void onReverseInfoResult(int what, String result);
}
