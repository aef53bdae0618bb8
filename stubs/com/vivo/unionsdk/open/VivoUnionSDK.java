// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Entry point of the SDK. This stand-in has no account or billing service behind it: init and
 * login only log, every payment reports {@link #CODE_PAY_FAILED}, and no missed order is ever
 * reported.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** Result code of every payment: failed, nothing charged. */
    private static final int CODE_PAY_FAILED = -1;

    private VivoUnionSDK() {
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        Log.w(TAG, "stand-in SDK: sign-in and payment are not available");
    }

    public static void login(Activity activity) {
        Log.w(TAG, "login: not available");
    }

    /**
     * Reports a failed payment at once; nothing is charged.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        failPay("payV2", payCallback);
    }

    /**
     * Reports a failed payment at once; nothing is charged.
     */
    public static void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int requestCode) {
        failPay("payNowV2", payCallback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
    }

    /**
     * The role is dropped in this stub, where the empty VivoRoleInfo carries nothing; in the vivo
     * union SDK this call sends the player's role details to the vivo game service.
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    private static void failPay(String call, VivoPayCallback payCallback) {
        Log.w(TAG, call + ": not available");
        if (payCallback != null) {
            payCallback.onVivoPayResult(CODE_PAY_FAILED, new OrderResultInfo());
        }
    }
}
