/*
 * Authentication event whose two setters store the package name and SDK version through the
 * inherited setValue, so both need startEvent to have attached a listener first.
 */
package com.ellatra.sdkmanager.sqm;

public final class AuthenticationEvent extends SQMBaseEvent {

    protected static final String KEY_PKG_NAME = "pkgName";

    protected static final String KEY_SDK_VERSION = "sdkVersion";

    public AuthenticationEvent(SQMEventTypeCollection type) {
        super(type);
    }

    public void setPkgName(String pkgName) {
        setValue(KEY_PKG_NAME, pkgName);
    }

    public void setSdkVersion(String sdkVersion) {
        setValue(KEY_SDK_VERSION, sdkVersion);
    }
}
