/*
 * Computes vivo order signatures. getVivoSign builds a sorted key=value string and hashes it,
 * using the private md5 helper for both the app key and the final string.
 */
package com.zalmevik.hiphone.webappbase.pay.vivo;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VivoSignUtils {

    /**
     * Keys with an empty value are left out. The rest are sorted by key and joined as
     * key=value&key=value; "&" and the MD5 of the app key are appended, and the MD5 of the whole
     * string is the signature. All MD5 values are lower-case hex of the UTF-8 bytes.
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order compares UTF-16 code units, so upper-case keys sort before
        // lower-case ones.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // An '&' goes only between kept pairs. {b=2, a=1, c=""} gives a=1&b=2, and then
            // &md5(appKey) is appended.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        sb.append('&').append(md5(appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xf drops sign extension. Byte 0xff (-1) shifted right is still -1,
                // masking gives 15, and it is written as 'f'. forDigit gives lower-case letters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
