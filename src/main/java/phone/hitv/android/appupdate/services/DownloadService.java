/*
 * Started service that runs one DownloadJob on a worker thread. NewDowloadTask puts the job in a
 * static field and starts the service. onStartCommand then picks up the job and builds the
 * notification. It either finishes early when the file already exists, or streams the download to
 * a temporary file and updates the notification at each whole percent. The outcome is broadcast
 * and the service stops itself. UpgApplication's AppInternalInfo must be set, because the
 * notification's icon and title come from it.
 */
package phone.hitv.android.appupdate.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import phone.hitv.android.appupdate.R;
import phone.hitv.android.appupdate.UpgApplication;
import phone.hitv.android.appupdate.bean.AppInternalInfo;
import phone.hitv.android.appupdate.download.DownloadJob;

/**
 * Downloads the update package in the background with a progress notification. When the package
 * is complete it broadcasts "com.zalmevik.hicloud.update.launchinstall" + package name; when the
 * download fails, "com.zalmevik.hicloud.update.startdownload" + package name with "error" 2.
 * A silent job whose package is already there only gets a notification that installs it on tap.
 */
public class DownloadService extends Service {

	private static final String tag = "AppUpdate- DownloadService";
	private static final int NOTIFY_ID = 1029;
	private static final String CHANNELID = "appupdate";

	/** the job the next start runs */
	private static DownloadJob sJob;

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;

	public static void NewDowloadTask(Context context, DownloadJob downloadJob) {
		Log.i(tag, "NewDowloadTask " + downloadJob.getFileName());
		sJob = downloadJob;
		context.startService(new Intent(context, DownloadService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final DownloadJob job = sJob;
		// A start for a job that is already downloading is ignored, so repeated calls never open a
		// second stream.
		if (job == null || job.getJobState() == DownloadJob.STATE_DOWNLOADING) {
			return START_NOT_STICKY;
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from API 26; low importance and no sound keep the progress
		// updates quiet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNELID, CHANNELID,
					NotificationManager.IMPORTANCE_LOW);
			channel.setSound(null, null);
			mNotificationManager.createNotificationChannel(channel);
			mBuilder = new Notification.Builder(this, CHANNELID);
		} else {
			mBuilder = new Notification.Builder(this);
		}
		AppInternalInfo appInfo = UpgApplication.getInstance().getAppInternalInfo();
		mBuilder.setSmallIcon(appInfo.getAppIcon());
		mBuilder.setContentTitle(appInfo.getAppName());

		// A finished file from an earlier run is used as it is, without downloading again.
		if (job.isFileExists()) {
			if (job.getIsSilentInstall()) {
				showInstallNotification(job);
			} else {
				sendLaunchInstall();
			}
			// Stopping at once is fine here, since nothing was started in the background on this
			// path.
			stopSelf();
			return START_NOT_STICKY;
		}
		// Set before the thread starts, so a start that arrives meanwhile hits the guard above.
		job.setJobState(DownloadJob.STATE_DOWNLOADING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(job);
				job.setJobState(ok ? DownloadJob.STATE_DONE : DownloadJob.STATE_FAILED);
				// The progress notification is removed whatever the outcome.
				mNotificationManager.cancel(NOTIFY_ID);
				if (ok) {
					sendLaunchInstall();
				} else {
					Intent intent = new Intent("com.zalmevik.hicloud.update.startdownload"
							+ getPackageName());
					intent.putExtra("packagename", getPackageName());
					intent.putExtra("error", 2);
					sendBroadcast(intent);
				}
				// Runs on the worker thread after the result is broadcast, so the service lives
				// only as long as the download.
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void sendLaunchInstall() {
		Intent intent = new Intent("com.zalmevik.hicloud.update.launchinstall" + getPackageName());
		intent.putExtra("packagename", getPackageName());
		sendBroadcast(intent);
	}

	private void showInstallNotification(DownloadJob job) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(new File(job.getFilePath())),
				"application/vnd.android.package-archive");
		mBuilder.setContentText(getString(R.string.upg_download_done_install));
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		mBuilder.setAutoCancel(true);
		// Uses the same NOTIFY_ID as the progress notification, so it replaces any progress still
		// showing.
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	/**
	 * Downloads to the package path + ".tmp" and renames it when all bytes came.
	 */
	private boolean download(DownloadJob job) {
		File tmpFile = new File(job.getFilePath() + ".tmp");
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(job.getAppUpgradeReply().getDownloadUrl())
					.openConnection();
			// Allows 6 s to connect and 8 s between reads; a longer stall throws and counts as a
			// failure.
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(8000);
			in = connection.getInputStream();
			out = new FileOutputStream(tmpFile);
			long total = job.getTotalSize();
			long done = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				// Computed in long arithmetic so done*100 cannot overflow; with total 2,000,000,
				// done 8192 gives 0 and done 1,000,000 gives 50.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Notifying only when the percent changes gives about one update per percent
				// instead of one per 8 KB buffer.
				if (percent != lastPercent) {
					lastPercent = percent;
					mBuilder.setContentText(getString(R.string.upg_download_progress, percent));
					mBuilder.setProgress(100, percent, false);
					mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
				}
			}
			// Closed before the size check and the rename so the data is written out; out is
			// nulled so the finally block does not close it again.
			out.close();
			out = null;
			// Skipped when total is 0 or less, in which case any length is accepted.
			if (total > 0 && done != total) {
				Log.i(tag, "download incomplete " + done + "/" + total);
				tmpFile.delete();
				return false;
			}
			// If the rename fails the result is false and the .tmp file stays; the next run
			// rewrites it from the start, because FileOutputStream truncates.
			return tmpFile.renameTo(new File(job.getFilePath()));
		} catch (Exception e) {
			Log.i(tag, "download failed " + e);
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			if (connection != null)
				connection.disconnect();
		}
	}
}
