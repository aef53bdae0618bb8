/*
 * Starts another installed app by its package name from any Context and reports with a boolean
 * whether it could.
 */
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 启动其他应用
 */
public class StartAppUtil {
    private static final String TAG = "StartAppUtil";

    /**
     * 打开包名对应应用的启动界面；未安装时返回 false
     */
    public static boolean startApp(Context context, String packageName) {
        // The launch intent is null both when the package is absent and when it has no launcher
        // activity, so false covers both cases.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w(TAG, "not installed: " + packageName);
            return false;
        }
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
