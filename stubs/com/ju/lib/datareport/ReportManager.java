// Stand-in for the vendor data-report library (com.ju.lib, not served by any registry): only the members this app calls; reports are logged and kept in memory, not sent.
package com.ju.lib.datareport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One manager per process, made with the device id and app version that every report belongs
 * to. It hands out one {@link Reporter} per app key.
 */
public class ReportManager {
    private static ReportManager sInstance;

    private final String mDeviceId;
    private final String mAppVersion;
    private final Map<String, Reporter> mReporters = new HashMap<String, Reporter>();

    private ReportManager(String deviceId, String appVersion) {
        mDeviceId = deviceId;
        mAppVersion = appVersion;
    }

    /**
     * The first call fixes the device id and app version; later calls return the same manager.
     */
    public static synchronized ReportManager getInstance(Context context, String deviceId, String appVersion) {
        if (sInstance == null) {
            sInstance = new ReportManager(deviceId, appVersion);
        }
        return sInstance;
    }

    public synchronized Reporter getReporter(String appKey) {
        Reporter reporter = mReporters.get(appKey);
        if (reporter == null) {
            reporter = new Reporter(appKey, mDeviceId, mAppVersion);
            mReporters.put(appKey, reporter);
        }
        return reporter;
    }
}
