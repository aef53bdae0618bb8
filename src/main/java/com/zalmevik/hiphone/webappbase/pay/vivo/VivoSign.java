/*
 * Builds a signed vivo payment request from an order. getSignature puts the app id and six order
 * fields into a map and signs it with the app key through VivoSignUtils. createPayInfo then copies
 * those same fields, the signature and the caller's user id into a VivoPayInfo.
 */
package com.zalmevik.hiphone.webappbase.pay.vivo;

import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

public class VivoSign {
    public static String getSignature(OrderBean info) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("appId", VivoConfig.APP_ID);
		paramsMap.put("cpOrderNumber", info.getCpOrderNumber());
		paramsMap.put("extInfo", info.getExtInfo());
		paramsMap.put("notifyUrl", info.getNotifyUrl());
		paramsMap.put("orderAmount", info.getOrderAmount());
		paramsMap.put("productDesc", info.getProductDesc());
		paramsMap.put("productName", info.getProductName());
		return VivoSignUtils.getVivoSign(paramsMap, VivoConfig.APP_KEY);
	}

	public static VivoPayInfo createPayInfo(String userId,OrderBean data) {
		String orderNumber = data.getCpOrderNumber();
		// The signature covers the same order fields set on the builder below, but not the user id
		// passed to setExtUid.
		String vivoSignature = VivoSign.getSignature(data);

		VivoPayInfo payInfo = new VivoPayInfo.Builder()
				.setAppId(VivoConfig.APP_ID)
				.setCpOrderNo(orderNumber)
				.setExtInfo(data.getExtInfo())
				.setNotifyUrl(data.getNotifyUrl())
				.setOrderAmount(data.getOrderAmount())
				.setProductDesc(data.getProductDesc())
				.setProductName(data.getProductName())
				.setVivoSignature(vivoSignature)
				.setExtUid(userId)
				.build();
		return payInfo;
	}
}
