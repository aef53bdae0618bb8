/*
 * Pair of string transforms keyed by an access token, both forwarding to JniLib1555051300. decode
 * takes the data first and the token second, while encode takes the token first and the user ID
 * second. The two private native methods take the user ID first and the token second, so callers
 * must watch the argument order of each method.
 */
package com.ellatra.sdkmanager.utils;

import com.bangcle.andJni.JniLib1555051300;

public class UserInfoObscureUtils {

     private static native String obscure(final String userId, final String accessToken);

     public static String decode(final String srcData, final String accessToken) {
          return (String) JniLib1555051300.cL(srcData, accessToken, 30);
     }

     public static String encode(final String accessToken, final String userId) {
          return (String) JniLib1555051300.cL(accessToken, userId, 31);
     }

     private static native String reverse_obscure(final String userId, final String accessToken);

}
