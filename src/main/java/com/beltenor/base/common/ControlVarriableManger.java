/*
 * Tracks network and LAN state flags for the service and reacts to connectivity changes.
 * initialize loads the flags from the "setting_infos" preferences, start registers a connectivity
 * receiver and a shutdown receiver and starts directory sharing, and destroy unregisters both
 * receivers. updateNetCheckChanged is the main entry: it stores the internet and LAN flags, drops
 * the wifi lock when LAN is gone, and stops the LAN service on a lost LAN, a new SSID or a new IP.
 * It then injects an IP-change result into the reader thread and notifies remote callbacks. The
 * getters hand out the live atomic objects, so other modules read and change this same state.
 */
package com.beltenor.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.RemoteException;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.appcallbacks.IConnectionCallback;
import com.beltenor.base.conn.NetConnectReceiver;
import com.beltenor.base.lan.beans.IpChangeBean;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.services.lantransfer.IgrsBaseLanService;
import com.beltenor.base.util.CommonModelUtil;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.packet.IQ;

public class ControlVarriableManger extends BaseModule {
	private static final String TAG =ControlVarriableManger.class.getName();
	/**
	 * serverOpenCloseDoor and lanOpenCloseDoor stay false unless initialize finds the tv device
	 * type, in which case both are loaded from preferences with a default of true.
	 */
	private final AtomicBoolean serverOpenCloseDoor = new AtomicBoolean(false);
	/**
	 * The true default is replaced in initialize by the stored wan_boot_auto_completed value,
	 * which itself defaults to false.
	 */
	private final AtomicBoolean autoWanServerLogin = new AtomicBoolean(true);

	private final AtomicBoolean autoServerLogin = new AtomicBoolean(false);
	private final AtomicBoolean lanOpenCloseDoor = new AtomicBoolean(false);
	private final AtomicBoolean lanFirstFinished = new AtomicBoolean(false);
	/**
	 * Starts at 1; the shutdown receiver sets it to 0 and initialize turns a 0 back into 1.
	 * isBeginingSatisfied needs it at 0 or below.
	 */
	private final AtomicInteger systemWifiCount = new AtomicInteger(1);
	
	/**
	 * Single-permit semaphore exposed through getStartSemaphore; acquiring and releasing it is
	 * left to the callers.
	 */
	private Semaphore startSemaphore = new Semaphore(1);
	
	private ProviderRemoteService providerRemoteService;
	
	private SharedPreferences mPreferences;
	
	private NetConnectReceiver netConnectReceiver;
	
	private WifiManager.WifiLock wifiLock;
	
	/**
	 * Counts keepOrReleaseWifiLock(true) calls made while LAN is up; the lock itself is not
	 * reference counted, so this counter alone decides when it is released.
	 */
	private AtomicInteger wifiLockCounter = new AtomicInteger(0);
	
	/**
	 * Starts empty, so the first connected SSID always counts as a change.
	 */
	private String currentSSID = "";
	/**
	 * Null until the first report, which is how the first IP-change bean is marked as not a
	 * change.
	 */
	private String ipAddress;
	
	/**
	 * Both flags default to true and are overwritten on every updateNetCheckChanged call.
	 */
	private  boolean internetCheckConnect  = true;
	private boolean lanCheckConnect = true;
	
