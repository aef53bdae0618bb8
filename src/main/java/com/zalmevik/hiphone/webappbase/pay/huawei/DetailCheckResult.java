/*
 * Carries the single integer code of the order-sign check, readable only through getResultCode.
 */
package com.zalmevik.hiphone.webappbase.pay.huawei;

/**
 * Answer of the order-sign check; resultCode 0 means the order may be paid.
 */
public class DetailCheckResult {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
