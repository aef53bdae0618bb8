/*
 * Hosts the protocol stack as a long-lived service. On creation it loads a fixed list of IModule
 * classes by reflection, initializes and starts them, and exposes each through a getter keyed by
 * its class. Binding is delegated to ComposeContainerExporterModule, so clients get a binder only
 * when that module loaded. A periodic ReconnectionMonister restarts the reader, writer and LAN
 * modules while a network is up, and xmppResults forwards results to client Messengers carried in
 * the message data. onDestroy cancels the monitor, then stops, destroys and drops every module.
 */
package com.beltenor.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.common.ControlVarriableManger;
import com.beltenor.base.common.FronterPacketProcesser;
import com.beltenor.base.common.IModule;
import com.beltenor.base.common.ReaderThread;
import com.beltenor.base.common.StackProtocolCheck;
import com.beltenor.base.common.WriterThread;
import com.beltenor.base.conn.fileAccess.FileObserverModule;
import com.beltenor.base.providers.LayerIQPacketHandlerManager;
import com.beltenor.base.providers.RespondBusinessManager;
import com.beltenor.base.services.fileProviders.HttpFileResourceServer;
import com.beltenor.base.services.hotspot.WifiHotspotManger;
import com.beltenor.base.services.lantransfer.IgrsBaseLanService;
import com.beltenor.base.util.ParserServerConfig;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ServiceDiscoveryManager;

/**
 * 
 * IGRS Protocol remote service （igrs基础协议和应用的服务端，远程服务）
 */
public class ProviderRemoteService extends Service {

	/**
	 * Set in loadingAssocaitionModule before loadIModules runs, because loadModule loads every
	 * class through it.
	 */
	private ClassLoader loader;

	private static final String TAG = ProviderRemoteService.class.getSimpleName();

	private TaskEngine taskEngine = TaskEngine.getInstance();

	/**
	 * Insertion order is kept, so init, start and shutdown visit modules in the order loadIModules
	 * lists them. A class absent from the map makes its getter return null.
	 */
	private Map<Class, IModule> modules = new LinkedHashMap<Class, IModule>();

	private ScheduledFuture<?> reconnectionMonister;

	/**
	 * Static so other classes can reach the application context through
	 * getAroundApplicatinContext; it is null until onCreate has run.
	 */
	private static Context context;

	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes, the cache size above which ReconnectionMonister deletes
	 * cache entries.
	 */
	private final long clearBorderSize = 2 * 1024 * 1024;

