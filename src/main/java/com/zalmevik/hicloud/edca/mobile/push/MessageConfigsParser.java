/*
 * Turns the configuration JSON into a ConfigInfo stored in the inherited result field. All values
 * are read from the nested "response" object. resultCode becomes the status, and a status of "1"
 * attaches an ErrorInfo, which MessageService treats as a failed fetch. Pull cycles and license
 * strings are copied, with org.json opt defaults when keys are absent.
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

public class MessageConfigsParser extends MessageJsonParser {

	@Override
	public void parse() {
		if(!TextUtils.isEmpty(data)) {
			ConfigInfo mConfig = null;
			try {
				JSONObject objectfirst = new JSONObject(data);
				JSONObject object = objectfirst.getJSONObject("response");
				if (object != null) {
					mConfig = new ConfigInfo();
					mConfig.setStatus(object.optString("resultCode"));
					if(mConfig.getStatus().equalsIgnoreCase("1")){
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(object.optString("errorCode"));
					error.setErrorName(object.optString("errordesc"));
					mConfig.setErrorInfo(error);
					}
					mConfig.setConfigPullCycle(object.optLong("configPullCycle"));
					mConfig.setMsgPullCycle(object.optLong("msgPullCycle"));
					JSONArray array = object.optJSONArray("licenses");
					if (array != null) {
						List<String> licensesList = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							// Each array entry must be an object; a non-object entry throws
							// JSONException and abandons the loop before setLicenses runs.
							JSONObject jsonobject = array.getJSONObject(i);
							VodLog.d(MessageJsonParser.TAG, "license is "+ jsonobject.optString("license"));
							licensesList.add(jsonobject.optString("license"));
						}
						mConfig.setLicenses(licensesList);
					}

				}
			} catch (JSONException e) {
				VodLog.e("MessagePushParser", "Json wrong");
			}
			// Runs even after a JSONException, so result may be null or a partly filled
			// ConfigInfo; with empty data, result keeps its previous value.
			result = mConfig;
		}


	}

	/**
	 * Decodes Base64 with the platform default charset; returns null for null input or when
	 * decoding throws.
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
