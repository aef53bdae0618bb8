/*
 * Lifecycle a module follows under the service: initialize with the service, then start, stop,
 * restart or destroy; it may also answer binds.
 */
package com.beltenor.base.common;

import android.content.Intent;
import android.os.IBinder;

import com.beltenor.base.ProviderRemoteService;

/**
 * A part of the IGRS service, loaded by name and driven by ProviderRemoteService.
 */
public interface IModule {

	void initialize(ProviderRemoteService providerRemoteService);

	void start() throws IllegalStateException;

	void stop();

	void reStart();

	void destroy();

	IBinder onBind(Intent intent);
}
