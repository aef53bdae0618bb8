/*
 * Ties one upgrade reply to its package file and its download state. The file path joins
 * UpgApplication's directory with "<package>_<versionCode>.apk". It is rebuilt on every call, so
 * it follows later changes to the directory. DownloadService reads and sets the state as it works.
 */
package phone.hitv.android.appupdate.download;

import android.content.Context;

import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.io.File;

import phone.hitv.android.appupdate.UpgApplication;

/**
 * The download of one offered version. The package is named after the app and the version and
 * lies in the directory of UpgApplication's FilePathInfo; it is written to a ".tmp" file first, so
 * it exists only when complete.
 */
public class DownloadJob {

	/**
	 * States are plain ints; DownloadService moves a job from WAITING to DOWNLOADING and then to
	 * DONE or FAILED.
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FAILED = 3;

	private Context mContext;
	private AppUpgradeReply mAppUpgradeReply;
	private boolean mIsSilentInstall;
	private int mJobState = STATE_WAITING;

	public DownloadJob(Context context, AppUpgradeReply appUpgradeReply, boolean isSilentInstall) {
		mContext = context;
		mAppUpgradeReply = appUpgradeReply;
		mIsSilentInstall = isSilentInstall;
	}

	public AppUpgradeReply getAppUpgradeReply() {
		return mAppUpgradeReply;
	}

	public boolean getIsSilentInstall() {
		return mIsSilentInstall;
	}

	public String getFileName() {
		// For example, package "com.example.app" with version 42 gives "com.example.app_42.apk",
		// so each version has its own file.
		return mContext.getPackageName() + "_" + mAppUpgradeReply.getVersionCode() + ".apk";
	}

	/** the package's full path */
	public String getFilePath() {
		return UpgApplication.getInstance().getFilePathInfo().getFilePath() + getFileName();
	}

	public boolean isFileExists() {
		// Only the final name is checked, so a leftover ".tmp" file does not count as downloaded.
		return new File(getFilePath()).exists();
	}

	/** the package size in bytes */
	public long getTotalSize() {
		// The size as given in the reply; a value of 0 or less switches off the progress
		// percentage and the completeness check in DownloadService.
		return mAppUpgradeReply.getFileSize();
	}

	public int getJobState() {
		return mJobState;
	}

	public void setJobState(int jobState) {
		mJobState = jobState;
	}
}
