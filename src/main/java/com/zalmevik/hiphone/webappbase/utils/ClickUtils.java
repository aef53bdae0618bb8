/*
 * Throttles clicks with one static timestamp shared by every caller.
 */
package com.zalmevik.hiphone.webappbase.utils;

/**
 * 连续点击
 */
public class ClickUtils {
    // 两次点击按钮之间的点击间隔不能少于2000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static long mLastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // True only when at least 2000 ms have passed since the previous call; the first call is
        // true because the timestamp starts at zero.
        if ((currentClickTime - mLastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated on every call, rejected ones included, so clicks kept under 2000 ms apart keep
        // returning false.
        mLastClickTime = currentClickTime;
        return flag;
    }
}
