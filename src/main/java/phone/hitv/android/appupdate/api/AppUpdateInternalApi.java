/*
 * The update flow that an implementation must provide: choosing the download directory, checking
 * space for the package, running the check against the default or a given server, and asking the
 * app to exit after a forced update is declined.
 */
package phone.hitv.android.appupdate.api;

import phone.hitv.android.appupdate.bean.AppInternalInfo;

/**
 * The update flow behind AppUpdateApi: the check, the prompts, the download and the install.
 */
public interface AppUpdateInternalApi {

	/** Picks the directory the package is (or will be) downloaded to. */
	public void initDownloadPath();

	/** Asks the app to exit, after a forced update was declined. */
	public void finishApp();

	public void unRegisterReceiver();

	/** Whether the SD card or the internal storage has downloadSize bytes free. */
	public boolean isEnoughForDownload(long downloadSize);

	/** Checks against the default server. */
	public void update(AppInternalInfo appInfo);

	/** Checks against the server domainName. */
	public void update(AppInternalInfo appInfo, String domainName);
}
