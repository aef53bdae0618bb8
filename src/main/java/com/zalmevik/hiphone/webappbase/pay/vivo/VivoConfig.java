/*
 * Holds the vivo app id, signing key and CP id that the vivo signing and SDK setup code reads.
 */
package com.zalmevik.hiphone.webappbase.pay.vivo;

public class VivoConfig {

    public static final String APP_ID = "YOUR_VIVO_APP_ID";
    public static final String APP_KEY = "YOUR_VIVO_APP_KEY";
    public static final String CP_ID = "YOUR_VIVO_CP_ID";

}
