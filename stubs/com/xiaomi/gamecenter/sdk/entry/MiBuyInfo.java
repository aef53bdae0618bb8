// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * The order to pay: the app's order id, the price and the product name.
 */
public class MiBuyInfo {
    private String cpOrderId;
    private int feeValue;
    private String purchaseName;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }
}
