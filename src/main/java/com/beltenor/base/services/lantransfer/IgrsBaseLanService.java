/*
 * Runs the local-network side of the provider service. start() resolves the Wi-Fi IPv4 address,
 * takes a multicast lock and makes sure the HTTP file server runs on that address, then
 * initialises the shared IgrsLan instance, attaches presence, recommend and TV-command listeners
 * and starts it asynchronously. Results from the network and the sharing calls are wrapped by
 * devicesInfoCallback into RESULT IQs and handed to the context's reader thread, so they follow
 * the same path as ordinary XMPP packets. Bound clients reach the service through mBinder, whose
 * send methods return at once and report the network's result later through a Messenger.
 * wathServiceIsRunnig tracks a start attempt, lanServiceRunning the confirmed running state, and
 * initialize must run before start.
 */
package com.beltenor.base.services.lantransfer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.beans.IgrsBaseBean;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.lan.IgrsLan;
import com.beltenor.base.lan.IgrsLanFactory;
import com.beltenor.base.lan.IgrsLanInfo;
import com.beltenor.base.lan.beans.CloseLanServiceBean;
import com.beltenor.base.lan.beans.ConnectHostDevicesBean;
import com.beltenor.base.lan.beans.LanLoadingResultBean;
import com.beltenor.base.lan.beans.ResouceLocalAddressUrlBean;
import com.beltenor.base.lan.listener.IgrsLanRecommendListener;
import com.beltenor.base.lan.listener.IgrsLanResourceListener;
import com.beltenor.base.lan.listener.IgrsLanTvCommandListener;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.CurrentShareDirChangeBean;
import com.beltenor.base.parcelable.BaseNetWorkInfoBean;
import com.beltenor.base.parcelable.LanReferenceCmdInfoBean;
import com.beltenor.base.parcelable.LanReferenceCommonInfoBean;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.providers.tvs.DevicesInfoCallback;
import com.beltenor.base.services.callbacks.IFetchLanFriendsListCallback;
import com.beltenor.base.services.callbacks.IFetchMultimediaResourceCallback;
import com.beltenor.base.services.commend.CommonInfoRecommendBean;
import com.beltenor.base.services.fileProviders.HttpFileResourceServer;
import com.beltenor.base.services.fileProviders.IgrsResourceManager;
import com.beltenor.base.util.CommonModelUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.LLPresence;
import org.jivesoftware.smack.LLPresenceListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.AsynchronousResultListener;

public class IgrsBaseLanService extends BaseModule implements LanDiscoverProvider{

	private String TAG = IgrsBaseLanService.class.getSimpleName();

	/**
	 * Context passed to initialize; supplies system services, preferences, the HTTP file server,
	 * the respond business manager and the reader thread that receives every IQ built here.
	 */
	private ProviderRemoteService xmppRemoteService;

	/**
	 * Shared instance from IgrsLanFactory; sends, queries and listeners all go through it, and
	 * most calls reach it only while lanServiceRunning is true.
	 */
	private IgrsLan localLanNetwork;

	/**
	 * 是否正常启动
	 */
	private boolean isLanWorkDone = false;

	/**
	 * Set to true only by the start result listener, and cleared by that listener on failure, by
	 * stop and by destroy; volatile because binder threads and TaskEngine tasks read it as well.
	 */
	private volatile boolean lanServiceRunning = false;

	/**
	 * Filled by init from Wi-Fi, or by IgrsUtil as a fallback; start passes it to IgrsLan.init and
	 * publishes it to IgrsResourceManager, and stop clears it.
	 */
	private InetAddress ipV4Address;

	/**
	 * 原子布尔类型，用于检测局域网是否正在启动
	 */
	private final AtomicBoolean wathServiceIsRunnig = new AtomicBoolean(false);

	/**
	 * 是否撤销共享目录
	 */
	private final AtomicBoolean isrevokeSharingDirectory = new AtomicBoolean(
			false);

	/**
	 * 获取到好友列表的回调
	 */
	private final RemoteCallbackList<IFetchLanFriendsListCallback> fetchFriendsListCallbacks = new RemoteCallbackList<IFetchLanFriendsListCallback>();

	/**
	 * 用于发送异步线程
	 */
	private TaskEngine taskEngine = TaskEngine.getInstance();

	/**
	 * Created in start only when Wi-Fi is enabled and made non-reference-counted, so one release
	 * frees it however often it was acquired; stop releases it and drops the reference.
	 */
	private WifiManager.MulticastLock multiCastLock;

	/**
	 * Fetched from the context in initialize and again by the sharing methods whenever the field
	 * is null; start restarts it and stop destroys it.
	 */
	private HttpFileResourceServer httpFileResourceServer;

	public IgrsBaseLanService(String name) {
		super(name);
	}

