/*
 * Adapts the pad-protocol interface to the InsideDeviceManager contract: connecting initializes it
 * with a device, and disconnecting or uninitializing shuts it down.
 */
package com.zalmevik.ms.managers;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.protocol.HppDeviceInterface;

public class HppDeviceManager implements InsideDeviceManager {

	private static HppDeviceManager hppDeviceManager;

	/**
	 * Lazily creates the one shared instance under the class lock; later calls return the same
	 * object.
	 */
	public static HppDeviceManager getHppDeviceManager() {
		synchronized (HppDeviceManager.class) {
			if (hppDeviceManager == null) {
				hppDeviceManager = new HppDeviceManager();
			}
		}
		return hppDeviceManager;
	}

	/**
	 * Needs no setup, and the context is ignored.
	 */
	@Override
	public void init(Context context) {
	}

	@Override
	public void unInit() {
		HppDeviceInterface.getHppInterface().padUnInit();
		try {
			hppDeviceManager.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void connectDevice(HisenseDevice device) {
		HppDeviceInterface.getHppInterface().padInit(device);
	}
	
	@Override
	public void disConnectDevice() {
		HppDeviceInterface.getHppInterface().padUnInit();
		
	}
}
