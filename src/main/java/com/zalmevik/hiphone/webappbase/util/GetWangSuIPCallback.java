/*
 * Receives the resolved address text from EduCommonUtils.getWangsuIP, or null on failure.
 */
package com.zalmevik.hiphone.webappbase.util;

public interface GetWangSuIPCallback {
    void getWangSuIPStr(String IP);
}
