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
import com.zalmevik.hiphone.webappbase.activity.DownloadTestActivity;

import org.robolectric.Robolectric;
import java.time.Duration;

/**
 * Downloads as a page starts them: a Videos JSON handed to DownloadVideoUtil, fetched from the
 * portal replacement behind its anti-leech signature, finished files hidden by FileCipherUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private PortalServer mPortal;

    @Before
    public void setUp() throws Exception {
        mPortal = AppStart.startPortal();
    }

    @After
    public void tearDown() {
        mPortal.stop();
    }

    static String videoJson(String address, String videoId, String mediaId) {
        return "{\"video_id\":\"" + videoId + "\",\"media_id\":\"" + mediaId + "\",\"title\":\"第1集\","
                + "\"media_title\":\"小学数学\",\"videoSize\":98304,\"video_index\":1,"
                + "\"mRealPlayUrl\":\"http://" + address + "/media/" + videoId + ".mp4\"}";
    }

    /** Starts the download the way the bridge's doDownloadTask does. */
    static DownloadTask download(String json) {
        DownloadTask task = DownloadVideoUtil.getDownloadTaskFromVideo(new Gson().fromJson(json, Videos.class));
        DownloadVideoUtil.doDownloadTask(task);
        return task;
    }

    static void waitFor(DownloadTask task, DownloadState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (task.getState() != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, task.getState());
    }

    @Test
    public void downloadRunsToTheEndAndIsHidden() throws Exception {
        DownloadTask task = download(videoJson(mPortal.getAddress(), "7001", "701"));
        waitFor(task, DownloadState.FINISHED);

        assertTrue(DownloadVideoUtil.getFinishedTask().contains(task));
        assertEquals(DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Finish, DownloadVideoUtil.checkVideoStatusDis(task));
        File file = task.getSaveFile();
        assertTrue(file.getName().endsWith(FileCipherUtil.CIPHER_TEXT_SUFFIX));
        assertEquals(96 * 1024, file.length());
        assertTrue(mPortal.getLog().contains("GET /media/7001.mp4"));
    }

    @Test
    public void deletingRemovesTheTaskAndItsFile() throws Exception {
        String json = videoJson(mPortal.getAddress(), "7002", "701");
        DownloadTask task = download(json);
        waitFor(task, DownloadState.FINISHED);
        File file = task.getSaveFile();
        assertTrue(file.exists());

        // the bridge's deleteDownloadTask
        DownloadVideoUtil.deleteDownloadTask(DownloadVideoUtil.getDownloadTaskFromVideo(new Gson().fromJson(json, Videos.class)));
        long end = System.currentTimeMillis() + 5000;
        while (file.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(file.exists());
        assertNull(DownloadVideoUtil.findDownloadByVideoId("7002"));
        assertFalse(DownloadVideoUtil.getAllTask().contains(task));
    }

    @Test
    public void downloadWithoutNetworkWaitsAndResumesLater() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        DownloadTask task = download(videoJson(mPortal.getAddress(), "7003", "701"));
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // nothing fetched, nothing finished: the task waits for the network to come back
        assertFalse(mPortal.getLog().contains("GET /media/7003.mp4"));
        assertEquals(DownloadState.DOWNLOADING, task.getState());
        assertFalse(DownloadVideoUtil.getFinishedTask().contains(task));

        shadowOf(cm).setActiveNetworkInfo(online);
        DownloadVideoUtil.pauseDownloadTask(task);
        assertEquals(DownloadState.PAUSED, task.getState());
        DownloadVideoUtil.doDownloadTask(task);
        waitFor(task, DownloadState.FINISHED);
        assertTrue(mPortal.getLog().contains("GET /media/7003.mp4"));
    }

    @Test
    public void testScreenDownloadsFromTheSetAddress() throws Exception {
        System.setProperty("edu.download.test.url", "http://" + mPortal.getAddress() + "/media/test1001.mp4");
        try {
            DownloadTestActivity activity = Robolectric.buildActivity(DownloadTestActivity.class).setup().get();
            ((Button) activity.findViewById(R.id.beginDownload)).performClick();
            waitFor(DownloadVideoUtil.findDownloadByVideoId("1001"), DownloadState.FINISHED);
            assertTrue(mPortal.getLog().contains("GET /media/test1001.mp4"));
        } finally {
            System.clearProperty("edu.download.test.url");
        }
    }
}
