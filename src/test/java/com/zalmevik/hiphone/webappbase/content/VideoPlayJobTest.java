/*
 * Drives the video fragment's player through the JavascriptFunction object its WebView exposes,
 * making the same calls a page's script would make, against a portal started for each test. setUp
 * opens the page, builds the activity the app starts for it and fetches that bridge object. Each
 * test then loads a course, starts a video and calls idle so that simulated playback time passes
 * on the main looper. Every data source the shadow player asks media info for is recorded in
 * mSources, which shows what was played and in which order. Positions come back through
 * getCurrentPlayPosition, and screen state comes from the fragment's views.
 */
package com.zalmevik.hiphone.webappbase.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's native player driven through the "vodwebapp" bridge the way a page calls it, on a
 * course the portal replacement describes. The media engine is Robolectric's MediaPlayer, told
 * each source lasts {@link #DURATION} ms.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {
    /**
     * Page address handed to openMultiUrl, which starts the activity hosting the fragment under
     * test.
     */
    private static final String PAGE = "http://127.0.0.1:1/page.html";
    /**
     * Length in ms reported for every source, so a video ends 60000 ms after it starts playing;
     * the first test idles this long to reach the next video.
     */
    private static final int DURATION = 60000;
    private PortalServer mPortal;
    /**
     * Each source the player prepares, in order, appended by the media info provider set in setUp;
     * its size is the number of sources opened so far.
     */
    private final List<String> mSources = new ArrayList<>();
    private ContentVideoFragment mFragment;
    /**
     * The bridge object the page's script calls; tests call its methods directly, as the page
     * would.
     */
    private JavascriptFunction mPage;

    @Before
    public void setUp() throws Exception {
        mPortal = AppStart.startPortal();
        // Records each source and reports it as DURATION long with a preparation delay of 0, so
        // playback starts as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The source object keeps the address in its dataSource field, read by reflection so
            // mSources holds plain strings that tests can match by prefix.
            mSources.add(org.robolectric.util.ReflectionHelpers.<String>getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(DURATION, 0);
        });
        Application app = RuntimeEnvironment.getApplication();
        UtilTools.openMultiUrl(app, PAGE, false, false);
        // openMultiUrl only starts an activity; the intent it sent is taken here and the activity
        // is built by hand, since Robolectric does not launch started activities on its own.
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, which attaches its
        // fragments.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Keeps the last fragment in the list; each one is cast, so a fragment of any other type
        // throws ClassCastException.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            mFragment = (ContentVideoFragment) f;
        }
        CustomWebView webView = mFragment.getWebView();
        // Looked up under the interface name the page script uses, so calls reach the object the
        // WebView exposes.
        mPage = (JavascriptFunction) shadowOf((android.webkit.WebView) webView.getView())
                .getJavascriptInterface(JavascriptFunction.ALIASES);
        // the page hands over the key of the play parameters: the portal's product name
        mPage.saveSecurityRC4Key("同步课堂");
    }

    @After
    public void tearDown() {
        // Stops the URL-loading pool's threads, then the portal, so nothing from this test keeps
        // running into the next.
        LoadUrlThreadPool.shutdownNow();
        mPortal.stop();
    }

    /** The course details as the page gets them from the portal. */
    public static String details(PortalServer portal, int courseId) throws Exception {
        // The portal address plus /vod/details/ and the course id; course 1001 gives
        // /vod/details/1001.
        URL url = new URL("http://" + portal.getAddress() + "/vod/details/" + courseId);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            // The data member holds the course JSON as a string, so callers get text they can pass
            // to initVideoPlayer or parse again; without a data member, get returns null and the
            // call throws.
            return JsonParser.parseReader(in).getAsJsonObject().get("data").getAsString();
        }
    }

    /**
     * Advances the main looper in 500 ms steps, rounding up: idle(1000) is two steps, and
     * idle(700) is also two, so 1000 ms pass.
     */
    private static void idle(long millis) {
        for (long done = 0; done < millis; done += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Finds a view in the fragment's layout; returns null for an id not in it.
     */
    private View view(int id) {
        return mFragment.getView().findViewById(id);
    }

    @Test
    public void pagePlaysACourseVideoReportsItsPositionAndGoesOnToTheNext() throws Exception {
        // Loads course 1001's details, then starts its video 100101.
        mPage.initVideoPlayer(details(mPortal, 1001));
        mPage.playVideo("100101", "静夜思", "", 0, 0, true);
        idle(3000);

        String prefix = "http://" + mPortal.getAddress() + "/video/100101.mp4?";
        // Exactly one source: the signed address of 100101, which is the video URL plus the
        // wsSecret and wsTime query parameters.
        assertTrue(mSources.toString(), mSources.size() == 1 && mSources.get(0).startsWith(prefix)
                && mSources.get(0).contains("wsSecret=") && mSources.get(0).contains("wsTime="));
        int position = mPage.getCurrentPlayPosition();
        // About 3000 ms of simulated play, with 500 ms of slack either way for the steps before
        // playing starts.
        assertTrue("position " + position, position >= 2500 && position <= 3500);

        // played to its end, the next video of the list starts
        idle(DURATION);
        // After 63000 ms in all, the first 60000 ms video has ended and a second source has been
        // prepared.
        assertEquals(2, mSources.size());
        assertTrue(mSources.get(1), mSources.get(1).startsWith("http://" + mPortal.getAddress() + "/video/100102.mp4?"));
        assertEquals("100102", mFragment.getCurrentVideo().getId());

        // Once paused, the position must not move while two more seconds of looper time pass.
        mPage.pauseVideo();
        position = mPage.getCurrentPlayPosition();
        idle(2000);
        assertEquals(position, mPage.getCurrentPlayPosition());
    }

    @Test
    public void aQualitySwitchGoesOnFromThePosition() throws Exception {
        // the first video offered in a second quality (the same address, HD)
        JsonObject course = JsonParser.parseString(details(mPortal, 1001)).getAsJsonObject();
        // play_ways of the first video; the copy gets id 2 and video_quality 2 and is appended, so
        // the list offers two entries.
        JsonArray ways = course.getAsJsonArray("videos").get(0).getAsJsonObject().getAsJsonArray("play_ways");
        JsonObject hd = ways.get(0).getAsJsonObject().deepCopy();
        hd.addProperty("id", 2);
        hd.addProperty("video_quality", 2);
        ways.add(hd);
        mPage.initVideoPlayer(course.toString());
        mPage.playVideo("100101", "静夜思", "", 0, 0, true);
        // 20 s in, so the position to resume from is well past zero.
        idle(20000);
        int before = mPage.getCurrentPlayPosition();

        view(R.id.video_quality_tv).performClick();
        idle(500);
        RecyclerView qualities = (RecyclerView) view(R.id.recycler_quality);
        // Taps the row at adapter position 1, the second quality offered.
        qualities.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        // The switch prepares a second source instead of seeking within the first.
        assertEquals(2, mSources.size());
        int after = mPage.getCurrentPlayPosition();
        // 1500 ms of looper time pass after the first reading, so resuming from the old position
        // gives a value between before and before + 2000; a restart from zero would fail the lower
        // bound.
        assertTrue(before + " then " + after, after >= before && after <= before + 2000);
    }

    @Test
    public void aPartnerCourseAndALiveAddressPlayByTheirType() throws Exception {
        // The partner course has another shape: its videos carry android_play_url lists of hd and
        // play_url instead of play_ways.
        String course = "{\"id\":\"p-7\",\"title\":\"合作课程\",\"videos\":["
                + "{\"id\":\"pv-1\",\"title\":\"第1集\",\"android_play_url\":[{\"hd\":1,\"play_url\":\"http://127.0.0.1:1/p/1.mp4\"}]},"
                + "{\"id\":\"pv-2\",\"title\":\"第2集\",\"android_play_url\":[{\"hd\":1,\"play_url\":\"http://127.0.0.1:1/p/2.mp4\"}]}]}";
        mPage.refreshPartnerVideoData(2, course, 1, 0);
        // Type WASU with index 1 and 5000 starts the second video, pv-2, and the check below
        // expects a position of at least 5000 ms.
        mPage.playVideoWithType(VideoTypeEnum.WASU.ordinal(), course, 1, 5000);
        idle(1000);
        // The partner address is played exactly as given, with no signature query appended.
        assertEquals("[http://127.0.0.1:1/p/2.mp4]", mSources.toString());
        assertEquals("pv-2", mFragment.getCurrentVideo().getId());
        assertTrue("position " + mPage.getCurrentPlayPosition(), mPage.getCurrentPlayPosition() >= 5000);
        assertEquals(View.VISIBLE, view(R.id.seekbar).getVisibility());

        // For LIVE, the second argument is the stream address itself.
        mPage.playVideoWithType(VideoTypeEnum.LIVE.ordinal(), "http://127.0.0.1:1/live/7.m3u8", 0, 0);
        idle(1000);
        assertEquals("http://127.0.0.1:1/live/7.m3u8", mSources.get(1));
        // the live layout: no seek bar, the times stay 00:00
        assertEquals(View.GONE, view(R.id.seekbar).getVisibility());
        assertEquals("00:00", ((TextView) view(R.id.tx_portait_duration)).getText().toString());
    }

    @Test
    public void trialVideoStopsAtItsLimitWithTheBuyTip() throws Exception {
        // course 1005 is not bought; its second video may be watched for 45 s
        mPage.initVideoPlayer(details(mPortal, 1005));
        // Second video of the course that was not bought, started with false as the last argument,
        // where the course 1001 tests pass true.
        mPage.playVideo("100502", "六到九", "", 1, 0, false);
        // At 40000 ms, before the 45 s limit, the tip is still hidden.
        idle(40000);
        assertEquals(View.GONE, view(R.id.layout_vip_tip).getVisibility());
        // 46000 ms in all, so the limit has passed.
        idle(6000);

        assertEquals(View.VISIBLE, view(R.id.layout_vip_tip).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.try_watch_end),
                ((TextView) view(R.id.tx_vip_tip)).getText().toString());
        int stopped = mPage.getCurrentPlayPosition();
        // Stopped within the first second after 45000 ms.
        assertTrue("stopped at " + stopped, stopped >= 45000 && stopped < 46000);
        idle(3000);
        // Three more seconds do not move the position, so playback has stopped and is not just
        // hidden.
        assertEquals(stopped, mPage.getCurrentPlayPosition());
    }

    @Test
    public void badVideoIdShowsTheErrorAndPlaysNothing() throws Exception {
        mPage.initVideoPlayer(details(mPortal, 1001));
        // An id that is not among course 1001's videos.
        mPage.playVideo("999999", "?", "", 7, 0, true);
        idle(1000);
        // No source was opened, the error layout shows and the position stays 0.
        assertTrue(mSources.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.error_layout).getVisibility());
        assertEquals(0, mPage.getCurrentPlayPosition());
    }

    @Test
    public void onMobileDataWithWifiOnlyTheAlertWaitsForTheUser() throws Exception {
        // Robolectric's active network is mobile data
        com.zalmevik.hiphone.webappbase.util.SettingUtils.setIsWifiOnly(RuntimeEnvironment.getApplication(), true);
        mPage.initVideoPlayer(details(mPortal, 1001));
        mPage.playVideo("100101", "静夜思", "", 0, 0, true);
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.layout_not_wifi_alert).getVisibility());
        // Nothing is prepared while the alert waits.
        assertTrue(mSources.isEmpty());

        // Tapping the alert's play layout starts the video: the alert hides, one source opens and
        // the position moves.
        view(R.id.not_wifi_play_layout).performClick();
        idle(2000);
        assertEquals(View.GONE, view(R.id.layout_not_wifi_alert).getVisibility());
        assertEquals(1, mSources.size());
        assertTrue(mPage.getCurrentPlayPosition() > 0);
    }
}
