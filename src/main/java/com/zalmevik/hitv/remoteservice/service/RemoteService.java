/*
 * Offers one report method per task event in two forms: the DownloadTask form only logs, while the
 * NotifyTask form logs and then drops that task from the kept list, which is guarded by its own
 * lock. retryNotifyHitvService walks a snapshot, so the reports it makes can shrink the list
 * without disturbing the loop. A subclass that overrides a NotifyTask method without calling super
 * leaves the task kept.
 */
package com.zalmevik.hitv.remoteservice.service;

import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.remoteservice.bean.NotifyTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the download service reports every task event. This base class only logs each event; an
 * app subclasses it to route events onward. Events that could not be passed on can be kept with
 * insertNotifyTask and sent again by retryNotifyHitvService; a NotifyTask leaves that list once it
 * has been reported.
 */
public class RemoteService {

    private static final String TAG = "RemoteService";

    /**
     * These codes go into NotifyTask.actionType, and retryNotifyHitvService maps each one to the
     * report method of the matching event.
     */
    public static final int ACTION_DOWNLOAD_START = 0;
    public static final int ACTION_DOWNLOAD_CANCEL = 1;
    public static final int ACTION_DOWNLOAD_PAUSE = 2;
    public static final int ACTION_DOWNLOAD_RESUME = 3;
    public static final int ACTION_DOWNLOAD_FINISH = 4;
    public static final int ACTION_APP_INSTALL_START = 5;
    public static final int ACTION_APP_INSTALL_FINISH = 6;
    public static final int ACTION_APP_UNINSTALLED = 7;

    /**
     * Insertion order is kept, so a retry reports the oldest first; duplicates are allowed because
     * add does no check.
     */
    private final List<NotifyTask> notifyTasks = new ArrayList<NotifyTask>();

    public RemoteService() {
    }

    public void reportDownloadStart(DownloadTask task) {
        log("reportDownloadStart", task);
    }

    /**
     * In the retry loop the task's static type is NotifyTask, so this overload, which removes the
     * task, is the one chosen.
     */
    public void reportDownloadStart(NotifyTask task) {
        reported("reportDownloadStart", task);
    }

    public void reportDownloadFinish(DownloadTask task) {
        log("reportDownloadFinish", task);
    }

    public void reportDownloadFinish(NotifyTask task) {
        reported("reportDownloadFinish", task);
    }

    public void reportDownloadCancel(DownloadTask task) {
        log("reportDownloadCancel", task);
    }

    public void reportDownloadCancel(NotifyTask task) {
        reported("reportDownloadCancel", task);
    }

    public void reportDownloadPause(DownloadTask task) {
        log("reportDownloadPause", task);
    }

    public void reportDownloadPause(NotifyTask task) {
        reported("reportDownloadPause", task);
    }

    public void reportDownloadResume(DownloadTask task) {
        log("reportDownloadResume", task);
    }

    public void reportDownloadResume(NotifyTask task) {
        reported("reportDownloadResume", task);
    }

    /**
     * reportDownloadInstallFinish, reportDownloadPatching and reportDownloadFailed have no
     * NotifyTask form and no action code, so these events cannot be retried through the kept list.
     */
    public void reportDownloadInstallFinish(DownloadTask task) {
        log("reportDownloadInstallFinish", task);
    }

    public void reportDownloadPatching(DownloadTask task) {
        log("reportDownloadPatching", task);
    }

    public void reportDownloadFailed(DownloadTask task) {
        log("reportDownloadFailed", task);
    }

    /**
     * Under HiLog's default debug threshold (1), these verbose (0) lines are not written.
     */
    public void reportDownloadProgress(DownloadTask task) {
        // Progress comes several times a second, so it is only logged at verbose level.
        HiLog.v(TAG, "reportDownloadProgress " + task);
    }

    public void reportAppInstallStart(DownloadTask task) {
        log("reportAppInstallStart", task);
    }

    public void reportAppInstallStart(NotifyTask task) {
        reported("reportAppInstallStart", task);
    }

    public void reportAppInstallFinish(DownloadTask task) {
        log("reportAppInstallFinish", task);
    }

    public void reportAppInstallFinish(NotifyTask task) {
        reported("reportAppInstallFinish", task);
    }

    /**
     * @param obj the uninstalled app's package name, or a NotifyTask being sent again
     */
    public void reportAppUninstalled(Object obj) {
        // A String is only logged; only a NotifyTask leads to removal.
        HiLog.d(TAG, "reportAppUninstalled " + obj);
        if (obj instanceof NotifyTask) {
            removeNotifyTask((NotifyTask) obj);
        }
    }

    /**
     * Reports every kept NotifyTask again through the method for its action type. Tasks with an
     * unknown action type stay in the list.
     */
    public void retryNotifyHitvService() {
        // Iterates the copy from getNotifyTasks because each report removes its task from the real
        // list, and ArrayList's iterator would throw ConcurrentModificationException on the live
        // one; tasks inserted meanwhile wait for the next retry.
        for (NotifyTask task : getNotifyTasks()) {
            switch (task.getActionType()) {
                case ACTION_DOWNLOAD_START:
                    reportDownloadStart(task);
                    break;
                case ACTION_DOWNLOAD_CANCEL:
                    reportDownloadCancel(task);
                    break;
                case ACTION_DOWNLOAD_PAUSE:
                    reportDownloadPause(task);
                    break;
                case ACTION_DOWNLOAD_RESUME:
                    reportDownloadResume(task);
                    break;
                case ACTION_DOWNLOAD_FINISH:
                    reportDownloadFinish(task);
                    break;
                case ACTION_APP_INSTALL_START:
                    reportAppInstallStart(task);
                    break;
                case ACTION_APP_INSTALL_FINISH:
                    reportAppInstallFinish(task);
                    break;
                case ACTION_APP_UNINSTALLED:
                    // Uninstall events go through reportAppUninstalled, whose instanceof check
                    // performs the removal.
                    reportAppUninstalled(task);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @return a copy of the kept, not yet reported events, oldest first
     */
    public List<NotifyTask> getNotifyTasks() {
        synchronized (notifyTasks) {
            // Copied under the lock, so the caller never sees the list in mid-change and can
            // iterate the result freely.
            return new ArrayList<NotifyTask>(notifyTasks);
        }
    }

    /**
     * Keeps an event for retryNotifyHitvService. A null task is ignored.
     */
    public void insertNotifyTask(NotifyTask task) {
        if (task == null) {
            return;
        }
        synchronized (notifyTasks) {
            notifyTasks.add(task);
        }
    }

    private void removeNotifyTask(NotifyTask task) {
        synchronized (notifyTasks) {
            // Removes the first entry that is the same object, since NotifyTask does not override
            // equals; an absent task changes nothing, and an object inserted twice needs two
            // reports to clear.
            notifyTasks.remove(task);
        }
    }

    private void log(String event, DownloadTask task) {
        HiLog.d(TAG, event + " " + task);
    }

    private void reported(String event, NotifyTask task) {
        // Logs before removing, so the line is written whether or not the task was kept.
        HiLog.d(TAG, event + " " + task);
        removeNotifyTask(task);
    }
}