	public Semaphore getStartSemaphore() {
		return startSemaphore;
	}
	public ControlVarriableManger(String name) {
		super(name);
	}
	@Override
	public void initialize(ProviderRemoteService providerRemoteService) {
		super.initialize(providerRemoteService);
		this.providerRemoteService=providerRemoteService;
		// initialize must run before start, since start, destroy and both receivers dereference
		// providerRemoteService and mPreferences.
		mPreferences = this.providerRemoteService.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
		final  boolean autoServerLoginValue = mPreferences.getBoolean("boot_auto_completed",false);
		autoWanServerLogin.set(mPreferences.getBoolean("wan_boot_auto_completed",false));
		autoServerLogin.set(autoServerLoginValue);
		// Only a 0 left by an earlier shutdown is reset to 1; any other value is kept.
		systemWifiCount.compareAndSet(0, 1);
		IgrsType.DeviceType deviceType = IgrsType.DeviceType.getTypeByValue(mPreferences.getInt("deviceType", 2));
		if (deviceType==IgrsType.DeviceType.tv) {
			final boolean lanStartCloseStatus = mPreferences.getBoolean("lan_start_close_status",true);
			lanOpenCloseDoor.set(lanStartCloseStatus);
			boolean flagValue = mPreferences.getBoolean("wan_start_close_status",true);
			serverOpenCloseDoor.set(flagValue);
		}	
	}
	
	
	@Override
	public void start() throws IllegalStateException {
		super.start();
		// Listens for connectivity and wifi state broadcasts; the receiver is given the XMPP
		// results handler.
		IntentFilter netConStat = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		netConStat.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netConStat.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		netConnectReceiver = new NetConnectReceiver(providerRemoteService.getXMPPResultsHandler());
		providerRemoteService.registerReceiver(netConnectReceiver, netConStat);
		providerRemoteService.registerReceiver(shutDown, new  IntentFilter(Intent.ACTION_SHUTDOWN));
		providerRemoteService.getIgrsBaseLanService().startProxySharingDirectory();
		
	}
	
	

	@Override
	public void destroy() {
		// Assumes start has run, because Android throws IllegalArgumentException when
		// unregistering a receiver that was never registered.
		providerRemoteService.unregisterReceiver(shutDown);
		providerRemoteService.unregisterReceiver(netConnectReceiver);
	}
	public boolean isInternetCheckConnect(){
		return internetCheckConnect;
	}

	public boolean isLanCheckConnect() {
		return lanCheckConnect;
	}

	private BroadcastReceiver shutDown = new  BroadcastReceiver(){
    	@Override  
        public void onReceive(Context context, Intent intent) {  
            IgrsBaseLanService igrsBaseLanService = providerRemoteService.getIgrsBaseLanService();  
            
            // Only a running or executing LAN service is stopped here; lanOpenCloseDoor is left
            // false and the wifi count set to 0, unlike the stop blocks in updateNetCheckChanged.
            if(igrsBaseLanService!=null&&(igrsBaseLanService.isRunning()||igrsBaseLanService.isExecuting())){
            	lanOpenCloseDoor.compareAndSet(true, false);
            	systemWifiCount.set(0);
            	igrsBaseLanService.stop();
            }
         }
	};
	
	

