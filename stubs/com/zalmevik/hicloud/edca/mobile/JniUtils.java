// Stand-in for the app's native library bridge (the library is not in the tree): the time and the
// MD5 are computed here; the security flag that the native code derives is not, it stays empty.
package com.zalmevik.hicloud.edca.mobile;

import java.security.MessageDigest;

public class JniUtils {

    public static long getNowInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Derived in native code from the app's signature; none here, so the callers' empty path runs. */
    public static String getSecurityFlag(String signStr) {
        return "";
    }

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
