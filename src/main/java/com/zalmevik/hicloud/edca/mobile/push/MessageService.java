/*
 * Fetches push configuration and messages periodically on a dedicated looper thread. onCreate
 * starts a worker that builds a MessageServiceHandler with the current sign-on token, prepares a
 * Looper, creates mHandler on it and queues a first MSG_CONFIG. A successful config sets both
 * cycles and triggers an immediate MSG_PULL, and from then on each message kind reschedules
 * itself; MSG_QUIT stops the looper. mHandler is shared between the worker and the main-thread
 * callbacks onCreate and onDestroy, which clear the queue and post MSG_QUIT.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.ArrayList;
import java.util.List;

/** 消息拉取服务，在指定周期从服务器获取推送内容 */
public class MessageService extends Service {
	private static final String TAG = "MessageService";
	private Thread mainThread = null;

	private static final int MSG_PULL = 0; // 消息拉取服务消息
	private static final int MSG_CONFIG = 2;
	private static final int MSG_QUIT = 5;

	private Handler mHandler;
	private long configCycle = 5 * 60 * 1000l; // until the first config sets it, a failed or offline fetch is retried after this
	/**
	 * Milliseconds between pulls, taken from the config. It stays 0 until the first successful
	 * config, so before then the offline branch schedules no pull.
	 */
	private long msgCycle;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Messageservice on create!!!!");
		if (mHandler != null) {
			Log.i(TAG, "handler is not null");
			clearMsgQuene();
			mHandler.obtainMessage(MSG_QUIT).sendToTarget();
		} else {
			Log.i(TAG, "handler is null");

		}
		mainThread = null;
		startMsgPullThread();
	}

	/** 启动消息拉取线程 */
	private void startMsgPullThread() {
		mainThread = new Thread(new Runnable() {
			private MessageServiceHandler serviceHandler;
			private int RETRY_TIMES = 1;

			@Override
			public void run() {
				// Created once per worker thread; the token is empty when no sign-on info exists.
				if (serviceHandler == null) {
					HiSDKInfo info = new HiSDKInfo();
					info.setToken(BaseApplication.mApp.getmSignonInfo() == null ? "" : BaseApplication.mApp.getmSignonInfo().getToken());
					serviceHandler = MessageServiceHandler.getInstance(info);
				}
				// Must run before new Handler(), which binds to the current thread's Looper; all
				// messages, and the network calls they make, are therefore handled on this worker
				// thread.
				Looper.prepare();
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Without network every message except MSG_QUIT is dropped and both queued
						// kinds are removed, then rescheduled at their known cycles.
						if (msg.what != MSG_QUIT && !isNetOk()) {
							if (msgCycle > 0)
								mHandler.sendEmptyMessageDelayed(MSG_PULL, msgCycle);
							if (configCycle > 0)
								mHandler.sendEmptyMessageDelayed(MSG_CONFIG, configCycle);
							return;
						}
						switch (msg.what) {
							case MSG_PULL:
								PackageBean packagebean = new PackageBean();
								packagebean.setPackageName(BaseApplication.mApp.getPackageName());
								packagebean.setPullFlag(1); //默认可获取消息
								List<PackageBean> licenseList = new ArrayList<PackageBean>();
								licenseList.add(packagebean);
								// getMsg receives the stored maximum id along with the package
								// list; the list that updateMaxId returns, not the fetched one, is
								// what goes to sendNotification.
								long maxID = serviceHandler.getMaxId();
								List<MessageInfo> list = serviceHandler.getMsg(licenseList, maxID);
								if (list != null && list.size() > 0) {
									VodLog.d(TAG, "get MSG ... size = " + list.size());
									List<MessageInfo> msglist = serviceHandler.updateMaxId(list);
									if (msglist != null) {
										VodLog.d(TAG, "save MSG ... size = " + list.size());
										serviceHandler.sendNotification(msglist);
									}
								} else {
									VodLog.e(TAG, "MSG_PULL ... getMsg null or error");
								}
								// Removing any queued pull first leaves exactly one pending
								// MSG_PULL; with msgCycle 0, the next pull is queued with no
								// delay.
								mHandler.removeMessages(MSG_PULL);
								mHandler.sendEmptyMessageDelayed(MSG_PULL, msgCycle);
								break;
							case MSG_CONFIG:
								ConfigInfo mConfigInfo = null;
								mConfigInfo = serviceHandler.getConfig(RETRY_TIMES);
								// A failed config is retried at the last known config cycle.
								if (mConfigInfo != null && mConfigInfo.getErrorInfo() == null) {
									// Cycles arrive in seconds; for example, a configPullCycle of
									// 300 becomes 300000 ms, the same as the initial default.
									configCycle = mConfigInfo.getConfigPullCycle() * 1000l;
									msgCycle = mConfigInfo.getMsgPullCycle() * 1000l;
									clearMsgQuene();
									mHandler.obtainMessage(MSG_PULL).sendToTarget();
									mHandler.sendEmptyMessageDelayed(MSG_CONFIG, configCycle);
								} else if (configCycle > 0) {
									mHandler.removeMessages(MSG_CONFIG);
									mHandler.sendEmptyMessageDelayed(MSG_CONFIG, configCycle);
								}
								break;
							case MSG_QUIT:
								VodLog.d(TAG, "MSG_QUIT....");
								Looper.myLooper().quit();
								break;
							default:
								break;
						}

					}
				};
				// Queued before loop(), so the first message handled is a config fetch; pulls only
				// start after a config succeeds.
				mHandler.obtainMessage(MSG_CONFIG, 0, 0).sendToTarget();
				Looper.loop();
			}
		});
		mainThread.start();
	}

	/** 清空消息队列 */
	public void clearMsgQuene() {
		// Called from both the main thread and the worker, and dereferences mHandler directly, so
		// the handler must already exist.
		mHandler.removeMessages(MSG_CONFIG);
		mHandler.removeMessages(MSG_PULL);
	}

	/**
	 * 判断网络是否正常
	 */
	private boolean isNetOk() {
		if (AndroidUtils.isNetworkAvailable(BaseApplication.mApp)) {
			VodLog.d(TAG, "net work is ok");
			return true;
		} else {
			VodLog.e(TAG, "net work is error , clear msg quene");
			clearMsgQuene();
			return false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VodLog.d(TAG, "onDestroy");
		// Pending config and pull messages are dropped first, so the worker handles MSG_QUIT as
		// its next message.
		clearMsgQuene();
		mHandler.obtainMessage(MSG_QUIT).sendToTarget();

	}
}
