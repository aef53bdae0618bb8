/*
 * Wraps the X5 WebView for the H5 screens. Setup turns on JavaScript and DOM storage, picks the
 * cache mode from the current connection, binds the JavascriptFunction and installs a
 * WebViewClient and a WebChromeClient. Those clients pass page start, finish and error to the
 * queue listener first and then to the screen listener. Full-screen video is shown by attaching
 * the page's view to the activity's decor view, and hideCustomView removes it again. For file
 * uploads the page's ValueCallback is stored and a system chooser is started, so the result
 * returns to the hosting activity under the request code.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hiphone.webappbase.listener.OnTitleChangedListener;
import com.zalmevik.hiphone.webappbase.login.WebViewThread;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web view of the H5 screens: the page reaches native code through the JavascriptFunction
 * registered as "vodwebapp"; native code answers the page through loadUrl("javascript:...").
 * Page URLs are loaded one at a time through LoadUrlThreadPool (WebViewThread waits for each page
 * to finish); "javascript:" calls go straight to the page.
 */
public class CustomWebView extends WebView {
    /** request codes the hosts' onActivityResult hands back: 100 one file, 101 the file chooser */
    public static final int REQUEST_CODE_SELECTFILE = 100;
    public static final int REQUEST_CODE_FILECHOOSER = 101;

    /**
     * Bound into the page under JavascriptFunction.ALIASES; change it only through
     * setJavascriptFunction so the old binding is removed first.
     */
    private JavascriptFunction mJavascriptFunction;
    /**
     * The screen's listener: it gets page events and progress, and it alone answers
     * shouldInterceptRequest.
     */
    private OnWebChangeListener mOnWebChangeListener;
    /**
     * The queue listener: it gets start, finish and error, but never progress or interception
     * requests.
     */
    private OnWebChangeListener mOnWebViewListener;
    private OnTitleChangedListener mOnTitleChangedListener;
    /**
     * The full-screen view now on the decor view; while it is non-null, further show requests are
     * refused.
     */
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Callback of the single-file openFileChooser path, started with request code 100.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback of onShowFileChooser, which takes an array of URIs, started with request code 101.
     */
    private ValueCallback<Uri[]> mUploadMessages;

    /**
     * Page events for the screen hosting the view.
     */
    public interface OnWebChangeListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onProgressChanged(WebView webView, int newProgress);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        /**
         * The return value goes straight back to the WebView; null lets the view fetch the URL
         * itself.
         */
        WebResourceResponse shouldInterceptRequest(WebView webView, String url);
    }

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // JavaScript must be on for the page to reach the bound JavascriptFunction, and DOM
        // storage lets pages use localStorage.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The mode is chosen once from the connection at this moment; call setCacheMode again when
        // connectivity changes.
        setCacheMode();
        // mJavascriptFunction is still null here, so nothing is removed before this first binding.
        setJavascriptFunction(new JavascriptFunction(context, this));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The queue listener hears of each event before the screen does.
                if (mOnWebViewListener != null) {
                    mOnWebViewListener.onPageStarted(view, url, favicon);
                }
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mOnWebViewListener != null) {
                    mOnWebViewListener.onPageFinished(view, url);
                }
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mOnWebViewListener != null) {
                    mOnWebViewListener.onReceivedError(view, errorCode, description, failingUrl);
                }
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When a screen listener is set, its answer, even null, replaces the default
                // handling.
                if (mOnWebChangeListener != null) {
                    return mOnWebChangeListener.shouldInterceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnTitleChangedListener != null) {
                    mOnTitleChangedListener.onTitleChanged(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // setCustomView turns away a second view while one is already showing.
                setCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The callback is stored so the chosen file can be delivered later; the result of
                // startChooser is not used on this path.
                mUploadMessage = uploadMsg;
                startChooser(REQUEST_CODE_SELECTFILE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessages = filePathCallback;
                // false when no Activity hosts the view, which tells the WebView that no chooser
                // opened.
                return startChooser(REQUEST_CODE_FILECHOOSER);
            }
        });
    }

    private boolean startChooser(int requestCode) {
        // startActivityForResult needs an Activity; with any other Context nothing is launched,
        // and the stored callback stays as it is.
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), requestCode);
        return true;
    }

    @Override
    public void loadUrl(final String url) {
        // Null and javascript: URLs skip the queue, so native answers to the page run at once even
        // while a page load is waiting.
        if (url == null || url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        // Every other URL becomes a WebViewThread task. A queued task that called loadUrl would
        // only queue itself again, so it needs a method that goes to super.
        LoadUrlThreadPool.addLoadUrlTask(new WebViewThread(this, url));
    }

    /**
     * Loads the page now, on the calling (main) thread.
     */
    public void loadUrlReally(String url) {
        super.loadUrl(url);
    }

    /**
     * Same effect as loadUrlReally: it goes to the base WebView and bypasses the queue.
     */
    public void loadSuperUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Pages come from the network when it is there, else from the cache.
     */
    public void setCacheMode() {
        boolean connected = UtilTools.isNetworkConnected(getContext());
        // Online, LOAD_DEFAULT follows the normal cache rules; offline, LOAD_CACHE_ELSE_NETWORK
        // serves cached pages even when they are stale.
        getSettings().setCacheMode(connected ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public JavascriptFunction getJavascriptFunction() {
        return mJavascriptFunction;
    }

    public void setJavascriptFunction(JavascriptFunction javascriptFunction) {
        // The old object is unbound under the same alias first, so only the new one answers the
        // page.
        if (mJavascriptFunction != null) {
            removeJavascriptInterface(JavascriptFunction.ALIASES);
        }
        mJavascriptFunction = javascriptFunction;
        addJavascriptInterface(javascriptFunction, JavascriptFunction.ALIASES);
    }

    public OnWebChangeListener getOnWebChangeListener() {
        return mOnWebChangeListener;
    }

    public void setOnWebChangeListener(OnWebChangeListener listener) {
        mOnWebChangeListener = listener;
    }

    /**
     * The listener WebViewThread waits on; it gets page events besides the screen's own listener.
     */
    public void setOnWebViewListener(OnWebChangeListener listener) {
        mOnWebViewListener = listener;
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        mOnTitleChangedListener = listener;
    }

    public View getCustomView() {
        return mCustomView;
    }

    /**
     * Shows a page's full-screen view (a video) over the activity's content.
     */
    public void setCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second request while a view is showing is turned away by telling its own callback that
        // the view is hidden; the first view stays.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (getContext() instanceof Activity) {
            // The decor view lies above the activity's layout, so a MATCH_PARENT view covers the
            // whole window.
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCustomView = view;
        mCustomViewCallback = callback;
    }

    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // The parent is looked up at removal time, so the view is removed wherever it was
        // attached.
        if (mCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        // The field is cleared before the callback runs, so a call back into hideCustomView from
        // the callback returns early.
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            // Cleared after use so the page is told only once.
            mCustomViewCallback = null;
        }
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    /**
     * Accessors for mUploadMessages, the array callback of onShowFileChooser.
     */
    public ValueCallback<Uri[]> getmUploadMessage() {
        return mUploadMessages;
    }

    public void setmUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        mUploadMessages = uploadMessage;
    }
}
