// Stand-in for the vendor data-report library (com.ju.lib, not served by any registry): only the members this app calls; reports are logged and kept in memory, not sent.
package com.ju.lib.datareport;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes report maps for one app key. Each report is copied, logged and kept in memory; only the
 * latest {@link #MAX_KEPT} are kept.
 */
public class Reporter {
    private static final String TAG = "Reporter";
    private static final int MAX_KEPT = 200;

    private final String mAppKey;
    private final String mDeviceId;
    private final String mAppVersion;
    private final List<Map<String, String>> mReports = new ArrayList<Map<String, String>>();

    Reporter(String appKey, String deviceId, String appVersion) {
        mAppKey = appKey;
        mDeviceId = deviceId;
        mAppVersion = appVersion;
    }

    public void report(Map<String, String> data) {
        if (data == null) {
            return;
        }
        Map<String, String> copy = new HashMap<String, String>(data);
        Log.i(TAG, "appKey=" + mAppKey + " deviceId=" + mDeviceId + " appVersion=" + mAppVersion + " report=" + copy);
        synchronized (mReports) {
            if (mReports.size() >= MAX_KEPT) {
                mReports.remove(0);
            }
            mReports.add(copy);
        }
    }
}
