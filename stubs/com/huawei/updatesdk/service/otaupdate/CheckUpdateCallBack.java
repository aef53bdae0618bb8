// Stand-in for the Huawei app-update SDK (not served by any registry): only the members this app calls; it never finds an update.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Told the outcome of an update check.
 */
public interface CheckUpdateCallBack {

    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
