package com.hpplay.sdk.source.api;

/** Stands in for the Lelink casting SDK's bind listener (SDK not served). */
public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
