/*
 * Drives most of DownloadVideoUtil's static task operations in one fixed sequence in setUp, using
 * a single task built from a sample Videos object, and discards every result. The app manager and
 * the download layer are initialised first, and a logging-only DownloadListener is attached to the
 * task. The task then goes through status checks, lookups, deletion, a start, a pause, an update
 * and a delete by media id. The sixteen test bodies are empty, so each test fails only if a call
 * in setUp throws, and setUp runs again before each one.
 */
package com.zalmevik.hiphone.webappbase.download;

import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.SearchActivity;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadVideoUtilTest {
    private static final String TAG = "DownloadVideoUtilTest";

    @Before
    public void setUp() throws Exception {
        // Runs first so the app manager is set up with the Robolectric application before any
        // download call below.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Robolectric.setupActivity builds a SearchActivity and takes it through its start-up
        // lifecycle. That activity is the first context passed to initDownload.
        DownloadVideoUtil
                .initDownload(Robolectric.setupActivity(SearchActivity.class));
        Videos video = new Videos();
        // The ids set here are reused further down: video id "1001" in findDownloadByVideoId and
        // media id "1002" in deleteDownloadTaskByMediaId.
        video.setDb_id(1003);
        video.setVideo_id("1001");
        video.setMedia_id("1002");
        // an address on this machine: a run reaches no outside host
        video.setRealPlayUrl("http://127.0.0.1/adaptive/bipbop/gear4/prog_index.m3u8");
        video.setVideoSize(9498888);
        video.setMedia_title("test");
        video.setTitle("test1");
        video.setMediaImg("img");
        DownloadTask task = DownloadVideoUtil.getDownloadTaskFromVideo(video);
        // Each callback only writes a line to the log under TAG, and nothing checks which
        // callbacks fire or in what order.
        task.addDownloadListener(new DownloadListener() {
            @Override
            public void reportDownloadStart(DownloadTask task) {
                Log.i(TAG, "reportDownloadStart " + task);
            }

            @Override
            public void reportDownloadResume(DownloadTask task) {
                Log.i(TAG, "reportDownloadResume " + task);
            }

            @Override
            public void reportDownloadPause(DownloadTask task) {
                Log.i(TAG, "reportDownloadPause " + task);
            }

            @Override
            public void reportDownloadCancel(DownloadTask task) {
                Log.i(TAG, "reportDownloadCancel " + task);
            }

            @Override
            public void reportDownloadFinish(DownloadTask task) {
                Log.i(TAG, "reportDownloadFinish " + task);
            }

            @Override
            public void reportDownloadFailed(DownloadTask task) {
                Log.i(TAG, "reportDownloadFailed " + task);
            }

            @Override
            public void reportDownloadProgress(DownloadTask task) {
                // Unlike the other callbacks, this one logs the task's progress value rather than
                // the task itself.
                Log.i(TAG, "reportDownloadProgress " + task.getProgress());
            }

            @Override
            public void reportDownloadInstallFinish(DownloadTask task) {
                Log.i(TAG, "reportDownloadInstallFinish ");

            }

            @Override
            public void reportDownloadPatching(DownloadTask task) {
                Log.i(TAG, "reportDownloadPatching ");
            }

            @Override
            public void reportDownloadWaiting(DownloadTask task) {
                Log.i(TAG, "reportDownloadWaiting ");

            }
        });
        // initDownload is called a second time, now with the application rather than the activity,
        // after the listener has been attached.
        DownloadVideoUtil.initDownload(RuntimeEnvironment.application);
        DownloadVideoUtil.checkVideoStatusDis(video);
        DownloadVideoUtil.checkVideoStatusDis(task);
        // The file is deleted, then the task, and then doDownloadTask is called on that same task
        // object, so the start runs after both deletes.
        DownloadVideoUtil.deleteDownloadTaskFile(task);
        DownloadVideoUtil.deleteDownloadTask(task);
        DownloadVideoUtil.doDownloadTask(task);
        DownloadVideoUtil.findDownloadByVideoId("1001");
        DownloadVideoUtil.getAllTask();
        DownloadVideoUtil.getFinishedTask();
        DownloadVideoUtil.getSingleDownloadTaskDetail(task);
        DownloadVideoUtil.getDownloadingTask();
        DownloadVideoUtil.getUnfinishedTasks();
        // Passes error code 0 with the text "test", and the returned reason is not used.
        DownloadVideoUtil.getDownloadErrorReason(RuntimeEnvironment.application, 0, "test");
        List<DownloadTask> list = new ArrayList<>();
        list.add(task);
        // The single-element list holds the same task, so the list form of the detail lookup
        // covers the same task as getSingleDownloadTaskDetail above.
        DownloadVideoUtil.getDownloadTaskDetail(list);
        DownloadVideoUtil.pauseDownloadTask(task);
        // Called with 0 and an empty string, after the pause.
        DownloadVideoUtil.updateDownloadTaskCanDownload(task, 0, "");
        DownloadVideoUtil.deleteDownloadTaskByMediaId("1002");
    }

    @After
    public void tearDown() throws Exception {
    }


    @Test
    public void initDownload() throws Exception {
    }

    @Test
    public void checkVideoStatusDis() throws Exception {
    }

    @Test
    public void checkVideoStatusDis1() throws Exception {
    }

    @Test
    public void getAllTask() throws Exception {
    }

    @Test
    public void getFinishedTask() throws Exception {
    }

    @Test
    public void getDownloadErrorReason() throws Exception {
    }

    @Test
    public void getDownloadingTask() throws Exception {
    }

    @Test
    public void getUnfinishedTasks() throws Exception {
    }

    @Test
    public void getDownloadTaskDetail() throws Exception {
    }

    @Test
    public void getSingleDownloadTaskDetail() throws Exception {
    }

    @Test
    public void deleteDownloadTask() throws Exception {
    }


    @Test
    public void findDownloadByVideoId() throws Exception {
    }

    @Test
    public void pauseDownloadTask() throws Exception {
    }

    @Test
    public void doDownloadTask() throws Exception {
    }

    @Test
    public void getDownloadTaskFromVideo() throws Exception {
    }

    @Test
    public void updateDownloadTaskCanDownload() throws Exception {
    }

}
