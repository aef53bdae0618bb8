/*
 * Immutable holder for one share panel entry. Entries built with the two-argument constructor
 * return null from getmPackageName and getmLauncherClassName.
 */
package com.zalmevik.hiphone.webappbase.bean;

import android.graphics.drawable.Drawable;

/**
 * 分享面板的一项：应用名与图标（工具项只有名字和图标）
 */
public class AppInfo {
    private String mAppName;
    private Drawable mAppIcon;
    private String mPackageName;
    private String mLauncherName;

    public AppInfo(String appName, Drawable appIcon) {
        mAppName = appName;
        mAppIcon = appIcon;
    }

    public AppInfo(String appName, Drawable appIcon, String packageName, String launcherName) {
        this(appName, appIcon);
        mPackageName = packageName;
        mLauncherName = launcherName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public Drawable getmAppIcon() {
        return mAppIcon;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    /**
     * Returns the launcher name given to the four-argument constructor, or null; the getter's name
     * differs from the field's.
     */
    public String getmLauncherClassName() {
        return mLauncherName;
    }
}
