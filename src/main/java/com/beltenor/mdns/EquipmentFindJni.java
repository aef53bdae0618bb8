/*
 * Android Service that runs a native mDNS library to register this device and browse for others,
 * relaying what it finds to remote callbacks. onCreate sets the pid and lock paths, starts the
 * library and begins browsing. onStartCommand registers the local device from intent extras. The
 * method-name strings passed to native code match deviceOnline, deviceoffline and registerMessage,
 * which keep infoMap current and broadcast events. The netResults Handler either announces the
 * local device or destroys the service, and onDestroy notifies callbacks with exitWithErro and
 * kills the process.
 */
package com.beltenor.mdns;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.beltenor.base.conn.NetConnectReceiver;
import com.beltenor.base.util.CommonModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EquipmentFindJni extends Service{
	private String TAG = EquipmentFindJni.class.getSimpleName();
	
	/**
	 * Gates the tag-style logging of each online and offline event.
	 */
	private static boolean DEBUG = true;
	private final RemoteCallbackList<DeivceMsgCallBack> mConnectionCallbacks = new RemoteCallbackList<DeivceMsgCallBack>();
	/**
	 * Device id to DeviceInfo for every device currently seen online; getCurrentDeviceList copies
	 * its values.
	 */
	private ConcurrentHashMap<String,DeviceInfo> infoMap = new ConcurrentHashMap<String,DeviceInfo>() ;
	
	
	public native int igrsStart();
	public native int igrsSetPidPath(String pidpath,String lockpath);
	public native int igrsBrowseDevice(String onmethod,String offmethod);
	public native int igrsIsRunning();
	public native int igrsRegisterDevice(String deviceId,String types,String nick,String port,String serviceType,String desc);
	public native int igrsUnRegisterDevice();
	
	//基本服务是否运行 true 已经启动运行中
	private volatile boolean isFlag  = true;
	static{
		// Loaded in the static initializer so the library is present before any native method
		// runs; if it is missing, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("mydnssd-so");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}



	@Override
	public void onCreate() {
		super.onCreate();
		isFlag  = true;
		String rootpath = getCacheDir().getAbsolutePath();
		// The pid and lock file paths are set before igrsStart and sit in the app's cache
		// directory.
		int result = igrsSetPidPath(rootpath+"/igrsserverless1111.pid",rootpath+"/igrsserverless111");
		Log.i(TAG, String.valueOf(result));
		int res = igrsStart();
		// Browsing is still started after a result of 0; only isFlag records it.
		if(res == 0){
			isFlag = false;
		}
		// These strings match the names of this class's deviceOnline and deviceoffline methods.
		igrsBrowseDevice("deviceOnline","deviceoffline");
		netConnectReceiver= new NetConnectReceiver(netResults);
        
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is handed netResults, so any messages it sends are handled in handleMessage
        // below.
        registerReceiver(netConnectReceiver, filter);
		
	}


	private String port;
	private String types;
	private String nick;
	private String serviceName;
	private String host;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DEBUG)Log.i(TAG, "start status:"+isFlag);
		// With a null intent nothing is registered, and the fields keep their earlier values.
		if(intent == null){
			return  super.onStartCommand(intent, flags, startId);
		}
		port = intent.getStringExtra("port");
		// Defaults: port "2300", types "pad", and nick and serviceName from
		// CommonModelUtil.getBuildName().
		port = port==null?"2300":port;
		types = intent.getStringExtra("types");
		types = types==null?"pad":types;
		nick = intent.getStringExtra("nick");
		nick = nick==null?CommonModelUtil.getBuildName():nick;
		serviceName = intent.getStringExtra("serviceName");
		serviceName = serviceName==null?CommonModelUtil.getBuildName():serviceName;
		// host has no default and may be null; it becomes the ip of the local device announced on
		// message 20.
		host = intent.getStringExtra("host");
		// "registerMessage" matches the method below, and the service type is "_igrs._tcp.".
		int result = igrsRegisterDevice(serviceName, types, nick, port, "_igrs._tcp.", "registerMessage");
		Log.i(TAG, String.valueOf(result));
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void deviceOnline(String deviceId , String ip , String port , String type , String decription){
		if(DEBUG){
			StringBuilder stringBuilder = new StringBuilder(100);
			stringBuilder.append("<deviceId>");
			stringBuilder.append(deviceId);
			stringBuilder.append("</deviceId>");
			stringBuilder.append("<ip>");
			stringBuilder.append(ip);
			stringBuilder.append("</ip>");
			stringBuilder.append("<port>");
			stringBuilder.append(port);
			stringBuilder.append("</port>");
			stringBuilder.append("<type>");
			stringBuilder.append(type);
			stringBuilder.append("</type>");
			Log.i(TAG, "online:"+stringBuilder.toString());
		}
		// Locking on this serializes the map update and broadcast with deviceoffline and the
		// handler, since RemoteCallbackList allows only one beginBroadcast/finishBroadcast pass at
		// a time.
		synchronized (this) {
			
			DeviceInfo info = new DeviceInfo();
			info.serviceName = deviceId;
			info.port = port;
			info.ip = ip;
			info.type = type;
			info.info = decription;
			infoMap.put(deviceId, info);
			
			// Walks the items from count-1 down to 0.
			int count = mConnectionCallbacks.beginBroadcast();
			while (count > 0) {
				count--;
				DeivceMsgCallBack callBack = mConnectionCallbacks
						.getBroadcastItem(count);
				if(callBack != null){
					try {
						callBack.newNotifyMsg(info,0);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			mConnectionCallbacks.finishBroadcast();
		}
	}
	
	public void deviceoffline(String deviceId , String ip , String port , String type , String decription){
		if(DEBUG){
			StringBuilder stringBuilder = new StringBuilder(100);
			stringBuilder.append("<deviceId>");
			stringBuilder.append(deviceId);
			stringBuilder.append("</deviceId>");
			stringBuilder.append("<ip>");
			stringBuilder.append(ip);
			stringBuilder.append("</ip>");
			stringBuilder.append("<port>");
			stringBuilder.append(port);
			stringBuilder.append("</port>");
			stringBuilder.append("<type>");
			stringBuilder.append(type);
			stringBuilder.append("</type>");
			Log.i(TAG, "off:"+stringBuilder.toString());
		}
		// The offline info is built from the arguments, not taken from the stored entry, and
		// removal happens before the lock.
		DeviceInfo info = new DeviceInfo();
		info.serviceName = deviceId;
		info.port = port;
		info.ip = ip;
		info.type = type;
		info.info = decription;
		infoMap.remove(deviceId);
		synchronized (this) {
				
			int count = mConnectionCallbacks.beginBroadcast();
			while (count > 0) {
				count--;
				DeivceMsgCallBack callBack = mConnectionCallbacks
						.getBroadcastItem(count);
				if(callBack != null){
					try {
						// Event 1 means offline, per the interface documentation.
						callBack.newNotifyMsg(info,1);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			mConnectionCallbacks.finishBroadcast();
		}
	}

	
	public void registerMessage(String deviceid){
		Log.i(TAG, "register:"+deviceid);
		// Acts only on a non-null name that differs, ignoring case, from the current serviceName;
		// it stores the new name and posts message 20 so the handler announces the local device
		// under it.
		if(deviceid != null && !deviceid.equalsIgnoreCase(serviceName)){
			Message message = new Message();
			message.what = 20;
			this.serviceName = deviceid;
			netResults.sendMessage(message);
		}
	}

	NotifyDevice.Stub deviceInfoDiscover = new NotifyDevice.Stub() {
		
		@Override
		public void unregisterCallBack(DeivceMsgCallBack eventCallback)
				throws RemoteException {
			// Null callbacks are ignored on both register and unregister.
			if (eventCallback != null) {
				mConnectionCallbacks.unregister(eventCallback);
			}
		}
		
		@Override
		public void registerCallBack(DeivceMsgCallBack eventCallback)
				throws RemoteException {
			if(eventCallback!=null){
				mConnectionCallbacks.register(eventCallback);
			}
		}
		
		@Override
		public boolean isServiceRunning() throws RemoteException {
			return isFlag && igrsIsRunning()>0;
		}
		
		@Override
		public void setCurrentOffline() throws RemoteException {
			igrsUnRegisterDevice();
			// Clearing isExceptionExit means a later onDestroy skips the exitWithErro broadcast,
			// as long as isFlag is true.
			isExceptionExit = false;
		}
		
		@Override
		public List<DeviceInfo> getCurrentDeviceList() throws RemoteException {
			// Returns a new list of the current values rather than a view of the map.
			return new ArrayList<DeviceInfo>(infoMap.values());
		}
	};
	
	private NetConnectReceiver netConnectReceiver;
    /**
     * Counts messages with what 45 up to the first one.
     */
    private int selfStartCount = 0;
	private volatile boolean isExceptionExit= true;
  	private Handler netResults = new Handler() {
   		
   		@Override
   		public void handleMessage(Message msg) {
   			// 第一次收到时只计数，之后退出服务
   			if (msg.what == 45) {
   				// The first message with what 45 only raises the count to 1; the second and later
   				// ones clear isExceptionExit and call onDestroy directly.
   				if(selfStartCount == 0){
   					selfStartCount++;
   				}else{
   					isExceptionExit = false;
   					onDestroy();
   				}
   			} else if (msg.what == 45) {
   				isExceptionExit = false;
   				onDestroy();
   			} else if (msg.what == 20) {
   				// 本机注册名变化后，通知本机上线
   				synchronized (EquipmentFindJni.this) {
   					
   					DeviceInfo info = new DeviceInfo();
   					// The local device is stored under its new serviceName with host as ip and an
   					// empty info string, then broadcast as online (event 0).
   					info.serviceName = serviceName;
   					info.port = port;
   					info.ip = host;
   					info.type = types;
   					info.info = "";
   					infoMap.put(serviceName, info);
   					
   					int count = mConnectionCallbacks.beginBroadcast();
   					while (count > 0) {
   						count--;
   						DeivceMsgCallBack callBack = mConnectionCallbacks.getBroadcastItem(count);
   						if(callBack != null){
   							try {
   								callBack.newNotifyMsg(info,0);
   							} catch (RemoteException e) {
   								e.printStackTrace();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   							
   						}
   					}
   					mConnectionCallbacks.finishBroadcast();
   				}
   			}
   		}
  	};
   	
	 @Override
	public IBinder onBind(Intent intent) {
		return deviceInfoDiscover;
	}
	    

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Waits 1.5 seconds on the calling thread before notifying callbacks.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Callbacks get exitWithErro(0) unless native start succeeded and a deliberate stop
		// cleared isExceptionExit; for example, if igrsStart returned 0, isFlag is false and
		// callbacks are always notified.
		if(isFlag && !isExceptionExit){
			
		}else{
			int count = mConnectionCallbacks.beginBroadcast();
			while (count > 0) {
				count--;
				DeivceMsgCallBack callBack = mConnectionCallbacks
						.getBroadcastItem(count);
				if(callBack != null){
					try {
						callBack.exitWithErro(0);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			mConnectionCallbacks.finishBroadcast();
		}
		// Ends the whole process, native library state included, right after the notification.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
