/*
 * Drives the host screen's page commands the way a page would, by calling the bridge object
 * directly. setUp starts the portal replacement, opens PAGE with UtilTools.openMultiUrl, builds
 * whichever activity that call started, and takes the fragment and the object registered on its
 * WebView under JavascriptFunction.ALIASES. Each test calls one bridge method on mPage, then runs
 * the main looper with idle so that posted UI work lands. It then checks the views, the DLNA
 * manager's state, or the last javascript: URL loaded into the WebView, which is how native code
 * answers the page. tearDown stops the URL loading pool and the portal after every test.
 */
package com.zalmevik.hiphone.webappbase.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.device.EduDeviceService;
import com.zalmevik.hiphone.webappbase.dlna.DLNAManager;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.video.EduMediaController;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.sdk.stub.PortalServer;
import com.zalmevik.tv.stub.TvStandIn;
import com.keylab.hispeech.speech.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The page commands that the web player's host screen carries out, sent through the "vodwebapp"
 * bridge of a page opened as the bridge opens one; the courses come from the portal replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {
    private static final String PAGE = "http://127.0.0.1:1/page.html";
    private PortalServer mPortal;
    private Activity mActivity;
    private ContentVideoFragment mFragment;
    private JavascriptFunction mPage;

    @Before
    public void setUp() throws Exception {
        // Started before the screen is opened; course details, play addresses and media checks in
        // these tests all go to this server.
        mPortal = AppStart.startPortal();
        Application app = RuntimeEnvironment.getApplication();
        UtilTools.openMultiUrl(app, PAGE, false, false);
        // openMultiUrl only starts an activity; the Robolectric application records that intent,
        // so the screen class is the one openMultiUrl chose, read from the intent's component.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the fragment and its
        // views exist before any test runs.
        mActivity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The loop keeps the last fragment, and the cast throws ClassCastException if the screen
        // holds any other fragment type, failing setUp early.
        for (Fragment f : ((FragmentActivity) mActivity).getSupportFragmentManager().getFragments()) {
            mFragment = (ContentVideoFragment) f;
        }
        // The shadow keeps the object passed to addJavascriptInterface under that name; the tests
        // call it from the test thread, not through script in the page.
        mPage = (JavascriptFunction) shadowOf((android.webkit.WebView) mFragment.getWebView().getView())
                .getJavascriptInterface(JavascriptFunction.ALIASES);
    }

    @After
    public void tearDown() {
        LoadUrlThreadPool.shutdownNow();
        mPortal.stop();
    }

    /**
     * Advances the main looper's clock in 100 ms steps so delayed posts fire in order; millis is
     * rounded up, e.g. idle(150) runs two steps, 200 ms.
     */
    private static void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private View view(int id) {
        return mFragment.getView().findViewById(id);
    }

    private EduMediaController controller() {
        return (EduMediaController) view(R.id.content_media_controller);
    }

    /** What the page was last told (a javascript: call). */
    private String toldThePage() {
        // Gives the last URL passed to loadUrl, or null before any; native answers to the page
        // appear here as javascript: URLs.
        return shadowOf((android.webkit.WebView) mFragment.getWebView().getView()).getLastLoadedUrl();
    }

    /** Waits, at most 8 s, until the page is told a call that starts so; returns what it was last told. */
    private String waitUntilThePageIsTold(String start) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        // String.valueOf turns a null URL into "null", so the loop does not throw before the first
        // answer. Each round advances the looper 100 ms and sleeps 50 ms of real time so that
        // background threads can post. On timeout, whatever was last told is returned, and the
        // caller's assertion shows it.
        while (!String.valueOf(toldThePage()).startsWith(start) && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(50);
        }
        return toldThePage();
    }

    @Test
    public void theCollectStateReachesThePlayer() {
        // The value "1" for this key must end up as the collected drawable on the full-screen
        // collect button.
        mPage.saveCustomValue("KEY_COLLECTION_STATUS", "1");
        idle(200);
        assertEquals(R.drawable.collected,
                shadowOf(view(R.id.collect_imageView_full).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theDetailDataSetsTheBoughtStateAndTheVideo() throws Exception {
        mPage.initVideoPlayer(VideoPlayJobTest.details(mPortal, 1001));
        // The player must first get the course from initVideoPlayer. With the index argument 1,
        // the current video becomes the course's second one, 100102.
        mPage.refreshVideoDetailData("1001", true, 1, 0, false);
        idle(200);
        assertEquals("100102", mFragment.getCurrentVideo().getId());
        assertEquals("古诗启蒙-春晓", ((TextView) view(R.id.tv_title)).getText().toString());
        // the cast keeps them for the TV's next video: bought, VIP play not allowed
        assertTrue(DLNAManager.getInstance().isBought());
        assertEquals(false, DLNAManager.getInstance().isCanPlayVip());
    }

    @Test
    public void onlyACourseOutsideTheVipGetsTheBuyTip() {
        // The coefficient is the same in both calls, so only orderType decides: 1 hides the tip
        // and 3 shows it.
        mPage.refreshVipInfo("{\"orderType\":1,\"coefficient\":\"1\"}");
        idle(200);
        assertEquals(View.GONE, view(R.id.layout_vip_tip).getVisibility());
        mPage.refreshVipInfo("{\"orderType\":3,\"coefficient\":\"1\"}");
        idle(200);
        assertEquals(View.VISIBLE, view(R.id.layout_vip_tip).getVisibility());
    }

    @Test
    public void aCastFromThePageShowsTheTvConnecting() throws Exception {
        // funcName names the page callback, and the answer comes back as
        // javascript:jsApi4Native.<funcName>(...). The cast state must show before any TV answers.
        mPage.pushNetVideo("{\"dlnaDeviceId\":\"uuid:tv-1\",\"url\":\"http://127.0.0.1:1/v.mp4\","
                + "\"tvDeviceName\":\"Living room TV\",\"funcName\":\"onPushed\"}");
        idle(200);
        assertTrue(controller().isDlnaPushing());
        assertEquals(View.VISIBLE, view(R.id.dlna_control_layout).getVisibility());
        assertEquals("Living room TV", ((TextView) view(R.id.dlna_tv_name_textView)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dlna_connecting),
                ((TextView) view(R.id.dlna_status_textView)).getText().toString());
        // no TV answers here: the page is told the cast failed
        assertEquals("javascript:jsApi4Native.onPushed(1,'uuid:tv-1',0,'Living room TV')",
                waitUntilThePageIsTold("javascript:jsApi4Native.onPushed("));
        // The failure callback comes from another thread; the looper is run again so that the
        // status text switches to the fail string.
        idle(200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dlna_fail),
                ((TextView) view(R.id.dlna_status_textView)).getText().toString());
    }

    @Test
    public void aCastToATvWithAnApostropheInItsNameTellsThePageTheName() throws Exception {
        // The expected Java literal holds one backslash before the apostrophe, so the name cannot
        // end the single-quoted argument in the javascript: URL.
        mPage.pushNetVideo("{\"dlnaDeviceId\":\"uuid:tv-1\",\"url\":\"http://127.0.0.1:1/v.mp4\","
                + "\"tvDeviceName\":\"Anna's TV\",\"funcName\":\"onPushed\"}");
        assertEquals("javascript:jsApi4Native.onPushed(1,'uuid:tv-1',0,'Anna\\'s TV')",
                waitUntilThePageIsTold("javascript:jsApi4Native.onPushed("));
    }

    @Test
    public void aCastFromThePageToTheTvEndsWithTheTvPlaying() throws Exception {
        // a TV of its own name (and so UDN): the TV side's tests may leave theirs listed
        TvStandIn tv = new TvStandIn("Study room TV");
        tv.startDlna();
        String ssdpAddress = System.setProperty("dlna.ssdp.address", tv.getSsdpAddress());
        // Unlike the address, this property is cleared in finally, not restored.
        System.setProperty("dlna.ssdp.wait", "700");
        // the device service starts the DLNA controller the page casts through
        ServiceController<EduDeviceService> service = Robolectric.buildService(EduDeviceService.class).create();
        try {
            final AtomicReference<String> listed = new AtomicReference<>();
            // The listener gets the device list as a string. The loop waits up to 8 s for the TV's
            // UDN to appear, so the push targets a discovered device. If it never appears, the
            // push still runs and the assertions below fail.
            DLNAManager.getInstance().getDevices();
            DLNAManager.getInstance().getLeBoDevices(new OnDataChangedListener() {
                @Override
                public void onDataChanged(String devices) {
                    listed.set(devices);
                }
            });
            long end = System.currentTimeMillis() + 8000;
            while (!String.valueOf(listed.get()).contains(tv.getUdn()) && System.currentTimeMillis() < end) {
                idle(100);
                Thread.sleep(50);
            }
            mPage.pushNetVideo("{\"dlnaDeviceId\":\"" + tv.getUdn() + "\",\"url\":\"http://127.0.0.1:1/v.mp4\","
                    + "\"tvDeviceName\":\"Study room TV\",\"funcName\":\"onPushed\"}");
            String told = waitUntilThePageIsTold("javascript:jsApi4Native.onPushed(");
            // A first argument of 0 marks success, and 1 marks failure as in the test above. The
            // TV must have received exactly the pushed URL, once.
            assertTrue(told, told.startsWith("javascript:jsApi4Native.onPushed(0,"));
            assertEquals(Collections.singletonList("http://127.0.0.1:1/v.mp4"), tv.getPushedUris());
            idle(200);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dlna_pushing),
                    ((TextView) view(R.id.dlna_status_textView)).getText().toString());
        } finally {
            // The service is destroyed before the TV stops, and idle(500) lets teardown work
            // posted by the service run first.
            service.destroy();
            idle(500);
            tv.stopDlna();
            System.setProperty("dlna.ssdp.address", ssdpAddress);
            System.clearProperty("dlna.ssdp.wait");
        }
    }

    @Test
    public void partnerVideosBecomeThePlayersList() {
        String course = "{\"id\":\"p-7\",\"title\":\"合作课程\",\"videos\":["
                + "{\"id\":\"pv-1\",\"title\":\"第1集\",\"android_play_url\":[{\"hd\":1,\"play_url\":\"http://127.0.0.1:1/p/1.mp4\"}]},"
                + "{\"id\":\"pv-2\",\"title\":\"第2集\",\"android_play_url\":[{\"hd\":1,\"play_url\":\"http://127.0.0.1:1/p/2.mp4\"}]}]}";
        // The return value equals the number of videos here (2). Index 1 selects pv-2, and the
        // title is the course title and the episode title joined by "-".
        assertEquals(2, mPage.refreshPartnerVideoData(2, course, 1, 0));
        idle(200);
        List<Videos> list = controller().getVideoList();
        assertEquals(2, list.size());
        // Each android_play_url entry's play_url is turned into a play way's video_play_url.
        assertEquals("http://127.0.0.1:1/p/2.mp4", list.get(1).getPlay_ways()[0].getVideo_play_url());
        assertEquals("pv-2", mFragment.getCurrentVideo().getId());
        assertEquals("合作课程-第2集", ((TextView) view(R.id.tv_title)).getText().toString());

        // New videos are appended: the list grows from 2 to 3, and the new one is at index 2.
        mPage.addPartnerVideoData(1, "{\"videos\":[{\"id\":\"pv-3\",\"title\":\"第3集\","
                + "\"android_play_url\":[{\"hd\":1,\"play_url\":\"http://127.0.0.1:1/p/3.mp4\"}]}]}");
        idle(200);
        assertEquals(3, controller().getVideoList().size());
        assertEquals("pv-3", controller().getVideoList().get(2).getId());
    }

    @Test
    public void saveScreenAsksForTheScreenCapture() {
        mPage.saveScreen("{\"funcName\":\"onSaved\"}");
        // Only the request is checked: the screen must ask for an activity result with request
        // code 107; no result is delivered.
        ShadowActivity.IntentForResult asked = shadowOf(mActivity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(107, asked.requestCode);
    }

    /** The address the page is told for a live programme at a rate, decoded; "" when none. */
    private String playUrlOf(String programId, String rates) throws Exception {
        // mediaType 4 asks for a live programme, and mediaCodeRate lists the wanted rates
        // separated by commas.
        mPage.getVideoPlayUrl("{\"mediaType\":4,\"programId\":\"" + programId + "\",\"mediaCodeRate\":\"" + rates
                + "\",\"funcName\":\"onPlayUrl\"}");
        idle(200);
        String told = toldThePage();
        assertTrue(told, told.startsWith("javascript:jsApi4Native.onPlayUrl('") && told.endsWith("')"));
        // Strips the callback prefix and the trailing "')" and URL-decodes what is left. An empty
        // argument, onPlayUrl(''), gives "".
        return URLDecoder.decode(told.substring("javascript:jsApi4Native.onPlayUrl('".length(), told.length() - 2), "UTF-8");
    }

    @Test
    public void thePartnersPlayAddressIsToldToThePage() throws Exception {
        String first = playUrlOf("p-1", "hd,sd");
        String second = playUrlOf("p-2", "sd");
        // Both addresses must lie under the portal's /media/ path, differ per programme, and
        // answer HTTP 200 when fetched.
        assertTrue(first, first.startsWith("http://" + mPortal.getAddress() + "/media/"));
        assertTrue(!first.equals(second));
        for (String address : new String[] {first, second}) {
            HttpURLConnection cdn = (HttpURLConnection) new URL(address).openConnection();
            assertEquals(address, 200, cdn.getResponseCode());
            cdn.disconnect();
        }
        // an unknown programme, or a rate the programme lacks, tells the page an empty address
        assertEquals("", playUrlOf("p-9", "sd"));
        assertEquals("", playUrlOf("p-2", "hd"));
    }

    /**
     * Runs call with this install taken for the share app (package com.zalmevik.ms.fly2tv), the
     * one whose pages JavascriptFunction.initRecord gives the recognizer's answers to.
     */
    private static void asTheShareApp(Runnable call) {
        // Swaps the package name held in the base context's package info, so that code reading the
        // package name sees the share app. finally restores it even if call throws, so only
        // initRecord runs under the swapped name.
        Object loadedApk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
        String own = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", "com.zalmevik.ms.fly2tv");
        try {
            call.run();
        } finally {
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
    }

    @Test
    public void aRecordingEndsInTheSpeechErrorThePageHears() {
        // the multiscreen SDK, which the recognizer takes its context from, starts with the device service
        ServiceController<EduDeviceService> service = Robolectric.buildService(EduDeviceService.class).create();
        try {
            asTheShareApp(new Runnable() {
                @Override
                public void run() {
                    mPage.initRecord();
                }
            });
            // Runs after the package name is restored. The test expects an empty result with
            // SpeechRecognizer.ERROR_NO_ENGINE passed to sendRecognizeResult.
            mPage.startRecord();
            idle(200);
            assertEquals("javascript:jsApi4Native.sendRecognizeResult(''," + SpeechRecognizer.ERROR_NO_ENGINE + ")", toldThePage());
        } finally {
            service.destroy();
        }
    }
}
