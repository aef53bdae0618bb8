/*
 * Holds one shared LogService and forwards each download report to it. HitvServiceCommService
 * reaches it through getInstance, so a LogService must be set with setLogService before reports
 * arrive. Until then, or after null is set, each report is silently dropped.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;

public class LogUtil {

	private LogService logService;

	private static LogUtil logUtil;

	private LogUtil() {
	};

	public LogService getLogService() {
		return logService;
	}

	public void setLogService(LogService logService) {
		this.logService = logService;
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the private
	 * constructor keeps other classes from making more.
	 */
	public static LogUtil getInstance() {
		if (logUtil == null) {
			logUtil = new LogUtil();
		}
		return logUtil;
	}

	/**
	 * Every report method follows this pattern: forward when a service is set, otherwise do
	 * nothing.
	 */
	public void reportDownloadFailed(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadFailed(task);
		}
	}

	public void reportDownloadStart(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadStart(task);
		}
	}

	public void reportDownloadFinish(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadFinish(task);
		}
	}

	public void reportDownloadCancel(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadCancel(task);
		}
	}

	public void reportDownloadPause(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadPause(task);
		}
	}

	public void reportDownloadResume(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadResume(task);
		}
	}

	public void reportDownloadProgress(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadProgress(task);
		}
	}
	public void reportDownloadInstallFinish(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadInstallFinish(task);
		}
	}
	public void reportDownloadPatching(DownloadTask task) {
		if (logService != null) {
			logService.reportDownloadPatching(task);
		}
	}
	
	
}
