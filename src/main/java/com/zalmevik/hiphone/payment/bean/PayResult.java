/*
 * Pulls only resultStatus out of the raw string; memo and result are dropped.
 */
package com.zalmevik.hiphone.payment.bean;

import android.text.TextUtils;

/**
 * Alipay pay() result, a string like "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String prefix = "resultStatus={";
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith(prefix) && resultParam.endsWith("}")) {
				// Strips the prefix and the closing brace, so "resultStatus={9000}" gives "9000";
				// if nothing matches, or the input is empty, the status stays null.
				resultStatus = resultParam.substring(prefix.length(), resultParam.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
