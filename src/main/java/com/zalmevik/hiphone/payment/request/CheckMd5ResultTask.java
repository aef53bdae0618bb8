/*
 * Fetches the MD5 verification reply off the UI thread from the application's payment service,
 * using only the first parameter map.
 */
package com.zalmevik.hiphone.payment.request;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.ChcaDataReply;

import java.util.HashMap;

public class CheckMd5ResultTask extends ChcaHttpTask {

	@Override
	protected ChcaDataReply doInBackground(HashMap<String, String>... params) {

		// Null when the application or its service isn't set yet; the Handler then receives a
		// message whose obj is null.
		return (PaymentApplication.mApp != null && PaymentApplication.mApp.mPaymentService != null) ? PaymentApplication.mApp.mPaymentService.getMd5VerificationResult(params[0])
				: null;
	}
}
