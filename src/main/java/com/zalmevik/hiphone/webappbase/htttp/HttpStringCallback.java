/*
 * onError gets the failure message, which may be null, and onResponse gets the body text.
 */
package com.zalmevik.hiphone.webappbase.htttp;

/**
 * HttpDataUtil.doGet 的字符串结果回调
 */
public interface HttpStringCallback {
    void onError(String message);

    void onResponse(String message);
}
