/*
 * Creates a new service object on every call and caches nothing. The account service is built as
 * InMemoryAccountService, the upgrade service as DataFileUpgradeService and the message service as
 * DataFileMessageService, each given the HiSDKInfo the caller passes in.
 */
package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.DataFileMessageService;
import com.zalmevik.hitv.hicloud.service.DataFileUpgradeService;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.hitv.hicloud.service.MessageService;
import com.zalmevik.hitv.hicloud.service.UpgradeService;

/**
 * Hands out the account, upgrade and message services. The remote services are not part of this
 * build; stand-ins from stubs/ serve every call. All account service instances share one
 * in-memory store.
 */
public class HiCloudServiceFactory {

	/**
	 * A new service that keeps sdkInfo, so later changes to it reach the service.
	 */
	public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo sdkInfo) {
		// HiCloudAccountService.getService forwards here, so both entry points give the same kind
		// of service.
		return new InMemoryAccountService(sdkInfo);
	}

	/**
	 * A new service with an empty HiSDKInfo.
	 */
	public static HiCloudAccountService getHiCloudAccountService() {
		// The HiSDKInfo is made here, so configure it afterwards through the service's
		// getHiSDKInfo(); its setters then reach the service.
		return getHiCloudAccountService(new HiSDKInfo());
	}

	/**
	 * A new upgrade service that keeps sdkInfo.
	 */
	public static UpgradeService getUpgradeService(HiSDKInfo sdkInfo) {
		return new DataFileUpgradeService(sdkInfo);
	}

	/**
	 * A new push message service that keeps sdkInfo.
	 */
	public static MessageService getMessageService(HiSDKInfo sdkInfo) {
		return new DataFileMessageService(sdkInfo);
	}
}
