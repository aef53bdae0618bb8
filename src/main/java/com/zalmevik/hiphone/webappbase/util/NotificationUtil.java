/*
 * Creates a silent, high-importance notification channel named after the app label and posts a
 * single notification whose tap and dismiss each broadcast to NotificationReceiver. On Android 8
 * and later, initNotificationChannel should run before showNofication, because the builder uses
 * sChannelId, which otherwise keeps its default "channel".
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.broadcast.NotificationReceiver;

public class NotificationUtil {

    /**
     * Serves as the notification id and as the request code of both PendingIntents; because the id
     * is fixed, each showNofication call replaces the previous notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = -123;
    public static String sChannelId = "channel";

    private static void createNotification(Context context, String id, String name,
                                           int notificationImportance) {
        // Channels exist only from API 26; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, notificationImportance);
            // A null sound makes the channel silent despite its high importance.
            channel.setSound(null, null);
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    public static void initNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If initChannelName fails it returns null, and sChannelId becomes null.
            sChannelId = initChannelName(context);
            createNotification(context, sChannelId, sChannelId, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public static String initChannelName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            int labelRes = applicationInfo.labelRes;
            // labelRes is 0 when the manifest label is a literal string, and getString then
            // throws; the catch makes the method return null instead of an id.
            String appName = context.getResources().getString(labelRes);
            sChannelId = appName;
            Log.i("NotificationUtil", "initChannelName: " + sChannelId);
            return sChannelId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showNofication(Context context, String title, String content) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent clickIntent = new Intent(BaseAppManage.getAppContext(), NotificationReceiver.class);
        clickIntent.setAction("com.zalmevik.hiphone.webappbase.broadcast.NotificationClickReceiver");
        // Both intents share a request code but differ in action, so Android keeps them as
        // separate PendingIntents; FLAG_UPDATE_CURRENT reuses the click intent, and FLAG_ONE_SHOT
        // lets the dismiss intent fire once.
        PendingIntent clickPendingIntent =
                PendingIntent.getBroadcast(BaseAppManage.getAppContext(), NOTIFICATION_ID,
                        clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(BaseAppManage.getAppContext(), NotificationReceiver.class);
        cancelIntent
                .setAction("com.zalmevik.hiphone.webappbase.broadcast.NotificationCancelReceiver");
        PendingIntent cancelPendingIntent =
                PendingIntent.getBroadcast(BaseAppManage.getAppContext(), NOTIFICATION_ID,
                        cancelIntent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = BitmapFactory
                .decodeResource(BaseAppManage.getAppContext().getResources(),
                        BaseApiImpl.getAppIcon());

        // NotificationCompat ignores the channel id below API 26, and setAutoCancel removes the
        // notification after a tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, sChannelId)
                .setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setSmallIcon(BaseApiImpl.getAppIcon())
                .setLargeIcon(bitmap).setAutoCancel(true).setContentIntent(clickPendingIntent)
                .setDeleteIntent(cancelPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