    	/**
    	 * Requests a media scan of the external storage directory, or of the stored shareDirectory
    	 * path when that directory is null; nothing is sent when the chosen directory does not
    	 * exist.
    	 */
    	BroadcastReceiver sdcardMounted = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				File sharedDirectory = Environment.getExternalStorageDirectory();
				if (sharedDirectory == null) {
					String oldPath = mPreferences.getString("shareDirectory", "");
					sharedDirectory = new File(oldPath);
				}
				if (sharedDirectory != null &&sharedDirectory.exists()) {
					providerRemoteService.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sharedDirectory.getAbsolutePath())));
					
				}
			}
		};
    	public AtomicBoolean getServerOpenCloseDoor() {
    		return serverOpenCloseDoor;
    	}
    	public AtomicBoolean getAutoServerLogin() {
    		return autoServerLogin;
    	}
    	public AtomicBoolean getLanOpenCloseDoor() {
    		return lanOpenCloseDoor;
    	}
    	public AtomicBoolean getLanFirstFinished() {
    		return lanFirstFinished;
    	}
    	
    	public AtomicInteger getSystemWifiCount() {
    		return systemWifiCount;
    	}
    	
    	public AtomicBoolean getAutoWanServerLogin() {
			return autoWanServerLogin;
		}
    	/**
    	 * 当网络发生变化时，检测到状态，进行其他操作
    	 * @param present
    	 * @param lanPresent
    	 */
		public void updateNetCheckChanged(final boolean present, final boolean lanPresent) {
			// Flags are stored first because keepOrReleaseWifiLock reads lanCheckConnect.
			internetCheckConnect = present;
			lanCheckConnect = lanPresent;
			if(!lanCheckConnect){
				if(wifiLockCounter.get()>0){
					// Example: with counter 3 it becomes 0, the release call below decrements it
					// to -1, releases and drops the lock, and the clamp there sets it back to 0.
					wifiLockCounter.getAndSet(0);
				}
				currentSSID="";
				keepOrReleaseWifiLock(false);
			}
			// WAN listeners are told before the XMPP connection is emptied on loss of internet.
			notifyWanNetworkConnectionListeners(present);
			if(!present){
				providerRemoteService.getXmppWriteWorker().emptyXMPPConnection();
			}
			final IgrsBaseLanService igrsBaseLanService = providerRemoteService.getIgrsBaseLanService();
			// LAN lost: a running or executing service is stopped. The first compareAndSet clears
			// lanOpenCloseDoor during the stop and the second sets it, so the flag ends true
			// whatever it was before.
			if (!lanPresent&&igrsBaseLanService!=null) {
				if(igrsBaseLanService.isRunning()||igrsBaseLanService.isExecuting()){
					lanOpenCloseDoor.compareAndSet(true, false);
					igrsBaseLanService.stop();
					lanOpenCloseDoor.compareAndSet(false, true);
				}
			} else if(CommonModelUtil.isWifiEnableAndConnected(providerRemoteService)){
				WifiManager wifiManager = (WifiManager) providerRemoteService.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager!=null&&wifiManager.isWifiEnabled()) {
					WifiInfo connectionInfo = wifiManager.getConnectionInfo();
					// The SSID compare ignores case; the first SSID after start or after a LAN
					// loss differs from the empty currentSSID, so a running service is stopped
					// then too.
					if(connectionInfo.getSSID()!=null&&!connectionInfo.getSSID().equalsIgnoreCase(currentSSID)){
						currentSSID=connectionInfo.getSSID();
						if(igrsBaseLanService!=null&&(igrsBaseLanService.isRunning()||igrsBaseLanService.isExecuting())){
							lanOpenCloseDoor.compareAndSet(true, false);
							igrsBaseLanService.stop();
							lanOpenCloseDoor.compareAndSet(false, true);
						}
					}
				}
				InetAddress inetAddress = CommonModelUtil.getInetAddress(providerRemoteService.getApplicationContext());
				// A new IP address also stops a running service; on the first call ipAddress is
				// null, so any address counts as new.
				if(inetAddress!=null&&!inetAddress.getHostAddress().equals(ipAddress)){
					if(igrsBaseLanService!=null&&(igrsBaseLanService.isRunning()||igrsBaseLanService.isExecuting())){
						lanOpenCloseDoor.compareAndSet(true, false);
						igrsBaseLanService.stop();
						lanOpenCloseDoor.compareAndSet(false, true);
					}
				}
				//report the current ip address to the reader thread
				IpChangeBean bean = new IpChangeBean();
				// ipchange is set only once an earlier call has recorded an address, even an empty
				// one.
				if(this.ipAddress!=null){
					bean.setIpchange(true);
				}
				// A missing address is stored as empty so the next call has something to compare
				// against.
				ipAddress = inetAddress==null?"":inetAddress.getHostAddress();
				bean.setIpAddressChange(ipAddress);
				IQImpl iq = new IQImpl(bean.getChildElement(), bean.getNamespace(), bean.payloadToXML());
				iq.setType(IQ.Type.RESULT);
				// The bean is wrapped as an IQ of type RESULT and handed to the reader thread
				// directly; nothing goes over the network.
				providerRemoteService.getReaderThreadWork().processPacket(iq);
			}
			
			// LAN counts as connected only when present and the service is running; a service that
			// is executing but not running reports false.
			notifyLanConnectionListeners((lanPresent&&igrsBaseLanService!=null&&igrsBaseLanService.isRunning())?true:false);
		}
		private void notifyLanConnectionListeners(final boolean connected) {
			// beginBroadcast returns the callback count; the loop visits indices N-1 down to 0,
			// and finishBroadcast closes the pass afterwards. A RemoteException from one callback
			// is swallowed, so the rest are still called.
			int N = providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.beginBroadcast();
			while (N > 0) { 
				N--;
				try {
					IConnectionCallback iConnCb = (IConnectionCallback) providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.getBroadcastItem(N);
					if (iConnCb != null)
						iConnCb.onConnectionLanChanged(connected); 
				} catch (RemoteException deadObj) {

				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.finishBroadcast();
		}
		
		/**
		 * Same broadcast pattern calling serviceLoadingFinish, except that a RemoteException is
		 * printed.
		 */
		public void notifyLanLoadingFinishListeners() {
			int N = providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.beginBroadcast();
			while (N > 0) { 
				N--;
				try {
					IConnectionCallback iConnCb = (IConnectionCallback) providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.getBroadcastItem(N);
					if (iConnCb != null) 
						iConnCb.serviceLoadingFinish(); 
				} catch (RemoteException deadObj) {
					deadObj.printStackTrace();
				}catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.finishBroadcast();
		}
		
		/**
		 * Same broadcast pattern calling onConnectionInternetChanged.
		 */
		private void notifyWanNetworkConnectionListeners(boolean present) {
			int N = providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.beginBroadcast();
			while (N > 0) { 
				N--;
				try {
					IConnectionCallback iConnCb = (IConnectionCallback) providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.getBroadcastItem(N);
					if (iConnCb != null) 
						iConnCb.onConnectionInternetChanged(present); 
				} catch (RemoteException deadObj) {

				}catch (SecurityException e) {
					e.printStackTrace();
				}

			}
			providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks.finishBroadcast();
		}
		
		public boolean isBeginingSatisfied(){
			// True only when the wifi count is 0 or below and wifi is enabled and connected.
			return !(systemWifiCount.intValue()>0)&&CommonModelUtil.isWifiEnableAndConnected(providerRemoteService);
		}
		
		/**
		 * Acquires or drops the wifi lock and updates its usage counter.
		 * @param counterNeedPlusOne 
		 */
		public void keepOrReleaseWifiLock(boolean counterNeedPlusOne){
			// Synchronized on this so lock creation, acquire or release and the counter change act
			// as one step.
			synchronized (this) {
				if(counterNeedPlusOne){
					// The lock is created lazily and only while LAN is up;
					// setReferenceCounted(false) means one release frees it however many acquires
					// happened.
					if(wifiLock==null&&lanCheckConnect){
						WifiManager wifi = (WifiManager)providerRemoteService.getSystemService(Context.WIFI_SERVICE);
						if(wifi!=null){
							wifiLock = wifi.createWifiLock(TAG);
							wifiLock.setReferenceCounted(false);
						}
					}
					// With LAN down, an acquire request neither holds the lock nor counts.
					if(lanCheckConnect){
						if(wifiLock!=null&&!wifiLock.isHeld()){
							wifiLock.acquire();
						}
						wifiLockCounter.incrementAndGet();
					}
				}else if(wifiLockCounter.decrementAndGet()<=0){
					if(wifiLock!=null&&wifiLock.isHeld()){
						wifiLock.release();
					}
					wifiLock = null;
				}
				// A release with no matching acquire leaves the counter negative, so it is clamped
				// to 0.
				if(wifiLockCounter.get()<0){
					wifiLockCounter.getAndSet(0);
				}
			}
		}
}
