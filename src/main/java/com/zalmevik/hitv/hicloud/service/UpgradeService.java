/*
 * Declares the upgrade check and the event report over one kept HiSDKInfo. A caller checks its
 * package and version first and must test the result for null before reading reply and updateFlag.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.util.HashMap;

/**
 * The app upgrade service: tells an installed version whether a newer one is offered, and takes
 * the upgrade events apps report. Replies say success with reply 0 and failure with reply 1 and
 * an ErrorInfo. Get instances from HiCloudServiceFactory.
 */
public abstract class UpgradeService {

	/**
	 * Final and never replaced, so a new token reaches this service only through the setters of
	 * this same object.
	 */
	protected final HiSDKInfo sdkInfo;

	protected UpgradeService(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	/**
	 * The upgrade offered to packageName at versionCode (a decimal string) in the given country
	 * and zip code; null when the server cannot be reached.
	 */
	public abstract AppUpgradeReply checkAppUpgrade(String packageName, String versionCode,
			String countryCode, String zipCode);

	/**
	 * Reports one upgrade event with "accessToken", "eventCode", "packageName", "reportType" and
	 * optionally "deviceId".
	 */
	public abstract ReplyInfo reportSilentAppUpgradeEvent(HashMap<String, String> argv);
}
