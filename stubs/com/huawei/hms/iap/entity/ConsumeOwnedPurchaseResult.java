// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap.entity;

/**
 * Result of a successful consume call; the stand-in never produces one.
 */
public class ConsumeOwnedPurchaseResult {
}
