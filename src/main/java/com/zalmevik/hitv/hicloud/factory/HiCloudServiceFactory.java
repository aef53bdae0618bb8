package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;

/**
 * Hands out the account service. The remote sign-in service is not part of this build; the
 * in-memory stand-in from stubs/ serves every call, and all its instances share one store.
 */
public class HiCloudServiceFactory {

	/**
	 * A new service that keeps sdkInfo, so later changes to it reach the service.
	 */
	public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo sdkInfo) {
		return new InMemoryAccountService(sdkInfo);
	}

	/**
	 * A new service with an empty HiSDKInfo.
	 */
	public static HiCloudAccountService getHiCloudAccountService() {
		return getHiCloudAccountService(new HiSDKInfo());
	}
}
