/*
 * Wraps a single eagerly built Gson instance behind a singleton, and every method delegates to it.
 * Gson is thread-safe, so the instance can be shared across threads.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * One shared Gson for turning objects into JSON text and back. Malformed JSON throws Gson's
 * JsonSyntaxException to the caller; null or empty text gives null.
 */
public class GsonUtil {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GsonUtil sInstance = new GsonUtil();
    private final Gson mGson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        return sInstance;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public String mapToJson(Map<String, String> map) {
        return mGson.toJson(map);
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }

    /**
     * The element class is passed because a list's element type is erased at runtime.
     */
    public <T> List<T> toList(String json, Class<T> clazz) {
        // For User.class this builds the type List<User>, so the elements come back as User
        // objects rather than as maps.
        return mGson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
