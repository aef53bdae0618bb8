/*
 * Wraps the shared download service for video downloads: it turns a video record into a download
 * task, reads task lists, starts, pauses and deletes tasks, and converts tasks into display states
 * and JSON. initDownload sets up the service and the thread pool, then installs a log service.
 * That service's callbacks pass each download event to the task's own listeners in reverse index
 * order and then to DownloadNotifyController. The static WaitingTask map is state shared between
 * those callbacks and checkVideoStatusDis. Start and resume events that find the pool busy add the
 * task, every other event removes it, and a task in state 0 reads as waiting only while it is in
 * the map. Most public entry points return null or do nothing unless UtilTools.isEduApp is true
 * for the app context.
 */
package com.zalmevik.hiphone.webappbase.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.util.PlayUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.download.bean.PrepareDownloadListener;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.CalculateDate;
import com.zalmevik.hitv.util.CommonTools;
import com.zalmevik.hitv.util.DownloadThreadPool;
import com.zalmevik.hitv.util.FileUtil;
import com.zalmevik.hitv.util.HiCommonService;
import com.nornezo.vod.WasuVodController;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoUtil {

    private static final String TAG = "DownloadVideoUtil";

    /**
     * First argument to DownloadThreadPool.initDownloadThreadPool in initDownload;
     * TINYDOWNLOADTASKNUM below is the second.
     */
    public static final int DOWNLOADTASKNUM = 1;

    public static final int THREAD_SIZE_SINGLE = 1;

    public static final int TINYDOWNLOADTASKNUM = 5;

    /**
     * Display states produced by checkVideoStatusDis; getSingleDownloadTaskDetail writes the
     * ordinal as "state", so reordering the constants changes the numbers callers receive
     * (Undownload is 0, Finish is 5).
     */
    public enum VideoStatusDis {
        VideoStatusDis_Undownload,//未下载
        VideoStatusDis_Continue,//继续下载
        VideoStatusDis_Pause,//暂停下载
        VideoStatusDis_Retry,//下载失败重试
        VideoStatusDis_Waiting,//等待下载
        VideoStatusDis_Finish,//下载完成
    }

    /**
     * Task ids that the log-service callbacks have marked as held because the thread pool reported
     * waiting work. checkVideoStatusDis reads it to tell a waiting task from a paused one, since
     * both have state value 0. It is written from the callbacks and from the thread started in
     * reportDownloadFinish.
     */
    public static HashMap<Long, DownloadTask> WaitingTask = new HashMap<Long, DownloadTask>();

    /**
     * 更具Videos  生成DownloadTask
     * 不是新生成的话，返回数据库中的task
     *
     * @param video
     * @return
     */
    public static DownloadTask getDownloadTaskFromVideo(Videos video) {
        // A null video yields null before the app check, so callers get null both for missing
        // input and outside the education app.
        if(video == null){
            return null;
        }
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        // The lookup key is video_id, or db_id as text when video_id is empty;
        // checkVideoStatusDis(Videos) derives it the same way, so both reach the same task.
        String packageName = video.getVideo_id();
        if (TextUtils.isEmpty(packageName)) {
            packageName = String.valueOf(video.getDb_id());
            HiLog.d(TAG, "packagename is null from db_id:" + packageName);
        }
        // An existing task under this key with version code 0 is returned as is, so the fields of
        // the passed video are not applied to it.
        DownloadTask task = HiCommonService.getInstance().getDownloadContext().getDownloadTaskByPackageNameAndVersionCode(packageName, 0);
        if (task != null) {
            return task;
        } else {
            // The task id is the key parsed as a long, e.g. key "10086" gives id 10086; a key that
            // is not a number leaves it at 0 after the exception is printed.
            long taskId = 0;
            DownloadExtraInfo mExtraInfo = new DownloadExtraInfo(true);
            try {
                taskId = Long.parseLong(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing here registers the new task with the download service; it is built from the
            // video's fields plus today's time, a file name from FileUtil.getFileName and the
            // extra-info JSON, and callers pass it on, e.g. to doDownloadTask.
            DownloadTask downloadTask = new DownloadTask(taskId, video.getTitle(),
                    video.getVideoSize(), "0", packageName, video.getMediaImg(), video.getMedia_title(), video.getRealPlayUrl(),
                    video.getMedia_id(), "", FileUtil.getFileName(packageName), 1, "", 0l,
                    0, 0, video.getVideoType(), CalculateDate.today().getTime(),
                    null, null, video.getVideoIdMd5(), "0", 1000, false, "", "",
                    "", 0, "", "", video.getVideo_index()/*videoIndex*/, false, 0,
                    0, "", "", mExtraInfo.toJsonString());
            return downloadTask;
        }
    }

    /**
     * 获取完成列表
     *
     * @return
     */
    public static List<DownloadTask> getFinishedTask() {
        // Like the other list getters below, returns null rather than an empty list outside the
        // education app, so callers must check for null.
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        return HiCommonService.getInstance().getDownloadContext().getFinishedTasks();
    }

    /**
     * 获取下载中列表
     *
     * @return
     */
    public static List<DownloadTask> getDownloadingTask() {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        return HiCommonService.getInstance().getDownloadContext().getDownloadingTasks();
    }

    /**
     * 获取所有下载列表
     *
     * @return
     */
    public static List<DownloadTask> getAllTask() {
        // deleteDownloadTaskByMediaId iterates this result.
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        return HiCommonService.getInstance().getDownloadContext().getAllTasks();
    }

    /**
     * 获取所有未完成的下载列表
     *
     * @return
     */
    public static List<DownloadTask> getUnfinishedTasks() {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        return HiCommonService.getInstance().getDownloadContext().getUnfinishedTasks();
    }

    /**
     * 更新下载任务
     *
     * @param task
     * @param newtworkFlag
     * @param networkTitle
     */
    public static void updateDownloadTaskCanDownload(DownloadTask task, int newtworkFlag, String networkTitle) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        // The description field carries the network title; both values are set on the task before
        // the service is asked to update its download status.
        task.setNetworkFlag(newtworkFlag);
        task.setDescription(networkTitle);
        HiCommonService.getInstance().getDownloadService().updateAllDownloadStatus(task);
    }

    /**
     * 执行下载
     *
     * @param downloadTask
     */
    public static void doDownloadTask(final DownloadTask downloadTask) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        // The URL is rewritten inside the prepareToDownload callback on the same task object, so
        // the service, not this method, decides when the rewrite happens.
        HiCommonService.getInstance().getDownloadService().prepareDoDownloadTask(downloadTask, new PrepareDownloadListener() {
            @Override
            public void prepareToDownload() {
                // Education videos get an anti-stealing link and Wasu videos a generated MP4 URL;
                // any other store type keeps its URL unchanged.
                if (downloadTask.getStoreType() == VideoTypeEnum.EDU.ordinal()) {
                    checkHiCloud(downloadTask);
                }else if(downloadTask.getStoreType() == VideoTypeEnum.WASU.ordinal()){
                    // Empty strings fill the remaining create parameters; the returned URL is
                    // logged and replaces the original on the task.
                    String wasuUrl = WasuVodController.getInstance(BaseAppManage.getAppContext()).create(downloadTask.getAppDownloadUrl(), "", "", "", "",
                            WasuVodController.VODFORMAT.MP4);
                    HiLog.i(TAG, "wasuUrl:"+wasuUrl);
                    downloadTask.setAppDownloadUrl(wasuUrl);
                }
            }
        });
    }

    private static void checkHiCloud(DownloadTask downloadTask){
        String antiStealingUrl = downloadTask.getAppDownloadUrl();
        // The current download URL is parsed, passed through PlayUtil's anti-stealing link builder
        // and written back, replacing the original.
        Uri antiStealingUri = PlayUtil.getInstance(BaseAppManage.getAppContext()).getAntiStealingLink(Uri.parse(antiStealingUrl));
        downloadTask.setAppDownloadUrl(antiStealingUri.toString());
    }

    /**
     * 暂停下载任务
     *
     * @param task
     */
    public static void pauseDownloadTask(DownloadTask task) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        HiCommonService.getInstance().getDownloadService().pauseDownloadTask(task);
    }

    /**
     * 删除下载任务
     *
     * @param task
     */
    public static void deleteDownloadTask(DownloadTask task) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        HiCommonService.getInstance().getDownloadService().deleteDownloadTask(task);
    }

    /**
     * Deletes the downloaded file and related files on a new thread so the caller is not blocked;
     * a null task does nothing, and any exception is only printed.
     */
    public static void deleteDownloadTaskFile(final DownloadTask downloadTask) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        if (downloadTask != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The save file and the same path with ".tmp" appended are deleted first.
                        FileUtil.deleteDownloadFile(downloadTask.getSaveFile());
                        FileUtil.deleteDownloadFile(new File(downloadTask.getSaveFile().getAbsolutePath()
                                + ".tmp"));
                        File downloadRootFile = new File(downloadTask.getSavePath());
                        if (downloadRootFile.exists()) {
                            File[] files = downloadRootFile.listFiles();
                            if (files != null && files.length > 0) {
                                String fileName = downloadTask.getFileName();
                                // Strips a trailing ".cipher" so the base name matches this
                                // download's other files; the cut is made at the first occurrence
                                // of ".cipher".
                                if (fileName.endsWith(".cipher")) {
                                    fileName = fileName.substring(0, fileName.indexOf(".cipher"));
                                }
                                for (int i = 0; i < files.length; i++) {
                                    String name = files[i].getName();
                                    // A file matches when its name starts with the base name and
                                    // the next character, if there is one, is not a digit. For
                                    // base "123", "123" and "123.tmp" match while "1234.mp4" does
                                    // not, which spares files whose names only extend this one
                                    // with more digits.
                                    if (name.startsWith(fileName) && (name.length() == fileName.length()
                                            || !Character.isDigit(name.charAt(fileName.length())))) {
                                        // The save file itself was deleted above, so it is skipped
                                        // here.
                                        if (!downloadTask.getSaveFile().getAbsolutePath().equals(files[i].getAbsolutePath())) {
                                            FileUtil.deleteDownloadFile(files[i]);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 继据媒资Id 删除下载任务
     *
     * @param mediaId
     */
    public static void deleteDownloadTaskByMediaId(String mediaId) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return;
        }
        // A null or empty media id deletes nothing.
        if (!TextUtils.isEmpty(mediaId)) {
            List<DownloadTask> taskList = getAllTask();
            // Walks from the end and compares against getDeveloper, the value
            // getSingleDownloadTaskDetail reports as media_id; going backwards keeps the remaining
            // indices valid if deleteDownloadTask shrinks this same list.
            for (int i = taskList.size() - 1; i >= 0; i--) {
                if (mediaId.equals(taskList.get(i).getDeveloper())) {
                    deleteDownloadTask(taskList.get(i));
                }
            }
        }
    }




    /**
     * Installs one LogService whose callbacks turn each download event into a WaitingTask update
     * plus notifications: first the task's own listeners, highest index first, then
     * DownloadNotifyController. A listener that throws stops the loop for the listeners after it,
     * but the controller is still notified because its call sits outside the try block.
     * initDownload calls this after the service and pool exist.
     */
    private static void processDownload() {
        LogUtil.getInstance().setLogService(new LogService() {
            @Override
            public void reportDownloadFailed(DownloadTask task) {
                if (task != null) {
                    // A failed task is no longer waiting, so it leaves the map before listeners
                    // are told.
                    WaitingTask.remove(task.getTaskId());
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadFailed(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadFailed(task);
                }
            }

            @Override
            public void reportDownloadStart(DownloadTask task) {
                if (task != null) {
                    // When the pool reports waiting work and this task's thread has not started,
                    // the start is reported as waiting and the task is put in WaitingTask;
                    // otherwise it is reported as a real start and the task is removed from the
                    // map.
                    if (DownloadThreadPool.getWaitingNum() > 0l && !task.isThreadStart()) {
                        Log.d("hxyyzx", "DownloadThreadPool.getWaitingNum() > 0");
                        WaitingTask.put(task.getTaskId(), task);
                        List<DownloadListener> downloadListeners = task.getDownloadListeners();
                        try {
                            //倒序通知
                            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                                downloadListeners.get(i).reportDownloadWaiting(task);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadNotifyController.getInstance().reportDownloadWaiting(task);
                    } else {
                        WaitingTask.remove(task.getTaskId());
                        List<DownloadListener> downloadListeners = task.getDownloadListeners();
                        try {
                            //倒序通知
                            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                                downloadListeners.get(i).reportDownloadStart(task);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadNotifyController.getInstance().reportDownloadStart(task);
                    }
                }
            }

            @Override
            public void reportDownloadFinish(final DownloadTask downloadtask) {
                if (downloadtask != null) {
                    // Finish handling runs on a new thread; CommonTools.isDownloadTaskFinish runs
                    // on the task before any listener or the controller is notified.
                    new Thread() {
                        @Override
                        public void run() {
                            WaitingTask.remove(downloadtask.getTaskId());
                            CommonTools.isDownloadTaskFinish(downloadtask);
                            List<DownloadListener> downloadListeners = downloadtask.getDownloadListeners();
                            try {
                                //倒序通知
                                for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                                    downloadListeners.get(i).reportDownloadFinish(downloadtask);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DownloadNotifyController.getInstance().reportDownloadFinish(downloadtask);
                        }
                    }.start();
                }
            }

            @Override
            public void reportDownloadCancel(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        WaitingTask.remove(task.getTaskId());
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadCancel(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadCancel(task);
                }

            }

            @Override
            public void reportDownloadPause(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        WaitingTask.remove(task.getTaskId());
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadPause(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadPause(task);
                }
            }

            @Override
            public void reportDownloadResume(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    // Resume follows the same rule as start: if the pool has waiting work and no
                    // thread has started for the task, it is reported as waiting instead of
                    // resumed.
                    if (DownloadThreadPool.getWaitingNum() > 0l && !task.isThreadStart()) {
                        Log.d("hxyyzx", "reportDownloadResume.num> 0");
                        WaitingTask.put(task.getTaskId(), task);
                        try {
                            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                                downloadListeners.get(i).reportDownloadWaiting(task);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadNotifyController.getInstance().reportDownloadWaiting(task);
                    } else {
                        WaitingTask.remove(task.getTaskId());
                        try {
                            //倒序通知
                            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                                downloadListeners.get(i).reportDownloadResume(task);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadNotifyController.getInstance().reportDownloadResume(task);
                    }
                }
            }

            @Override
            public void reportDownloadProgress(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        WaitingTask.remove(task.getTaskId());
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadProgress(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadProgress(task);
                }
            }

            @Override
            public void reportDownloadInstallFinish(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        WaitingTask.remove(task.getTaskId());
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadInstallFinish(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadInstallFinish(task);
                }

            }

            @Override
            public void reportDownloadPatching(DownloadTask task) {
                if (task != null) {
                    List<DownloadListener> downloadListeners = task.getDownloadListeners();
                    try {
                        //倒序通知
                        WaitingTask.remove(task.getTaskId());
                        for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                            downloadListeners.get(i).reportDownloadPatching(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadNotifyController.getInstance().reportDownloadPatching(task);
                }
            }
        });
    }

    /**
     * 初始化服务和下载任务
     *
     * @param mContext
     */
    public static void initDownload(Context mContext) {
        // Order matters here. The service is created with the context and its two service objects,
        // the pool is sized with DOWNLOADTASKNUM and TINYDOWNLOADTASKNUM, initDownloadTask is
        // called, and only then is the log service installed. The other methods reach the service
        // through getInstance() with no arguments, so they depend on this setup. Unlike most
        // methods here, this one has no education-app check.
        HiCommonService.getInstance(mContext, new HitvServiceCommService(1), new DownloadEnvironmentService());
        DownloadThreadPool.initDownloadThreadPool(DOWNLOADTASKNUM, TINYDOWNLOADTASKNUM);
        HiCommonService.getInstance().getDownloadService().initDownloadTask();
        processDownload();
    }


    /**
     * 将当前视频的下载状态转化为展示信息，如能否续播，是等待还是暂停等等
     */
    public static VideoStatusDis checkVideoStatusDis(DownloadTask task) {
        // A null task or a null state gives Undownload; this overload makes no education-app
        // check.
        VideoStatusDis resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Undownload;
        if (task == null) {
            resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Undownload;
        } else {
            File downloadFile = task.getSaveFile();
            if (task.getState() == null) {
                resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Undownload;
            } else if (task.getState().getStateValue() == 6) {
                if (downloadFile != null && downloadFile.exists()) {
                    resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Finish;
                } else {
                    resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Undownload;
                }
            } else {
                // Values other than 0, 1 and 2 have no case and keep the Undownload set at the
                // top.
                switch (task.getState().getStateValue()) {

                    // State 0 covers both waiting and paused tasks; only membership in WaitingTask
                    // tells them apart.
                    case 0:
                        //判断当前的状态是否是等待下载
                        if (WaitingTask.get(task.getTaskId()) != null) {
                            resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Waiting;
                        } else {
                            resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Pause;
                        }
                        break;
                    case 1:
                        resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Continue;
                        break;
                    case 2:
                        resultVideoStatusDis = VideoStatusDis.VideoStatusDis_Retry;
                        break;
                }
            }
        }
        return resultVideoStatusDis;
    }

    /**
     * 将当前视频的下载状态转化为展示信息，如能否续播，是等待还是暂停等等
     */
    public static VideoStatusDis checkVideoStatusDis(Videos video) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return VideoStatusDis.VideoStatusDis_Undownload;
        }
        if(video == null){
            return VideoStatusDis.VideoStatusDis_Undownload;
        }
        // Same key as getDownloadTaskFromVideo, but the task is only looked up, never built, so a
        // video with no task under this key gives Undownload.
        String packageName = video.getVideo_id();
        if (TextUtils.isEmpty(packageName)) {
            packageName = String.valueOf(video.getDb_id());
        }
        VideoStatusDis resultAppStatusDis = VideoStatusDis.VideoStatusDis_Undownload;
        DownloadTask task = HiCommonService.getInstance().getDownloadContext().getDownloadTaskByPackageNameAndVersionCode(packageName, 0);
        resultAppStatusDis = checkVideoStatusDis(task);
        HiLog.d("CEXX ---> checkAppStatusDis ---> resultAppStatusDis : " + resultAppStatusDis);
        return resultAppStatusDis;
    }

    public static JSONObject getSingleDownloadTaskDetail(DownloadTask task) {
        JSONObject jsonObject;
        if (task != null) {
            jsonObject = new JSONObject();
            try {
                // Video fields are read back from the task's app-oriented getters: developer as
                // media_id, package name as video_id, icon cache path as media_title, genre info
                // as videoIdMd5, target patch version as video_index and store type as videoType.
                jsonObject.put("media_id",task.getDeveloper());
                jsonObject.put("video_id", task.getAppPackName());
                jsonObject.put("mediaImg", task.getAppIconUrl());
                jsonObject.put("videoSize", task.getAppSize());
                jsonObject.put("title", task.getAppName());
                jsonObject.put("media_title", task.getIconCachePath());
                jsonObject.put("mRealPlayUrl", task.getAppDownloadUrl());
                jsonObject.put("videoIdMd5", task.getGenreInfo());
                jsonObject.put("progress", task.getProgress());
                jsonObject.put("speed", task.getSpeed());
                jsonObject.put("downloadedSize", task.getDownloadSize());
                // state is the VideoStatusDis ordinal, e.g. 5 for a finished task whose file still
                // exists.
                jsonObject.put("state", DownloadVideoUtil.checkVideoStatusDis(task).ordinal());
                jsonObject.put("videoType",task.getStoreType());
                jsonObject.put("video_index",task.getTargetApkPatchVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return jsonObject;
    }

    public static JSONArray getDownloadTaskDetail(List<DownloadTask> downloadTaskList) {
        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array, and null entries are skipped because
        // getSingleDownloadTaskDetail returns null for them, so the array can be shorter than the
        // list.
        if (downloadTaskList != null) {
            for (int i = 0; i < downloadTaskList.size(); i++) {
                jsonObject = getSingleDownloadTaskDetail(downloadTaskList.get(i));
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        } else {
            return jsonArray;
        }
        return jsonArray;
    }

    public static String getDownloadErrorReason(Context mCtx, int errorCode,
                                                String extraMsg) {
        String networkTitle;
        // Groups numeric error codes into string resources, with an unknown code falling back to
        // the network-error text. Codes -2 and 0 give an empty string. Codes 13, 14 and 17 append
        // the code itself, e.g. 14 with extraMsg "x" gives the download-error text formatted with
        // "x" followed by "14".
        switch (errorCode) {
            case 1:
            case 2:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
                networkTitle = mCtx.getString(R.string.download_NOLEFTSPACE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
                networkTitle = mCtx.getString(R.string.download_NETWORKSTATEERROR);
                break;
            case -1:
                networkTitle = mCtx.getString(R.string.download_REACHTASKLIMIT);
                break;
            case -2:
            case 0:
                networkTitle = "";
                break;
            case 21:
            case 404:
                networkTitle = mCtx.getString(R.string.download_EXISTAPPDOWNLOADPATHERROR, extraMsg);
                break;
            case 13:
            case 14:
            case 17:
                networkTitle = mCtx.getString(R.string.download_ERRORDOWNLOAD, extraMsg) + errorCode;
                break;
            case 22:
                //md5校验失败
                networkTitle = mCtx.getString(R.string.download_md5_verification_failed, extraMsg);
                break;
            case 23:
                //包名异常
                networkTitle = mCtx.getString(R.string.DOWNLOAD_ERROR_DIFF_PACKAGENAME);
                break;
            case 24:
                //签名异常
                networkTitle = mCtx.getString(R.string.DOWNLOAD_ERROR_DIFF_SIGNATURE);
                break;
            case 25:
                //合并patch失败
                networkTitle = mCtx.getString(R.string.download_patch_merge, extraMsg);
                break;
            case 26:
                //合并补丁后 安装失败
                networkTitle = mCtx.getString(R.string.DOWNLOAD_ERROR_PATCH_GOALL, extraMsg);
                break;
            default:
                networkTitle = mCtx.getString(R.string.download_NETWORKSTATEERROR);
                break;
        }
        // While the device is online, the network-error text is swapped for the default hint. So
        // codes 3 to 7, 9 and any unlisted code read as the generic hint when connected and as a
        // network error when offline. The check compares the resolved text, not the code.
        if (UtilTools.isNetworkConnected(mCtx) && !TextUtils.isEmpty(networkTitle) && networkTitle
                .equals(mCtx.getString(R.string.download_NETWORKSTATEERROR))) {
            networkTitle = mCtx.getString(R.string.DOWNLOAD_ERROR_DEFAULT_HINT);
        }
        return networkTitle;
    }

    /**
     * Uses the given id directly as the package name with version code 0, with no db_id fallback,
     * unlike the Videos-based methods; the lookup result is returned as is.
     */
    public static DownloadTask findDownloadByVideoId(String videoId) {
        if (!UtilTools.isEduApp(BaseAppManage.getAppContext())) {
            return null;
        }
        DownloadTask task = HiCommonService.getInstance().getDownloadContext().getDownloadTaskByPackageNameAndVersionCode(videoId, 0);
        return task;
    }

}
