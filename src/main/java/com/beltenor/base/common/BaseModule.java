/*
 * Supplies an IModule whose lifecycle hooks all do nothing, so subclasses override only the stages
 * they need; onBind returns null and isCheckRunning returns false.
 */
package com.beltenor.base.common;

import android.content.Intent;
import android.os.IBinder;

import com.beltenor.base.ProviderRemoteService;

public class BaseModule implements IModule {
	protected String name;

	public BaseModule(){
		
	}
	public BaseModule(String name) {
		if (name == null)
			this.name = "No name assigned";
		else
			this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public void initialize(ProviderRemoteService providerRemoteService) {

		
	}



	@Override
	public void start() throws IllegalStateException {
		

	}

	@Override
	public void stop() {
		

	}

	@Override
	public void reStart() {
		// Restart is stop followed by start, so a subclass gets a working restart by overriding
		// those two.
		stop();
		start();
	}

	@Override
	public void destroy() {
		

	}
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	
	public boolean isCheckRunning(){
		
		return false;
	}

}
