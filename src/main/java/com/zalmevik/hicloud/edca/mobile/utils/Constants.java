/*
 * Only compile-time String constants live here. Callers compile the values in, so changing one
 * means rebuilding every user. The init_ key texts are what is stored on the device, so changing a
 * string, even one such as init_all_free_satus, loses the values saved under the old key.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

/**
 * Keys of the app's settings and the fixed values it signs on and signs requests with.
 */
public class Constants {
    /** Domain of the sign-on service handed to the account SDK. */
    public static final String TOKENDOMAIN = "account.service.example";
    public static final String APPKEY = "1180002017";
    public static final String APPSECRET = "edn1neqlw0rdkdpv";
    /** Key appended to the payment and trade parameters before they are MD5-signed. */
    public static final String PAYMENT_MD5KEY = "edu0pay0md5key";

    // default-preference keys of the init data
    public static final String init_domainName = "init_domainName";
    public static final String init_phone_desc = "init_phone_desc";
    public static final String init_product_name = "init_product_name";
    public static final String init_model_id = "init_model_id";
    public static final String init_hot_words = "init_hot_words";
    public static final String init_all_free_satus = "init_all_free_satus";
}
