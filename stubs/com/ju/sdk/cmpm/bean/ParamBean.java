// Stands in for the ad SDK's init parameters (not served); it only holds the values.
package com.ju.sdk.cmpm.bean;

/**
 * App identity handed to the ad SDK at init.
 */
public class ParamBean {
    private String appKey;
    private String appName;
    private String appSecret;
    private String packageName;
    private String versionCode;
    private String versionName;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
