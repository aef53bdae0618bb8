/*
 * Callbacks that receive download lifecycle events as DownloadTask objects; LogUtil forwards to
 * one registered implementation when HitvServiceCommService runs in override mode.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;

public interface LogService {
	
	public void reportDownloadFailed(DownloadTask task);
	
	public void reportDownloadInstallFinish(DownloadTask task);
	
	public void reportDownloadPatching(DownloadTask task);

	public void reportDownloadStart(DownloadTask task);

	public void reportDownloadFinish(DownloadTask task);

	public void reportDownloadCancel(DownloadTask task);

	public void reportDownloadPause(DownloadTask task);

	public void reportDownloadResume(DownloadTask task);

	/**
	 * HitvServiceCommService forwards progress reports without skipping a null task, so
	 * implementations may receive null here.
	 */
	public void reportDownloadProgress(DownloadTask task);

	
}
