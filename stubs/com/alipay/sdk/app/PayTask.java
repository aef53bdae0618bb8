// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry); never pays.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Always answers "6001", user cancelled: no payment is made.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
