/*
 * decode runs Android Base64 with DEFAULT flags over the string's bytes in the platform charset;
 * encode forwards to JniLib1555051300.
 */
package com.ellatra.sdkmanager.utils;

import android.util.Base64;

import com.bangcle.andJni.JniLib1555051300;

public class Base64Utils {

    public static byte[] decode(String data) throws Exception {
        return Base64.decode(data.getBytes(), Base64.DEFAULT);
    }

    public static String encode(byte[] data) throws Exception {
        return (String) JniLib1555051300.cL(data, 20);
    }

}
