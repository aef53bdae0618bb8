/*
 * Keeps the download tasks in memory in one ArrayList guarded by this object's lock. Every method
 * is synchronized, so download threads and the UI never interleave their reads and writes.
 * setTasks loads the list, addTask and removeTask keep it in step, and the queries filter by state
 * or by the package-name-and-version key.
 */
package com.zalmevik.hitv.download.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory list of the stored download tasks, oldest first. Every lookup returns the same task
 * objects, so listeners added to a task found here hear that task's events. The lists returned are
 * copies and may be changed by the caller.
 */
public class DownloadContext {

    /**
     * Broadcast sent to this app when a download finishes; the extra {@link #EXTRA_APP_PACK_NAME}
     * carries the task's package name.
     */
    public static final String DOWNLOADFINISHEDBROADCAST = "com.zalmevik.hitv.download.action.DOWNLOAD_FINISHED";
    public static final String EXTRA_APP_PACK_NAME = "AppPackName";

    /** The stored states under their older names. */
    public static final DownloadState PAUSE = DownloadState.PAUSED;
    /**
     * These are the same enum constants, so == gives the same answer under either name.
     */
    public static final DownloadState FINISHED = DownloadState.FINISHED;

    /**
     * Kept in insertion order; DownloadTask defines no equals of its own, so contains and remove
     * compare by identity.
     */
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

    /**
     * Replaces the whole list, as loaded from the database.
     */
    public synchronized void setTasks(List<DownloadTask> newTasks) {
        tasks.clear();
        // A null list simply empties the store.
        if (newTasks != null) {
            tasks.addAll(newTasks);
        }
    }

    public synchronized void addTask(DownloadTask task) {
        // Null and the same object twice are skipped; a different object with the same key is
        // still added.
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void removeTask(DownloadTask task) {
        tasks.remove(task);
    }

    /**
     * @return true when this exact task object is in the list
     */
    public synchronized boolean containsTask(DownloadTask task) {
        return tasks.contains(task);
    }

    /**
     * Finds the task whose package name equals packageName and whose apk version is versionCode.
     * An apk version that is empty or not a number counts as 0.
     *
     * @return the stored task, or null
     */
    public synchronized DownloadTask getDownloadTaskByPackageNameAndVersionCode(String packageName, long versionCode) {
        // A null package name matches nothing, and the loop calls equals on the argument, so a
        // task with a null package name never matches.
        if (packageName == null) {
            return null;
        }
        for (DownloadTask task : tasks) {
            // Versions are compared as numbers, so the stored text " 12" matches versionCode 12.
            if (packageName.equals(task.getAppPackName()) && versionCode(task.getApkVersion()) == versionCode) {
                return task;
            }
        }
        return null;
    }

    /**
     * @return the apk version as a number, 0 when it is empty or not a number
     */
    public static long versionCode(String apkVersion) {
        // For example, null or blank text gives 0, " 42 " gives 42, and "1.2" fails to parse and
        // gives 0.
        if (apkVersion == null || apkVersion.trim().length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(apkVersion.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized List<DownloadTask> getAllTasks() {
        // A copy, so callers can iterate it without holding the lock.
        return new ArrayList<DownloadTask>(tasks);
    }

    /**
     * @return tasks in the finished state
     */
    public synchronized List<DownloadTask> getFinishedTasks() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            // A task whose state is still null is not finished and is not returned here.
            if (task.getState() == DownloadState.FINISHED) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * @return tasks that are running or queued
     */
    public synchronized List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            // PAUSED, FAILED and CANCELED tasks, and tasks with a null state, are left out.
            if (task.getState() == DownloadState.DOWNLOADING) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * @return every task that is not finished: downloading, queued, paused or failed
     */
    public synchronized List<DownloadTask> getUnfinishedTasks() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            // This also takes in CANCELED tasks and tasks whose state is still null.
            if (task.getState() != DownloadState.FINISHED) {
                result.add(task);
            }
        }
        return result;
    }
}
