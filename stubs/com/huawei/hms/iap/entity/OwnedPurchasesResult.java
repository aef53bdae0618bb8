// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Result of a successful owned-purchases query: purchase data and their signatures, by the same
 * index. The stand-in never produces one.
 */
public class OwnedPurchasesResult {
    private List<String> inAppPurchaseDataList;
    private List<String> inAppSignature;

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
