/*
 * Plain mutable holder for the inputs of one update check: identity, installed version, region and
 * how the offer is presented. Nothing is validated; unset strings stay null and unset numbers stay
 * 0.
 */
package phone.hitv.android.appupdate.bean;

/**
 * What one update check runs with.
 */
public class AppInternalInfo {

	/** sign-on token sent with the check */
	private String token;

	/**
	 * Installed version code; AppUpdateApiImpl stores 0 when it cannot read the package info.
	 */
	private int localVersionCode;

	/**
	 * Region of the check; AppUpdateApiImpl always sets "CHN".
	 */
	private String countryCode;

	private String zipCode;

	/** 0: show the offer and ask; otherwise download in the background */
	private int mod;

	/** whether the user asked for the check (a button) rather than the app on its own */
	private boolean byBtn;

	/** broadcast action that tells the app to exit; empty for the default one */
	private String action;

	/** app name and icon resource shown in the download notification */
	private String appName;

	/**
	 * Drawable resource id that DownloadService uses as the notification's small icon, so it must
	 * be a valid resource.
	 */
	private int appIcon;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public int getMod() {
		return mod;
	}

	public void setMod(int mod) {
		this.mod = mod;
	}

	public boolean isByBtn() {
		return byBtn;
	}

	public void setByBtn(boolean byBtn) {
		this.byBtn = byBtn;
	}

	public String getAction() {
		return action;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
	}
}
