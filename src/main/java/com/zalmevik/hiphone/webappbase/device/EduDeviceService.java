/*
 * Background Android service that owns the device and DLNA setup. onCreate initialises the device
 * manager, registers the DLNA callback, and starts DLNA when wifi is in use and DLNA is not yet
 * started. It then registers a connectivity receiver, builds the message Handler and sets the
 * input callback, and on API 26+ runs in the foreground. Other classes reach the service through
 * its static context, Handler and receiver fields, and post Config codes to that Handler.
 * onStartCommand starts discovery when no device is selected, and onDestroy tears DLNA down and
 * unregisters the receiver.
 */
package com.zalmevik.hiphone.webappbase.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.download.DownloadNotifyController;
import com.zalmevik.hiphone.webappbase.util.NotificationUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.ju.lib.utils.log.LogUtil;

public class EduDeviceService extends Service {

    private static final String TAG = "EduDeviceService";
    public static Context mContext;
    /**
     * Stays null until initDeviceHandler runs. If an earlier step in onCreate's try block throws,
     * that step is skipped and the field stays null.
     */
    public static Handler mDeviceHandler;
    public static EduNetReceiver mNetReceiver;

    /**
     * Created with the service and handed to DlnaInterface in onCreate, so status callbacks reach
     * this instance.
     */
    private EduCallbackDlna mDlnaCallback = new EduCallbackDlna();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        LogUtil.d(TAG, "DeviceServcie on create!!!!");
        // The order matters because the manager is initialised before DLNA is used. If any step
        // throws, the remaining steps in this block, including receiver registration and Handler
        // creation, are skipped, but the foreground block below still runs.
        try {

            HisenseDeviceManager.getInstance().init(this);
            DlnaInterface.setCallfunc(mDlnaCallback);

            /**
             * 已连接wifi且dlna未启动时，先手动启动dlna
             */
            if (!BaseAppManage.getDLNA_STARTED() && UtilTools.isUseWifi(this)) {
                // The flag is set only after initDlnaService returns. If that call throws, the
                // flag stays false.
                HisenseDeviceManager.getInstance().initDlnaService("");
                BaseAppManage.setDLNA_STARTED(true);
            }
            regeisterNetReceiver();
            initDeviceHandler();

            HisenseDeviceInterface.getInstance().setInputCallBack(new EduInputCallback());

        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // From API 26 a notification must belong to a channel, so the channel is created before
        // the notification passed to startForeground is built.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationUtil.initChannelName(mContext);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NotificationUtil.sChannelId, NotificationUtil.sChannelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(mContext.getApplicationContext(), NotificationUtil.sChannelId).build();
            startForeground(DownloadNotifyController.NOTIFICATION_ID_DEVICE, notification);
        }

    }

    private void initDeviceHandler() {

        // The no-argument Handler binds to the looper of the creating thread. onCreate runs on the
        // main thread, so messages are handled there.
        mDeviceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Codes without a case here, such as DEVICEDISCONNECT (4007) or
                // TOAST_DEVICESIDCONNECT (4013), are ignored.
                switch (msg.what) {
                    case Config.FIND_DEVICE_START:
                        LogUtil.d(TAG, "FIND_DEVICE_START");
                        EduDeviceUtil.startFindDeviceList();
                        break;
                    case Config.DLNA_INIT:
                        LogUtil.d(TAG, "DLNA_INIT");
                        // falls through to the connect-success handling
                    case Config.DEVICECONNECTSUCCESS:
                        LogUtil.v(TAG, "receive VivoConfig.DEVICECONNECTSUCCESS: ");
                        // For example, message 4008 logs and then runs this same check as 4006.
                        // The connect message, carrying Build.MODEL, goes out only when a current
                        // device exists.
                        if (null != BaseAppManage.getCurrentDevice()) {
                            HisenseDeviceInterface.getInstance().startSendConnect(Build.MODEL);
                        }
                        break;
                    case Config.DEVICE_CONNECT_TIME_OUT:
                        LogUtil.e(TAG, "DEVICE_CONNECT_TIME_OUT");
                        // connect to device failed
                        EduDeviceUtil.connectDeviceTimeOut();
                        break;
                }

            }
        };
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "EduDeviceService on start!!!!");
        // Discovery runs only when no device is selected and wifi is connected. Otherwise the
        // start request only logs.
        if (BaseAppManage.getCurrentDevice() == null) {
            if (EduDeviceUtil.isWifiConnect(mContext)) {
                LogUtil.d(TAG, "EduDeviceService startFindDeviceList");
                EduDeviceUtil.startFindDeviceList();
            } else {
                LogUtil.d(TAG, "not wifi");
            }
        }
        // The value returned comes from the base Service implementation.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    private void regeisterNetReceiver() {
        LogUtil.i(TAG, "regeisterReceiver");
        // The receiver is stored in the static field before registration, so onDestroy can find
        // it.
        IntentFilter filter = null;
        mNetReceiver = new EduNetReceiver();
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // mContext is this service, so onDestroy must unregister through the same context.
        mContext.registerReceiver(mNetReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "ONDESTORY");
        // DLNA is uninitialised before the manager. Clearing the flag lets a later onCreate start
        // DLNA again.
        try {
            HisenseDeviceManager.getInstance().unInitDlnaService();
            BaseAppManage.setDLNA_STARTED(false);
            HisenseDeviceManager.getInstance().unInit();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        if (mNetReceiver == null) {
            LogUtil.i(TAG, "mReceiver is null");
        } else {
            LogUtil.i(TAG, "unregisterReceiver");
            try {
                // Throws IllegalArgumentException if the receiver was never registered, for
                // example if registerReceiver itself failed. In that case the field is not
                // cleared.
                mContext.unregisterReceiver(mNetReceiver);
                mNetReceiver = null;
            } catch (IllegalArgumentException e) {
                LogUtil.d(TAG, "IllegalArgumentException" + e);
            }
        }
    }

}
