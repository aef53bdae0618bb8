/*
 * Checks connectivity through the system ConnectivityManager, and holds an initialiser that does
 * nothing.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// No active network gives null, which counts as unavailable. A network that is still
		// connecting is not counted.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Nothing to set up: the account screens load their images through Glide.
	 */
	public static void InitDownloader(Context context) {
	}
}
