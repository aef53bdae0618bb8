/*
 * Callbacks for a download task's life cycle. Each report passes the task itself, so the listener
 * can read its state, progress and error code as they are at the moment of the call.
 */
package com.zalmevik.hitv.download.bean;

/**
 * Receives the state changes of a download task. Calls come on background threads.
 */
public interface DownloadListener {

    void reportDownloadStart(DownloadTask task);

    void reportDownloadResume(DownloadTask task);

    void reportDownloadPause(DownloadTask task);

    void reportDownloadCancel(DownloadTask task);

    void reportDownloadFinish(DownloadTask task);

    void reportDownloadFailed(DownloadTask task);

    void reportDownloadProgress(DownloadTask task);

    void reportDownloadInstallFinish(DownloadTask task);

    void reportDownloadPatching(DownloadTask task);

    /**
     * The task is accepted but queued behind running downloads.
     */
    void reportDownloadWaiting(DownloadTask task);
}
