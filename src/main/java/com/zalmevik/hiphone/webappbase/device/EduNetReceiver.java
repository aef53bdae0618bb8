/*
 * Tracks connectivity broadcasts and mirrors them into BaseAppManage state. A connected Wi-Fi
 * network sets the Wi-Fi flag and schedules the DLNA service start once. A mobile network clears
 * the flag. Loss of connectivity also clears the device list and reports a failed connection
 * through EduDeviceUtil.setDeviceInfo. A connected network of any other type changes nothing.
 */
package com.zalmevik.hiphone.webappbase.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

public class EduNetReceiver extends BroadcastReceiver {

    private static final String TAG = "EduNetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.e(TAG, "receive CONNECTIVITY_ACTION");
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // A null manager skips all handling, while a null or unconnected network counts as
                // a disconnect.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
                        wifiConnected();
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
                        mobileConnected();
                    }
                } else {
                    Log.v(TAG, "NET DISCONNECTED");
                    netDisconnected();
                }
            }
        }
    }

    private void netDisconnected() {
        Log.d(TAG, "netDisconnected");
        BaseAppManage.setWifiConnect(false);
        BaseAppManage.setDeviceList(null);
        // With a break reconnect in progress this restarts device discovery; otherwise it still
        // starts a device-ID request, which ends at once if no current device is set.
        EduDeviceUtil.setDeviceInfo(null, false);
    }

    private void wifiConnected() {
        BaseAppManage.setWifiConnect(true);
        if (!BaseAppManage.getDLNA_STARTED()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        HisenseDeviceManager.getInstance().initDlnaService("");
                        Log.i(TAG,"wifiConnected initDlnaService");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }

            }, 4000);
            // The flag is set at once rather than when the delayed task runs, so Wi-Fi broadcasts
            // that arrive during the 4-second wait do not schedule a second start. A failed start
            // is only printed and is not retried.
            BaseAppManage.setDLNA_STARTED(true);
        }
    }

    private void mobileConnected() {
        BaseAppManage.setWifiConnect(false);
    }
}
