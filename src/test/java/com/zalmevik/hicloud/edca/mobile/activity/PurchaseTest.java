package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hiphone.payment.stub.BillingServer;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Buying a course: detail screen, price list, the payment SDK's checkout against the billing
 * stand-in, Alipay's answer, then the paid history.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Counts registrations across the tests of this class so each new phone number is different.
     */
    private static int sAccounts;

    private PortalServer portal;
    private BillingServer billing;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        // no last login on this phone unless a test saves one
        DatabaseUtil.getConnection(RuntimeEnvironment.getApplication()).insertLogin("", "");
        portal = AppStart.startPortal();
        billing = AppStart.startBilling();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        BaseApplication.putLocalLastChannel(app, 11, "");
        // the phone has the Alipay app
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
    }

    @After
    public void tearDown() {
        PayTask.setPaysForTest(false);
        billing.stop();
        DatabaseUtil.getConnection(app).insertLogin("", "");
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /** A new account registered with the sign-in stand-in on another phone; its password is "pw" + phone. */
    static String registered() {
        // The phone number is a fixed prefix, then the counter as four digits, then the last digit
        // of System.nanoTime(). For example, counter 3 and a nanoTime ending in 7 give the suffix
        // "00037".
        String phone = "1390000" + String.format("%04d", ++sAccounts) + (System.nanoTime() % 10);
        InMemoryAccountService accounts = new InMemoryAccountService(new HiSDKInfo());
        // Registration needs an app code, which is obtained first from the service.
        AppCodeReply code = accounts.appAuth("test", "test");
        HashMap<String, String> argv = new HashMap<String, String>();
        argv.put("appCode", code.getCode());
        argv.put("mobilephone", phone);
        argv.put("password", "pw" + phone);
        argv.put("authCode", InMemoryAccountService.authCodeFor(phone));
        argv.put("deviceId", "elsewhere");
        // A reply of 0 is required here; any other value fails the calling test at once.
        assertEquals(0, accounts.mobileAuthCodeRegist(argv).getReply());
        return phone;
    }

    /** A new account saved as the app's last login, so the app signs on with it. */
    static String signedInBefore(Application app) {
        String phone = registered();
        // The saved password follows the same "pw" + phone rule that registered used.
        DatabaseUtil.getConnection(app).insertLogin(phone, "pw" + phone);
        return phone;
    }

    /** Sends MAIN to the launcher and follows the screens it starts up to the main screen, at most 30 s. */
    static MainActivity launchToMain(Application app) throws Exception {
        return launchToMain(app, new ArrayList<ActivityController<?>>());
    }

    /** As launchToMain, keeping the controllers of the screens it built. */
    static MainActivity launchToMain(Application app, List<ActivityController<?>> built) throws Exception {
        // Both permissions are granted so the startup screens can continue without a prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                built.add(controller);
                Activity shown = controller.get();
                if (shown instanceof MainActivity) {
                    return (MainActivity) shown;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // After the first pass, the next intent comes from the shadow application's queue. It
            // is null while nothing new has started.
            intent = shadowOf(app).getNextStartedActivity();
        }
        throw new AssertionError("no main screen");
    }

    /** Idles the main looper until the activity shows the text, at most 10 s. */
    static List<String> waitFor(Activity activity, String text) throws Exception {
        // The last text list is returned even when the text never appeared, so callers must assert
        // on it.
        List<String> texts = new ArrayList<String>();
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            texts = AppStart.texts(activity.getWindow().getDecorView());
        }
        return texts;
    }

    /** Idles the main looper until the app starts an activity, at most 10 s. */
    static Intent nextStarted(Application app) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no activity started", next);
        return next;
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails at once if the intent targets a different activity than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen's course tile, opened as the app opens it: the course detail. */
    private DetailActivity openCourse(Activity main, String title) throws Exception {
        waitFor(main, title);
        for (MasterViewNew view : BaseApplication.masterViewTitleNew) {
            for (TilesNew tile : view.getTiles()) {
                FacetNew facet = tile.getFacets()[0];
                // Only facets with typeCode 1002 count, so a tile of another type with the same
                // title is skipped.
                if (title.equals(facet.getTitle()) && facet.getTypeCode() == 1002) {
                    GetInItDataUtil.targetNewUIActivityByTypeCode(main, facet, 0);
                    return open(nextStarted(app), DetailActivity.class);
                }
            }
        }
        throw new AssertionError("no course tile " + title);
    }

    /** Detail → 立即购买 → the price list with the course's one price. */
    private PaymentActivity buyScreen(String title) throws Exception {
        DetailActivity detail = openCourse(launchToMain(app), title);
        waitFor(detail, "立即购买");
        detail.findViewById(R.id.video_buy).performClick();
        PaymentActivity payment = open(nextStarted(app), PaymentActivity.class);
        waitFor(payment, "购买课程");
        return payment;
    }

    private static void tapPrice(PaymentActivity payment) {
        ListView prices = (ListView) payment.findViewById(R.id.price_list);
        // The course must have exactly one price, and that price is tapped at position 0.
        assertEquals(1, prices.getAdapter().getCount());
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
    }

    /** The checkout opened by the price tap, after choosing Alipay among its methods. */
    private PayActivity checkoutWithAlipay(PaymentActivity payment) throws Exception {
        tapPrice(payment);
        Intent checkout = nextStarted(app);
        PayActivity pay = open(checkout, PayActivity.class);
        ListView methods = null;
        long end = System.currentTimeMillis() + 10000;
        while (methods == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // The payment SDK's list is looked up by its own R class, and the lookup repeats until
            // it has been inflated.
            methods = (ListView) pay.findViewById(com.zalmevik.hiphone.payment.R.id.paylist);
        }
        assertNotNull("no pay methods shown", methods);
        // WeChat needs an app id, so Alipay and the card are offered
        assertEquals(2, methods.getAdapter().getCount());
        // Position 0 is taken as Alipay.
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        return pay;
    }

    /** The portal's reply to a GET, or to a form POST when a body is given. */
    private String portal(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + portal.getAddress() + path).openConnection();
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void unpaidCheckoutFailsAndUnlocksNothing() throws Exception {
        signedInBefore(app);
        PaymentActivity payment = buyScreen("宋词入门");
        PayActivity pay = checkoutWithAlipay(payment);

        String failed = "支付失败，请重新支付或者选择其他支付方式";
        long end = System.currentTimeMillis() + 10000;
        while (!failed.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The failure toast must be the latest toast, and both the checkout and price screens stay
        // open for another try.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(payment.isFinishing());
        // The result intent is set to FAILED even though the checkout does not finish.
        assertEquals("FAILED", shadowOf(pay).getResultIntent().getStringExtra("payResult"));
        // notices that are not the platform's for this order and amount pay nothing either
        String order = pay.getIntent().getStringExtra("tradeNum");
        // Two forged notices are rejected: the right order with the wrong amount, and an unknown
        // order.
        assertTrue(portal("/pay/notify", "orderId=" + order + "&totalFee=0.01").contains("false"));
        assertTrue(portal("/pay/notify", "orderId=E999999&totalFee=19.9").contains("false"));
        String token = BaseApplication.mApp.getmSignonInfo().getToken();
        // The escaped quotes match JSON carried inside a string in the reply. isOrder 0 means the
        // course is still not bought.
        assertTrue(portal("/pay/order/check?resourceId=1002&resourceType=0&accessToken=" + token, null)
                .contains("\\\"isOrder\\\":0"));
    }

    @Test
    public void paidCheckoutIsNotifiedAndListedUntilItsEndTime() throws Exception {
        signedInBefore(app);
        PaymentActivity payment = buyScreen("宋词入门");
        // This is set before the checkout opens so the Alipay answer reports success.
        PayTask.setPaysForTest(true);
        PayActivity pay = checkoutWithAlipay(payment);
        long end = System.currentTimeMillis() + 10000;
        while (!pay.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(pay.isFinishing());
        // A successful checkout finishes itself only after the portal has received the payment
        // notice.
        assertTrue(portal.getLog().contains("POST /pay/notify"));
        // the checkout's result goes back to the price list, which refreshes the paid list
        shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivityForResult().intent,
                shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The price list opens the success screen and finishes itself.
        PaySuccessActivity success = open(nextStarted(app), PaySuccessActivity.class);
        assertTrue(payment.isFinishing());

        success.findViewById(R.id.look_paid_course_tv).performClick();
        PaidHistoryActivity history = open(nextStarted(app), PaidHistoryActivity.class);
        List<String> texts = waitFor(history, "宋词入门");
        assertTrue(texts.contains("宋词入门"));
        // The expected end time is one year from now, in seconds: 365 × 24 × 3600 = 31,536,000
        // seconds are added. The row shows its date as formatted by JhxDateUtils.long2Date.
        long endTime = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.expired_date) + JhxDateUtils.long2Date(endTime)));

        // another customer signs on on this phone: none of it is theirs
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        signedInBefore(app);
        launchToMain(app);
        // The paid history is built with no intent and loads for whoever is signed on now.
        PaidHistoryActivity theirs = Robolectric.buildActivity(PaidHistoryActivity.class).setup().get();
        List<String> none = waitFor(theirs, app.getString(R.string.data_load_null));
        assertTrue(none.contains(app.getString(R.string.data_load_null)));
        assertFalse(none.contains("宋词入门"));
    }

    @Test
    public void aPriceTappedAnonymouslyWaitsForTheLoginThenGoesOn() throws Exception {
        // The account exists but is not saved as a last login, so the app opens anonymously.
        String phone = registered();
        PaymentActivity payment = buyScreen("宋词入门");
        tapPrice(payment);
        LoginRegisterDialog login = open(nextStarted(app), LoginRegisterDialog.class);
        // Before login, no order has been placed with the portal.
        assertFalse(portal.getLog().contains("POST /pay/order"));

        waitFor(login, login.getString(R.string.account_login));
        ((EditText) login.findViewById(R.id.login_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        // the sign-on reaches the price list, which orders the price picked before
        open(nextStarted(app), PayActivity.class);
        assertTrue(portal.getLog().contains("POST /pay/order"));
    }
}
