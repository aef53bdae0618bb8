package com.zalmevik.hiphone.webappbase.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Converts between objects and JSON text with Gson. Failures are logged and turned into a null
 * object or an empty string, so callers never see a parse exception.
 */
public class JsonParseUtil {

    private static final Gson sGson = new Gson();

    /**
     * Returns "null" for a null object and "" if serialising fails.
     */
    public static String getJsonStringFromObject(Object object) {
        String json = "";
        try {
            json = sGson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null for empty text and for text that does not parse into the class.
     */
    public static <T> T getObjectFromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T result = null;
        try {
            result = sGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
