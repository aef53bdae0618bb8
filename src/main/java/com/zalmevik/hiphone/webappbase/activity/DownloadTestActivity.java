/*
 * A manual test screen for video download. When created, it logs the available storage, builds one
 * download task from fixed video values and attaches a listener that logs every event and shows
 * progress and speed. Four buttons act on that single task: start, pause, a toggle between
 * decrypt-and-play and encrypt-and-pause, and a call to UtilTools.goToMyDownload. A handler bound
 * to the main looper carries progress updates to the text views, and a boolean field keeps the
 * toggle state between clicks.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.download.FileCipherUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.environment.EnvironmentService;
import com.zalmevik.hitv.logging.HiLog;

public class DownloadTestActivity extends Activity {
	private static final String TAG = DownloadTestActivity.class.getSimpleName();
	/**
	 * Bound to the main looper, so text updates posted through it run on the UI thread whichever
	 * thread the download listener is called on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private TextView progress;
	private TextView speed;
	private Button beginDownload;
	private Button pauseDownload;
	private Button deleteDownload;
	private Button goDownload;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloadtest);
		progress = (TextView) this.findViewById(R.id.progress);
		speed = (TextView) this.findViewById(R.id.speed);
		beginDownload = (Button) this.findViewById(R.id.beginDownload);
		pauseDownload = (Button) this.findViewById(R.id.pauseDownload);
		deleteDownload = (Button) this.findViewById(R.id.deleteDownload);
		goDownload = (Button) this.findViewById(R.id.goDownload);
		
		// A size of zero or below falls back to the Android data area's free space; the result is
		// only logged and never limits the download.
		long size = EnvironmentService.getAvailableExternalMemorySize();
		HiLog.d(TAG, "JavascriptInterface getAvailableDownloadSize1:" + size);
		if (size <= 0) {
			size = EnvironmentService.getAndroidDataAvailableMemorySize();
		}
		HiLog.d(TAG, "JavascriptInterface getAvailableDownloadSize:" + size);
		
		// The system property edu.download.test.url points the test download elsewhere (e.g. the
		// portal replacement on this machine); without it the address below is used.
		String playUrl = System.getProperty("edu.download.test.url",
				"http://playertest.longtailvideo.com/adaptive/bipbop/gear4/prog_index.m3u8");
		// Fixed test values describe the video that getDownloadTaskFromVideo turns into a task.
		final Videos videos = new Videos();
		videos.setDb_id(1003);
		videos.setVideo_id("1001");
		videos.setMedia_id("1002");
		videos.setRealPlayUrl(playUrl);
		videos.setVideoSize(9498888L);
		videos.setMedia_title("test");
		videos.setTitle("test1");
		videos.setMediaImg("img");
		// This single task is shared by the listener and all four buttons, and it is final so the
		// anonymous classes below can capture it.
		final DownloadTask tempTask = DownloadVideoUtil.getDownloadTaskFromVideo(videos);
		
		// Each callback only logs, except reportDownloadProgress, which also refreshes the two
		// text views.
		tempTask.addDownloadListener(new DownloadListener() {
			@Override
			public void reportDownloadStart(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadStart " + downloadTask);
			}

			@Override
			public void reportDownloadResume(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadResume " + downloadTask);
			}

			@Override
			public void reportDownloadPause(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadPause " + downloadTask);
			}

			@Override
			public void reportDownloadCancel(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadCancel " + downloadTask);
			}

			@Override
			public void reportDownloadFinish(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadFinish " + downloadTask);
			}

			@Override
			public void reportDownloadFailed(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadFailed " + downloadTask);
			}

			@Override
			public void reportDownloadProgress(final DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadProgress " + downloadTask.getProgress());
				// The views are written inside the posted Runnable and not directly, and the task
				// is read again when the Runnable runs, so the text shows the values current at
				// that moment.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						progress.setText(String.valueOf(downloadTask.getProgress()));
						speed.setText(String.valueOf(downloadTask.getSpeed()));
					}
				});
			}

			@Override
			public void reportDownloadInstallFinish(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadInstallFinish ");
			}

			@Override
			public void reportDownloadPatching(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadPatching ");
			}

			@Override
			public void reportDownloadWaiting(DownloadTask downloadTask) {
				Log.i(TAG, "reportDownloadWaiting ");
			}
		});
		
		beginDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadVideoUtil.doDownloadTask(tempTask);
			}
		});
		
		pauseDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadVideoUtil.pauseDownloadTask(tempTask);
			}
		});

		deleteDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The button in deleteDownload alternates between two actions: the first press
                // (flag true) calls decryptAndPlayVideo, the second calls encryptAndPauseVideo,
                // the third decrypts again, and so on.
                if(flag){
                    FileCipherUtil.decryptAndPlayVideo(tempTask);
                }else{
                    FileCipherUtil.encryptAndPauseVideo(tempTask);
                }
				// The flag flips only after the chosen call returns, so an exception thrown by
				// either call leaves the toggle state unchanged.
				flag = !flag;
			}
		});
		
		goDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilTools.goToMyDownload(DownloadTestActivity.this);
			}
		});
	}

    /**
     * The flag starts true when the activity is constructed, before onCreate, and only the toggle
     * button's listener reads or changes it.
     */
    boolean flag = true;

	/**
	 * Each lifecycle and input override below only delegates to super, so behaviour matches
	 * Activity's defaults.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}
