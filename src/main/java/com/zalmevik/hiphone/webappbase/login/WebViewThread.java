/*
 * Loads a URL into a CustomWebView and keeps this background thread running until the page
 * finishes or fails, the load pool shuts down, or about five seconds pass. run installs a listener
 * whose finish and error callbacks set mFinish, posts the real load to the main looper, and then
 * polls the flag every 100 ms.
 */
package com.zalmevik.hiphone.webappbase.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public class WebViewThread extends Thread{
    private boolean mFinish = false;
    private CustomWebView mWebView;
    private String mUrl;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public WebViewThread(CustomWebView webView, String url){
        mWebView = webView;
        mUrl = url;
    }

    @Override
    public void run() {
        CustomWebView.OnWebChangeListener listener = new CustomWebView.OnWebChangeListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon){
                Log.i("WebViewThread", "onPageStarted：printTime type:1 phonetime:" + System.currentTimeMillis() + " " + url);
            }

            @Override
            public void onPageFinished(WebView webView, String url){
                Log.i("WebViewThread", "onPageFinished：printTime type:6 phonetime:" + System.currentTimeMillis() + " " + url);
                mFinish = true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress){

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl){
                mFinish = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url){
                // Returning null lets the web view fetch each request normally.
                return null;
            }
        };
        // The listener is set before the load is posted, so callbacks from this load reach it.
        mWebView.setOnWebViewListener(listener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrlReally(mUrl);
            }
        });
        int timeout = 0;
        // At most 50 passes of 100 ms each, about 5 s in all; sIsShutdown ends the wait early.
        while(!mFinish && !LoadUrlThreadPool.sIsShutdown && timeout < 50) {
            timeout ++;
            // An interrupt does not end the wait, and the counter still advances.
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
