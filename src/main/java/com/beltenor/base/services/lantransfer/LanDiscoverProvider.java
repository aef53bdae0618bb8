/*
 * Reports the LAN side's state, with running and starting kept apart; getLocalSharingAddress fills
 * the bean it is given instead of returning one.
 */
package com.beltenor.base.services.lantransfer;

import com.beltenor.base.lan.beans.ResouceLocalAddressUrlBean;

/**
 * The LAN service as the rest of the service sees it: whether it runs or is starting, the shared
 * directory, and a file's share address.
 */
public interface LanDiscoverProvider {

	boolean isRunning();

	boolean isExecuting();

	int startProxySharingDirectory();

	void getLocalSharingAddress(ResouceLocalAddressUrlBean bean);
}
