// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.jos;

import android.util.Log;

/**
 * App-services client. The stand-in has no service to start, so init only logs.
 */
public class JosAppsClient {
    private static final String TAG = "JosAppsClient";

    JosAppsClient() {
    }

    public void init() {
        Log.w(TAG, "init: app services are not available");
    }
}
