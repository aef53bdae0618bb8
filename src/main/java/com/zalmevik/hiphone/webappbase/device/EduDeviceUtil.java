/*
 * Drives discovery of and connection to a TV device through HisenseDeviceManager, and reports each
 * outcome to EduDeviceService's handler as numbered messages. startFindDeviceList registers the
 * shared callback and starts a search. The callback publishes the found list to BaseAppManage,
 * counts down failed connects and hands the final result to setDeviceInfo. A timeout in
 * connectDeviceTimeOut sets a static flag that makes later connect callbacks return early until
 * the next search clears it. If connecting fails while BaseAppManage's break-reconnect flag is
 * set, reConnectFailed clears that flag and starts a new search; otherwise GetDeviceID asks the
 * current device for its ID on a background thread.
 */
package com.zalmevik.hiphone.webappbase.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.DeviceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class EduDeviceUtil {
    private static final String TAG = "EduDeviceUtil";
    /**
     * Last list read from the manager and kept across searches, so a failed read leaves the
     * previous list in place.
     */
    private static ArrayList<HisenseDevice> sDeviceList;
    /**
     * Connect attempts left before a failure is reported; decremented on each failed connect and
     * reset to 3 after a success.
     */
    private static int mConnectNumber = 3;
    private static HisenseDevice mDevice = null;
    /**
     * Set by connectDeviceTimeOut and cleared only by startFindDeviceList; while it is true,
     * connect success and failure callbacks are ignored.
     */
    private static boolean connect_time_out = false;

    public static void setConnectnumber(int number) {
        mConnectNumber = number;
    }

    private static DeviceManager.CallBack deviceCallBack = new DeviceManager.CallBack() {

        @Override
        public void onDeviceListFindFinished() {
            Log.d(TAG, "devicelist find finished");
            try {
                // Any exception, or an UnsatisfiedLinkError when the native library cannot be
                // linked, is swallowed, and the list published below is whatever sDeviceList held
                // before, possibly null.
                sDeviceList = HisenseDeviceManager.getInstance().getDeviceList();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            Log.d(TAG, "BEFORE sDeviceList size " + (sDeviceList == null ? 0 : sDeviceList.size()));
            BaseAppManage.setDeviceList(sDeviceList);
        }

        @Override
        public void onDeviceConnectFailed() {
            Log.d(TAG, "device connect failed");
            if (connect_time_out) {
                Log.d(TAG, "connect_time_out == TRUE");
                return;
            }
            // Only the call that brings the count to exactly 0 reports failure: starting at 3, the
            // third failure calls setDeviceInfo(mDevice, false), and a fourth makes it -1 and
            // reports nothing.
            mConnectNumber--;
            if (mConnectNumber <= 0) {
                if (mConnectNumber == 0) {
                    setDeviceInfo(mDevice, false);
                }
            }
        }

        @Override
        public void onDeviceConnected() {
            Log.d(TAG, "device connect success");
            if (connect_time_out) {
                Log.d(TAG, "connect_time_out == TRUE");
                return;
            }
            // Restores the full budget so a later connect cycle again allows three failures.
            setConnectnumber(3);
            setDeviceInfo(mDevice, true);
        }

        @Override
        public void onDeviceDisConnect() {
            Log.d(TAG, "onDeviceDisConnect");
            if (EduDeviceService.mDeviceHandler != null) {
                EduDeviceService.mDeviceHandler.sendEmptyMessage(4007);
            }
        }
    };

    /**
     * The break-reconnect flag is cleared before anything else, so a failure in the new cycle
     * takes the normal path in setDeviceInfo. It then sends 4013 before 4007 and restarts the
     * search, which also clears connect_time_out.
     */
    private static void reConnectFailed() {
        Log.v(TAG, "异常断开重连失败");
        BaseAppManage.setBreakReconnect(false);
        if (EduDeviceService.mDeviceHandler != null) {
            EduDeviceService.mDeviceHandler.sendEmptyMessage(4013);
            EduDeviceService.mDeviceHandler.sendEmptyMessage(4007);
        }
        startFindDeviceList();
    }

    /**
     * The cycle is marked as timed out before branching, so a connect callback that arrives late
     * cannot report a second result.
     */
    public static void connectDeviceTimeOut() {
        if (mDevice != null) {
            Log.d(TAG, "connectDeviceTimeOut name == " + mDevice.getName() + "ip == " + mDevice.getIp());
        }
        connect_time_out = true;
        if (BaseAppManage.getBreakReconnect()) {
            reConnectFailed();
        } else {

            GetDeviceID.start();
        }
    }

    /**
     * The device argument is only logged; the outcome depends on iscon and the break-reconnect
     * flag. Any pending message 4020 is dropped first, so it cannot fire after a result has been
     * reported.
     */
    public static void setDeviceInfo(HisenseDevice device, boolean iscon) {
        if (EduDeviceService.mDeviceHandler != null) {
            EduDeviceService.mDeviceHandler.removeMessages(4020);
        }
        // Only a failed connect during a break reconnect restarts discovery; a success, or any
        // failure outside a break reconnect, fetches the device ID and sends 4006.
        if (BaseAppManage.getBreakReconnect() && !iscon) {
            reConnectFailed();
        } else {
            Log.d(TAG, "device == " + device);
            //获取tv设备id
            GetDeviceID.start();
            if (EduDeviceService.mDeviceHandler != null) {
                EduDeviceService.mDeviceHandler.sendEmptyMessage(4006);
            }
        }
    }

    public static class GetDeviceID {
        public static void start() {
            // The lock is held only while the thread is created and started; the request itself
            // runs outside it.
            synchronized (GetDeviceID.class) {
                new Thread(new Runnable() {
                    public void run() {
                        HttpURLConnection pagecon = null;
                        // With no current device the thread ends here, before the try, so the
                        // finally below does not run and the break-reconnect flag keeps its value.
                        if (BaseAppManage.getCurrentDevice() == null) {
                            return;
                        }
                        HisenseDevice d = BaseAppManage.getCurrentDevice();
                        Log.v(TAG, "start get tv deviceid");
                        String source_url = "http://" + d.getIp() + ":7778/..deviceid";
                        Log.v(TAG, "source_url= " + source_url);
                        try {
                            // 新建一个URL对象
                            URL url = new URL(source_url);
                            // 打开一个HttpURLConnection连接
                            pagecon = (HttpURLConnection) url.openConnection();
                            // 设置连接超时时间
                            pagecon.setConnectTimeout(10 * 1000);
                            // Only the connect phase is bounded, at 10 seconds; no read timeout is
                            // set.
                            pagecon.setDoOutput(false);
                            // 设置可以读入
                            pagecon.setDoInput(true);
                            //设置请求方式
                            pagecon.setRequestMethod("GET");
                            // 请求的返回值
                            if (pagecon.getResponseCode() == 200) {
                                // 获取输入流
                                InputStream in = pagecon.getInputStream();
                                // 调用方法转换成文本
                                String ret = convertStreamToString(in);
                                // The ID is only logged, not stored; a status other than 200
                                // leaves the body unread.
                                Log.v(TAG, "get deviceid is" + ret);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        } finally {
                            if (pagecon != null) {
                                pagecon.disconnect();
                            }
                            // Runs whether the request succeeded or threw, so any break reconnect
                            // ends once the ID request finishes.
                            BaseAppManage.setBreakReconnect(false);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Joins lines without separators, so "ab\ncd" becomes "abcd". An IOException mid-read returns
     * the text read so far, and the stream is closed in every case; bytes are decoded with the
     * platform default charset.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static void startFindDeviceList() {
        // A new search starts a new connect cycle, so results are delivered again.
        connect_time_out = false;
        try {
            // The callback is registered before the search starts, so results from this search
            // reach it.
            HisenseDeviceManager.getInstance().setDeviceCallBack(deviceCallBack);
            HisenseDeviceManager.getInstance().startFindDevice("");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an active, connected Wi-Fi network; a null context, missing manager,
     * no network, a mobile or other network type, or an exception all give false.
     */
    public static boolean isWifiConnect(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
                        return true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "iswificonnect exception=" + e);
        }
        return false;
    }
}
