/*
 * Supplies the Sonic SDK with the platform services it asks for: the user agent given at
 * construction, the current customer id as the account, WebView cookies through CookieManager,
 * Android logging, WebResourceResponse objects and background threads. Every URL is declared a
 * Sonic URL, and the network is always reported as valid.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {
    private String userAgent;

    public SonicRuntimeImpl(Context context, String userAgent) {
        super(context);
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return  userAgent;
    }

    @Override
    public String getCurrentUserAccount() {
        return BaseAppManage.getInstance().getCustomerId();
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only ERROR and INFO map to their own levels; WARN, VERBOSE and any other level are
        // written as debug.
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so on older versions the headers are dropped
        // and the response carries only the type, encoding and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Each call starts a separate new thread named SonicThread, with no pool or queue, so
        // tasks can run concurrently.
        new Thread(task,"SonicThread").start();
    }


    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        boolean result = false;
        // Returns true only for a non-empty url with at least one cookie, each set separately on
        // that url; otherwise it writes nothing and returns false.
        if (!TextUtils.isEmpty(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookies != null && cookies.size() > 0) {
                result = true;
                for (String cookie : cookies) {
                    cookieManager.setCookie(url, cookie);
                }
            }
        }
        return result;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }
}
