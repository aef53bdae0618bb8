/*
 * Carries the single integer code of the pay-notify answer, readable only through getErrcode.
 */
package com.zalmevik.hiphone.webappbase.pay.huawei;

/**
 * Answer of the pay-notify endpoint; errcode 200 means the purchase was accepted.
 */
public class EquityDetailResult {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
