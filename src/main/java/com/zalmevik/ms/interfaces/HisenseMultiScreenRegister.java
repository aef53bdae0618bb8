/*
 * Keeps process-wide static settings for any caller: a Context, a list of device names to filter
 * out, and a show-all flag. Each one is read or replaced through static accessors, and
 * setDeviceInfo rebuilds the filter list from one '#'-separated string.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;

/**
 * 用户注册
 * 
 * 
 */
public class HisenseMultiScreenRegister {

	private static final String TAG = "HisenseMultiScreenRegister";

	private static Context mContext = null;

	// 设备过滤
	private static String[] deviceAvoid = { "PPTV", "优酷", "搜狐" };

	private static boolean deviceShowAll = true;
	
	// 设置设备信息
	public static void setDeviceInfo(String deviceinfo) {
		Log.v(TAG, "setDeviceInfo deviceinfo" + deviceinfo);
		if (deviceinfo == null) {
			deviceAvoid = null;
		} else {
			// For example "A#B#" yields {"A", "B"}, because String.split drops trailing empty
			// strings; the null branch above instead makes getDeviceInfo return null.
			deviceAvoid = deviceinfo.split("#");
			for (int i = 0; i < deviceAvoid.length; i++) {
				Log.v(TAG, "deviceAvoid[" + i + "]=" + deviceAvoid[i]);
			}
		}

	}

	// 获取设备信息
	public static String[] getDeviceInfo() {
		return deviceAvoid;
	}
	
	public static Context getContext() {
		return mContext;
	}
	
	public static void setContext(Context mContext) {
		HisenseMultiScreenRegister.mContext = mContext;
	}
	
	public static boolean isDeviceShowAll() {
		return deviceShowAll;
	}
	
	public static void setDeviceShowAll(boolean isShowall) {
		deviceShowAll = isShowall;
	}
	
}
