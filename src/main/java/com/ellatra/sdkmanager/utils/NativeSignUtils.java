/*
 * Declares one native method that takes a string and returns a string array; calling it requires
 * its native library to be loaded first.
 */
package com.ellatra.sdkmanager.utils;

public class NativeSignUtils {

    public static native String[] getMCNServerSign(final String data);

}
