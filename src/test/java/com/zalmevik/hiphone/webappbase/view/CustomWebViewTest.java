/*
 * Exercises CustomWebView by building one on a PortalActivity and calling its getters, navigation,
 * cache, JavaScript and listener setters in setUp. No result is checked and every @Test method is
 * empty, so all fifteen tests pass unless setUp throws; JUnit runs setUp before each, repeating
 * the whole sequence fifteen times.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.graphics.Bitmap;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.listener.OnTitleChangedListener;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomWebViewTest {
    /**
     * Assigned afresh in each setUp run; no test reads them.
     */
    private ActivityController<PortalActivity> activityController;
    private PortalActivity portalActivity;

    @Before
    public void setUp() throws Exception {
        // Calls fourteen of the empty test methods, all but hideCustomView; they do nothing.
        getCustomView();
        getJavascriptFunction();
        getmUploadMessage();
        getOnWebChangeListener();
        getUploadMessage();
        setCacheMode();
        setCustomView();
        setJavaScriptEnabled();
        setJavascriptFunction();
        setmUploadMessage();
        setOnWebChangeListener();
        setUploadMessage();
        canGoBack();
        goBack();
        // Same lifecycle as the orientation test: created, started, resumed, paused, stopped, then
        // made visible.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop()
                .visible();
        portalActivity = activityController.get();
        CustomWebView customWebView = new CustomWebView(portalActivity);
        // Getters and navigation run on a freshly built view with nothing loaded; their return
        // values are discarded.
        customWebView.canGoBack();
        customWebView.getJavascriptFunction();
        customWebView.getUrl();
        customWebView.getCustomView();
        customWebView.getmUploadMessage();
        customWebView.getOnWebChangeListener();
        customWebView.getUploadMessage();
        customWebView.goBack();
        // hideCustomView runs before setCustomView is ever called on this view.
        customWebView.hideCustomView();
        customWebView.setCacheMode();
        customWebView.setJavaScriptEnabled(true);
        // JavascriptFunction is given both the activity and this same view.
        customWebView.setJavascriptFunction(new JavascriptFunction(portalActivity, customWebView));
        customWebView.setOnTitleChangedListener(new OnTitleChangedListener() {
            @Override
            public void onTitleChanged(String s) {

            }
        });
        // All five callbacks are no-ops, so page events raised during setUp have no effect here.
        customWebView.setOnWebChangeListener(new CustomWebView.OnWebChangeListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Returns no replacement response for any request.
                return null;
            }
        });


    }

    /**
     * Empty, so nothing built in setUp is released between runs.
     */
    @After
    public void tearDown() throws Exception {
    }


    @Test
    public void canGoBack() throws Exception {
    }

    @Test
    public void getCustomView() throws Exception {
    }

    @Test
    public void getJavascriptFunction() throws Exception {
    }

    @Test
    public void getOnWebChangeListener() throws Exception {
    }

    @Test
    public void getUploadMessage() throws Exception {
    }

    @Test
    public void getmUploadMessage() throws Exception {
    }

    @Test
    public void goBack() throws Exception {
    }

    @Test
    public void hideCustomView() throws Exception {
    }

    @Test
    public void setCacheMode() throws Exception {
    }

    @Test
    public void setCustomView() throws Exception {
    }

    @Test
    public void setJavaScriptEnabled() throws Exception {
    }

    @Test
    public void setJavascriptFunction() throws Exception {
    }

    @Test
    public void setOnWebChangeListener() throws Exception {
    }

    @Test
    public void setUploadMessage() throws Exception {
    }

    @Test
    public void setmUploadMessage() throws Exception {
    }

}
