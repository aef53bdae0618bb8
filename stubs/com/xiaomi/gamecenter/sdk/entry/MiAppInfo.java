// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * The app's id and key for {@link com.xiaomi.gamecenter.sdk.MiCommplatform#Init}.
 */
public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
