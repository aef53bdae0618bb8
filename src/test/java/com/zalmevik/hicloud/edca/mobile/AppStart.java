/*
 * Runs the whole app under Robolectric and prints what it shows rather than asserting. The single
 * test brings up the portal, TV and billing servers and the Wi-Fi network, then follows the launch
 * chain of activities and prints each one with its visible texts. Its public static helpers are
 * meant for reuse: startPortal and startBilling before any launch, onWifi for the network and
 * media engine, launch and follow to walk the started activities by polling the main looper, and
 * texts to gather what a view tree shows. After the user guide, it runs the Application's onCreate
 * again with static state reset to show a second start.
 */
package com.zalmevik.hicloud.edca.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.activity.SplashActivity;
import com.zalmevik.hicloud.edca.mobile.activity.UserGuideActivity;
import com.zalmevik.hiphone.payment.stub.BillingServer;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;
import com.zalmevik.tv.stub.TvStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: Robolectric builds the app from the merged manifest and creates its
 * Application; this sends the launcher's MAIN intent, runs the main looper, and prints each
 * activity that comes up with the texts it shows. The portal replacement runs on loopback and
 * the sign-on hands out its address as the portal domain. The host is on Wi-Fi with its address at
 * loopback, where the TV stand-in is announced; its media engine plays any address for two minutes.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Servers and network are set up first, so that the sign-on during launch already finds
        // the portal address and the Wi-Fi state.
        PortalServer portal = startPortal();
        TvStandIn tv = new TvStandIn("客厅电视");
        tv.start();
        onWifi();
        BillingServer billing = startBilling();
        try {
            List<Activity> shown = launch(6000);
            print(shown);
            // The chain ends at the last activity that started no other within its time; only a
            // user guide there leads to the second pass.
            Activity last = shown.get(shown.size() - 1);
            if (last instanceof UserGuideActivity) {
                System.out.println("== the guide's button pressed");
                // Clicking the enter button starts the next activity, which follow picks up from
                // the application's queue of started activities.
                last.findViewById(R.id.btn_enter_main).performClick();
                print(follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 6000));
                System.out.println("== next start, guide seen: a new process creates the application again");
                // These statics outlive onCreate within one JVM; once cleared, the second onCreate
                // sets them up as a fresh process would.
                BaseAppManage.appManage = null;
                BaseAppManage.isSafe = false;
                Global.setSignonInfo(null);
                RuntimeEnvironment.getApplication().onCreate();
                print(launch(6000));
                System.out.println("== web base signed on, token: " + BaseAppManage.getInstance().getToken());
            }
            System.out.println("== portal served:");
            for (String request : portal.getLog()) {
                System.out.println("   " + request);
            }
        } finally {
            // Stopped in finally, whether or not the launch succeeds.
            tv.stop();
            billing.stop();
            portal.stop();
        }
    }

    /**
     * The host's network: connected by Wi-Fi, the Wi-Fi address at loopback; and its media engine,
     * which plays any address as a two-minute video.
     */
    public static void onWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source gets the same info: a duration of 120000 ms, which is two
                // minutes, and a preparation delay of 200 ms.
                return new ShadowMediaPlayer.MediaInfo(120000, 200);
            }
        });
    }

    private static void print(List<Activity> shown) {
        for (Activity activity : shown) {
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    /** Starts the portal replacement and points the sign-on's domain list at it. */
    public static PortalServer startPortal() throws Exception {
        PortalServer portal = new PortalServer();
        // With port 0 the server takes any free port, and its getAddress() then supplies the
        // actual address for the domain property.
        portal.start(0);
        System.setProperty(InMemoryAccountService.DOMAIN_PROPERTY,
                "http://" + portal.getAddress() + PortalServer.INIT_PATH);
        return portal;
    }

    /** Starts the billing stand-in and makes it the JVM's HTTP proxy, the way to the payment SDK's server. */
    public static BillingServer startBilling() throws Exception {
        BillingServer billing = new BillingServer();
        billing.start(0);
        billing.useAsProxy();
        return billing;
    }

    /** Sends MAIN to the launcher, then follows each started activity for at most the given time. */
    public static List<Activity> launch(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so that the app's permission checks for phone state and storage
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), millis);
    }

    /** Starts the intent's activity, then each one it starts in turn, for at most the given time. */
    public static List<Activity> follow(Intent intent, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        while (intent != null) {
            // The activity class is loaded from the intent's component name, so the intent must be
            // explicit; asSubclass fails at once if the name is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the activity visible before its
            // texts are read.
            shown.add(Robolectric.buildActivity(type, intent).setup().get());
            // Cleared so that the inner loop looks for the next activity this one starts.
            intent = null;
            // a busy machine may keep the splash (sign-on, init data) up longer than the time given
            long until = type == SplashActivity.class ? Math.max(end, System.currentTimeMillis() + 30000) : end;
            while (intent == null && System.currentTimeMillis() < until) {
                // Each round advances the main looper's clock by 100 ms, sleeps 20 ms of real time
                // for background threads, and then takes the next started activity, if there is
                // one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return shown;
    }

    /** The texts of the visible text views under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so the recursion stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; a view that is both a TextView and a ViewGroup gives its own
        // text before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
