// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * Result of a successful purchase-intent call: the payment data, its signature and the status
 * that opens the payment screen. The stand-in never produces one.
 */
public class PurchaseIntentResult {
    private String paymentData;
    private String paymentSignature;
    private Status status;

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }

    public Status getStatus() {
        return status;
    }
}