	/**
	 * 系统常用的配置文件数据
	 * 
	 */
	private SharedPreferences mPreferences;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// A listener is added on every bind, so each XMPP connection created afterwards gets a
		// ServiceDiscoveryManager attached.
		XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {

			@Override
			public void connectionCreated(Connection connection) {
				new ServiceDiscoveryManager(connection);
			}
		});
		// Returning null when the exporter module did not load gives clients no binder, so their
		// onServiceConnected is not called.
		if (getComposeContainerExporterModule() == null) {
			return null;
		}
		return getComposeContainerExporterModule().onBind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent counts as no extra. With auto_completed true, the Wi-Fi counter in
		// ControlVarriableManger is set to 3.
		boolean b = intent != null && intent.getBooleanExtra("auto_completed", false);
		if (b) {
			getControlVarriableManger().getSystemWifiCount().set(3);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mPreferences = getSharedPreferences("setting_infos", MODE_PRIVATE);

		final String upgradeAddress = mPreferences.getString("upgradeAdress", "");

		String currentVersionName = "";
		try {
			currentVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A stored address of one character or fewer skips the upgrade check entirely.
		if (upgradeAddress.length() > 1) {
			final String currentVersionNameTmp = currentVersionName;
			// Scheduled once on TaskEngine with a 30 * 1000 ms argument. When
			// isCurrentVersionCheck returns true, it opens the installBaseStack activity with the
			// file name, APK name and size as extras.
			taskEngine.schedule(new Runnable() {
				@Override
				public void run() {
					StackProtocolCheck sdkCheck = new StackProtocolCheck(upgradeAddress, currentVersionNameTmp, "igrs");
					if (sdkCheck.isCurrentVersionCheck()) {
						Intent restart = new Intent("com.beltenor.base.installBaseStack");
						restart.putExtra(
								"currentUpdateFileName",
								// 文件名称
								sdkCheck.fileName);
						restart.putExtra(
								"projectApk",
								// 客户端的APK名称
								"IgrsBase.apk");
						restart.putExtra(
								"fileSize",
								// apk的大小
								sdkCheck.fileSize);
						// NEW_TASK is required because the activity is started from a service
						// context rather than an activity.
						restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(restart);
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
						int size = list.size();
						for (int i = 0; i < size; i++) {
							if (list.get(i).processName.equals("com.beltenor.base")) {
							}
							Log.i(TAG, list.get(i).processName);
						}
					}
				}
			}, 30 * 1000);
		}
		if (getComposeContainerExporterModule() == null) {
			loadingAssocaitionModule();
		}
		// The monitor is scheduled only after module loading, since each run calls the writer,
		// reader, LAN and control getters.
		reconnectionMonister = taskEngine.schedule(new ReconnectionMonister(), 5 * 1000, 30 * 1000);
	}

	/**
	 * The order matters: the class loader is set before any class is loaded, ParserServerConfig
	 * runs before any module is created, and only modules that survive initModules are started.
	 */
	private synchronized void loadingAssocaitionModule() {
		loader = this.getClassLoader();
		new ParserServerConfig(this).initLoadServerCon();
		loadIModules();
		initModules();
		startModules();
	}

	public static Context getAroundApplicatinContext() {
		return context;
	}

	public IgrsBaseLanService getIgrsBaseLanService() {
		return (IgrsBaseLanService) modules.get(IgrsBaseLanService.class);
	}

	public RespondBusinessManager getRespondBusinessManager() {
		return (RespondBusinessManager) modules.get(RespondBusinessManager.class);
	}

	public WriterThread getXmppWriteWorker() {
		return (WriterThread) modules.get(WriterThread.class);
	}

	public ReaderThread getReaderThreadWork() {
		return (ReaderThread) modules.get(ReaderThread.class);
	}

	public FileObserverModule getFileObserverModule() {
		return (FileObserverModule) modules.get(FileObserverModule.class);
	}

	public FronterPacketProcesser getFronterPacketProcesser() {
		return (FronterPacketProcesser) modules.get(FronterPacketProcesser.class);
	}

	public ControlVarriableManger getControlVarriableManger() {
		return (ControlVarriableManger) modules.get(ControlVarriableManger.class);
	}

	public LayerIQPacketHandlerManager getLayerIQPacketHandlerManager() {
		return (LayerIQPacketHandlerManager) modules.get(LayerIQPacketHandlerManager.class);
	}

	public ComposeContainerExporterModule getComposeContainerExporterModule() {
		return (ComposeContainerExporterModule) modules.get(ComposeContainerExporterModule.class);
	}

	public HttpFileResourceServer getHttpFileResourceServer() {
		return (HttpFileResourceServer) modules.get(HttpFileResourceServer.class);
	}

	public WifiHotspotManger getWifiHotspotManger() {
		return (WifiHotspotManger) modules.get(WifiHotspotManger.class);
	}

	/**
	 * Routes replies by what and arg1 in branch order, forwarding a copy to a Messenger taken from
	 * the data. Because the arg1 tests come before what == 13, a message with what 13 and arg1 21
	 * goes to MSN_RESULT, while what 13 with arg1 23 reaches the last branch and goes to MSN_ACK.
	 * Messages matching no branch are dropped, and a RemoteException is only printed.
	 */
	private Handler xmppResults = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Message msg1 = Message.obtain(msg);
			try {
				Bundle data = msg.getData();
				// IgrsBaseLan network check
				if (msg.what == 45) {
					// Both flags default to false when absent; a false lanState also resets the
					// Wi-Fi counter to 0.
					boolean netCheckResult = data.getBoolean("internetState", false);
					boolean igrsNetSettedSuccess = data.getBoolean("lanState", false);

					getControlVarriableManger().updateNetCheckChanged(netCheckResult, igrsNetSettedSuccess);
					if (!igrsNetSettedSuccess) {
						getControlVarriableManger().getSystemWifiCount().getAndSet(0);
					}

				} else if (msg.what == 10) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
					if (messenger != null) {
						messenger.send(msg1);
					}
				} else if (msg.what == 11 && msg.arg1 == 21) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
					if (messenger != null) {
						messenger.send(msg1);
					}
				} else if (msg.arg1 == 22) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
					messenger.send(msg1);
				} else if (msg.arg1 == 21) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_RESULT");
					messenger.send(msg1);
				} else if (msg.what == 11 && msg.arg1 == 23) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
					if (messenger != null) {
						messenger.send(msg1);
					}
				} else if (msg.what == 14) {
					Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
					if (messenger != null) {
						messenger.send(msg1);
					}
				} else if (msg.what == 13) {
					if (msg.arg1 == 23 || msg.arg1 == 24) {
						Messenger messenger = (Messenger) data.getParcelable("MSN_ACK");
						if (messenger != null) {
							messenger.send(msg1);
						}
					} else {
						Messenger messenger = (Messenger) data.getParcelable("MSN_RESULT");
						messenger.send(msg1);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	public Handler getXMPPResultsHandler() {
		return xmppResults;
	}

	/**
	 * Each declared constructor with exactly one parameter is looked up again as a public
	 * constructor and called with the class name. A class with several such constructors keeps the
	 * last instance. Any failure, such as a class that is not an IModule or a parameter that is
	 * not a String, is logged and leaves the class out of the map.
	 */
	private void loadModule(String name) {
		try {
			Class c = loader.loadClass(name);
			Constructor[] cons = c.getDeclaredConstructors();
			for (int i = 0; i < cons.length; i++) {

				Class[] struct = cons[i].getParameterTypes();
				if (struct.length != 1) {
					continue;
				}
				Constructor mc = c.getConstructor(struct);
				IModule module = (IModule) mc.newInstance(name);
				modules.put(c, module);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, String.valueOf(ex.getMessage()));
		}
	}

	/**
	 * 初始化服务器连接的模块
	 */
	private void initModules() {
		Iterator<IModule> iterator = modules.values().iterator();
		while (iterator.hasNext()) {
			IModule module = iterator.next();
			try {
				// A module whose initialize throws is removed through the iterator, so its getter
				// then returns null and it is never started or stopped.
				module.initialize(this);
			} catch (Exception ex) {
				ex.printStackTrace();
				iterator.remove();
				Log.e(TAG, String.valueOf(ex.getMessage()));
			}
		}
	}

	/**
	 * 启动已经初始化完毕的模块
	 */
	private void startModules() {
		for (IModule module : modules.values()) {
			try {
				// Start failures are only printed; the module stays in the map and is still
				// stopped and destroyed on shutdown.
				module.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// After all starts, the Wi-Fi counter moves from 1 to 0; any other value is left
		// unchanged.
		getControlVarriableManger().getSystemWifiCount().compareAndSet(1, 0);
	}

	/**
	 * 关闭已经打开的服务模块
	 */
	private void shutdownServer() {
		if (modules.isEmpty()) {
			return;
		}
		for (IModule module : modules.values()) {
			// Each module is stopped before it is destroyed, in load order, and the map is then
			// cleared so a second call returns at once.
			module.stop();
			module.destroy();
		}
		modules.clear();
		Log.e(TAG, "stop igrs base protocal ");
	}

	private void loadIModules() {
		// ControlVarriableManger and ComposeContainerExporterModule are listed first, so they are
		// initialized and started before the modules that follow.
		loadModule(ControlVarriableManger.class.getName());
		loadModule(ComposeContainerExporterModule.class.getName());
		loadModule(RespondBusinessManager.class.getName());
		loadModule(LayerIQPacketHandlerManager.class.getName());

		loadModule(WriterThread.class.getName());
		loadModule(ReaderThread.class.getName());
		loadModule(FileObserverModule.class.getName());
		loadModule(FronterPacketProcesser.class.getName());
		loadModule(HttpFileResourceServer.class.getName());
		loadModule(IgrsBaseLanService.class.getName());
		loadModule(WifiHotspotManger.class.getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		if (reconnectionMonister != null) {
			// cancel(false) prevents future runs but does not interrupt a run already in progress
			// while the modules shut down.
			reconnectionMonister.cancel(false);
		}
		shutdownServer();
		super.onDestroy();
	}

	/**
	 * 重连服务器的线程工作模式
	 * 
	 */
	private class ReconnectionMonister extends TimerTask {
		@Override
		public void run() {
			// Discards the writer's XMPP connection when it exists, is disconnected and the server
			// open-close flag is false. The steps below run only when Wi-Fi, mobile or the active
			// network reports connected.
			XMPPConnection connection = getXmppWriteWorker().getXMPPConnection();

			if (connection != null && !connection.isConnected() && !getControlVarriableManger().getServerOpenCloseDoor().get()) {

				getXmppWriteWorker().emptyXMPPConnection();
			}

			ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() || connectionManager.getActiveNetworkInfo() != null && connectionManager.getActiveNetworkInfo().isConnected()) {

				Message tosendMsg = new Message();
				Bundle tosendbBundle = new Bundle();
				tosendMsg.what = 10;
				tosendbBundle.putParcelable("MSN_ACK", null);
				tosendMsg.setData(tosendbBundle);

				// The LAN, writer and reader modules are each restarted only when their own
				// isCheckRunning returns false.
				if (!getIgrsBaseLanService().isCheckRunning()) {
					getIgrsBaseLanService().reStart();
				}

				if (!getXmppWriteWorker().isCheckRunning()) {
					getXmppWriteWorker().reStart();
				}

				if (!getReaderThreadWork().isCheckRunning()) {
					getReaderThreadWork().reStart();
				}
				File rootFile = getCacheDir();
                                // 检查 缓存的大小，如果查过阀值 那么就执行清楚的动作
				if (rootFile != null && rootFile.exists() && rootFile.isDirectory()) {
					// Compares the length reported for the cache directory itself with 2,097,152
					// bytes; when it is larger, every top-level entry is deleted.
					if (rootFile.length() > clearBorderSize) {
						Log.i(TAG, "clear cache now :" + rootFile.length());
						File[] files = getCacheDir().listFiles();
						int len = files.length;
						for (int i = 0; i < len; i++) {
							files[i].delete();
						}
					}
				}
				// Each connected run ends by posting a message with what 10 and a null MSN_ACK to
				// the writer's handler.
				getXmppWriteWorker().mHandler.sendMessage(tosendMsg);
			}
		}
	}
}
