// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.support.hwid.request;

/**
 * Builds sign-in parameters from a starting set. The stand-in never signs in, so the requested
 * scopes are not kept.
 */
public class HuaweiIdAuthParamsHelper {

    /**
     * The starting params are ignored here, whereas the HMS helper copies their scopes into the
     * new set.
     */
    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
