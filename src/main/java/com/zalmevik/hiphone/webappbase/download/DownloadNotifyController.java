/*
 * Fans out download lifecycle events. Each report method forwards the task to every registered
 * listener, and every one except progress then rebuilds a single status notification from the
 * current count of downloading tasks. One shared instance holds the listener list, so a listener
 * added anywhere receives each event reported after it registers. A failure also shows a toast on
 * the main thread, and a finished task goes to the file cipher after the listeners run.
 */
package com.zalmevik.hiphone.webappbase.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.NotificationUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.util.HiCommonService;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotifyController {
    private static DownloadNotifyController downloadNotifyController;
    /**
     * addDownloadListener refuses duplicates, so a listener gets each event at most once.
     */
    private List<DownloadListener> downloadListeners = new ArrayList<>();

    /**
     * Bound to the main looper so the failure toast is posted to the UI thread, whichever thread
     * reports the failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static final int NOTIFICATION_ID_DEVICE = -200;
    /**
     * Id passed to cancel when no task is downloading.
     */
    private int NOTIFICATION_ID = -123;

    private DownloadNotifyController() {

    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static DownloadNotifyController getInstance() {
        if (downloadNotifyController == null) {
            downloadNotifyController = new DownloadNotifyController();
        }
        return downloadNotifyController;
    }

    /**
     * Null and already registered listeners are ignored; contains relies on the listener's equals.
     */
    public void addDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null && !downloadListeners.contains(downloadListener)) {
            downloadListeners.add(downloadListener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            downloadListeners.remove(downloadListener);
        }
    }

    public void reportDownloadFailed(final DownloadTask task) {
        try {
            // Walks from the last listener down to index 0, so a listener that removes itself
            // inside the callback does not shift a listener that has not yet been called into its
            // slot. The catch wraps the whole loop, so an exception ends delivery to the remaining
            // listeners for this event, but the notification below still refreshes. The other
            // report methods loop the same way.
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadFailed(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendNotification();

        if (BaseAppManage.getAppContext() != null) {
            // The reason text is built from the task's error code and app name; an empty reason
            // means no toast.
            final String reason = DownloadVideoUtil.getDownloadErrorReason(BaseAppManage.getAppContext(), task.getErrorCode(), task.getAppName());
            if (!TextUtils.isEmpty(reason)) {
                // The toast has to be shown from a looper thread, hence the post to the main
                // handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BaseAppManage.getAppContext(), reason);
                    }
                });
            }
        }
    }

    public void reportDownloadStart(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadStart(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadFinish(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadFinish(task);
            }
            // Runs only after every listener has returned normally, because a listener exception
            // jumps to the catch and skips this call.
            FileCipherUtil.encryptAndPauseVideo(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadCancel(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadCancel(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadPause(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadPause(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadResume(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadResume(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    /**
     * Progress is the one event that does not refresh the notification.
     */
    public void reportDownloadProgress(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadProgress(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportDownloadInstallFinish(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadInstallFinish(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadPatching(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadPatching(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }

    public void reportDownloadWaiting(DownloadTask task) {
        try {
            for (int i = downloadListeners.size() - 1; i >= 0; i--) {
                downloadListeners.get(i).reportDownloadWaiting(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotification();
    }


    public void sendNotification() {
        // The count of downloading tasks decides everything below.
        List list = HiCommonService.getInstance().getDownloadContext().getDownloadingTasks();

        NotificationManager notificationManager = (NotificationManager) BaseAppManage.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtil.d("start to send notification size==" + list.size() + " flag:" + BaseAppManage.getInstance().isNotificationCanShow());

        // With nothing downloading, the notification is cancelled before the show flag is checked,
        // so it is cleared even when showing is switched off.
        if (list.size() <= 0) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }

        if (!BaseAppManage.getInstance().isNotificationCanShow()) {
            return;
        }

        String body = "";
        // The count in the text is capped: 120 tasks give "99+", and 7 give "7".
        if (list.size() > 99) {
            body = BaseAppManage.getAppContext().getString(R.string.downloading_nums, "99+");
        } else {
            body = BaseAppManage.getAppContext().getString(R.string.downloading_nums, String.valueOf(list.size()));
        }

        NotificationUtil.initNotificationChannel(BaseAppManage.getAppContext());
        NotificationUtil.showNofication(BaseAppManage.getAppContext(), BaseApiImpl.getAppName(), body);
    }
}
