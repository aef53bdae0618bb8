/*
 * Handles Huawei update-check results for the activity given at construction. When the result
 * intent carries ApkUpgradeInfo, it shows the update dialog and sets the update flag to 1 in
 * BaseAppManage; status 3 sets the flag to 0. The three store and market error callbacks do
 * nothing.
 */
package com.zalmevik.hiphone.webappbase.pay.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class UpdeCallBack implements CheckUpdateCallBack {
    protected static final String TAG = "HuaWeiUpdeCallBack";
    private Activity mApiActivity;
    public UpdeCallBack(Activity activity) {
        mApiActivity = activity;
    }
    /**
     * Holds the most recent upgrade info received, for the dialog.
     */
    private ApkUpgradeInfo mApkUpgradeInfo;

    @Override
    public void onMarketInstallInfo(Intent intent) {

    }

    @Override
    public void onMarketStoreError(int i) {

    }


    @Override
    public void onUpdateStoreError(int i) {

    }
    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent != null) {
            // Defaults 1001 and 1002 apply only when the extras are missing, and they are only
            // logged.
            int status = intent.getIntExtra("status", 1001);
            int rtnCode = intent.getIntExtra("failcause", 1002);
            String rtnMessage = intent.getStringExtra("failreason");
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // A missing extra is null and fails this check, so no dialog is shown.
            if (info instanceof ApkUpgradeInfo) {
                Log.i(TAG, "There is a new update");

                mApkUpgradeInfo = (ApkUpgradeInfo) info;
                checkUpdatePop(mApkUpgradeInfo,true);
                BaseAppManage.getInstance().setHavaUpdate(1);

            }

            // 3: no update available
            if(status == 3){
                BaseAppManage.getInstance().setHavaUpdate(0);
            }

            Log.i(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
        }
    }



    /**
     * isShowTips is unboxed when passed on, so it must not be null.
     */
    public void checkUpdatePop(ApkUpgradeInfo apkUpgradeInfo,Boolean isShowTips) {
        JosApps.getAppUpdateClient(mApiActivity).showUpdateDialog(mApiActivity, apkUpgradeInfo, isShowTips);
        Log.i(TAG, "checkUpdatePop success");
    }
}
