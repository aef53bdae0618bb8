// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.jos;

import android.content.Context;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Update checks against the app store. The stand-in has no store behind it: every check reports a
 * store error, and no update dialog is shown.
 */
public class AppUpdateClient {
    private static final String TAG = "AppUpdateClient";
    /** Error code of every check: the store is not available. */
    private static final int STORE_ERROR = -1;

    AppUpdateClient() {
    }

    /**
     * Reports a store error to the callback at once.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Log.w(TAG, "checkAppUpdate: the app store is not available");
        if (callBack != null) {
            callBack.onUpdateStoreError(STORE_ERROR);
        }
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.w(TAG, "showUpdateDialog: the app store is not available");
    }
}
