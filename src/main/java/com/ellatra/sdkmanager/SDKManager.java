/*
 * Static facade of the SDK. Its static initializer loads the mcnnativesign library when the class
 * is first initialized, and nearly every method, public or private, hands its arguments to
 * JniLib1555051300 and casts the result to the declared return type. Only bytesToHexColon and
 * setUserInfo contain Java logic of their own. The static fields hold state for the whole process,
 * shared by every caller, and setUserInfo reads appContext directly, so that field must be set
 * before it runs.
 */
package com.ellatra.sdkmanager;

import android.content.Context;
import android.os.Bundle;

import cn.valrerex.xlncz.javadish.UserInfoUtil.UserInfo;

import com.bangcle.andJni.JniLib1555051300;

public class SDKManager {

    static {
        // Runs once, when the class is initialized. If the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and any later use of the class also fails.
        System.loadLibrary("mcnnativesign");
    }

    private static final String TAG = "SDKManager";

    private static String appId;
    private static Context appContext;

    private static boolean initialized = false, authorized = false;

    public static final String MCN_PLATFORM_PREFIX = "0123_";

    private static String sdkToken, serverToken;

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiqwPvLknPEutYNYG6R94P/KjeBGOAe56gOlRsPJlGKErWfi3gZEfZPEDqYEmkPorxCkMltarjA/nrEPB7p6wJP9g58L1SqQHHIqexek+6pCJx/ZCUuCO8mkBCQUFfC8gymQw8TwCjZNP/upuk0kMcxJSVQ0Oe3DYmG7d/mqduKwIDAQAB";

    private static String getSignature(Context context) {
        return (String) JniLib1555051300.cL(context, 1);
    }

    private static void storeValue(String appId, String sdkToken) {
        JniLib1555051300.cV(appId, sdkToken, 2);
    }

    private static byte[] transformBytes(byte[] cleanPlainTextBytes) {
        return (byte[]) JniLib1555051300.cL(cleanPlainTextBytes, 3);
    }

    /**
     * Formats bytes as upper-case hex pairs separated by ':'.
     */
    private static String bytesToHexColon(byte[] input) {
        StringBuilder builder = new StringBuilder(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            // toHexString drops leading zeros, so byte 10 comes back as "a" and is padded to "0a"
            // just below, while byte 0 becomes "00".
            String hex = Integer.toHexString(input[i]);
            int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            // negative bytes are sign-extended, keep only the last two digits
            if (length > 2) {
                hex = hex.substring(length - 2, length);
            }
            builder.append(hex.toUpperCase());
            // A separator goes only between pairs, so {10, -1} yields "0A:FF". An empty array
            // yields an empty string, and a null array throws NullPointerException at
            // input.length.
            if (i < input.length - 1) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    private static byte[] getSignatureBytes(Context context) {
        return (byte[]) JniLib1555051300.cL(context, 4);
    }

    public static String geSDKToken() {
        return (String) JniLib1555051300.cL(5);
    }

    public static String geServerToken() {
        return (String) JniLib1555051300.cL(6);
    }

    public static Context getAppCtx() {
        return (Context) JniLib1555051300.cL(7);
    }

    public static Bundle getUserInfo(Context ctx, String udid) {
        return (Bundle) JniLib1555051300.cL(ctx, udid, 8);
    }

    public static boolean initSDK(Context context, String appID, String applicationKey, String applicationPwd) {
        return JniLib1555051300.cZ(context, appID, applicationKey, applicationPwd, 9);
    }

    public static boolean isAuthorized() {
        return JniLib1555051300.cZ(10);
    }

    /**
     * Uses the static appContext rather than a caller-supplied context. An idType equal to neither
     * the phone-number code nor the partner-account code is ignored without notice.
     */
    public static void setUserInfo(int idType, String id) {
        if (UserInfo.IdType.TYPE_PHONE_NUMBER.getValue() == idType) {
            UserInfo.setPhoneNumber(appContext, id);
        } else if (UserInfo.IdType.TYPE_PARTNER_ACCOUNT.getValue() == idType) {
            UserInfo.setAccountName(appContext, id);
        }
    }

    public synchronized static void userLogin(final UserLoginType idType, final String userId) {
        JniLib1555051300.cV(idType, userId, 11);
    }

    public synchronized static void userLogout() {
        JniLib1555051300.cV(12);
    }

}
