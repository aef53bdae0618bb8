/*
 * Process-wide holder, created when the class loads, for the state that an update check shares
 * across the dialogs, the download service and the job. The context and the job are static fields
 * set by callers. The check's settings and operation type are instance fields reached through
 * getInstance. getContext returns null until setContext has run.
 */
package phone.hitv.android.appupdate;

import android.content.Context;

import phone.hitv.android.appupdate.bean.AppInternalInfo;
import phone.hitv.android.appupdate.bean.FilePathInfo;
import phone.hitv.android.appupdate.download.DownloadJob;

/**
 * State of the update in progress, one per process: the context the prompts show on, the check's
 * settings, the download directory and the job.
 */
public class UpgApplication {

	private static UpgApplication sInstance = new UpgApplication();

	/**
	 * Being static, the stored context lives as long as the process; callers decide which context
	 * is stored.
	 */
	private static Context sContext;

	/** the job of the current check; null before an offer came */
	public static DownloadJob downloadJob;

	/** broadcast action that tells the app to exit; empty for the default one */
	public static String broadCastAction_finishapp;

	/**
	 * Created once and filled in later; DownloadJob reads its directory to build package paths.
	 */
	private FilePathInfo filePathInfo = new FilePathInfo();

	/**
	 * Null until setAppInternalInfo runs; DownloadService reads the notification icon and title
	 * from it.
	 */
	private AppInternalInfo appInternalInfo;

	/** 1: automatic check, 2: check by button, 3: silent download */
	private int operationType;

	public static UpgApplication getInstance() {
		return sInstance;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		sContext = context;
	}

	public FilePathInfo getFilePathInfo() {
		return filePathInfo;
	}

	public AppInternalInfo getAppInternalInfo() {
		return appInternalInfo;
	}

	public void setAppInternalInfo(AppInternalInfo appInternalInfo) {
		this.appInternalInfo = appInternalInfo;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
}
