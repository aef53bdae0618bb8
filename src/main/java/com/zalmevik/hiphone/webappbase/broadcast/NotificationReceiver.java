/*
 * Handles the two actions raised from the download notification: a click calls
 * UtilTools.goToMyDownload, and a cancel marks notifications as not showable on the shared
 * BaseAppManage instance.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.logging.HiLog;

public class NotificationReceiver extends BroadcastReceiver {
    private String TAG = "NotificationReceiver";
    /**
     * onReceive matches the intent action against these exact strings, so the intents attached to
     * the notification must carry the same values.
     */
    public static final String NotificationPushClickAction = "com.zalmevik.hiphone.webappbase.broadcast.NotificationClickReceiver";
    public static final String NotificationPushCancelAction = "com.zalmevik.hiphone.webappbase.broadcast.NotificationCancelReceiver";
    public static String KEY_NOTIFICATION_PUSH_KEY = "KEY_NOTIFICATION_PUSH_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        HiLog.d(TAG, "NotificationReceiver");
        // A null intent returns before any action check.
        if (intent == null)
            return;
        // Actions other than the two constants fall through both checks and do nothing.
        if (NotificationPushClickAction.equals(intent.getAction())) {
            // 点击通知栏
            UtilTools.goToMyDownload(context);
        } else if (NotificationPushCancelAction.equals(intent.getAction())) {
            // 取消通知栏
            BaseAppManage.getInstance().setNotificationCanShow(false);
        }
    }
}
