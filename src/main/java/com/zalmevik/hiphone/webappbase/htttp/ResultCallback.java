/*
 * An IOException thrown from onResponse is passed by OkHttpEngine to onError on the main thread.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import java.io.IOException;

/**
 * 异步请求结果回调（OkHttpEngine）
 */
public interface ResultCallback {
    void onError(Exception e);

    void onResponse(String response) throws IOException;
}
