/*
 * Abstract base for the payment data service. It holds the current HiPayInfo, and getService
 * returns the instance that HisensePayServiceImpl.getInstance supplies. Subclasses implement the
 * three request methods: each takes a parameter map and returns the server's answer as a string.
 * Subclasses build their URLs with the three assembleUrl overloads, which all take the domain name
 * from the held info. refresh replaces that info in place, so URLs built afterwards use the new
 * domain.
 */
package com.zalmevik.hiphone.paysdk.service;

import com.zalmevik.hiphone.payment.util.CommonUtil;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hiphone.paysdk.service.impl.HisensePayServiceImpl;

import java.util.HashMap;

/**
 * C贝宝数据服务
 */
public abstract class HisensePayService {

	/**
	 * C贝宝信息
	 */
	private HiPayInfo hiPayInfo;

	protected HisensePayService(HiPayInfo hiPayInfo) {
		this.hiPayInfo = hiPayInfo;
	}

	/**
	 * 获取数据服务单例
	 * @param hiPayInfo C贝宝信息
	 * @return 数据服务
	 */
	public static HisensePayService getService(HiPayInfo hiPayInfo) {
		return HisensePayServiceImpl.getInstance(hiPayInfo);
	}

	/**
	 * 更新C贝宝信息
	 * @param hiPayInfo C贝宝信息
	 */
	public void refresh(HiPayInfo hiPayInfo) {
		this.hiPayInfo = hiPayInfo;
	}

	public HiPayInfo getHiPayInfo() {
		return hiPayInfo;
	}

	public abstract String getMd5VerificationResult(HashMap<String, String> params);

	public abstract String uploadPayInfo(HashMap<String, String> params);

	public abstract String getCardPayInfo(HashMap<String, String> params);

	/**
	 * POST接口地址
	 */
	protected String assembleUrl(String funcName) {
		return CommonUtil.assembleUploadUrl(funcName, getDomainName());
	}

	/**
	 * 签名后的GET接口地址
	 */
	protected String assembleUrl(String funcName, HashMap<String, String> params) {
		return CommonUtil.assembleCardGetUrl(funcName, params, getDomainName());
	}

	/**
	 * 参数经编码的GET接口地址
	 */
	protected String assembleUrl(String funcName, HashMap<String, String> params, boolean isEncrypt) {
		return CommonUtil.assembleMD5CheckUrl(funcName, params, isEncrypt, getDomainName());
	}

	private String getDomainName() {
		// With no info set, the domain is null and is passed to CommonUtil as it is.
		return hiPayInfo == null ? null : hiPayInfo.getDomainName();
	}
}
