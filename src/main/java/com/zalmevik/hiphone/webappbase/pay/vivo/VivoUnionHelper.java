/*
 * Thin static wrappers over VivoUnionSDK for SDK setup, login, payment, role reporting and
 * missed-order handling. initSdk builds the SDK config with the assist option turned off and
 * passes the app id from VivoConfig. Most other methods forward their arguments straight to the
 * matching SDK call, and payV2 also logs the request.
 */
package com.zalmevik.hiphone.webappbase.pay.vivo;

import android.app.Activity;
import android.content.Context;

import com.zalmevik.hitv.logging.HiLog;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoUnionHelper {
	
	private static final String TAG = "VivoUnionHelper";
	
	public static void login(Activity activity) {
		VivoUnionSDK.login(activity);
	}
	
	public static void payV2(
			Activity activity, 
			VivoPayInfo payInfo, 
			VivoPayCallback payCallback) {
		VivoUnionSDK.payV2(activity, payInfo, payCallback);
		// Logged after the SDK call returns; string concatenation uses VivoPayInfo's toString for
		// the text.
		HiLog.d("VivoUnionSDK payV2:" + payInfo);
	}
	
	public static void payNowV2(
			Activity activity, 
			VivoPayInfo payInfo, 
			VivoPayCallback payCallback, 
			int requestcode) {
		VivoUnionSDK.payNowV2(activity, payInfo, payCallback, requestcode);
	}
	
	public static void registerMissOrderEventHandler(
			Context context, 
			MissOrderEventHandler evtHandler) {
		VivoUnionSDK.registerMissOrderEventHandler(context, evtHandler);
	}

	public static void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
		VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
		
	}
	

	public static void initSdk(
			Context context, 
			boolean debug) {
		VivoConfigInfo configInfo = new VivoConfigInfo();
		// The config object is filled in before initSdk receives it, so this setting applies from
		// the start.
		configInfo.setShowAssit(false);
		VivoUnionSDK.initSdk(context, VivoConfig.APP_ID, debug, configInfo);
	}

	public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
	}
}
