/*
 * Contract for a device-link manager: init with a context, connect or disconnect a device, then
 * tear down.
 */
package com.zalmevik.ms.managers;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

public interface InsideDeviceManager {
	public void init(Context context);

	public void unInit();
	
	public void connectDevice(HisenseDevice device);
	
	public void disConnectDevice();
}
