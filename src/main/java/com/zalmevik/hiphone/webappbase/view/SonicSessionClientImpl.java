/*
 * Connects a Sonic session to a CustomWebView. bindWebView must come before any load call, since
 * each load goes straight to the bound view and a null field throws a NullPointerException.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.os.Bundle;

import com.zalmevik.hitv.logging.HiLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {
    private CustomWebView webView;
    private final String TAG = "SonicSessionClientImpl";

    public void bindWebView(CustomWebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }


    @Override
    public void loadUrl(String url, Bundle extraData) {
        // Goes through CustomWebView.loadSuperUrl rather than loadUrl; extraData is not used.
        webView.loadSuperUrl(url);
        HiLog.d("loadDataWithBaseUrl:" + url);
    }
    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        HiLog.d("loadDataWithBaseUrl:" + baseUrl);
        HiLog.d("loadDataWithBaseUrl historyUrl:" + historyUrl);

    }
    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers are not passed on.
        loadDataWithBaseUrl(baseUrl,data,mimeType,encoding,historyUrl);
    }

    /**
     * Clearing the field makes a second call a no-op; loads fail until a view is bound again.
     */
    public void destroy() {
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }
}
