// Stand-in for the OPPO game-center SDK (not served by any registry): only the members this app calls; it never completes a payment.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Told the result of a payment, or that the user chose to pay through the carrier.
 */
public interface SinglePayCallback {

    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);

    void onCallCarrierPay(PayInfo payInfo, boolean supportSmsPay);
}
