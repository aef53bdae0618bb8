/*
 * Process-wide gateway to the SDK message service. It fetches raw config and message strings and
 * runs each through a fresh MessageJsonParser subclass to return typed beans. getInstance lazily
 * creates the single instance and its SDK service. getConfig and getMsg return null when the SDK
 * yields empty text or parsing produces nothing.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import android.text.TextUtils;

import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;

import java.util.HashMap;

public class MessageServiceDao {

	private static final String TAG = "MessageServiceDao";

	public static MessageServiceDao mInstance = null;

	private com.zalmevik.hitv.hicloud.service.MessageService mMsgSdkService;

	/**
	 * Returns the shared instance, creating the SDK message service if needed.
	 * 
	 * @param sdkInfo
	 *            token and country etc
	 * @return MessageServiceDao object
	 */
	public static MessageServiceDao getInstance(HiSDKInfo... sdkInfo) {
		// Double-checked creation; any call that must create the instance or the SDK service needs
		// at least one HiSDKInfo, because sdkInfo[0] is read without a length check.
		if (null == mInstance) {
			synchronized (MessageServiceDao.class) {
				if (null == mInstance) {
					mInstance = new MessageServiceDao();
					mInstance.mMsgSdkService = HiCloudServiceFactory.getMessageService(sdkInfo[0]);
				}
			}
		}
		// Tries again to create the SDK service on later calls if the factory returned null
		// earlier.
		if (null == mInstance.mMsgSdkService) {
			mInstance.mMsgSdkService = HiCloudServiceFactory.getMessageService(sdkInfo[0]);
		}
		return mInstance;
	}

	private MessageServiceDao() {

	}

	public void refresh(HiSDKInfo... sdkInfo) {
		MessageServiceDao.getInstance(sdkInfo);
		// The SDK service is refreshed with the first HiSDKInfo, so refresh always needs at least
		// one argument.
		mInstance.mMsgSdkService.refresh(sdkInfo[0]);
	}

	public ConfigInfo getConfig() {
		ConfigInfo mConfigInfo = null;
		String sLicense = mMsgSdkService.getPhoneMsgConfig();
		VodLog.d(TAG, "getLicense..." + sLicense);
		if(TextUtils.isEmpty(sLicense)) {
			return mConfigInfo;
		}
		BaseInfo result = executeParse(new MessageConfigsParser(), sLicense);
		if (null != result) {
			// MessageConfigsParser only ever stores a ConfigInfo in result, so this cast holds.
			mConfigInfo = (ConfigInfo) result;
		}
		return mConfigInfo;

	}

	public MessageListBean getMsg(HashMap<String, String> params) {
		MessageListBean mMessageListBean = null;
		String sMsg = mMsgSdkService.getPhoneMsg(params);
		VodLog.d(TAG, "getMsg..." + sMsg);
		if(TextUtils.isEmpty(sMsg)) {
			return mMessageListBean;
		}
		BaseInfo result = executeParse(new MessageParser(), sMsg);
		if (null != result) {
			mMessageListBean = (MessageListBean) result;
		}
		return mMessageListBean;
	}

	private BaseInfo executeParse(MessageJsonParser parser, String data) {
		if(null == data) {
			VodLog.e(TAG, "executeParse... data is null");
			return null;
		}
		parser.setData(data);
		parser.parse();
		return parser.getResult();
	}

}
