/*
 * Package-private helper that exposes one static init, which forwards at once to JniLib1555051300
 * with no arguments of its own.
 */
package com.ellatra.sdkmanager;

import com.bangcle.andJni.JniLib1555051300;

import java.lang.reflect.Method;

final class PlayerSDKInitializer {

    private static final String TAG = PlayerSDKInitializer.class.getSimpleName();

    private static Method reflectMethod;

    private static Method fallbackMethod;

    public static void init() {
        JniLib1555051300.cV(0);
    }

}
