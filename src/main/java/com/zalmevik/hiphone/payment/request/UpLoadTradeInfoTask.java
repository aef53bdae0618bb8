/*
 * Uploads trade info off the UI thread through the application's payment service, using only the
 * first parameter map; yields null when either isn't set.
 */
package com.zalmevik.hiphone.payment.request;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.ChcaDataReply;

import java.util.HashMap;

public class UpLoadTradeInfoTask extends ChcaHttpTask {

	@Override
	protected ChcaDataReply doInBackground(HashMap<String, String>... params) {
		return (PaymentApplication.mApp != null && PaymentApplication.mApp.mPaymentService != null) ? PaymentApplication.mApp.mPaymentService
				.upLoadTradeInfo(params[0]) : null;
	}
}
