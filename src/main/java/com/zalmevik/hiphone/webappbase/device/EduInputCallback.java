/*
 * Receives input-channel events from the device library. Content and TV-name results are only
 * logged. On a disconnect it does nothing more while a current device is set; with none set, it
 * sends handler messages 4013 and 4007 and restarts discovery through EduDeviceUtil.
 */
package com.zalmevik.hiphone.webappbase.device;

import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.ms.interfaces.base.InputInterface;

public class EduInputCallback implements InputInterface.CallBack {
    private final String TAG = "EduInputCallback";

    /**
     * 输入内容
     *
     * @param content
     */
    @Override
    public void inputContentCallBack(String content) {
        Log.d(TAG, "inputContentCallBack");

    }

    /**
     * 修改电视名称返回结果
     *
     * @param result
     */
    @Override
    public void inputChangeTvNameCallBack(String result) {
        Log.d(TAG, "EduInputCallback change tv name :" + result);
        Log.d(TAG, "changename result " + result);
    }

    @Override
    public void inputDisconectCallBack() {
        Log.d(TAG, "inputDisconectCallBack");
        // Unlike EduDeviceUtil.reConnectFailed, the no-device branch leaves the break-reconnect
        // flag unchanged.
        if (BaseAppManage.getCurrentDevice() != null) {
            Log.d(TAG, "海信设备异常断开重连一次，如果连接失败重新搜索设备，如果连接成功则可继续使用，防止设备跳变");
        } else {
            if (EduDeviceService.mDeviceHandler != null) {
                EduDeviceService.mDeviceHandler.sendEmptyMessage(4013);
                EduDeviceService.mDeviceHandler.sendEmptyMessage(4007);
            }
            EduDeviceUtil.startFindDeviceList();
        }
    }
}
