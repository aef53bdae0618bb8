/*
 * Parses the message-pull JSON into a MessageListBean held in result. The nested "response" object
 * gives the status, an ErrorInfo when resultCode is "1", and a "msgs" array. Each entry of that
 * array becomes one MessageInfo, kept in array order. Missing keys fall back to the org.json opt
 * defaults: empty strings, and 0 for id and startupType.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import android.text.TextUtils;
import android.util.Base64;

import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends MessageJsonParser {

	@Override
	public void parse() {
		if(!TextUtils.isEmpty(data)) {
			MessageListBean mMessageList = null;
			try {
				JSONObject objectfirst = new JSONObject(data);
				// getJSONObject throws when "response" is missing or is not an object; that lands
				// in the catch block before any bean is created, leaving mMessageList null.
				JSONObject object = objectfirst.getJSONObject("response");
				if (object != null) {
					mMessageList = new MessageListBean();
					mMessageList.setStatus(object.optString("resultCode"));
					if(mMessageList.getStatus().equalsIgnoreCase("1")){
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(object.optString("errorCode"));
					error.setErrorName(object.optString("errordesc"));
					mMessageList.setErrorInfo(error);
					}
					JSONArray array = object.optJSONArray("msgs");
					if (array != null) {
						List<MessageInfo> mMessageInfoList = new ArrayList<MessageInfo>();
						for (int i = 0; i < array.length(); i++) {
							// A non-object entry throws here and abandons the remaining messages;
							// the partly built list is never attached to the bean.
							JSONObject jsonobject = array.getJSONObject(i);
							MessageInfo mMessageInfo = new MessageInfo();
							mMessageInfo.setId(jsonobject.optLong("id"));
							mMessageInfo.setTitle(jsonobject.optString("title"));
							mMessageInfo.setContent(jsonobject.optString("content"));
							mMessageInfo.setPackageName(jsonobject.optString("packageName"));
							mMessageInfo.setStartupCommand(jsonobject.optString("startupCommand"));
							mMessageInfo.setStartupType(jsonobject.optInt("startupType"));
							mMessageInfo.setStartupUrl(jsonobject.optString("startupUrl"));
							mMessageInfo.setLogoUrl(jsonobject.optString("logoUrl"));
							
							mMessageInfoList.add(mMessageInfo);
						}
						mMessageList.setMessageList(mMessageInfoList);
					}

				}
			} catch (JSONException e) {
				VodLog.e("MessagePushParser", "Json wrong");
			}
			// Set even after a parse failure, so result may be null or a bean without a message
			// list; with empty data, result is left untouched.
			result = mMessageList;
		}


	}

	/**
	 * Same decoding as in MessageConfigsParser: default charset, and null on null input or decode
	 * failure.
	 */
	public static String getFromBASE64(String s) {
		if (s == null) return null;
		String result = null;
		try {
			byte[] b = Base64.decode(s, Base64.DEFAULT);

			result = new String(b);

		} catch (Exception e) {

		}

		return result;
	}

}
