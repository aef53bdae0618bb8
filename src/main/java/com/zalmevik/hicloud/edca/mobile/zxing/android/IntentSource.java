package com.zalmevik.hicloud.edca.mobile.zxing.android;

/** The source of an intent initiating a scan. */
public enum IntentSource {
    NATIVE_APP_INTENT,	
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    /**
     * Reordering these constants changes each one's ordinal() and compareTo result.
     */
    NONE,
}
