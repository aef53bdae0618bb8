// Stands in for the ad SDK's splash listener (not served).
package com.ju.sdk.cmpm.listener;

/**
 * Splash ad events.
 */
public interface JuSplashAdListener {
    void onAdFail(String message);

    void onAdDismissed();

    void onAdShow();

    void onAdClicked();
}
