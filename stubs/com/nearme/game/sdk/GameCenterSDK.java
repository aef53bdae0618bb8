// Stand-in for the OPPO game-center SDK (not served by any registry): only the members this app calls; it never completes a payment.
package com.nearme.game.sdk;

import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Entry point of the SDK. This stand-in has no billing service behind it: init only logs, and
 * every payment reports a failure.
 */
public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    /** Result code of every payment: failed, nothing charged. */
    private static final int CODE_PAY_FAILED = -1;

    private static final GameCenterSDK sInstance = new GameCenterSDK();

    private GameCenterSDK() {
    }

    public static void init(String appSecret, Context context) {
        Log.w(TAG, "stand-in SDK: payment is not available");
    }

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    /**
     * Reports a failed payment at once; nothing is charged.
     */
    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        Log.w(TAG, "doSinglePay: not available");
        if (callback != null) {
            callback.onFailure("payment is not available", CODE_PAY_FAILED);
        }
    }
}
