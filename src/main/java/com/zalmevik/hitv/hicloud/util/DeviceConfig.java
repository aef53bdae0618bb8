/*
 * Passes device id requests on to GetDeviceConfig, so phones and other devices get the same value.
 */
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;

import com.zalmevik.hicloud.edca.mobile.utils.GetDeviceConfig;

/**
 * The device id the account service signs the device on with.
 */
public class DeviceConfig {

	/**
	 * The app's device code (GetDeviceConfig), made from the device prefix and serial or MAC.
	 */
	public static String getDeviceId(Context context) {
		// Nothing is cached in this class; each call asks GetDeviceConfig again.
		return GetDeviceConfig.getDeviceId(context);
	}

	/**
	 * The id a phone signs on with; the same as getDeviceId.
	 */
	public static String getPhoneDeviceId(Context context) {
		// Delegates rather than calling GetDeviceConfig directly, so both ids come from one place.
		return getDeviceId(context);
	}
}
