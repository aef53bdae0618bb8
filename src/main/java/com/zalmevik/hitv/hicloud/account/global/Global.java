/*
 * Keeps process-wide account state in static fields: app credentials, domain, package name and
 * account service, plus the current sign-on with its token and customer, and the callbacks that
 * wait for results. Every caller shares these fields, so a getter used before its setter returns
 * null, and each later write replaces the value for all readers. Only the sign-on, token and
 * customer are volatile, so a change made to them on one thread is seen by reads on other threads.
 * The remaining fields carry no such guarantee.
 */
package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

/**
 * Process-wide account state: the app's keys and device id set up by AccountApplication, the
 * current sign-on, its token and customer, and the callbacks waiting for sign-on or login.
 */
public class Global {

	private static String deviceId;

	private static String appKey;

	private static String appSecret;

	private static String domainName;

	private static String packageName;

	private static AccountService accountService;

	/**
	 * volatile, so a sign-on stored on one thread is seen at once by readers on another.
	 */
	private static volatile SignonInfo signonInfo;

	/**
	 * Kept apart from signonInfo so setToken can change it without a new sign-on. setSignonInfo
	 * also copies each sign-on's token here.
	 */
	private static volatile String token;

	private static volatile CustomerInfo customerInfo;

	/**
	 * Each callback is a single slot: setting one replaces the previous callback, and null clears
	 * it.
	 */
	private static HiAccountCallBack signonCallback;

	private static HiAccountCallBack loginCallback;

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		Global.deviceId = deviceId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String appKey) {
		Global.appKey = appKey;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static void setAppSecret(String appSecret) {
		Global.appSecret = appSecret;
	}

	public static String getDomainName() {
		return domainName;
	}

	public static void setDomainName(String domainName) {
		Global.domainName = domainName;
	}

	public static void setPackageName(String packageName) {
		Global.packageName = packageName;
	}

	public static AccountService getAccountService() {
		return accountService;
	}

	public static void setAccountService(AccountService accountService) {
		Global.accountService = accountService;
	}

	public static SignonInfo getSignonInfo() {
		return signonInfo;
	}

	/**
	 * A non-null sign-on also becomes the current token; null leaves the token as it is.
	 */
	public static void setSignonInfo(SignonInfo signonInfo) {
		Global.signonInfo = signonInfo;
		// Clearing the sign-on with null keeps the token, so getToken still returns the last value
		// until setToken(null) is called.
		if (signonInfo != null) {
			token = signonInfo.getToken();
		}
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		Global.token = token;
	}

	public static CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public static void setCustomerInfo(CustomerInfo customerInfo) {
		Global.customerInfo = customerInfo;
	}

	public static HiAccountCallBack getSignonCallback() {
		return signonCallback;
	}

	public static void setSignonCallback(HiAccountCallBack signonCallback) {
		Global.signonCallback = signonCallback;
	}

	public static HiAccountCallBack getLoginCallback() {
		return loginCallback;
	}

	public static void setLoginCallback(HiAccountCallBack loginCallback) {
		Global.loginCallback = loginCallback;
	}
}
