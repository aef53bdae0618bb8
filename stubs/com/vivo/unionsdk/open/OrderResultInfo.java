// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

/**
 * The order a payment result is about. The stand-in never charges, so there is no transaction
 * number.
 */
public class OrderResultInfo {
    private String transNo;

    OrderResultInfo() {
    }

    public String getTransNo() {
        return transNo;
    }
}
