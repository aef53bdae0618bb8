// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.util.Log;

/**
 * Sign-in service. The stand-in has no account service behind it, so nobody can sign in.
 */
public class HuaweiIdAuthService {
    private static final String TAG = "HuaweiIdAuthService";

    public HuaweiIdAuthService() {
    }

    /**
     * An intent that names no screen: no activity handles it, so starting it does not sign in.
     */
    public Intent getSignInIntent() {
        Log.w(TAG, "getSignInIntent: sign-in is not available");
        return new Intent();
    }
}
