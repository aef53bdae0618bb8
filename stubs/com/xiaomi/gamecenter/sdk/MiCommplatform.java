// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Entry point of the SDK. This stand-in has no account or billing service behind it: init
 * reports success, but every sign-in and every payment reports a failure code.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final int CODE_INIT_OK = 0;
    private static final int CODE_LOGIN_FAILED = -102;
    private static final int CODE_PAY_FAILED = -18006;

    private static final MiCommplatform sInstance = new MiCommplatform();

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    /**
     * Reports a finished init to the listener.
     */
    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.w(TAG, "stand-in SDK: sign-in and payment are not available");
        if (listener != null) {
            listener.finishInitProcess(CODE_INIT_OK, null);
        }
    }

    /** Toasts are never shown by this stand-in, so the setting is ignored. */
    public void setToastDisplay(boolean display) {
    }

    /** Always false: nobody is ever signed in. */
    public boolean isLogged() {
        return false;
    }

    /**
     * Reports a failed sign-in without an account.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener, int loginType,
            String accountType, String info) {
        Log.w(TAG, "miLogin: not available");
        if (listener != null) {
            listener.finishLoginProcess(CODE_LOGIN_FAILED, null);
        }
    }

    /**
     * Reports a failed payment; nothing is charged.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.w(TAG, "miUniPay: not available");
        if (listener != null) {
            listener.finishPayProcess(CODE_PAY_FAILED, null);
        }
    }
}
