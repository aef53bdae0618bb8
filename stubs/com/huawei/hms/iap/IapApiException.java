// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * The exception a failed in-app-purchase task carries, with its status.
 */
public class IapApiException extends Exception {
    private final Status mStatus;

    public IapApiException(Status status) {
        super(status.getStatusCode() + ": " + status.toString());
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
