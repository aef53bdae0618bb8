/*
 * Declares the two phone message calls, which return raw JSON text for the caller to parse. A
 * caller reads the configuration first to learn the pull cycles and licenses, then asks for
 * messages with those licenses and the highest id it already holds. refresh swaps the HiSDKInfo
 * used by later calls.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The push message service for phones. Both calls answer with the server's JSON text, an object
 * "response" with "resultCode" ("0" success, "1" failure with "errorCode" and "errordesc"), or
 * with empty text when the server cannot be reached. Get instances from HiCloudServiceFactory.
 */
public abstract class MessageService {

	/**
	 * Not final, unlike in the account and upgrade services, because refresh replaces it; each
	 * call reads whichever object is current.
	 */
	protected HiSDKInfo sdkInfo;

	protected MessageService(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	/** Uses sdkInfo (for example a new token) from now on. */
	public void refresh(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	/**
	 * The pull configuration: "configPullCycle" and "msgPullCycle" in seconds and "licenses", an
	 * array of objects with one "license" each.
	 */
	public abstract String getPhoneMsgConfig();

	/**
	 * The messages for "licenses" (package names separated by commas) with an id above "maxId":
	 * "msgs", an array of objects with "id", "title", "content", "packageName",
	 * "startupCommand", "startupType", "startupUrl" and "logoUrl".
	 */
	public abstract String getPhoneMsg(HashMap<String, String> params);
}
