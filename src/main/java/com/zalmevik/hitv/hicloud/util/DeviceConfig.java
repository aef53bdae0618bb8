package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the account service signs the device on with.
 */
public class DeviceConfig {

	/**
	 * The device's Settings.Secure.ANDROID_ID, or "" when the system has none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The id a phone signs on with; the same as getDeviceId.
	 */
	public static String getPhoneDeviceId(Context context) {
		return getDeviceId(context);
	}
}
