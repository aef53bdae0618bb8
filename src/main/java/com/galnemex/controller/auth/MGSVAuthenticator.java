/*
 * Deprecated static wrappers that hand login, logout and SDK setup straight to SDKManager and add
 * no logic of their own.
 */
package com.galnemex.controller.auth;

import android.content.Context;

import com.ellatra.sdkmanager.SDKManager;
import com.ellatra.sdkmanager.UserLoginType;

@Deprecated
public class MGSVAuthenticator {
    private static final String TAG = "MGSVAuthenticator";

    /**
     * Synchronized on the class, so a logout and a login through this class never run at the same
     * time.
     */
    public static synchronized void userLogout() {
        SDKManager.userLogout();
    }

    public static synchronized void userLogin(UserLoginType aType, String aThirdUserId) {
        SDKManager.userLogin(aType, aThirdUserId);
    }

    /**
     * Returns whatever SDKManager reports for the setup.
     */
    public static boolean initSDK(Context aContext, String aAppId, String aAppKey, String aChannelId) {
        return SDKManager.initSDK(aContext, aAppId, aAppKey, aChannelId);
    }
}
