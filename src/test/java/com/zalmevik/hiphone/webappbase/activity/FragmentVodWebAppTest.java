/*
 * Tests the video fragment hosted by PortalActivity under Robolectric at SDK 35. Twenty-one tests
 * are named after fragment callbacks and have empty bodies, and setUp also calls each of them in
 * turn after it inits the app manager and sets up a PortalActivity. Five behaviour tests drive a
 * real PortalActivity through its page's JavascriptFunction bridge and through clicks on player
 * views, then step the main looper with the idle helpers before checking views, the WebView's last
 * loaded URL or StatusManager's status. Four of them start a PortalServer through AppStart, switch
 * to Wi-Fi, and stop the server in a finally block, so a failed assertion still shuts it down.
 */
package com.zalmevik.hiphone.webappbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.content.VideoPlayJobTest;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * FragmentVodWebApp Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FragmentVodWebAppTest {

    /**
     * Also runs before each of the five behaviour tests, so each of them builds its own
     * PortalActivity after one has already been set up here.
     */
    @Before
    public void setUp() throws Exception {
        // Runs first, so the manager holds the test application before the host activity is
        // created.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // setupActivity drives PortalActivity to resumed and visible. The returned instance is not
        // kept, and no fragment is attached here.
        Robolectric.setupActivity(PortalActivity.class);
        // These are plain calls on this instance, run before each of the 21 tests.
        newInstance();
        newInstanceScan();
        getWebView();
        clearDraw();
        onCreateView();
        onActivityCreated();
        onResume();
        onStop();
        // onDestroy is called before onKeyDown, onPause and onCreate, so this sequence does not
        // follow the platform's lifecycle order.
        onDestroy();
        onKeyDown();
        onConfigurationChanged();
        onPause();
        onActivityResult();
        onRequestPermissionsResult();
        onCreate();
        sendPermissionRequestResult();
        onBackPressed();
        pressBackButton();
        surfaceCreated();
        surfaceDestroyed();
        surfaceChanged();
        // The second round runs after onDestroy and the surface callbacks above.
        newInstance();
        newInstanceScan();
        getWebView();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void newInstance() throws Exception {
    }

    @Test
    public void newInstanceScan() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onCreateView() throws Exception {
    }

    @Test
    public void onActivityCreated() throws Exception {
    }

    @Test
    public void onResume() throws Exception {
    }

    @Test
    public void onStop() throws Exception {
    }

    @Test
    public void onDestroy() throws Exception {
    }

    @Test
    public void onActivityResult() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onConfigurationChanged() throws Exception {
    }

    @Test
    public void onRequestPermissionsResult() throws Exception {
    }

    @Test
    public void sendPermissionRequestResult() throws Exception {
    }

    @Test
    public void onBackPressed() throws Exception {
    }


    @Test
    public void pressBackButton() throws Exception {
    }

    @Test
    public void getWebView() throws Exception {
    }

    @Test
    public void surfaceCreated() throws Exception {
    }

    @Test
    public void surfaceChanged() throws Exception {
    }

    @Test
    public void surfaceDestroyed() throws Exception {
    }

    @Test
    public void clearDraw() throws Exception {
    }

    @Test
    public void onPause() throws Exception {
    }


    /** What the page was last told (a javascript: call). */
    private static String toldThePage(CustomWebView webView) {
        // The cast is needed because shadowOf takes the platform WebView that CustomWebView
        // returns from getView, not the wrapper itself.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void cancellingTheAudioPermissionTellsThePagesNamedCallback() throws Exception {
        // setupActivity takes the activity through create, start, resume and visible, so the
        // WebView and its bridge exist before the page call.
        PortalActivity activity = Robolectric.setupActivity(PortalActivity.class);
        CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
        // no record permission yet: the page's request opens the permission dialog
        webView.getJavascriptFunction().requestRecordPermission("{\"funcName\":\"onAudioPermission\"}");
        // Idling the main looper runs the work the bridge posted, so the dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // A second idle is needed because the cancel click posts the JavaScript call rather than
        // loading it at once.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback name comes from the request's JSON: funcName "onAudioPermission" becomes
        // jsApi4Native["onAudioPermission"] called with 0 for the refusal.
        assertEquals("javascript:jsApi4Native[\"onAudioPermission\"](0)", toldThePage(webView));
    }

    /** Runs call on a thread of its own, as the JavaBridge thread runs the page's calls; returns what it threw. */
    private static Throwable onTheBridgeThread(final Runnable call) throws InterruptedException {
        // An AtomicReference carries the throwable out of the worker; join makes the write visible
        // here, so a plain get afterwards is enough.
        final AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (Throwable t) {
                    thrown.set(t);
                }
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        // Null means the call finished without throwing.
        return thrown.get();
    }

    private static void idle(long millis) {
        // Steps the looper clock in 100 ms slices, rounding up: idle(1000) makes ten steps,
        // idle(150) makes two steps (200 ms), and idle(0) makes none.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void vipInfoFromTheBridgeThreadShowsTheMoreClassesTip() throws Exception {
        PortalServer portal = AppStart.startPortal();
        try {
            AppStart.onWifi();
            PortalActivity activity = Robolectric.setupActivity(PortalActivity.class);
            final JavascriptFunction page = ((CustomWebView) activity.findViewById(R.id.webView)).getJavascriptFunction();
            // the second video of course 1002, not bought, is to be bought first: the buy tip is up
            page.showVideoPlayer(300);
            // The false flag and the 1 mark this course video as not bought; the one-second idle
            // lets the buy tip be laid out before the first assertion.
            page.refreshVideoDetailData(VideoPlayJobTest.details(portal, 1002), false, 1, 0);
            idle(1000);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_tip_ll).getVisibility());
            // order type 3: a course outside the VIP
            Throwable thrown = onTheBridgeThread(new Runnable() {
                @Override
                public void run() {
                    page.refreshVipInfo("{\"orderType\":3,\"coefficient\":\"1\"}");
                }
            });
            // Lets any UI work the bridge call posted run on the main looper before the checks.
            idle(100);
            // Passing the throwable's text as the message shows the actual exception if the call
            // failed on the worker thread.
            assertNull(String.valueOf(thrown), thrown);
            assertEquals(activity.getString(R.string.watch_more_classes),
                    ((TextView) activity.findViewById(R.id.alert_textview)).getText().toString());
        } finally {
            portal.stop();
        }
    }

    /** Waits, at most 8 s, for the player's status; the player prepares on a thread of its own. */
    private static void waitForStatus(StatusManager.Status status) throws InterruptedException {
        // The deadline is wall-clock time; each pass also advances the looper clock by 100 ms, so
        // with at least 20 ms of sleep per pass, 8 s allows at most about 400 passes, or about 40
        // s of looper time.
        long end = System.currentTimeMillis() + 8000;
        while (StatusManager.getStatus() != status && System.currentTimeMillis() < end) {
            idle(100);
            // The real sleep gives the player's own thread time to move; idling the looper alone
            // would not advance that thread.
            Thread.sleep(20);
        }
        // Repeats the check after the deadline so a timeout fails with the status actually
        // reached.
        assertEquals(status, StatusManager.getStatus());
    }

    /**
     * The portal page with its player showing bought course 1001. As installed, the app carries a
     * signing certificate; the player signs its addresses with it.
     */
    private static PortalActivity playerWithBoughtCourse1001(PortalServer portal, ActivityController<PortalActivity> host) throws Exception {
        PortalActivity activity = host.get();
        JavascriptFunction page = ((CustomWebView) activity.findViewById(R.id.webView)).getJavascriptFunction();
        // The signatures are set on the installed package info before the key and the video data
        // arrive, so the player reads them when it builds its addresses.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("3082")};
        page.saveSecurityRC4Key("同步课堂");
        page.showVideoPlayer(300);
        // The true flag and the two zeros pick the first video of a bought course; the 500 ms idle
        // lets the player view settle before the caller clicks play.
        page.refreshVideoDetailData(VideoPlayJobTest.details(portal, 1001), true, 0, 0);
        idle(500);
        return activity;
    }

    @Test
    public void playbackTheUserPausedStaysPausedOnAWifiConnectivityChange() throws Exception {
        PortalServer portal = AppStart.startPortal();
        try {
            AppStart.onWifi();
            PortalActivity activity = playerWithBoughtCourse1001(portal, Robolectric.buildActivity(PortalActivity.class).setup());
            // the user starts the first video, then pauses it
            activity.findViewById(R.id.play_iv).performClick();
            waitForStatus(StatusManager.Status.PLAYING);
            activity.findViewById(R.id.play_iv).performClick();
            idle(500);
            assertEquals(StatusManager.Status.PAUSE, StatusManager.getStatus());

            // a connectivity change on Wi-Fi: only a pause the mobile network made is undone
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(2000);
            assertEquals(StatusManager.Status.PAUSE, StatusManager.getStatus());
        } finally {
            portal.stop();
        }
    }

    /** The screen turned as the system turns it for an activity that handles its orientation. */
    private static void turn(ActivityController<PortalActivity> host, String orientation) {
        // The qualifiers are changed first so that the Configuration passed by configurationChange
        // carries the new orientation; "+land" or "+port" alters only that qualifier.
        RuntimeEnvironment.setQualifiers(orientation);
        host.configurationChange();
        idle(100);
    }

    @Test
    public void afterZoomingToLandscapeAndBackTheRightThirdOfThePortraitScreenSlidesTheVolume() throws Exception {
        PortalServer portal = AppStart.startPortal();
        try {
            AppStart.onWifi();
            ActivityController<PortalActivity> host = Robolectric.buildActivity(PortalActivity.class).setup();
            PortalActivity activity = playerWithBoughtCourse1001(portal, host);
            activity.findViewById(R.id.play_iv).performClick();
            waitForStatus(StatusManager.Status.PLAYING);
            // the zoom button turns the screen to landscape, and back turns it to portrait again
            activity.findViewById(R.id.zoom_iv_portrait).performClick();
            turn(host, "+land");
            // The back key is sent straight to the activity, as the platform would for a hardware
            // back press in landscape.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            turn(host, "+port");

            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Starting from zero means any rise in volume shows up as the > 0 check.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            // 0.8 of the width lies past the two-thirds mark: on a 320 px screen x is 256, beyond
            // 213.
            float x = activity.getResources().getDisplayMetrics().widthPixels * 0.8f;
            View player = activity.findViewById(R.id.play_view);
            // The down event at y 300 followed by a move to y 200 fifty milliseconds later is a
            // 100 px upward drag at the same x.
            player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 200, 0));
            assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        } finally {
            portal.stop();
        }
    }

    @Test
    public void aSourceThatFailsToOpenIsRetriedOnce() throws Exception {
        final List<String> sources = new ArrayList<>();
        final List<ShadowMediaPlayer> engines = new ArrayList<>();
        PortalServer portal = AppStart.startPortal();
        try {
            AppStart.onWifi();
            // the media engine never gets the source ready: each prepare ends in an I/O error
            ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                sources.add(ReflectionHelpers.<String>getField(source, "dataSource"));
                // Each data source is recorded as it is looked up; the -1 preparation delay keeps
                // prepare from finishing on its own, so only the errors below end it.
                return new ShadowMediaPlayer.MediaInfo(60000, -1);
            });
            PortalActivity activity = playerWithBoughtCourse1001(portal, Robolectric.buildActivity(PortalActivity.class).setup());
            activity.findViewById(R.id.play_iv).performClick();
            waitForStatus(StatusManager.Status.PREPARING);
            // The latest engine is fixed here; the loop checks only this one, stopping after five
            // errors or as soon as it leaves PREPARING.
            ShadowMediaPlayer engine = engines.get(engines.size() - 1);
            for (int i = 0; i < 5 && engine.getState() == ShadowMediaPlayer.State.PREPARING; i++) {
                engine.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                idle(100);
            }
            // the first try and one retry of the same address
            assertEquals(sources.toString(), 2, sources.size());
            // Only the part before the first '?' is compared, so query strings may differ:
            // "a/v.mp4?x=1" and "a/v.mp4?x=2" both reduce to "a/v.mp4".
            assertEquals(sources.get(0).split("\\?")[0], sources.get(1).split("\\?")[0]);
        } finally {
            portal.stop();
        }
    }

}
