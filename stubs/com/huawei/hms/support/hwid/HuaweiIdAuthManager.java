// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.support.hwid;

import android.content.Context;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Entry point of the sign-in API.
 */
public class HuaweiIdAuthManager {

    private HuaweiIdAuthManager() {
    }

    /**
     * Both arguments are ignored here, whereas HMS builds the service from the context and params.
     */
    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }
}
