/*
 * Shows and updates a single download progress notification. Every public method first calls init,
 * which lazily takes the context from Global, the notification manager and resources, and on
 * Android 8.0 and later creates a low-importance channel. showDownloadBegin builds the shared
 * Notification.Builder. The other methods reuse that builder and repost it under the same id, so
 * each call replaces the visible notification and showDownloadBegin has to run before them.
 */
package com.zalmevik.upgrade.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.zalmevik.upgrade.Global;
import com.zalmevik.upgrade.R;
import com.zalmevik.upgrade.SelfUpgradeService;
import com.zalmevik.upgrade.util.SUSLog;

public class DownloadNotifer
{
    private static final String TAG = DownloadNotifer.class.getSimpleName() + "Tag";
    /**
     * One fixed id makes every notify call replace the previous notification rather than add
     * another.
     */
    private static final int PROGRESS_NOTIFER_ID = 1028;
	private static final String CHANNELID = "downloadId";
	private static final String CHANNELNAME = "commonupdate";
	
    private static NotificationManager sNotificationManager;
    private static Notification.Builder sBuilder;
    private static Resources sRes;
    private static Context sContext;
    /**
     * Starts at 0, so the first progress update always passes the 200 ms throttle.
     */
    private static long mLastUpdateProgressTime = 0;

    private static boolean isInit = false;

    /**
     * static initialize
     */
    private static void init()
    {
		SUSLog.d(TAG, "static init");
        if(!isInit)
        {
			// The flag is set before the context is read, so the body runs at most once per
			// process even if a later step throws.
			isInit = true;
        	sContext = Global.getContext();
        	sNotificationManager = (NotificationManager)sContext.getSystemService(Context.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel topicChannel = new NotificationChannel(CHANNELID, CHANNELNAME, NotificationManager.IMPORTANCE_LOW);

				// The channel has no sound and no vibration, so frequent progress reposts stay
				// silent.
				topicChannel.setSound(null, null);
				topicChannel.enableVibration(false);
				sNotificationManager.createNotificationChannel(topicChannel);
			}

        	sRes = sContext.getResources();
        }
    	
    }

    /**
     * show begin notification
     */
    public static void showDownloadBegin(String tipInfo)
    {
        init();
		SUSLog.d(TAG, "showDownloadBegin(String tipInfo = " + tipInfo
                + ")");
        // The builder is created once and kept, so the title, icons and content intent set on it
        // carry over to later updates.
        if(null == sBuilder)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				sBuilder = new Notification.Builder(sContext, CHANNELID);
			}else{
				sBuilder = new Notification.Builder(sContext);
			}
		}
        sBuilder.setContentTitle(sRes.getString(Global.getAppNameId()));
        sBuilder.setContentText(tipInfo);
        Bitmap bitmap = BitmapFactory.decodeResource(sRes, Global.getAppIconId());
        sBuilder.setSmallIcon(R.drawable.download_icon);
        sBuilder.setLargeIcon(bitmap);
        sBuilder.setProgress(100, 0, false);
        sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.build());

    }

    /**
     * update progress
     *
     * @param progress
     */
    public static void updateDownloadProgress(int progress)
    {
        init();
		long currentTime = System.currentTimeMillis();
		SUSLog.d(TAG, "updateDownloadProgress progress = " + progress
                + "currentTime = " + currentTime
				+ " mLastUpdateProgressTime = " + mLastUpdateProgressTime);
		// Updates less than 200 ms apart are dropped, except at 100 percent. For example, with the
		// last update at 1000 ms, a call at 1150 ms is skipped and one at 1250 ms is posted.
		if((currentTime -mLastUpdateProgressTime > 200) || progress == 100)
		{
			sBuilder.setContentText(sRes.getString(R.string.current_progress, progress));
			sBuilder.setProgress(100, progress, false);
            sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
			mLastUpdateProgressTime = System.currentTimeMillis();
		}
    }


    /**
     * show apk download success tips
     */
    public static void showDownloadSuccess()
    {
        init();
		SUSLog.d(TAG, "showDownloadSuccess()");
        sBuilder.setContentText(sRes.getString(R.string.download_complete));
        sBuilder.setContentIntent(null);	
        sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
    }

    /**
     * show apk download failure tips, tapping restarts the download
     */
    public static void showDownloadApkFail()
    {
        init();
		SUSLog.d(TAG, "showDownloadApkFail()");
        sBuilder.setContentText(sRes.getString(R.string.download_apk_fail));
        Intent intent = new Intent(sContext, SelfUpgradeService.class);
        // Tapping the failure notification sends this action to SelfUpgradeService;
        // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras.
        intent.setAction("com.zalmevik.upgrade.acion.REDOWNLOAD");
        PendingIntent pendingIntent = PendingIntent.getService(sContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sBuilder.setContentIntent(pendingIntent);
        sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
	}

    /**
     * cancel PendingIntent
     */
    public static void clearPendingIntent()
    {
        init();
		SUSLog.d(TAG, "clearPendingIntent");
        // Only the builder changes, so the posted notification keeps its tap action until the next
        // notify.
        sBuilder.setContentIntent(null);
	}

    /**
     * clear all notifications
     */
    public static void cancelNotification()
    {
        init();
		SUSLog.d(TAG, "cancelNotification");
        // cancelAll removes every notification this app has posted, not only the progress one.
        sNotificationManager.cancelAll();
	}

}
