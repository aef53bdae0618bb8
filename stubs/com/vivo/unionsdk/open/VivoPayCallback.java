// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

/**
 * Told the result code of a payment and its order.
 */
public interface VivoPayCallback {

    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