	/**
	 * 初始化 InetAddress，并返回 wifi 是否已连接
	 * 
	 * @return
	 */
	private boolean init() {
		// The address is read only when Wi-Fi is enabled, but the return value comes from a
		// separate connectivity check, so init can return true with ipV4Address still null; start
		// covers that case with a fallback.
		WifiManager wm = (WifiManager) xmppRemoteService
				.getSystemService("wifi");
		if (wm != null && wm.isWifiEnabled()) {
			WifiInfo wifiInfo = wm.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			try {
				// WifiInfo gives the address as an int with the first octet in its low byte, so
				// the helper reorders the bytes before InetAddress reads them.
				ipV4Address = InetAddress
						.getByAddress(getLocaAdressByWifi(ipAddress));
			} catch (UnknownHostException e) {
				// Any failure leaves the address null instead of aborting; start then tries the
				// fallback lookup.
				ipV4Address = null;
				e.printStackTrace();
			} catch (Exception e1) {
				ipV4Address = null;
				e1.printStackTrace();
			}
		}
		return CommonModelUtil.isWifiEnableAndConnected(xmppRemoteService);
	}

	/**
	 * notify The Status Changed.
	 */
	private void notifyStatusChanged() {
		// The broadcast runs on TaskEngine, so callers, stop included, do not wait on remote
		// binder calls while holding the monitor.
		taskEngine.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// beginBroadcast takes a snapshot of the registered callbacks and must be
					// paired with finishBroadcast, which the finally guarantees even if an
					// unchecked exception escapes.
					int N = fetchFriendsListCallbacks.beginBroadcast();
					// Walks the snapshot from N-1 down to 0; a RemoteException from one dead
					// client is logged and the remaining clients still receive the friends list.
					while (N > 0) {
						N = N - 1;
						IFetchLanFriendsListCallback item;
						try {
							item = fetchFriendsListCallbacks.getBroadcastItem(N);

							item.processFriendsUpdate(localLanNetwork
									.getFriendsList());

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} finally {
					fetchFriendsListCallbacks.finishBroadcast();
				}
			}
		});
	}

	@Override
	public boolean isRunning() {
		// Only the confirmed state; a start still in progress shows in isExecuting instead.
		return lanServiceRunning;
	}

	/**
	 * While the LAN service runs, this reacquires a multicast lock that is no longer held, and
	 * restarts the HTTP server when sharing has not been revoked and the server's check reports it
	 * not running.
	 */
	public void checkSharingDirStatus(String postFix) {
		if (lanServiceRunning && multiCastLock != null
				&& !multiCastLock.isHeld()) {
			multiCastLock.acquire();
		}
		if (lanServiceRunning && !isrevokeSharingDirectory.get()) {
			if (httpFileResourceServer != null
					&& !httpFileResourceServer.isCheckRunning()) {
				httpFileResourceServer.reStart();
			}
		}
	}

	/**
	 * Fetches the server from the context when the field is still null, then returns whatever root
	 * the share and revoke methods last set.
	 */
	public String getProxyLocalSharingDirectory() {
		if (httpFileResourceServer == null) {
			httpFileResourceServer = xmppRemoteService.getHttpFileResourceServer();
		}
		return httpFileResourceServer.getSharingRoot();
	}

	@Override
	public int startProxySharingDirectory() {
		// Shares the directory stored under shareDirectory in setting_infos, an empty string when
		// none is stored. The server is stopped after its root changes, checkSharingDirStatus
		// restarts it while sharing stays unrevoked, and a SHARING bean is posted to the reader
		// thread as a RESULT IQ; 2000 is returned on every path.
		SharedPreferences settings = xmppRemoteService.getSharedPreferences(
				"setting_infos", 0);
		String sharingDir = settings.getString("shareDirectory", "");

		// Clearing the revoked flag lets checkSharingDirStatus restart the server again.
		isrevokeSharingDirectory.compareAndSet(true, false);

		CurrentShareDirChangeBean bean = new CurrentShareDirChangeBean();
		bean.setCurrentDir(sharingDir);
		bean.setShareSetting(CurrentShareDirChangeBean.ShareSetting.SHARING);

		if (httpFileResourceServer == null) {
			httpFileResourceServer = xmppRemoteService.getHttpFileResourceServer();
		}
		httpFileResourceServer.setSharingRoot(sharingDir);
		httpFileResourceServer.stop();

		IQImpl iq  = new IQImpl(bean.getChildElement(), bean.getNamespace(),
				bean.payloadToXML());
		iq.setType(IQ.Type.RESULT);
		
		devicesInfoCallback.packetIQcallback(iq);
		
		return 2000;
	}

	/**
	 * Mirror of startProxySharingDirectory. The revoked flag is set first, so
	 * checkSharingDirStatus will not restart the server; then the root is emptied, the server
	 * stopped and a REVOKING bean posted as a RESULT IQ.
	 */
	public int revokeSharingDirectoryStatus() {
		isrevokeSharingDirectory.compareAndSet(false, true);

		if (httpFileResourceServer == null) {
			httpFileResourceServer = xmppRemoteService.getHttpFileResourceServer();
		}
		httpFileResourceServer.setSharingRoot("");
		httpFileResourceServer.stop();

		CurrentShareDirChangeBean bean = new CurrentShareDirChangeBean();
		bean.setShareSetting(CurrentShareDirChangeBean.ShareSetting.REVOKING);
		
		IQImpl iq  = new IQImpl(bean.getChildElement(), bean.getNamespace(),
				bean.payloadToXML());
		iq.setType(IQ.Type.RESULT);
		
		devicesInfoCallback.packetIQcallback(iq);
		
		return 2000;
	}

	/**
	 * getLocaInetAddress.
	 * 
	 * 
	 * @param hnum
	 * @return
	 */
	private byte[] getLocaAdressByWifi(int hnum) {
		// Example: hnum 0x0101A8C0 yields {0xC0, 0xA8, 0x01, 0x01}, which InetAddress reads as
		// 192.168.1.1.
		return new byte[] { (byte) (hnum & 0xFF), (byte) ((hnum >> 8) & 0xFF),
				(byte) ((hnum >> 16) & 0xFF), (byte) ((hnum >> 24) & 0xFF) };
	}

	/**
	 * 通过局域网发送数据，用于消息的发送
	 */
	public void sendExtPacketForMessage(final String to, final String errorMsg,
			final TopCommonPacketExtension payload, boolean isSuss) {
		// Dropped without any report when the LAN service is not running or localLanNetwork is
		// unset.
		if (localLanNetwork != null && lanServiceRunning) {
			localLanNetwork.sendMultimediaResourceToLanDevices(to, errorMsg,
					payload, isSuss);
		}
	}

	/**
	 * 通过局域网发送数据并等待应答，超时或失败时通过回调返回
	 */
	public void sendExtPacketForWait(final String to, final String errorMsg,
			final TopCommonPacketExtension payload, final String namesapce,
			final long timeout) {
		if (localLanNetwork != null && lanServiceRunning) {
			// Builds a normal Message carrying the payload; when errorMsg is non-empty it becomes
			// the packet ID.
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
			message.setTo(to);
			if (errorMsg != null && !"".equals(errorMsg)) {
				message.setPacketID(errorMsg);
			}
			message.setType(org.jivesoftware.smack.packet.Message.Type.normal);
			message.addExtension(payload);
			try {
				// A null from sendMessageWaitForTimer means no reply arrived within timeout. Then,
				// as when the send throws XMPPException, the outgoing payload is relabelled with
				// the caller's namespace and returned to the reader thread as a RESULT IQ.
				if (localLanNetwork.sendMessageWaitForTimer(message,
						timeout) == null) {
					payload.setNamespace(namesapce);
					devicesInfoCallback.packetExtcallback(to, errorMsg, payload);
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				payload.setNamespace("http://www.igrs.org/av/epg-service-response");
				payload.setNamespace(namesapce);
				devicesInfoCallback.packetExtcallback(to, errorMsg, payload);
			}
		}
	}

	/**
	 * 发送 JmdnsKeepLive 包
	 */
	public void sendJmdnsKeepLivePacket(final String errorMsg) {
		// Sends a keep-alive with an empty parameter map, and only while the service runs;
		// errorMsg is not passed on.
		if (localLanNetwork != null && lanServiceRunning) {
			HashMap<String, String> map = new HashMap<String, String>();
			localLanNetwork.sendKeepLivePacket(map);
		}
	}

	/**
	 * 设备名称重命名
	 */
	public void renameResolution(String nickName) {
		// The name is committed to preferences first, so the next start picks it up even if the
		// service is stopped now; a running IgrsLan is renamed immediately.
		SharedPreferences settings = xmppRemoteService.getSharedPreferences(
				"setting_infos", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("serviceName", nickName);
		editor.commit();
		if (localLanNetwork != null && lanServiceRunning) {
			localLanNetwork.renameResolution(nickName);
		}
	}

	/**
	 * 通过资源名称获得本地共享资源地址，共享路径为 /outer/{name}
	 */
	@Override
	public void getLocalSharingAddress(ResouceLocalAddressUrlBean bean) {
		// The bean's path is prefixed with /outer/ and looked up in IgrsResourceManager, e.g.
		// music/a.mp3 becomes /outer/music/a.mp3. The resulting URL is stored in the bean, which
		// is posted back as a RESULT IQ.
		String sharingPath = "/outer/" + bean.getAbsolutePath();
		String shareUrl = IgrsResourceManager.getInstance()
				.getUrlBySharePath(sharingPath);
		bean.setAcessAddress(shareUrl);
		
		IQImpl iq  = new IQImpl(bean.getChildElement(), bean.getNamespace(),
				bean.payloadToXML());
		iq.setType(IQ.Type.RESULT);
		
		devicesInfoCallback.packetIQcallback(iq);
	}

	/**
	 * obtain the status of service that is running
	 */
	@Override
	public boolean isExecuting() {
		// True from the point where start passes its precondition until endWithProgrammDisplay,
		// stop or a failed start clears it, so callers can see that a start attempt is under way.
		return wathServiceIsRunnig.get();
	}

	@Override
	public void initialize(ProviderRemoteService context) {
		// start and the sharing methods dereference the context and localLanNetwork stored here,
		// so this must run first.
		this.xmppRemoteService = context;
		this.localLanNetwork = IgrsLanFactory.getInstance();
		localLanNetwork.setContext(xmppRemoteService);
		this.httpFileResourceServer = xmppRemoteService.getHttpFileResourceServer();
	}

	@Override
	public synchronized void start() {
		// Nothing is done or reported unless the control manager's start condition holds; the
		// Wi-Fi lock is requested before any other step.
		if (!xmppRemoteService.getControlVarriableManger()
				.isBeginingSatisfied()) {
			return;
		}
		xmppRemoteService.getControlVarriableManger().keepOrReleaseWifiLock(
				true);
		// Marks a start attempt as in progress. Each path below ends in endWithProgrammDisplay or
		// stop, either directly or when the start result listener fires, and each of those clears
		// the flag again.
		wathServiceIsRunnig.compareAndSet(false, true);
		isLanWorkDone = init();
		// Proceeds only when Wi-Fi is connected and the service is not already confirmed running;
		// otherwise the attempt ends at once with a report.
		if (isLanWorkDone && !lanServiceRunning) {
			/*
			 * 获取ipV4地址.
			 */
			if (ipV4Address == null) {
				// Fallback when init could not read the Wi-Fi address; with no address at all the
				// start is abandoned and reported.
				ipV4Address = IgrsUtil.getInetAddress();
				if (ipV4Address == null) {
					wathServiceIsRunnig.compareAndSet(true, false);
					endWithProgrammDisplay(0);
					return;
				}
			}

			if (isLanWorkDone) {
				WifiManager wm = (WifiManager) xmppRemoteService
						.getSystemService("wifi");
				if (wm != null && wm.isWifiEnabled()) {
					this.multiCastLock = wm.createMulticastLock(TAG);
					this.multiCastLock.setReferenceCounted(false);
				}
			}

			if (multiCastLock != null && !multiCastLock.isHeld()) {
				multiCastLock.acquire();
			}

			// A server that is down is restarted and the current address is published to
			// IgrsResourceManager. A server that is up is restarted only when the address differs
			// from the published one, so IgrsResourceManager.ipAddress follows the current
			// network.
			if (httpFileResourceServer != null) {
				if (!httpFileResourceServer.isCheckRunning()) {
					httpFileResourceServer.reStart();
					IgrsResourceManager.getInstance().ipAddress = ipV4Address
							.getHostAddress();
				} else {
					if (ipV4Address != null) {
						if (!ipV4Address.getHostAddress().equals(
								IgrsResourceManager.getInstance().ipAddress)) {
							IgrsResourceManager.getInstance().ipAddress = ipV4Address
									.getHostAddress();
							httpFileResourceServer.reStart();
						}
					}
				}
			}

			if (!lanServiceRunning && localLanNetwork != null) {
				// Each new session starts with sharing unrevoked; stop sets the flag back to
				// revoked.
				isrevokeSharingDirectory.compareAndSet(true, false);
				SharedPreferences settings = xmppRemoteService
						.getSharedPreferences("setting_infos", 0);
				// An unset or empty serviceName is replaced by the build name and committed, so
				// IgrsLan.init below reads the build name instead of an empty string.
				if (settings.getString("serviceName", "") != null
						&& "".equalsIgnoreCase(settings.getString(
								"serviceName", ""))) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("serviceName", CommonModelUtil.getBuildName());
					editor.commit();
				}
				// deviceType defaults to 7 when never stored; getTypeByValue turns the stored int
				// into the enum.
				IgrsType.DeviceType type = IgrsType.DeviceType.getTypeByValue(settings.getInt(
						"deviceType", 7));

				/*
				 * 初始化 IgrsLan
				 */
				try {
					// The preference name becomes the service name and the build name is passed as
					// the second argument. If init throws, the partial start is torn down with
					// stop and reported.
					localLanNetwork.init(
							settings.getString("serviceName", CommonModelUtil.getBuildName()),
							CommonModelUtil.getBuildName(), type,
							ipV4Address);
				} catch (BootsException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
					stop();
					endWithProgrammDisplay(0);
					return;
				}

				// Called when IgrsLan finishes starting. A value of 2000 marks the service
				// running; any other value stops everything. In both cases endWithProgrammDisplay
				// reports the outcome and clears the in-progress flag.
				AsynchronousResultListener resultListener = new AsynchronousResultListener() {
					@Override
					public void back(int value) {
						if (2000 != value) {
							stop();
							lanServiceRunning = false;
						} else {
							lanServiceRunning = true;
						}
						endWithProgrammDisplay(0);
					}
				};

				// A new presence, or a removal with isRemove set, pushes the current friends list
				// to every registered client.
				LLPresenceListener presenceListener = new LLPresenceListener() {
					public void presenceNew(LLPresence presence) {
						notifyStatusChanged();
					}

					public void presenceRemove(LLPresence presence,
							boolean isRemove) {
						if (isRemove) {
							notifyStatusChanged();
						}
					}

					public void notifyCurrentHostDevice(List<String> newList,
							boolean isAdd, String previousServiceName) {
						// The arguments are copied into final locals for the task, which sends the
						// host-device change as a ConnectHostDevicesBean through pakcetBeanBack.
						final List<String> devices = newList;
						final boolean isAddOrRemove = isAdd;
						final String serviceName = previousServiceName;
						taskEngine.submit(new Runnable() {
							@Override
							public void run() {
								ConnectHostDevicesBean payload = new ConnectHostDevicesBean();
								payload.deviceList.addAll(devices);
								payload.isAddOrRemove = isAddOrRemove;
								payload.prviousServiceName = serviceName;
								devicesInfoCallback.pakcetBeanBack(payload);
							}
						});
					}
				};

				// Recommendations arriving over the WAN as an IQ and over the LAN as an extension
				// both go to the respond business manager.
				IgrsLanRecommendListener recommendListener = new IgrsLanRecommendListener() {
					@Override
					public void receiveWanRecommend(String serviceName, IQ iq) {
						xmppRemoteService.getRespondBusinessManager()
								.respondPacketMultiMedia(iq);
					}

					@Override
					public void receiveLanRecommend(String serviceName,
							ResourceMultiMediaPacketExtension payload) {
						xmppRemoteService.getRespondBusinessManager()
								.respondPacketLanMultiMedia(payload);
					}
				};

				IgrsLanTvCommandListener tvCommandListener = new IgrsLanTvCommandListener() {
					@Override
					public void replyForAnswer(final String serviceName,
							final String errorMsg,
							final TopCommonPacketExtension payload) {
						// Replies are routed back to the reader thread unchanged, with serviceName
						// as sender and errorMsg as packet ID.
						if (devicesInfoCallback != null) {
							devicesInfoCallback.packetExtcallback(serviceName,
									errorMsg, payload);
						}
					}

					@Override
					public void receiveTerminalControl(String serviceName,
							final String errorMsg, TvCommandPacketExtension payload) {
						// A command whose cmdType is track, ignoring case, is answered back
						// through the reader thread under the control response namespace; every
						// other command goes to the respond business manager.
						if ("track".equalsIgnoreCase(payload.getCmdType())) {
							if (devicesInfoCallback != null) {
								payload.setNamespace("http://www.igrs.org/av/control_resp");
								devicesInfoCallback.packetExtcallback(serviceName, errorMsg, payload);
							}
						} else {
							xmppRemoteService
							 .getRespondBusinessManager()
							 .respondPacketCommand(serviceName, errorMsg,
							 payload);
						}
					}

					@Override
					public void remoteControl(String from, String errorMsg,
							String cmdType, String cmdParam, String cmdCtrl,
							String cmdValue) {
					}
				};
				// The listeners are attached before start is called, so they are in place from the
				// first event IgrsLan reports.
				localLanNetwork.addPresenceListener(presenceListener);
				localLanNetwork.addRecommendListener(recommendListener);
				localLanNetwork.addTvCommandListener(tvCommandListener);
				localLanNetwork.start(resultListener);
			} else {
				// Reached when the second check fails, for example when localLanNetwork is null;
				// the attempt still ends with a report.
				endWithProgrammDisplay(0);
			}
		} else {
			wathServiceIsRunnig.compareAndSet(true, false);
			endWithProgrammDisplay(0);
		}
	}

	@Override
	public synchronized void stop() {
		isrevokeSharingDirectory.compareAndSet(false, true);
		ipV4Address = null;
		wathServiceIsRunnig.compareAndSet(true, false);
		if (multiCastLock != null && multiCastLock.isHeld()) {
			multiCastLock.release();
			multiCastLock = null;
		}
		if (localLanNetwork != null && lanServiceRunning) {
			lanServiceRunning = false;
			localLanNetwork.stop();
		}
		closingLanNotfy();
		if (httpFileResourceServer != null) {
			httpFileResourceServer.destroy();
		}
		notifyStatusChanged();
	}

	/**
	 * Posts a CloseLanServiceBean with its closing flag set. The anonymous extension delegates its
	 * XML to the bean, so packetExtcallback can wrap it as an IQ with an empty sender and packet
	 * ID.
	 */
	public void closingLanNotfy() {
		if (devicesInfoCallback != null) {
			CloseLanServiceBean payload = new CloseLanServiceBean();
			payload.setLanSerivceClosing(true);
			TopCommonPacketExtension lanPacketExtensions = new TopCommonPacketExtension(
					payload.getChildElement(), payload.getNamespace()) {
				@Override
				public String payloadToXML() {
					return payload.payloadToXML();
				}
			};
			devicesInfoCallback.packetExtcallback("", "", lanPacketExtensions);
		}
	}

	/**
	 * Unlike stop, this leaves the multicast lock, the HTTP server and every flag except
	 * lanServiceRunning untouched; kill then drops all registered friends-list callbacks.
	 */
	@Override
	public void destroy() {
		if (localLanNetwork != null && lanServiceRunning) {
			lanServiceRunning = false;
			localLanNetwork.stop();
		}
		fetchFriendsListCallbacks.kill();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean isCheckRunning() {
		// Returns true whenever the service is not running, so false can only come from a running
		// IgrsLan whose own check fails.
		if (lanServiceRunning && localLanNetwork != null) {
			return localLanNetwork.keepLanServiceIsRunning();
		}
		return true;
	}

	/**
	 * Sends the current connected-device list as a ConnectHostDevicesBean without checking whether
	 * the service runs; isAddOrRemove and the previous name keep the bean's defaults.
	 */
	public void refreshDeviceConnectingHost() {
		ConnectHostDevicesBean payload = new ConnectHostDevicesBean();
		payload.deviceList.addAll(localLanNetwork.getConnectDevicesList());
		devicesInfoCallback.pakcetBeanBack(payload);
	}

	public void autoDisConnect(String host) {
		// Ignored while the service is not running.
		if (lanServiceRunning && localLanNetwork != null) {
			localLanNetwork.autoDisConnect(host);
		}
	}

	/**
	 * 将局域网收到的数据包装成 IQ 交给读取线程处理
	 */
	private DevicesInfoCallback devicesInfoCallback = new DevicesInfoCallback() {
		@Override
		public void packetExtcallback(String from, String errorMsg,
				TopCommonPacketExtension payload) {
			// Each extension becomes a RESULT IQ built from the payload's element, namespace and
			// XML, with from as sender and errorMsg as packet ID; both are empty strings for the
			// lifecycle reports.
			IQImpl iq = new IQImpl(payload.getElementName(),
					payload.getNamespace(), payload.payloadToXML());
			iq.setFrom(from);
			iq.setPacketID(errorMsg);
			iq.setType(IQ.Type.RESULT);
			xmppRemoteService.getReaderThreadWork().processPacket(iq);
		}
		@Override
		public void packetIQcallback(IQImpl iq) {
			// IQs already built by the sharing methods go straight to the reader thread.
			xmppRemoteService.getReaderThreadWork().processPacket(iq);
		}

		@Override
		public void pakcetBeanBack(IgrsBaseBean payload) {
			// Beans carry their own sender and ID, and both are copied onto the IQ.
			IQImpl iq = new IQImpl(payload.getChildElement(),
					payload.getNamespace(), payload.payloadToXML());
			iq.setFrom(payload.getFrom());
			iq.setPacketID(payload.getId());
			iq.setType(IQ.Type.RESULT);
			xmppRemoteService.getReaderThreadWork().processPacket(iq);
		}
	};

	/**
	 * Reports the start outcome to the reader thread as a LanLoadingResultBean holding reason and
	 * the current lanServiceRunning, then clears the in-progress flag whatever the outcome. Every
	 * caller passes 0 as reason.
	 */
	public void endWithProgrammDisplay(int reason) {
		if (devicesInfoCallback != null) {
			LanLoadingResultBean payload = new LanLoadingResultBean();
			payload.reason = reason;
			payload.setLanSerivceRunning(lanServiceRunning);
			TopCommonPacketExtension lanPacketExtensions = new TopCommonPacketExtension(
					payload.getChildElement(), payload.getNamespace()) {
				@Override
				public String payloadToXML() {
					return payload.payloadToXML();
				}
			};
			devicesInfoCallback.packetExtcallback("", "", lanPacketExtensions);
		}
		wathServiceIsRunnig.compareAndSet(true, false);
	}

	/**
	 * The Concrete endpoint of Communication by which the client
	 * also application communicates to the local Service.
	 */
	private final IgrsBaseExporterLanService.Stub mBinder = new IgrsBaseExporterLanService.Stub() {

		@Override
		public List<IgrsLanInfo> getFriendsList() throws RemoteException {
			// While stopped, this returns an empty immutable list instead of null.
			if (lanServiceRunning && localLanNetwork != null) {
				return localLanNetwork.getFriendsList();
			} else {
				return Collections.emptyList();
			}
		}

		@Override
		public int sendLanCommonMessage(
				final LanReferenceCommonInfoBean lanReferenceCommonInfoBean,
				final Messenger roll) throws RemoteException {
			// Null arguments are rejected with 2001 before anything is queued. Otherwise the call
			// returns 2000 at once, and the send runs on TaskEngine with its result delivered
			// later in Message.arg1 through roll; while stopped, nothing is sent and no Message
			// arrives.
			if (lanReferenceCommonInfoBean == null || roll == null) {
				return 2001;
			}
			if (lanServiceRunning) {
				// Back to the client immediately, and execute in
				// background
				taskEngine.submit(new Runnable() {
					public void run() {
						IgrsType.FileType fileType = IgrsTypeHelper
								.getFileType(lanReferenceCommonInfoBean
										.getFileSuffixType());
						int result = 0;
						// A remote resource whose type is not localBesideResource is recommended
						// with its address as gid. Anything else is treated as a local file: it is
						// published as /outer/<address> and recommended by its share URL, with a
						// file type derived from the name.
						if (lanReferenceCommonInfoBean.getNetworkType() != BaseNetWorkInfoBean.NetworkType.INSIDE_LOCAL_RESOURCES
								&& fileType != IgrsType.FileType.localBesideResource) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("fileType", String.valueOf(fileType.getTypeValue()));
							map.put("gid", lanReferenceCommonInfoBean
									.getAddress());
							map.put("title", lanReferenceCommonInfoBean
									.getTitle());
							map.put("offset", lanReferenceCommonInfoBean
									.getOffset());
							result = localLanNetwork.recommendShareFileWithMap(
									lanReferenceCommonInfoBean.getTo(), map);
						} else {
							SimpleDateFormat format = new SimpleDateFormat();
							format.applyPattern("yyyy-MM-DD-HH");
							String sharePath = "/outer/"
									+ lanReferenceCommonInfoBean.getAddress();
							String inAddress = IgrsResourceManager
									.getInstance().getUrlBySharePath(sharePath);
							Map<String, String> map = new HashMap<String, String>();
							map.put("fileType",
									String.valueOf(IgrsTypeHelper
											.getFileTypeByName(
													lanReferenceCommonInfoBean
															.getAddress())
											.getTypeValue()));
							map.put("gid", inAddress);
							map.put("title",
									lanReferenceCommonInfoBean.getTitle());
							map.put("offset", lanReferenceCommonInfoBean
									.getOffset());
							result = localLanNetwork.recommendShareFileWithMap(
									lanReferenceCommonInfoBean.getTo(), map);
						}
						Message msg = new Message();
						msg.arg1 = result;
						if (roll != null) {
							try {
								roll.send(msg);
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				return 2000;
			} else {
				return 2000;
			}
		}

		@Override
		public int sendLanCmdMessage(final LanReferenceCmdInfoBean lanReferenceCmdInfoBean,
				final Messenger roll) throws RemoteException {
			// Same contract as sendLanCommonMessage: 2001 for null arguments, otherwise 2000 at
			// once, and the sendTvCommand result arrives later as arg1.
			if (lanReferenceCmdInfoBean == null || roll == null) {
				return 2001;
			}
			if (lanServiceRunning) {
				// Back to the client immediately, and execute in
				// background
				taskEngine.submit(new Runnable() {
					@Override
					public void run() {
						int result = localLanNetwork.sendTvCommand(
								lanReferenceCmdInfoBean.getTo(),
								lanReferenceCmdInfoBean.getCmdClass(),
								lanReferenceCmdInfoBean.getCmdType(),
								lanReferenceCmdInfoBean.getCmdParam(),
								lanReferenceCmdInfoBean.getCmdCtrl(),
								lanReferenceCmdInfoBean.getCmdValue());
						Message msg = new Message();
						msg.arg1 = result;
						if (roll != null) {
							try {
								roll.send(msg);
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			return 2000;
		}

		@Override
		public void registerIFetchLanFriendsListCallback(
				IFetchLanFriendsListCallback callback, String callingPackageName)
				throws RemoteException {
			// Null callbacks are ignored; RemoteCallbackList also drops a client whose process
			// dies.
			if (callback != null) {
				fetchFriendsListCallbacks.register(callback);
			}
		}

		@Override
		public void unregisterIFetchLanFriendsListCallback(
				IFetchLanFriendsListCallback callback, String callingPackageName)
				throws RemoteException {
			if (callback != null) {
				fetchFriendsListCallbacks.unregister(callback);
			}
		}

		@Override
		public IgrsLanInfo getLocalLanInfo() throws RemoteException {

			// While stopped, the info is built from preferences. serviceName is also used as the
			// nickname, and an empty serviceName is first replaced by the build name, the same
			// rule start applies.
			if (localLanNetwork != null && lanServiceRunning) {
				return localLanNetwork.getLocalLanInfo();
			}else{
				SharedPreferences settings = xmppRemoteService.getSharedPreferences("setting_infos", 0);
				if (settings.getString("serviceName", "") != null && "".equalsIgnoreCase(settings.getString("serviceName", ""))) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("serviceName",
							CommonModelUtil.getBuildName());
					editor.commit();
				}
				IgrsType.DeviceType type = IgrsType.DeviceType.getTypeByValue(settings.getInt(
						"deviceType", 7));
				IgrsLanInfo lanInfo = new IgrsLanInfo();
				lanInfo.setDeviceType(type);
				lanInfo.setServiceName(settings.getString("serviceName",
						CommonModelUtil.getBuildName()));
				lanInfo.setNickName(settings.getString("serviceName",
						CommonModelUtil.getBuildName()));
				return lanInfo;
			}

		}

		@Override
		public List<ResourceInfo> getLocalResourceList(int currentRecordPosition,
				int maxResultLimits, int fileTypeValue)
				throws RemoteException {
			// Returns at most maxResultLimits entries of the given type, starting at
			// currentRecordPosition, with a null final argument.
			final IgrsType.FileType fileType = IgrsType.FileType
					.getFileTypeByValue(fileTypeValue);
			return localLanNetwork.getResourceListByPages(fileType,
					currentRecordPosition, maxResultLimits, null);
		}

		@Override
		public void requestMultimediaResourceList(final String fileType,
				final IFetchMultimediaResourceCallback callBack, Map map)
				throws RemoteException {
			// The list arrives asynchronously through the listener; any failure while delivering
			// it to the client is logged and dropped.
			localLanNetwork.getResourceList(fileType,map,new IgrsLanResourceListener() {
				@Override
				public void processResource(List<ResourceInfo> resourceArray) {
					try {
						callBack.processMultimediaResource(resourceArray);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}


		@Override
		public void sendLanDevicePlayerMessage(final CommonInfoRecommendBean commonInfoRecommendBean,
				final Messenger roll) throws RemoteException {

			// A null or empty to falls back to the receiving device ID.
			String to = null;
			if (commonInfoRecommendBean.getTo() == null
					|| commonInfoRecommendBean.getTo().equalsIgnoreCase("")) {
				to = commonInfoRecommendBean.getReceiveDeviceId();
			} else {
				to = commonInfoRecommendBean.getTo();
			}

			final ResourceMultiMediaPacketExtension resourceMultiMediaPacketExtension = new ResourceMultiMediaPacketExtension();
			resourceMultiMediaPacketExtension.setCid(commonInfoRecommendBean.getCid());
			resourceMultiMediaPacketExtension.setGid(commonInfoRecommendBean.getGid());
			resourceMultiMediaPacketExtension.setImgurl(commonInfoRecommendBean.getImgurl());
			// The bean's timestamp is sent as the offset and the play type's value as the type.
			resourceMultiMediaPacketExtension.setOffset(String.valueOf(commonInfoRecommendBean.getTimestamp()));
			resourceMultiMediaPacketExtension.setTitle(commonInfoRecommendBean.getTitle());
			resourceMultiMediaPacketExtension.setType(String.valueOf(commonInfoRecommendBean.getPlayType().getTypeValue()));
			resourceMultiMediaPacketExtension.setFilesize(commonInfoRecommendBean.getFilesize());
			resourceMultiMediaPacketExtension.setPlayNow(commonInfoRecommendBean.getPlayNow());
			
			// For localBesideResource, the gid is treated as a path: it is replaced by the share
			// URL of /outer/<gid>, and the type is recomputed from the file name.
			if(IgrsType.FileType.localBesideResource == resourceMultiMediaPacketExtension.getFileType()){
				SimpleDateFormat format = new SimpleDateFormat();
				format.applyPattern("yyyy-MM-DD-HH");
				String sharePath = "/outer/" + commonInfoRecommendBean.getGid();
				
				resourceMultiMediaPacketExtension.setType(String.valueOf(IgrsTypeHelper.getFileTypeByName(commonInfoRecommendBean.getGid()).getTypeValue()));
				resourceMultiMediaPacketExtension.setGid(IgrsResourceManager.getInstance().getUrlBySharePath(sharePath));
			}

			// The send runs on TaskEngine only while the service runs; its result reaches roll as
			// arg1, and this method returns nothing itself.
			if (lanServiceRunning) {
				final String target = to;
				taskEngine.submit(new Runnable() {
					int result = 0;
					@Override
					public void run() {
						result = localLanNetwork.sendMultimediaResourceToLanDevices(target, null, resourceMultiMediaPacketExtension,false);
						Message msg = new Message();
						msg.arg1 = result;
						if (roll != null) {
							try {
								roll.send(msg);
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}

		}
	};

}
