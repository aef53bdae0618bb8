// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;

/**
 * In-app-purchase calls. This stand-in has no purchase service behind it: every call returns a
 * task that has failed with an {@link IapApiException} of status {@link #STATUS_FAILED}, so
 * nothing is ever bought, owned or consumed.
 */
public class IapClient {
    private static final String TAG = "IapClient";
    /** Status code of every call: the service is not available. */
    private static final int STATUS_FAILED = -1;

    IapClient() {
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return failed("isEnvReady");
    }

    /**
     * The request is never read, so price, product and currency make no difference here, unlike
     * the real client, which sends them to the purchase service.
     */
    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return failed("createPurchaseIntentWithPrice");
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return failed("consumeOwnedPurchase");
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return failed("obtainOwnedPurchases");
    }

    private static <T> Task<T> failed(String call) {
        Log.w(TAG, call + ": in-app purchase is not available");
        return Task.failed(new IapApiException(new Status(STATUS_FAILED, "in-app purchase is not available")));
    }
}
