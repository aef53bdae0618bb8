package phone.hitv.android.appupdate.api;

/**
 * What an app calls to check for a newer version of itself.
 */
public interface AppUpdateApi {

	/**
	 * Checks with the sign-on token and, when a newer version is offered, asks the user whether to
	 * download it. appName and appIcon (resource ids of the app) label the download
	 * notification.
	 */
	public void update(String token, String appName, int appIcon);
}
