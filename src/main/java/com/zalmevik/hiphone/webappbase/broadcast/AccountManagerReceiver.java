/*
 * Turns account and connectivity broadcasts into login-state and network updates. Logout actions
 * clear the cached customer picture URL, then on a worker thread empty the saved sign and customer
 * info before calling getSignOnInfo(0). Account-change actions only call getSignOnInfo(0), picture
 * updates notify account-status listeners, and connectivity changes refresh the shared network
 * flag and then notify network listeners.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;

public class AccountManagerReceiver extends BroadcastReceiver {
    private static final String TAG = "AccountManagerReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Each branch accepts two action strings, so either form of the same account broadcast
        // gets identical handling.
        if ("action.hmct.account.logout".equals(intent.getAction()) || "com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction())) {
            LoginUtils.getInstance().setCustomerPicUrl("");
            // onReceive runs on the main thread, so the stored-info writes and the sign-on request
            // are moved to a new thread.
            new Thread() {
                @Override
                public void run() {
                    // Both saved values are emptied before getSignOnInfo(0) runs in the same
                    // thread, so the request follows the cleared state.
                    SettingUtils.saveSignInfo(context, "");
                    SettingUtils.saveCustomerInfo(context, "");
                    LoginUtils.getInstance().getSignOnInfo(0);
                }
            }.start();
        } else if ("action.hmct.account.change".equals(intent.getAction()) || "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER".equals(intent.getAction())) {
            new Thread() {
                @Override
                public void run() {
                    LoginUtils.getInstance().getSignOnInfo(0);
                }
            }.start();
        } else if ("com.zalmevik.hitv.hicloud.account.UPDATE_PIC".equals(intent.getAction())) {
            LoginStatusManager.notifyAccountStatusChanged(null);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 当网络状态改变时，通知当前窗口
            BaseAppManage.appManage.networkFlag = UtilTools.isNetworkConnected(context);
            // networkFlag is set first so that anything reading it during this notification sees
            // the new connection state.
            NetStatusManager.notifyWNetStatusChange(context);
        }
    }
}
