// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.core.signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers for request signing.
 */
public class HiCloudKey {

    private HiCloudKey() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits. Null counts as "".
     */
    public static String encyptStringMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
