// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from its JSON text. Missing text fields read as "", a missing state as -1
 * (not purchased).
 */
public class InAppPurchaseData {
    private final JSONObject mJson;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        mJson = new JSONObject(inAppPurchaseData);
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return mJson.optString("productId");
    }

    public String getProductName() {
        return mJson.optString("productName");
    }
}
