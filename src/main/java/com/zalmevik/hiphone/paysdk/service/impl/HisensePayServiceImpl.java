/*
 * Implements the pay service calls, and each public method follows the same steps. It replaces a
 * null parameter map with an empty one and adds the system parameters taken from the current
 * HiPayInfo. It then builds a URL from its endpoint path and returns the response string of an
 * HttpHandler call. getInstance creates one shared instance lazily, and later calls hand their
 * info to that instance's refresh.
 */
package com.zalmevik.hiphone.paysdk.service.impl;

import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hiphone.paysdk.http.HttpHandler;
import com.zalmevik.hiphone.paysdk.service.HisensePayService;
import com.zalmevik.hiphone.paysdk.util.Constants;
import com.zalmevik.hiphone.paysdk.util.Params;

import java.util.HashMap;

/**
 * 数据服务实现类
 */
public class HisensePayServiceImpl extends HisensePayService {

	/**
	 * 数据服务对象，单例
	 */
	private static HisensePayService hisensePayService;

	/**
	 * 默认构造方法
	 * @param hiPayInfo C贝宝信息
	 */
	protected HisensePayServiceImpl(HiPayInfo hiPayInfo) {
		super(hiPayInfo);
	}

	/**
	 * 获取数据服务单例
	 * @param hiPayInfo C贝宝信息
	 * @return 数据服务类实现单例
	 */
	public static HisensePayService getInstance(HiPayInfo hiPayInfo) {
		if (hisensePayService == null) {
			synchronized (HisensePayServiceImpl.class) {
				// The second check runs inside the class lock, so two threads racing on the first
				// call build only one instance.
				if (hisensePayService == null) {
					hisensePayService = new HisensePayServiceImpl(hiPayInfo);
				}
			}
		} else {
			// Later callers keep the existing instance, and their info reaches it only through
			// refresh.
			hisensePayService.refresh(hiPayInfo);
		}
		return hisensePayService;
	}

	/**
	 * 根据请求获取MD5验证结果信息(机卡一致性验证)
	 * @param params 请求参数
	 * @return 返回结果
	 */
	@Override
	public String getMd5VerificationResult(HashMap<String, String> params) {
		if(null == params) {
			params = new HashMap<String, String>();
		}
		// The entries are written into the caller's own map, so the caller still sees them after
		// this returns.
		setSystemParameters(params);
		String url = assembleUrl("mobilepay/get_md5_verification_result", params, true);
		return HttpHandler.httpGetString(url, Constants.ENCODE, true, Constants.DATATYPE_XML);
	}

	/**
	 * 上传C贝宝支付信息
	 * @param params 请求参数
	 * @return 返回结果
	 */
	@Override
	public String uploadPayInfo(HashMap<String, String> params) {
		if(null == params) {
			params = new HashMap<String, String>();
		}
		setSystemParameters(params);
		// This URL carries no parameters, unlike the two GET calls, because the map travels in the
		// POST body.
		String url = assembleUrl("mobilepay/upload_pay_info");
		return HttpHandler.httpPostString(url, Constants.ENCODE, params);
	}

	/**
	 * 获取C贝宝卡类型支付信息
	 * @param params 请求参数
	 * @return 返回结果
	 */
	@Override
	public String getCardPayInfo(HashMap<String, String> params) {
		if(null == params) {
			params = new HashMap<String, String>();
		}
		setSystemParameters(params);
		String url = assembleUrl("mobilepay/get_card_pay_info", params);
		return HttpHandler.httpGetString(url, Constants.ENCODE, true, Constants.DATATYPE_XML);
	}

	/**
	 * 添加系统参数
	 * @param params 请求参数集
	 * @return 添加系统参数后的请求
	 */
	protected HashMap<String, String> setSystemParameters(HashMap<String, String> params) {
		HiPayInfo hiPayInfo = getHiPayInfo();
		// With no HiPayInfo the map comes back unchanged, so the request goes out without token,
		// version or the other system entries.
		if (null != hiPayInfo) {
			params.put(Params.TOKEN, hiPayInfo.getToken());
			params.put(Params.APIVERSION, hiPayInfo.getVersion());
			// Seconds rather than milliseconds: 12345678 ms becomes "12345".
			params.put(Params.TIMESTAMP, System.currentTimeMillis()/1000 + "");
			params.put(Params.FORMAT, Constants.DATATYPE_XML + "");
			params.put(Params.LANGUAGEID, hiPayInfo.getLanguageId());
			params.put(Params.INVOKESOURCE, Constants.INVOKESOURCE_TERMINAL);
		}
		return params;
	}

}
