/*
 * Shared constants for the pay SDK: data-format codes, the default domain name and API version,
 * the character set used for requests, the client invoke-source value, and language ids kept as
 * numeric strings.
 */
package com.zalmevik.hiphone.paysdk.util;

/**
 * The C贝宝相关常量
 */
public class Constants {

    /**
     * XML数据类型
     */
    public static final int DATATYPE_XML = 0;
    /**
     * JSON数据类型
     */
    public static final int DATATYPE_JSON = 1;

    public static final String DEFAULT_DOMAINNAME = "api.hismarttv.com";

    public static final String DEFAULTAPIVERSION = "2.0";

    public static final String ENCODE = "UTF-8";

    /**
     * The sourceType value for calls made by the client; the Params documentation reserves 2 for
     * server-triggered calls.
     */
    public static final String INVOKESOURCE_TERMINAL = "1";

    /**
     * These codes follow the languageId list documented in Params, running from "0" (simplified
     * Chinese) to "13" (Dutch).
     */
    public static final String LANGUAGE_CHINESE = "0";
    public static final String LANGUAGE_ENGLISH = "1";
    public static final String LANGUAGE_FRENCH = "2";
    public static final String LANGUAGE_KOREAN = "3";
    public static final String LANGUAGE_RUSSIAN = "4";
    public static final String LANGUAGE_JAPANESE = "5";
    public static final String LANGUAGE_SPANISH = "6";
    public static final String LANGUAGE_GERMAN = "7";
    public static final String LANGUAGE_CHINESE_T = "8";
    public static final String LANGUAGE_ARABIC = "9";
    public static final String LANGUAGE_PERSIAN = "10";
    public static final String LANGUAGE_THAI = "11";
    public static final String LANGUAGE_ITALIAN = "12";
    public static final String LANGUAGE_DUTCH = "13";

    public static final String COMPRESSCONTENTTAG = "compressContent";
}
