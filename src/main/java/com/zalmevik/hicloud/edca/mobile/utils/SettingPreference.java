/*
 * Stores two boolean flags, for showing the user guide and the network notice, in the private
 * SharedPreferences file "configs", reached through BaseApplication.mApp.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;

public class SettingPreference {
	private static final String KEY_SHOW_USER_GUIDE = "KEY_SHOW_USER_GUIDE";

	private static final String KEY_SHOW_NET_NOTICE = "KEY_SHOW_NET_NOTICE";

	/**
	 * Returns the caller's default when the flag was never written.
	 */
	public static boolean isShowUserGuide(boolean defaultvalue) {
		return getDefaultSharedPreference().getBoolean(KEY_SHOW_USER_GUIDE, defaultvalue);
	}

	public static void setShowUserGuide(boolean show) {
		SharedPreferences.Editor editor = getDefaultSharedPreference().edit();
		editor.putBoolean(KEY_SHOW_USER_GUIDE, show);
		// commit writes synchronously and returns only after the save attempt.
		editor.commit();
	}

	private static final String SP_FILE = "configs";

	public static SharedPreferences getDefaultSharedPreference() {
		// BaseApplication.mApp must be set before any of these methods run.
		return BaseApplication.mApp.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	public static boolean showNetNotice(boolean defaultvalue) {
		return getDefaultSharedPreference().getBoolean(KEY_SHOW_NET_NOTICE, defaultvalue);
	}

	public static void setShowNetNotice(boolean show) {
		SharedPreferences.Editor editor = getDefaultSharedPreference().edit();
		editor.putBoolean(KEY_SHOW_NET_NOTICE, show);
		editor.commit();
	}

}
