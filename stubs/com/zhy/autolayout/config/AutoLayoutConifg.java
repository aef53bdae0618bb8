// Stand-in for the AutoLayout screen-adaptation library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Holds the design size (manifest meta-data "design_width" / "design_height", 1080 x 1920 when
 * absent) and the real screen size that the design pixels are scaled to.
 */
public class AutoLayoutConifg {
    private static final String TAG = "AutoLayoutConifg";
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final int DEFAULT_DESIGN_WIDTH = 1080;
    private static final int DEFAULT_DESIGN_HEIGHT = 1920;

    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private int mDesignWidth = DEFAULT_DESIGN_WIDTH;
    private int mDesignHeight = DEFAULT_DESIGN_HEIGHT;
    private int mScreenWidth;
    private int mScreenHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /**
     * Reads the design size from the manifest and the screen size from the display.
     */
    public void init(Context context) {
        readDesignSize(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The design is portrait, so the shorter side is taken as the width.
        mScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        Log.d(TAG, "design " + mDesignWidth + "x" + mDesignHeight
                + ", screen " + mScreenWidth + "x" + mScreenHeight);
    }

    private void readDesignSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                int width = meta.getInt(KEY_DESIGN_WIDTH, 0);
                int height = meta.getInt(KEY_DESIGN_HEIGHT, 0);
                // Missing or non-positive values keep the 1080 x 1920 default; the library's
                // AutoLayoutConifg instead throws a RuntimeException when design_width or
                // design_height is not set in the manifest.
                if (width > 0) {
                    mDesignWidth = width;
                }
                if (height > 0) {
                    mDesignHeight = height;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no meta-data, using the default design size", e);
        }
    }

    /** True once {@link #init(Context)} has measured the screen. */
    public boolean isInited() {
        return mScreenWidth > 0 && mScreenHeight > 0;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
