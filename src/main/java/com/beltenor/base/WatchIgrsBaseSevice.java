/*
 * Watchdog service that restarts ProviderRemoteService when it is missing from the
 * running-services list. A single-thread scheduler checks the list every 120 seconds after a
 * 20-second delay. When the service is missing, it posts to a Handler that calls startService with
 * the exported interface name as the action, limited to this package.
 */
package com.beltenor.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 检查协议栈运行状态
 * 
 */
public class WatchIgrsBaseSevice extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	ScheduledExecutorService scheduileExecutor = Executors.newScheduledThreadPool(1);

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("WatchIgrsBaseSevice", "WatchIgrsBaseSevice start");
		scheduileExecutor.scheduleAtFixedRate(new AngelForDog(), 20, 120, TimeUnit.SECONDS);
	}

	/**
	 * The Handler is created while the service is constructed, so it uses that thread's looper and
	 * the restart runs there rather than on the scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(IProviderExporterService.class.getName()).setPackage(getPackageName());
			WatchIgrsBaseSevice.this.startService(intent);
		}
	};

	private class AngelForDog implements Runnable {

		@Override
		public void run() {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 40 running services are searched, so a ProviderRemoteService listed
			// beyond them counts as stopped and is started again.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(40);
			boolean mark = IgrsBaseServiceIsStart(serviceList, "com.beltenor.base.ProviderRemoteService");
			if (!mark) {
				handler.sendEmptyMessage(0);
			}
		}

		/**
		 * 查询后台服务是否存活
		 * 
		 * @param serviceList
		 *            运行服务列表
		 * @param ClassName
		 *            服务名
		 * @return true 存活
		 */
		private boolean IgrsBaseServiceIsStart(List<ActivityManager.RunningServiceInfo> serviceList, String ClassName) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (ClassName.equals((serviceList.get(i)).service.getClassName())) {
					return true;
				}
			}
			return false;
		}
	}
}
