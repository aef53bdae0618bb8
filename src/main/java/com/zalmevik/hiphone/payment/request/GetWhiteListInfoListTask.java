/*
 * Background step that ignores its map arguments and returns the payment service's white-list
 * info, or null when the application or its payment service field is not set.
 */
package com.zalmevik.hiphone.payment.request;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.ChcaDataReply;

import java.util.HashMap;

public class GetWhiteListInfoListTask extends
        ChcaHttpTask {

    @Override
    protected ChcaDataReply doInBackground(
            HashMap<String, String>... datas) {
        if (PaymentApplication.mApp != null && PaymentApplication.mApp.mPaymentService != null){
            return PaymentApplication.mApp.mPaymentService.getWhiteListInfoList();
        }
        return null;
    }
}
