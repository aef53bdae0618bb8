/*
 * Loads finished or unfinished download tasks on a background thread, groups them by their
 * getDeveloper value into DetailsPage entries that each hold a sorted Videos list, and posts the
 * sorted result to the fragment on the foreground thread, or asks it to show its empty view when
 * there are no tasks. For finished tasks only, the group ids are joined with commas and sent in
 * one query request. Each entry of a non-empty reply is matched back to tasks by that same id, and
 * the matching tasks' download state is updated on a background thread.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.DownloadQuery;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.htttp.HttpDataUtil;
import com.zalmevik.hiphone.webappbase.htttp.OkHttpEngine;
import com.zalmevik.hiphone.webappbase.htttp.ResultCallback;
import com.zalmevik.hiphone.webappbase.util.TaskServiceUtil;
import com.zalmevik.hitv.download.bean.DownloadTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadPresenter {
    public static final String TAG = "DownloadPresenter";
    /**
     * May be null when the no-argument constructor is used; the foreground runnables check it, so
     * results are then built but never shown.
     */
    private DownloadFragment mFragment;
    private ArrayList<DetailsPage> mDetailsPageList;

    public DownloadPresenter(DownloadFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Without a fragment, finished-task loading still sends the query and updates task state; only
     * the display step is skipped.
     */
    public DownloadPresenter() {
    }

    public void getDownloadedTasks() {
        TaskServiceUtil.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                final List<DownloadTask> tasks = DownloadVideoUtil.getFinishedTask();
                handleTasks(tasks, false);
            }
        });
    }

    public void getDownloadingTasks() {
        TaskServiceUtil.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                final List<DownloadTask> tasks = DownloadVideoUtil.getUnfinishedTasks();
                handleTasks(tasks, true);
            }
        });
    }

    /**
     * Runs on the background thread started by the two public loaders; a null or empty task list
     * leads straight to the empty view.
     */
    private void handleTasks(final List<DownloadTask> downloadTaskList, final boolean isDownloading) {
        Log.d(TAG, "handleTasks " + downloadTaskList + ",isDownloading = " + isDownloading);
        if (downloadTaskList != null && downloadTaskList.size() > 0) {
            // Groups tasks by getDeveloper, keeping list order inside each group; for example,
            // tasks A("7"), B("7") and C("9") give "7" -> [A, B] and "9" -> [C].
            HashMap<String, List<DownloadTask>> mapTaskList = new HashMap<>();
            for (DownloadTask downloadTask : downloadTaskList) {
                List<DownloadTask> downloadTasks = mapTaskList.get(downloadTask.getDeveloper());
                if (downloadTasks == null) {
                    List<DownloadTask> newDownloadTask = new ArrayList<>();
                    newDownloadTask.add(downloadTask);
                    mapTaskList.put(downloadTask.getDeveloper(), newDownloadTask);
                } else {
                    downloadTasks.add(downloadTask);
                }
            }

            Set<Map.Entry<String, List<DownloadTask>>> entrySet = mapTaskList.entrySet();
            // A new list instance is built on each call, and that instance is what is handed to
            // the fragment.
            final ArrayList<DetailsPage> detailsPageList = new ArrayList<>();
            mDetailsPageList = detailsPageList;

            StringBuilder ids = new StringBuilder();
            for (Map.Entry<String, List<DownloadTask>> entry : entrySet) {
                List<DownloadTask> tasks = entry.getValue();
                // The page's header fields and times come from the first task of its group, so the
                // group's order in the task list decides which task supplies them.
                DownloadTask value = tasks.get(0);
                DetailsPage detailsPage = new DetailsPage();
                detailsPage.setTitle(value.getIconCachePath());
                detailsPage.setId(value.getDeveloper());
                detailsPage.setImage_post_url(value.getAppIconUrl());
                detailsPage.setDonwnloadCreateTime(value.getCreateDate());
                detailsPage.setDownloadEndTime(value.getEndDate());
                ArrayList<Videos> videoslist = new ArrayList<>();
                // Ids are appended in HashMap iteration order, not in the sorted page order, each
                // followed by a comma that is trimmed before querying.
                ids.append(detailsPage.getId()).append(",");
                for (DownloadTask task : tasks) {
                    Videos videos = new Videos();
                    videos.setTitle(task.getAppName());
                    videos.setVideoSize(task.getAppSize());
                    videos.setMedia_id(task.getDeveloper());
                    videos.setVideo_id(task.getAppPackName());
                    videos.setVideo_index((int) task.getTargetApkPatchVersion());
                    videos.setDownloadTask(task);
                    videoslist.add(videos);
                }
                // Uses the natural ordering of Videos, so the episode order within a page depends
                // on its compareTo.
                Collections.sort(videoslist);
                detailsPage.setVideos(videoslist);
                detailsPageList.add(detailsPage);
            }
            // Unfinished pages sort oldest creation time first; finished pages sort newest end
            // time first. Returning only the sign keeps the long difference from being narrowed to
            // an int, where a large gap could flip its sign.
            if (isDownloading) {
                Collections.sort(detailsPageList, new Comparator<DetailsPage>() {
                    @Override
                    public int compare(DetailsPage o1, DetailsPage o2) {
                        long difTime = o1.getDownloadCreateTime() - o2.getDownloadCreateTime();
                        if (difTime > 0) {
                            return 1;
                        } else if (difTime < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            } else {
                Collections.sort(detailsPageList, new Comparator<DetailsPage>() {
                    @Override
                    public int compare(DetailsPage o1, DetailsPage o2) {
                        long difTime = o1.getDownloadEndTime() - o2.getDownloadEndTime();
                        // Negation reverses the order; with end times 100 and 200, difTime becomes
                        // 100, so the page ending at 200 sorts first.
                        difTime = -difTime;
                        if (difTime > 0) {
                            return 1;
                        } else if (difTime < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }

            // The list is delivered on the foreground thread, and the fragment reference is read
            // when the runnable runs, not when it is posted.
            TaskServiceUtil.getInstance().doForeTask(new Runnable() {
                @Override
                public void run() {
                    if (mFragment != null) {
                        mFragment.setDownloadList(detailsPageList);
                    }
                }
            });

            if (!isDownloading) {
                // The task list is non-empty here, so ids ends with at least one comma; "7,9,"
                // becomes "7,9".
                ids.deleteCharAt(ids.length() - 1);
                String encodeId = ids.toString();
                queryDownload(downloadTaskList, encodeId);
            }
        } else {
            TaskServiceUtil.getInstance().doForeTask(new Runnable() {
                @Override
                public void run() {
                    if (mFragment != null) {
                        mFragment.showEmptyView();
                    }
                }
            });
        }
    }

    /**
     * Receives the finished-task list from handleTasks; the whole list is kept so that reply
     * entries can be matched against every task.
     */
    private void queryDownload(List<DownloadTask> downloadingTaskList, String media_ids) {
        String url = HttpDataUtil.getQueryUrl();
        // The comma-joined ids are appended directly to the query URL.
        url = url + "&media_ids=" + media_ids;
        final List<DownloadTask> downloadTasks = downloadingTaskList;
        Log.i(TAG, "queryDownload " + url);
        OkHttpEngine.getInstance().getData(url, new ResultCallback() {
            @Override
            public void onError(Exception e) {
                // A failed request is only logged, so task states stay as they were.
                Log.e(TAG, "onError ", e);
            }

            @Override
            public void onResponse(String response) throws IOException {
                Log.d(TAG, "onResponse " + response);
                // A blank reply is skipped; a parsed reply is handed on to updateStatus, which
                // does its work on a background thread.
                if (!TextUtils.isEmpty(response)) {
                    DownloadQuery result = GsonUtil.getInstance().toObject(response, DownloadQuery.class);
                    updateStatus(result, downloadTasks);
                }
            }
        });
    }

    private void updateStatus(final DownloadQuery response, final List<DownloadTask> downloadingTaskList) {
        TaskServiceUtil.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                List<DownloadQuery.Data> datas = response.data;
                // Compares every reply entry with every task, so all tasks that share a matching
                // id are updated, not just the first one.
                for (DownloadQuery.Data data : datas) {
                    for (DownloadTask task : downloadingTaskList) {
                        if (task.getDeveloper() != null && task.getDeveloper().equals(data.media_id)) {
                            String channelIds = "";
                            if (data.channel_ids != null) {
                                StringBuilder builder = new StringBuilder();
                                // Joins the channel ids without a trailing comma; [3, 5] gives
                                // "3,5", and a null list leaves the value empty.
                                for (int i = 0; i < data.channel_ids.size(); i++) {
                                    builder.append(data.channel_ids.get(i));
                                    if (i < data.channel_ids.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                channelIds = builder.toString();
                            }
                            // For reason 1002 the task's file is deleted before the state update;
                            // for any other reason only the state is updated.
                            if (data.reason == 1002) {
                                DownloadVideoUtil.deleteDownloadTaskFile(task);
                            }
                            DownloadVideoUtil.updateDownloadTaskCanDownload(task, data.reason, channelIds);
                        }
                    }
                }
            }
        });
    }
}
