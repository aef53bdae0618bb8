/*
 * Builds an AppInternalInfo from the caller's token, name and icon plus fixed settings, and adds
 * the installed version code. It hands this to a new AppUpdateInternalApiImpl, which runs the
 * check against the default server. Each update call creates a fresh info object and a fresh
 * implementation.
 */
package phone.hitv.android.appupdate.api.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

import phone.hitv.android.appupdate.api.AppUpdateApi;
import phone.hitv.android.appupdate.api.AppUpdateInternalApi;
import phone.hitv.android.appupdate.bean.AppInternalInfo;
import phone.hitv.android.appupdate.util.AppUpdateUtil;

/**
 * Starts the update check with a prompt (mode 0, not by button) for the installed version of the
 * context's package. The context must be an Activity: the prompts are dialogs on it.
 */
public class AppUpdateApiImpl implements AppUpdateApi {

	private Context mContext;

	public AppUpdateApiImpl(Context context) {
		mContext = context;
	}

	@Override
	public void update(String token, String appName, int appIcon) {
		AppInternalInfo appInfo = new AppInternalInfo();
		appInfo.setToken(token);
		appInfo.setAppName(appName);
		appInfo.setAppIcon(appIcon);
		appInfo.setMod(0);
		appInfo.setByBtn(false);
		// The country code is fixed here and is not taken from the device locale.
		appInfo.setCountryCode("CHN");
		PackageInfo info = AppUpdateUtil.getAppLocalVersion(mContext);
		// Without package info the installed version counts as 0, so any offer is newer.
		appInfo.setLocalVersionCode(info == null ? 0 : info.versionCode);
		AppUpdateInternalApi internalApi = new AppUpdateInternalApiImpl(mContext);
		internalApi.update(appInfo);
	}
}
