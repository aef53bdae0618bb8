/*
 * Declares device discovery, lookup by name or IP, connection to one current HisenseDevice, and
 * DLNA service setup. Discovery and connection events go to a CallBack set through
 * setDeviceCallBack. init takes an Android Context and pairs with unInit, as initDlnaService pairs
 * with unInitDlnaService.
 */
package com.zalmevik.ms.interfaces.base;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

import java.util.ArrayList;

public interface DeviceManager {
	public interface CallBack{
		public void onDeviceListFindFinished();
		public void onDeviceConnected();
		public void onDeviceConnectFailed();
		public void onDeviceDisConnect();
	}
	public void init(Context context);
	public void unInit();
	
	//设备操作
	public void startFindDevice(String SearchTarget ); //SearchTarget ―rn:hisense-dial:hler-* 或者比如搜索rn:hisense-dial:hler-100000000000(设备的MAC)
	public void stopFindDevice();
	
	public ArrayList<HisenseDevice> getDeviceList();
	public HisenseDevice getDeviceByName( String tvName );
	public HisenseDevice getDeviceByIp(String ip );
	public void connectDevice(HisenseDevice device);
	public void disConnectDevice();
	
	public HisenseDevice getCurrentDevice();
	

	//connect event
	public void setDeviceCallBack( CallBack mCallBack);
	public int getDeviceCount();
	public void startRefreshDevice();

	//dlna
	public void  initDlnaService(String renderUDN);  //renderUDN这里 准备为  MS_DlnaRender 这样细化 deviceName
	public void unInitDlnaService();
}
