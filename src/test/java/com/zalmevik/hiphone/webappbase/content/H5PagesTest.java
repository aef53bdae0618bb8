/*
 * Opens the web-app screens under Robolectric the way the bridge, the account SDK and the scanner
 * open them, and drives the JavascriptFunction bridge the way page script calls it. setUp puts the
 * test application and a signed-on token into the BaseAppManage singleton. Each test asks
 * UtilTools or the bridge to start a screen and takes the recorded intent with nextStarted. open
 * then builds that activity, waits until its web view has loaded a URL and reports the page
 * finished. Assertions read what the shadow web view last loaded, the intents started next and the
 * bridge's return values; tearDown shuts down the shared URL-loading pool.
 */
package com.zalmevik.hiphone.webappbase.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.zalmevik.hicloud.edca.mobile.activity.UserGuideActivity;
import com.zalmevik.hicloud.edca.mobile.wxapi.WXEntryActivity;
import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.AccountActivity;
import com.zalmevik.hiphone.webappbase.activity.JuhomeActivity;
import com.zalmevik.hiphone.webappbase.activity.MultiWebActivity;
import com.zalmevik.hiphone.webappbase.activity.ScanResultActivity;
import com.zalmevik.hiphone.webappbase.activity.SearchActivity;
import com.zalmevik.hiphone.webappbase.activity.SmartJuActivity;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The H5 screens as the bridge and the account SDK open them, and the "vodwebapp" bridge driven
 * the way a page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {
    /**
     * Tests compare the URLs the screens load against this address.
     */
    private static final String PAGE = "http://127.0.0.1:1/page.html";
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // as in a fresh process: the web base holds this test's application and a signed-on user
        BaseAppManage.application = mApp;
        SignOnInfo info = new SignOnInfo();
        info.setToken("tok-1");
        BaseAppManage.getInstance().setSignOnInfo(info);
        BaseAppManage.getInstance().setToken("tok-1", 0, 0);
    }

    @After
    public void tearDown() {
        // The pool is shared across tests and is shut down after each one, so work queued by one
        // test does not run into the next.
        LoadUrlThreadPool.shutdownNow();
    }

    /** The page's system web view, whose shadow records what was loaded and registered. */
    private static ShadowWebView page(CustomWebView webView) {
        // CustomWebView wraps a system WebView, reached through getView, and only that view's
        // shadow keeps the record of loaded URLs and registered interfaces.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** Starts the intent's screen and waits for its page to load; the page then finishes. */
    private static CustomWebView open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so any screen the app starts can
        // be opened the same way.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ContentVideoFragment fragment = null;
        // The last fragment is used; each screen is expected to hold a ContentVideoFragment, and
        // any other fragment type fails the cast.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            fragment = (ContentVideoFragment) f;
        }
        CustomWebView webView = fragment.getWebView();
        long end = System.currentTimeMillis() + 10000;
        // The URL is loaded after setup, so the looper is stepped until the shadow records one or
        // 10 s pass.
        while (page(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String url = page(webView).getLastLoadedUrl();
        assertNotNull(url);
        // The shadow never finishes a page, so the client's finished callback is called here with
        // the loaded URL.
        webView.getWebViewClient().onPageFinished(webView, url);
        return webView;
    }

    private Intent nextStarted() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static JavascriptFunction bridge(CustomWebView webView) {
        // The object the screen registered under JavascriptFunction.ALIASES, as page script would
        // reach it.
        return (JavascriptFunction) page(webView).getJavascriptInterface(JavascriptFunction.ALIASES);
    }

    @Test
    public void eachScreenLoadsItsBuiltUrl() throws Exception {
        // Each row pairs an app type with the activity that type must open.
        Object[][] screens = {
                {AppTypeEnum.SEARCH, SearchActivity.class},
                {AppTypeEnum.SMARTJU, SmartJuActivity.class},
                {AppTypeEnum.JUHOME, JuhomeActivity.class},
                {AppTypeEnum.SCANRESULT, ScanResultActivity.class},
        };
        for (Object[] screen : screens) {
            UtilTools.openWebViewWithType(mApp, (AppTypeEnum) screen[0], PAGE);
            Intent intent = nextStarted();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // The built URL keeps the page's path and adds the current token and a sign parameter.
            Uri loaded = Uri.parse(page(open(intent)).getLastLoadedUrl());
            assertEquals("/page.html", loaded.getPath());
            assertEquals("tok-1", loaded.getQueryParameter("token"));
            assertNotNull(loaded.getQueryParameter("sign"));
        }
    }

    @Test
    public void afterTheGuideTheNextStartSignsTheWebBaseOnAndAPageHearsTheRefresh() throws Exception {
        // the first open ends at the guide's button, phone state allowed
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(UserGuideActivity.class).setup().get()
                .findViewById(com.zalmevik.hicloud.edca.mobile.R.id.btn_enter_main).performClick();
        // the next start: a fresh process creates the application again
        BaseAppManage.appManage = null;
        BaseAppManage.isSafe = false;
        Global.setSignonInfo(null);
        mApp.onCreate();
        long end = System.currentTimeMillis() + 10000;
        while (BaseAppManage.getInstance().getToken().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String token = BaseAppManage.getInstance().getToken();
        assertFalse(token.isEmpty());
        // the token ends its lifetime from now, not thousands of years ahead
        long left = BaseAppManage.getInstance().getTokenInvalidateTime() - System.currentTimeMillis();
        long lifetime = InMemoryAccountService.TOKEN_LIFETIME * 1000L;
        // With a lifetime of 3600 s, for example, the time left must be above 3,540,000 ms and at
        // most 3,601,000 ms: up to a minute below the full lifetime and one second above it.
        assertTrue("ends in " + left + " ms", left > lifetime - 60000 && left <= lifetime + 1000);

        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SEARCH, PAGE);
        CustomWebView webView = open(nextStarted());
        assertEquals(token, Uri.parse(page(webView).getLastLoadedUrl()).getQueryParameter("token"));
        // the refresh comes a tenth of the lifetime before the end, and the page hears it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lifetime - lifetime / 10 + 1000));
        // With that 3600 s lifetime the looper jumped 3,241,000 ms, one second past the refresh
        // point, and this loop then waits for the page's tokenRefresh call.
        end = System.currentTimeMillis() + 10000;
        while (!page(webView).getLastLoadedUrl().startsWith("javascript:jsApi4Native.tokenRefresh(")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(page(webView).getLastLoadedUrl(),
                page(webView).getLastLoadedUrl().startsWith("javascript:jsApi4Native.tokenRefresh("));
    }

    @Test
    public void accountScreenOpensFromTheLoginCall() throws Exception {
        BaseAppManage.getInstance().setLoginStatus(1);
        LoginUtils.getInstance().startLoginByUrl("", PAGE);
        Intent intent = nextStarted();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        // The account screen's URL carries the token as its first query parameter.
        assertTrue(page(open(intent)).getLastLoadedUrl().startsWith(PAGE + "?token=tok-1"));
    }

    @Test
    public void signOnStateReachesThePage() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        JavascriptFunction bridge = bridge(open(nextStarted()));
        // The bridge reads the token and login status on each call, so changes made after the page
        // opened reach it.
        BaseAppManage.getInstance().setLoginStatus(0);
        assertEquals("tok-1", bridge.getToken());
        assertEquals(0, bridge.getLoginStatus());
        BaseAppManage.getInstance().setToken("", 0, 0);
        BaseAppManage.getInstance().setLoginStatus(1);
        assertEquals("", bridge.getToken());
        assertEquals(1, bridge.getLoginStatus());
    }

    @Test
    public void openWebWithOpensMultiWebOnItsUrl() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        // The argument is the JSON a page passes: the target URL and a navigation flag.
        bridge(open(nextStarted())).openWebWith("{\"url\":\"http://127.0.0.1:1/other.html\",\"hideNavigation\":true}");
        Intent intent = nextStarted();
        assertEquals(MultiWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(page(open(intent)).getLastLoadedUrl().startsWith("http://127.0.0.1:1/other.html?token=tok-1"));
    }

    @Test
    public void aPayCallOpensThePaymentScreen() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        CustomWebView webView = open(nextStarted());
        bridge(webView).goPayAfterPlaceOrder(3, "{\"orderId\":\"o-1\"}");
        // The payment screen is started for a result from the hosting activity, so its intent is
        // read from that activity's shadow and not from the application's.
        Intent intent = shadowOf((Activity) webView.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The platform id arrives as a string extra, and the order JSON is passed on unchanged.
        assertEquals("3", intent.getStringExtra("platformId"));
        assertEquals("{\"orderId\":\"o-1\"}", intent.getStringExtra("param"));
    }

    @Test
    public void aScannedAddressOpensMarkedAsScanned() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SEARCH, PAGE);
        CustomWebView webView = open(nextStarted());
        Activity activity = (Activity) webView.getContext();
        bridge(webView).scanQRCode();
        // The scanner is started for a result, and the test answers it with a scanned address
        // under codedContent.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "http://127.0.0.1:1/scanned.html?id=7&sign=old"));
        Intent intent = nextStarted();
        assertEquals(ScanResultActivity.class.getName(), intent.getComponent().getClassName());
        Uri loaded = Uri.parse(page(open(intent)).getLastLoadedUrl());
        assertEquals("/scanned.html", loaded.getPath());
        // The reopened address is marked with from=qrcode and jhkScanQrcode=1.
        assertEquals("qrcode", loaded.getQueryParameter("from"));
        assertEquals("1", loaded.getQueryParameter("jhkScanQrcode"));
        // an address that is already signed gets one fresh sign
        assertEquals("7", loaded.getQueryParameter("id"));
        assertEquals(1, loaded.getQueryParameters("sign").size());
        assertNotEquals("old", loaded.getQueryParameter("sign"));
    }

    @Test
    public void theWeChatCodeReachesThePage() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        CustomWebView webView = open(nextStarted());
        // Builds the WeChat SDK's auth response and writes it into the extras the entry activity
        // reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = "wechat_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // as WeChat sends its answer: the SDK's token and the checksum over content, version and sender
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(mApp, WXEntryActivity.class).putExtras(extras)).setup();
        // Idling the looper lets the entry activity's hand-off reach the page that is already
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        // The page gets the code through a refreshWXCode call, which is the last URL it loaded.
        assertEquals("javascript:jsApi4Native.refreshWXCode('wx-code-1')", page(webView).getLastLoadedUrl());
    }

    @Test
    public void backOnTheFirstPageLeavesTheScreen() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SEARCH, PAGE);
        CustomWebView webView = open(nextStarted());
        Activity activity = (Activity) webView.getContext();
        // On its first page the view has no history, so the back key is left for the screen to
        // handle.
        assertFalse(webView.canGoBack());
        // Both halves of the key press are sent, as a real press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badJsonToLoginOpensNothing() throws Exception {
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        JavascriptFunction bridge = bridge(open(nextStarted()));
        // Malformed JSON starts nothing; the valid call right after shows that login itself still
        // opens the account screen.
        bridge.login("{not json");
        assertNull(nextStarted());
        bridge.login("{\"url\":\"" + PAGE + "\"}");
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkThePageIsToldAndReadsTheCache() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
        CustomWebView webView = open(nextStarted());
        assertFalse(bridge(webView).isNetworkConnected());
        // Without a network the view is set to prefer its cache.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    @Test
    public void aPageGetsTheStatusOfEachOfManyRequests() throws Exception {
        // Port 0 lets the system pick a free port, and every request gets status 200 with a small
        // JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ok\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // One thread runs all bridge calls in order, as page script calls the bridge from a single
        // thread.
        ExecutorService jsThread = Executors.newSingleThreadExecutor();
        try {
            UtilTools.openWebViewWithType(mApp, AppTypeEnum.SCANRESULT, PAGE);
            final JavascriptFunction bridge = bridge(open(nextStarted()));
            final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/state";
            Future<Integer> last = null;
            for (int i = 0; i < 12; i++) {
                // Twelve calls are queued on that one thread, so the last future completes only
                // after all the calls before it have finished, within the 20 s wait.
                last = jsThread.submit(() -> bridge.getStatusCodeByTerminalClient(url, "", "UTF-8", 0));
            }
            assertEquals(200, (int) last.get(20, TimeUnit.SECONDS));
        } finally {
            jsThread.shutdownNow();
            server.stop(0);
        }
    }
}
