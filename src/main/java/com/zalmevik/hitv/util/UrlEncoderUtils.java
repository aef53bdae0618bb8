package com.zalmevik.hitv.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding.
 */
public class UrlEncoderUtils {

    /**
     * Encodes text as an application/x-www-form-urlencoded value in the given charset, so a space
     * becomes "+". A null text gives "", and an unknown charset gives "".
     */
    public static String excuteEncode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
