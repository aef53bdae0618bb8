/*
 * A one-method callback: DownloadWorker calls it once per run and only logs what it throws.
 * Afterwards a non-null URL on the caller's task object replaces the URL of the stored task.
 */
package com.zalmevik.hitv.download.bean;

/**
 * Called on the download thread just before a task connects, so the caller can still change the
 * task, for example replace its download URL with a freshly signed one.
 */
public interface PrepareDownloadListener {

    void prepareToDownload();
}
