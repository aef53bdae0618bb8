/*
 * Runs downloads end to end as a page would start them. The bridge object from the video
 * fragment's WebView receives a Videos JSON built by videoJson, and DownloadVideoUtil stores and
 * runs the task against a portal started for each test. Because the download runs on other
 * threads, every wait mixes real sleeps with advancing Robolectric's main looper and ends in an
 * assertion after a fixed timeout. Later tests follow a finished file into the download manager
 * screen and PlayActivity, and check deletion, waiting without a network and the listeners the
 * downloading list attaches. Tasks stay in DownloadVideoUtil across tests in one process, and each
 * test uses its own video id.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.download.FileCipherUtil;
import com.zalmevik.hitv.download.bean.DownloadState;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import android.widget.Button;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.DownLoadManageActivity;
import com.zalmevik.hiphone.webappbase.activity.DownloadTestActivity;
import com.zalmevik.hiphone.webappbase.activity.PlayActivity;
import com.zalmevik.hiphone.webappbase.broadcast.NotificationReceiver;
import com.zalmevik.hiphone.webappbase.content.ContentVideoFragment;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.video.EduVideoView;

import org.robolectric.Robolectric;
import java.time.Duration;

/**
 * Downloads as a page starts them: a Videos JSON handed to DownloadVideoUtil, fetched from the
 * portal replacement behind its anti-leech signature, finished files hidden by FileCipherUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private PortalServer mPortal;

    /**
     * Bridge object of the page, used to start, pause, delete and query downloads.
     */
    private JavascriptFunction mPage;

    @Before
    public void setUp() throws Exception {
        mPortal = AppStart.startPortal();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the web base starts once per process; in a shared test process an earlier test may have
        // replaced the download reports, so they are set up again as at the app's start
        DownloadVideoUtil.initDownload(app);
        // Opens a page only to reach the fragment whose WebView holds the bridge object.
        UtilTools.openMultiUrl(app, "http://127.0.0.1:1/page.html", false, false);
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
        // Takes the first fragment of the activity, cast to the video fragment.
        ContentVideoFragment fragment = (ContentVideoFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        mPage = (JavascriptFunction) shadowOf((android.webkit.WebView) fragment.getWebView().getView())
                .getJavascriptInterface(JavascriptFunction.ALIASES);
    }

    @After
    public void tearDown() {
        // Stops the URL-loading threads, then the portal.
        LoadUrlThreadPool.shutdownNow();
        mPortal.stop();
    }

    /**
     * Videos JSON as the page sends it. The ids are spliced in raw, so they must not contain
     * quotes. videoSize 98304 is 96 * 1024, the length the first test expects of the finished
     * file. mRealPlayUrl points at /media/<videoId>.mp4 on the portal, so 7001 gives
     * /media/7001.mp4.
     */
    static String videoJson(String address, String videoId, String mediaId) {
        return "{\"video_id\":\"" + videoId + "\",\"media_id\":\"" + mediaId + "\",\"title\":\"第1集\","
                + "\"media_title\":\"小学数学\",\"videoSize\":98304,\"video_index\":1,"
                + "\"mRealPlayUrl\":\"http://" + address + "/media/" + videoId + ".mp4\"}";
    }

    /** The page starts the download; the task is then the stored one. */
    private DownloadTask download(String json) {
        // Gson reads video_id back from the same JSON, so the lookup uses the id the page sent;
        // null comes back if no task was stored under it.
        mPage.doDownloadTask(json);
        return DownloadVideoUtil.findDownloadByVideoId(new Gson().fromJson(json, Videos.class).getVideo_id());
    }

    /** Waits for the state; a finished download also for its file to be hidden. */
    static void waitFor(DownloadTask task, DownloadState state) throws InterruptedException {
        // Polls for at most 15 s of real time. While the state differs, or the state is FINISHED
        // but the file name lacks CIPHER_TEXT_SUFFIX, it advances the main looper 100 ms and
        // sleeps 20 ms so the download threads can run.
        long end = System.currentTimeMillis() + 15000;
        while ((task.getState() != state || (state == DownloadState.FINISHED
                && !task.getSaveFile().getName().endsWith(FileCipherUtil.CIPHER_TEXT_SUFFIX)))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs what is left on the main looper, then asserts only the state, so a timeout fails
        // here with the state that was reached; a null task throws.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, task.getState());
    }

    @Test
    public void downloadRunsToTheEndAndIsHidden() throws Exception {
        // Video 7001 of media 701, fetched from /media/7001.mp4.
        DownloadTask task = download(videoJson(mPortal.getAddress(), "7001", "701"));
        waitFor(task, DownloadState.FINISHED);

        assertTrue(DownloadVideoUtil.getFinishedTask().contains(task));
        assertEquals(DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Finish, DownloadVideoUtil.checkVideoStatusDis(task));
        File file = task.getSaveFile();
        assertTrue(file.getName().endsWith(FileCipherUtil.CIPHER_TEXT_SUFFIX));
        // The hidden file keeps the full 96 KiB length.
        assertEquals(96 * 1024, file.length());
        assertTrue(mPortal.getLog().contains("GET /media/7001.mp4"));
        // the page reads it back as finished (VideoStatusDis_Finish)
        org.json.JSONObject detail = new org.json.JSONArray(mPage.getDownloadTaskDetail("701")).getJSONObject(0);
        // Details are looked up by media id 701 and come back as a JSON array; state holds the
        // VideoStatusDis ordinal, not a DownloadState.
        assertEquals("7001", detail.getString("video_id"));
        assertEquals(DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Finish.ordinal(), detail.getInt("state"));
        // and opens "my downloads"
        mPage.goToMyDownload();
        // goToMyDownload only starts an activity; its intent is read back and its class compared.
        assertEquals(DownLoadManageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingRemovesTheTaskAndItsFile() throws Exception {
        String json = videoJson(mPortal.getAddress(), "7002", "701");
        DownloadTask task = download(json);
        waitFor(task, DownloadState.FINISHED);
        File file = task.getSaveFile();
        assertTrue(file.exists());

        // Deletion is given the same JSON the page sent to start the download.
        mPage.deleteDownloadTask(json);
        // The file may still exist when the call returns, so it is polled for up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (file.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(file.exists());
        // The task is gone from both the id lookup and the full task list.
        assertNull(DownloadVideoUtil.findDownloadByVideoId("7002"));
        assertFalse(DownloadVideoUtil.getAllTask().contains(task));
    }

    @Test
    public void deletingAVideoKeepsTheFileOfAVideoWhoseIdStartsWithItsId() throws Exception {
        // The ids 7005 and 70051 share a prefix, and both belong to media 705.
        DownloadTask task = download(videoJson(mPortal.getAddress(), "7005", "705"));
        DownloadTask other = download(videoJson(mPortal.getAddress(), "70051", "705"));
        waitFor(task, DownloadState.FINISHED);
        waitFor(other, DownloadState.FINISHED);
        File file = task.getSaveFile();

        // as when the portal reports the course offline (reason 1002)
        DownloadVideoUtil.deleteDownloadTaskFile(task);
        long end = System.currentTimeMillis() + 5000;
        while (file.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Half a second more after the first file is gone, so any deletion that also matched 70051
        // has had time to happen before the check.
        Thread.sleep(500);
        assertFalse(file.exists());
        assertTrue(other.getSaveFile().exists());
    }

    @Test
    public void downloadWithoutNetworkWaitsAndResumesLater() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Keeps the current network to restore later, then reports none active.
        shadowOf(cm).setActiveNetworkInfo(null);

        DownloadTask task = download(videoJson(mPortal.getAddress(), "7003", "701"));
        // Gives the task 1.5 s of real time with the main looper advanced between sleeps.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // nothing fetched, nothing finished: the task waits for the network to come back
        assertFalse(mPortal.getLog().contains("GET /media/7003.mp4"));
        // Without a network the task still reports DOWNLOADING, not PAUSED, even though nothing
        // was requested.
        assertEquals(DownloadState.DOWNLOADING, task.getState());
        assertFalse(DownloadVideoUtil.getFinishedTask().contains(task));

        shadowOf(cm).setActiveNetworkInfo(online);
        String json = videoJson(mPortal.getAddress(), "7003", "701");
        // With the network back, pausing and then starting again through the page gets the task
        // going; the pause takes effect at once, as the next assertion checks.
        mPage.pauseDownloadTask(json);
        assertEquals(DownloadState.PAUSED, task.getState());
        mPage.doDownloadTask(json);
        waitFor(task, DownloadState.FINISHED);
        assertTrue(mPortal.getLog().contains("GET /media/7003.mp4"));
    }

    @Test
    public void testScreenDownloadsFromTheSetAddress() throws Exception {
        // The download address is set through this system property, which is cleared in finally so
        // later tests in the process do not see it.
        System.setProperty("edu.download.test.url", "http://" + mPortal.getAddress() + "/media/test1001.mp4");
        try {
            DownloadTestActivity activity = Robolectric.buildActivity(DownloadTestActivity.class).setup().get();
            ((Button) activity.findViewById(R.id.beginDownload)).performClick();
            // The task started by the screen is found under video id 1001.
            waitFor(DownloadVideoUtil.findDownloadByVideoId("1001"), DownloadState.FINISHED);
            assertTrue(mPortal.getLog().contains("GET /media/test1001.mp4"));
        } finally {
            System.clearProperty("edu.download.test.url");
        }
    }
    @Test
    public void finishedDownloadShowsUnderDownloadedAndPlaysOffline() throws Exception {
        // Collects the paths the player prepares, for the offline play check below.
        final java.util.List<String> sources = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sources.add(org.robolectric.util.ReflectionHelpers.<String>getField(dataSource, "dataSource"));
            // 60000 ms long with no preparation delay, so playback starts as soon as the looper
            // runs.
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        DownloadTask task = download(videoJson(mPortal.getAddress(), "7004", "704"));
        waitFor(task, DownloadState.FINISHED);
        File hidden = task.getSaveFile();

        // the download notification's click opens the download manager on the downloaded tab
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to the receiver with its click action; the looper then runs so the
        // receiver starts the manager activity, whose intent is built by hand below.
        app.sendBroadcast(new android.content.Intent(NotificationReceiver.NotificationPushClickAction)
                .setClass(app, NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent manage = shadowOf(app).getNextStartedActivity();
        DownLoadManageActivity activity = Robolectric.buildActivity(DownLoadManageActivity.class, manage).setup().get();
        // Waits for the course title, which the JSON carries as media_title.
        waitForText(activity, "小学数学");
        java.util.List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("第1集"));

        // a tap on the row plays the file through PlayActivity
        // (rows of downloads that earlier tests in this process finished may come first)
        android.content.Intent play = null;
        // Taps every row and keeps the intent each one started, but once the kept intent is for
        // 7004 it is no longer replaced; this way rows of downloads finished earlier in the
        // process do not matter.
        for (ItemClassView row : findAll(activity.getWindow().getDecorView(), ItemClassView.class, new java.util.ArrayList<ItemClassView>())) {
            row.performClick();
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            if (play == null || !"7004".equals(play.getStringExtra("Download_video_id"))) play = started;
        }
        assertEquals("7004", play.getStringExtra("Download_video_id"));
        org.robolectric.android.controller.ActivityController<PlayActivity> player =
                Robolectric.buildActivity(PlayActivity.class, play).setup();
        // Two seconds of looper time for the player to prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The plain path is the hidden path without CIPHER_TEXT_SUFFIX, so name.mp4 plus the
        // suffix gives back name.mp4; the player must be given that path, and the file must exist
        // while it plays.
        File plain = new File(hidden.getPath().substring(0, hidden.getPath().length() - FileCipherUtil.CIPHER_TEXT_SUFFIX.length()));
        assertTrue(sources.toString(), sources.contains(plain.getAbsolutePath()));
        assertTrue(plain.exists());
        EduVideoView view = find(player.get().getWindow().getDecorView(), EduVideoView.class);
        assertTrue(view.isPlaying());
        assertTrue(view.getCurrentPosition() > 0);

        // leaving the player hides the file again
        player.pause().stop().destroy();
        assertTrue(task.getSaveFile().getName().endsWith(FileCipherUtil.CIPHER_TEXT_SUFFIX));
        assertFalse(plain.exists());
    }

    /** Waits, at most 10 s, until the screen shows rows and none of the old ones; returns them. */
    private static java.util.List<ItemClassView> waitForNewRows(android.app.Activity activity,
            java.util.List<ItemClassView> old) throws InterruptedException {
        // Rows are compared with Collections.disjoint, which uses equals; for views that is
        // identity, so rows count as new only when the list was rebuilt with new view objects.
        long end = System.currentTimeMillis() + 10000;
        java.util.List<ItemClassView> rows = findAll(activity.getWindow().getDecorView(), ItemClassView.class, new java.util.ArrayList<ItemClassView>());
        while ((rows.isEmpty() || !java.util.Collections.disjoint(rows, old)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            rows = findAll(activity.getWindow().getDecorView(), ItemClassView.class, new java.util.ArrayList<ItemClassView>());
        }
        // On timeout this fails, printing the rows found.
        assertTrue(rows.toString(), !rows.isEmpty() && java.util.Collections.disjoint(rows, old));
        return rows;
    }

    @Test
    public void theDownloadingListKeepsOneListenerOnTheTaskThroughRefreshes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // No network, so the task stays waiting, and stays in the downloading list, for the whole
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        String json = videoJson(mPortal.getAddress(), "7006", "706");
        try {
            // without a network the download waits, in the downloading list
            DownloadTask task = download(json);
            // Listeners on the task before the manager screen opens; opening the screen adds
            // exactly one.
            int before = task.getDownloadListeners().size();
            DownLoadManageActivity activity = Robolectric.buildActivity(DownLoadManageActivity.class).setup().get();
            java.util.List<ItemClassView> rows = waitForNewRows(activity, new java.util.ArrayList<ItemClassView>());
            assertEquals(before + 1, task.getDownloadListeners().size());
            // the user taps the downloading tab again: the list is built anew each time
            for (int i = 0; i < 3; i++) {
                // Each tap rebuilds the list, and waitForNewRows waits until every row is a new
                // view; the count must still be before + 1, not one more per rebuild.
                activity.findViewById(R.id.tv_downloading).performClick();
                rows = waitForNewRows(activity, rows);
            }
            assertEquals(before + 1, task.getDownloadListeners().size());
        } finally {
            // Restores the network and deletes the task, so no waiting download is left for later
            // tests.
            shadowOf(cm).setActiveNetworkInfo(online);
            mPage.deleteDownloadTask(json);
        }
    }

    /**
     * Polls the texts of the whole window for up to 10 s of real time, running the main looper
     * between checks; it fails listing the texts it saw.
     */
    private static void waitForText(android.app.Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!AppStart.texts(activity.getWindow().getDecorView()).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(AppStart.texts(activity.getWindow().getDecorView()).toString(),
                AppStart.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /**
     * Searches depth-first in child order. A matching view is added and its children are not
     * searched, so nested matches are skipped. Results are appended to into, which is also
     * returned.
     */
    private static <T extends android.view.View> java.util.List<T> findAll(android.view.View view, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                findAll(((android.view.ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /**
     * Returns the first match in depth-first child order, checking the view itself first, or null
     * if there is none.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
