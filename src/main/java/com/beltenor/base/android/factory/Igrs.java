/*
 * Runs a client that signs in to an XMPP server twice, once as a user account and, when the config
 * enables it, once as this device's own account, then keeps a cached device list and forwards
 * incoming packets to registered listeners. igrs_Start, usually through run, drives the startup
 * chain: user login, binding this device to the user, registering the device when the bind answers
 * 2006, and then device login. Both incoming packet listeners go through parseIQ and parseMessage
 * to the per-namespace listener maps, while presence seen only by the device connection updates
 * map_DeviceStatus. getMyDeviceList merges that status map into deviceList_My. init_Device and
 * init_User must both be called before igrs_Start.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.listener.IgrsP2pPutListener;
import com.beltenor.base.android.packet.IgrsDeviceList;
import com.beltenor.base.android.packet.IgrsLocation;
import com.beltenor.base.android.packet.IgrsUnBind;
import com.beltenor.base.android.packet.IgrsUserBindDevice;
import com.beltenor.base.android.register.HttpsRegister;
import com.beltenor.base.android.register.HttpsResponseInfo;
import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.pakects.TopBaseIQ;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.packet.SyncPacketSend;

/**
 * Most methods return int codes where 2000 means success; other codes are passed straight through
 * from IgrsBase, IgrsUtil or the server mapping.
 */
final class Igrs extends IgrsBase implements Runnable
{
	
	/**
	 * Read once when the instance is created; when false, conn_device stays null, and every method
	 * that touches it checks this flag first.
	 */
	private boolean deviceLoginStatus = Config.getKey("wan.deviceLogin.status").trim().equals("true");
	
	private String userid_C3ti;
	private String userid;
	private String password;
	private String deviceid;
	private String device_pass;
	private String vendorCode;
	private String model;
	private String type;
	private String vendorToken;

	/**
	 * Sent as the verify code both when binding this device and when registering it over HTTPS.
	 */
	private String verifycode = "000000";
	/**
	 * Stays 2004 until init_Device sets it to 2000, so igrs_Start refuses to run before device
	 * init.
	 */
	private int igrs_init_ret = 2004;
	/**
	 * Written only by run and igrs_Stop, and read by igrs_IsStarted; 2003 means not started or
	 * stopped.
	 */
	private int igrsStartRet = 2003;
	
	/**
	 * Created in the constructor and reused for every connect, so a stop followed by a new start
	 * reconnects the same objects.
	 */
	private XMPPConnection conn_user = null;
	private XMPPConnection conn_device = null;
	/**
	 * Assigned only after a successful login, by the roster listener setup methods; they stay null
	 * before that.
	 */
	private Roster roster_user = null;
	private Roster roster_device = null;
	
	//是否对设备列表修改了名称
	private boolean isChange_Dlist = false;
	//是否是bindSuccess后获取一次新的列表
	private boolean haveBindSuccess = false;
	//本机设备信息
	private DeviceInfo device_local = null;
	//用户账号下的设备列表
	private List<DeviceInfo> deviceList_My = new ArrayList<DeviceInfo>();
	//设备列表的[在线|离线]状态Map
	private Map<String, IgrsType.DeviceStatus> map_DeviceStatus = new Hashtable<String, IgrsType.DeviceStatus>();
	//三个Listener
	private Map<String, List<IgrsIQListener>> map_IQL = new HashMap<String, List<IgrsIQListener>>();
	/**
	 * Keyed by the namespace passed to addExtListener, although notifyExtListener looks the keys
	 * up as extension element names.
	 */
	private Map<String, List<IgrsExtListener>> map_ExtL = new HashMap<String, List<IgrsExtListener>>();
	private Vector<IgrsPresenceListener> devicePLS = new Vector<IgrsPresenceListener>();

	private FileTransferManager fileTransferManager_User = null;
	private FileTransferManager fileTransferManager_Device = null;
	
	/**
	 * Shared by both FileTransferManagers, so an incoming file request on either connection
	 * reaches every listener in this list.
	 */
	private Vector<IgrsFileTransferListener> igrsFileTransferListeners = new Vector<IgrsFileTransferListener>();
			
	/**
	 * 构造函数
	 * 
	 * 创建XMPPConnection实例，如果设置不上线，则不创建Device的XMPPConnection对象
	 */
	protected Igrs()
	{
		// Both connections come from the base class; the boolean passed is the same for user and
		// device.
		conn_user = super.createConnection(false);
		
		if (deviceLoginStatus)
		{
			conn_device = super.createConnection(false);
		}
	}
	
	/**
	 * Device相关的初始化信息
	 * 
	 * @param vc Vendor_Code
	 * @param m	Model
	 * @param sn SerialNumber
	 * @param dt DeviceType
	 * @param vToken VendorToken
	 * @return Init Result
	 */
	protected int init_Device(String vc, String m, String sn, IgrsType.DeviceType dt, String vToken)
	{
		// Only stores values and derives credentials; nothing is sent to the server here.
		vendorCode = vc;
		model = m;
		type = dt.toString();
		vendorToken = vToken;
		
		// For example, vc "ABC", m "X1" and sn "123" give the id "d.abc.x1.123", which is also
		// used as the user login resource and the bind target.
		deviceid = ("d." + vc + "." + m + "." + sn).toLowerCase();
		// The device type joins the hash input through its toString, so the same serial with a
		// different type gives a different password.
		device_pass = IgrsUtil.EncoderByMD5((vc + m + sn + dt).toLowerCase());

		igrs_init_ret = 2000;
		
		return igrs_init_ret;
	}
	
	/**
	 * User相关的初始化信息
	 * @param userC3ti 用户账号
	 * @param pass 用户密码
	 */
	protected void init_User(String userC3ti, String pass)
	{
		userid_C3ti = userC3ti;
		userid = IgrsUtil.encode_To_IgrsID(userid_C3ti);
		password = pass;
	}
		
	protected String getLocalUserId()
	{
		return userid_C3ti;
	}
	
	protected String getLocalDeviceId()
	{
		return deviceid;
	}
	
	private void setIsChange_Dlist(boolean isChange)
	{
		isChange_Dlist = isChange;
	}

	/*
	 * --------------------------------------------------------------------------------------
	 * 注册&&登录区
	 * --------------------------------------------------------------------------------------	
	 */
	@Override
	protected int register(String username, String pass)
	{
		// Reuses conn_user, so registering connects the user connection but does not log in.
		int ret = connect(conn_user);
		
		if (ret == 2000)
		{
			AccountManager am = conn_user.getAccountManager();
			
			Map<String,String> attrs = new HashMap<String,String>();
			attrs.put("username", username);
			attrs.put("password", pass);
			
			try
			{
				//用于注册
				am.createAccount(username, pass, attrs);
				// The attrs map repeats the username and password as account attributes sent with
				// the registration request.
				ret = 2000;
			}
			catch (XMPPException e)
			{
				ret = IgrsUtil.getRetFromErrorMessage(e.getMessage());
			}
		}
		
		return ret;
	}
	
	protected int changeUserPassword(String newPassword)
	{
		int ret = 2001;
		
		// The password change goes out over the current login session, so a disconnected user
		// connection gives 2001 without contacting the server.
		if (conn_user.isConnected())
		{
			AccountManager am = conn_user.getAccountManager();
			
			try
			{
				am.changePassword(newPassword);
				ret = 2000;
			}
			catch (XMPPException e)
			{
				String errorMsg = e.getMessage();
				if (DEBUG) System.out.println("Change User Password failed:" + errorMsg);
				
				ret = IgrsUtil.getRetFromErrorMessage(errorMsg);
			}
		}
		
		return ret;
	}
	
	protected int register_User(String userid, String pass)
	{
		int ret = 2001;
		
		HttpsResponseInfo info = HttpsRegister.registerUser(userid, pass);
		
		if (DEBUG) System.out.println("igrs_Register_User:code=" + info.getCode() + " message=" + info.getMessage());
		
		// Maps HTTPS status to return codes: 200 to 2000, 421 to 2008, 422 to 2010, anything else
		// to 2001.
		if (info.getCode() == 200)
		{
			ret = 2000;
		}
		else if (info.getCode() == 421)
		{
			ret = 2008;
		}
		else if (info.getCode() == 422)
		{
			ret = 2010;
		}
        else
        {
   			ret = 2001;
        }	
        
		return ret;
	}
	
	protected int register_Device()
	{
		HttpsResponseInfo info = HttpsRegister.registerDevice(deviceid, device_pass, verifycode, vendorCode, model, type, vendorToken);
		
		int httpsCode = info.getCode();
		if (DEBUG) System.out.println("register_Device:code=" + httpsCode + "  Message=" + info.getMessage());
		
		// Both status 200 and 424 count as success and return 2000; every other status returns
		// 2001.
		int ret1 = (httpsCode == 200) ? 1 : 0;
		int ret2 = (httpsCode == 424) ? 1 : 0;
		int sum = ret1 | ret2;
		
		if (sum != 0)
			return 2000;
	
		return 2001;		
	}

	@Override
	protected int device_Login(String deviceid, String devicepass)
	{
		int ret = 2000;
		
		// When device login is disabled this returns 2000 without connecting, so igrs_Start's
		// chain still reports success.
		if (deviceLoginStatus)
		{
			ret = super.connect(conn_device);
			
			if (ret == 2000)
			{
				addDevicePacketListener();
				// The packet listener is added before login so packets that arrive during or just
				// after authentication are not missed.
				ret = super.login(conn_device, deviceid, devicepass, deviceid);
				
				if (ret == 2000)
				{
					addDeviceRosterListener();			//Roster_device只用于检测好友信息的变化(由本Device监听)
					
					// Registers the connection with Smack service discovery, which the file
					// transfer manager built next relies on to advertise and negotiate its
					// features.
					new ServiceDiscoveryManager(conn_device);
					
					fileTransferManager_Device = new FileTransferManager(conn_device);
					addFileTransferListener(fileTransferManager_Device);
				}
			}
		}
		
		return ret;
	}

	@Override
	protected int user_Login(String userId, String userPass, String resource)
	{
		// The same steps as device_Login, but run on conn_user and with no config check.
		int ret = connect(conn_user);
		
		if (ret == 2000)
		{
			addUserPacketListener();
			// igrs_Start passes deviceid as the resource, so the user session's full JID ends with
			// this device's id.
			ret = super.login(conn_user, userId, userPass, resource);
			
			if (ret == 2000)
			{
				addUserRosterListener();		//用于监听RosterEntry的各种变化,用于比较列表中是否有变化
				
				new ServiceDiscoveryManager(conn_user);
				
				fileTransferManager_User = new FileTransferManager(conn_user);
				addFileTransferListener(fileTransferManager_User);
			}
		}		
		
		return ret;
	}
	
	protected int userBindDevice(String devieId, String verifiyCode)
	{
		// Both 2000 and 2007 are turned into 2000 and mark haveBindSuccess; the next
		// getMyDeviceList call then fetches the list with states.
		int ret = sendIQ_Sync_FromUser(new IgrsUserBindDevice(devieId, userid, verifiyCode));
				
		//已绑定(2007)和成功都需要重新获取列表
		if (ret == 2007 | ret == 2000)
		{
			//设置本地标识，每次bind成功后重新获取一次列表
			//此时只做本地标识，等第一次getList的时候才真正取得列表
			haveBindSuccess = true;
			ret = 2000;
		}
		
		return ret;
	}
	
	protected int userUnBindDevice(String deviceId, String verifiyCode)
	{
		// The unbind namespace is sent along with the IQ, and userid fills both the requester and
		// owner fields.
		int ret = sendIQ_Sync_FromUser(new IgrsUnBind("http://www.igrs.org/spec2.0/basic#unbind", userid, deviceId, userid, verifiyCode));
		
		//需要重新获取List
		if (ret == 2000)
		{
			// Only a flag is set, so the list is fetched again lazily on the next getMyDeviceList
			// call rather than here.
			setIsChange_Dlist(true);
		}
		
		return ret;
	}
		
	@Override
	protected int igrs_Start()
	{
		// Any failing step returns its own code right away, so the result tells which stage
		// stopped the chain.
		int ret = igrs_init_ret;
		
		if (ret == 2000)
		{
			// userid and password come from init_User; if it was never called, both are null at
			// this point.
			ret = user_Login(userid, password, deviceid);

			if (ret == 2000)
			{
				// The first bind decides the path: 2000 leads to device login, 2006 leads to
				// device registration and a second bind, and any other code is returned as is.
				ret = userBindDevice(deviceid, verifycode);
				if (DEBUG) System.out.println("userBindDevice-first_ret=" + ret);
				
				if (ret == 2000 && deviceLoginStatus)
				{
					//如果是新设备,bindDevice会成功，才需要去使用设备账号登录
					ret = device_Login(deviceid, device_pass);
				}
				else if (ret == 2006)
				{
					// Taken when the first bind returns 2006; registration answers 200 or 424 both
					// let the second bind go ahead.
					ret = register_Device();
					
					//用设备账号注册，注册成功再绑定设备
					if (ret == 2000)
					{
						ret = userBindDevice(deviceid, verifycode);
						if (DEBUG) System.out.println("userBindDevice-second-ret=" + ret);
						
						if (ret == 2000)
						{
							// Called here without checking deviceLoginStatus, because device_Login
							// itself returns 2000 when device login is disabled.
							ret = device_Login(deviceid, device_pass);
						}
					}
				}
			}
		}

		return ret;
	}
	
	@Override
	protected boolean igrs_IsStarted()
	{
		if (deviceLoginStatus)
		{
			// With device login enabled, a dropped device connection counts as not started even
			// after a successful start.
			return (conn_device.isConnected() && (igrsStartRet == 2000)) ? true : false;
		}
		else
		{
			return (igrsStartRet == 2000) ? true : false;
		}
	}

	@Override
	protected int igrs_Stop()
	{
		int err = 2000;
		
		conn_user.disconnect();
		
		if (deviceLoginStatus)
		{
			conn_device.disconnect();
		}
		
		// Resets the start state so igrs_IsStarted reports false, and it returns 2000 whatever the
		// disconnects do.
		igrsStartRet = 2003;
		
		return err;
	}

	@Override
	public void run()
	{
		// Runs the full start chain on this thread, reports the code to the base class, and
		// disconnects both connections on any failure.
		igrsStartRet = igrs_Start();
		super.notify_Igrs_User_Login_Result(igrsStartRet);
		if (igrsStartRet != 2000)
		{
			igrs_Stop();
		}
	}
	
	/*
	 * --------------------------------------------------------------------------------------
	 * PacketListener区
	 * --------------------------------------------------------------------------------------	
	 */
	private void addDevicePacketListener()
	{
		// The filter accepts every packet, so the listener below sees all traffic on the device
		// connection.
		PacketFilter pf = new PacketFilter()
		{
			public boolean accept(Packet packet) {
				return true;
			}
		};
		
		PacketListener pl = new PacketListener()
		{
			public void processPacket(Packet packet)
			{
				if(DEBUG)
				{
					printDebugInfo("Receive packet:\n" + packet.toXML());
				}
				
				// Only the device connection handles presence, so map_DeviceStatus and the
				// presence listeners reflect what the device account sees.
				if (packet instanceof IQ)
				{
					parseIQ(packet);
				}
				else if (packet instanceof Presence)
				{
					parseDevicePresence(packet);
				}
				else if (packet instanceof Message)
				{
					parseMessage(packet);
				}
			}
		};

		if (deviceLoginStatus)
		{
			conn_device.addPacketListener(pl, pf);
		}
	}

	private void addUserPacketListener()
	{
		PacketFilter pf = new PacketFilter()
		{
			public boolean accept(Packet packet) {
				return true;
			}
		};
		
		PacketListener pl = new PacketListener()
		{
			public void processPacket(Packet packet)
			{
				if(DEBUG){
					printDebugInfo("Receive packet:\n" + packet.toXML());
				}
				
				// Presence on the user connection is left to the roster; the user listener acts
				// only on IQ and Message packets.
				if (packet instanceof IQ)
				{
					parseIQ(packet);
				}
				else if (packet instanceof Presence)
				{
	
				}
				else if (packet instanceof Message)
				{
					parseMessage(packet);
				}
			}
		};
		
		conn_user.addPacketListener(pl, pf);
	}
	
	/*
	 *--------------------------------------------------------------------------------------
	 * RosterListener
	 * --------------------------------------------------------------------------------------	
	 */	
	private void addDeviceRosterListener()
	{
		if (deviceLoginStatus)
		{
			roster_device  = conn_device.getRoster();
			// Manual mode leaves incoming subscription requests for the application to answer
			// instead of the roster accepting or rejecting them.
			roster_device.setSubscriptionMode(Roster.SubscriptionMode.manual);
			
			roster_device.addRosterListener(new RosterListener()
			{
				public void entriesAdded(Collection<String> paramCollection)
				{
					if(DEBUG){
						printDebugInfo("Roster_device entry added");
					}
				}
	
				public void entriesDeleted(Collection<String> paramCollection)
				{
					if(DEBUG){
						printDebugInfo("Roster_device entry delete");
					}
				}
	
				public void entriesUpdated(Collection<String> paramCollection)
				{
					if(DEBUG){
						printDebugInfo("Roster_device entry update");
					}
				}
	
				public void presenceChanged(Presence presence)
				{
					if(DEBUG){
						printDebugInfo("Roster_device presence Changed");
					}
				}
			});
		}
	}
	
	private void addUserRosterListener()
	{
		roster_user  = conn_user.getRoster();
		roster_user.setSubscriptionMode(Roster.SubscriptionMode.manual);
		
		roster_user.addRosterListener(new RosterListener()
		{
			public void entriesAdded(Collection<String> paramCollection)
			{
				if(DEBUG){
					printDebugInfo("Roster_user entry add");
				}
			}

			public void entriesDeleted(Collection<String> paramCollection)
			{
				if(DEBUG){
					printDebugInfo("Roster_user entry delete");
				}
			}

			public void entriesUpdated(Collection<String> paramCollection)
			{
				if(DEBUG){
					printDebugInfo("Roster_user entry update");
				}
				
                // Any roster entry update, such as a rename, marks the cached device list as
                // stale.
                setIsChange_Dlist(true);
			}

			public void presenceChanged(Presence paramPresence){
			}
		});
	}
	
	/*--------------------------------------------------------------------------------------
	 * parse函数区
	 * --------------------------------------------------------------------------------------	
	 */
	
	private void parseIQ(Packet packet)
	{
		// IQs that are not TopBaseIQ are ignored, so only packets parsed through a registered
		// IQProvider reach the listeners.
		if (packet instanceof TopBaseIQ)
		{
			TopBaseIQ iq = (TopBaseIQ)packet;
			notify_IQListener(iq.getNamespace(), iq);
		}
	}
	
	private void parseMessage(Packet packet)
	{
		Message message = (Message)packet;
		Message.Type iType = message.getType();
		String from = message.getFrom();
		
		// Only normal-type messages are forwarded; chat, headline, group chat and error messages
		// are dropped.
		if (iType.equals(Message.Type.normal))
		{
			notifyExtListener(from, message);
		}
	}
	
	private void parseDevicePresence(Packet packet)
	{
		Presence presence = (Presence)packet;
		// Reduces the full JID to the bare id so it matches the user and device ids kept here.
		String from_id = IgrsUtil.getUserIdByFullID(presence.getFrom());

		//如果是本机的,就不用通知Listener
		if (from_id.equals(userid_C3ti) || from_id.equals(deviceid))
			return;
		
		// The status map is updated before listeners are notified, so a listener that calls
		// getMyDeviceList already sees the new state.
		flush_Map_DeviceStatus(from_id, presence);
				
		notify_IgrsPresenceListener(from_id, presence.getType(), devicePLS);			
	}

	/*
	 *--------------------------------------------------------------------------------------
	 * 收发Packet区
	 * --------------------------------------------------------------------------------------
	 */
	protected int sendPacketFromDevice(Packet packet)
	{
		if (deviceLoginStatus)
		{
			return super.sendPacket(conn_device, packet);
		}
		
		return 2003;
	}
	
	protected int sendPacketFromUser(Packet packet)
	{
		// Unlike the device-side senders, this does not check a flag, since conn_user is always
		// created.
		return super.sendPacket(conn_user, packet);
	}
	
	protected int sendIQ_Sync_FromUser(IQ iq)
	{
		return super.sendIQ_Sync(conn_user, iq);
	}
	
	protected int sendIQ_Sync_FromDevice(IQ iq)
	{
		if (deviceLoginStatus)
		{
			return super.sendIQ_Sync(conn_device, iq);
		}
	
		return 2003;
	}
	
	protected IQ send_SyncIQ_FromUser(IQ iq)
	{
		IQ mIQ = null;
		try
		{
			//这边阻塞
			Packet pkt = SyncPacketSend.getReply(conn_user, iq);
			
			if (pkt instanceof IQ)
			{
				mIQ = (IQ)pkt;
			}
		}
		catch (XMPPException e){}
		
		return mIQ;
	}
	
	/*
	 * --------------------------------------------------------------------------------------
	 * 获取设备列表区
	 * --------------------------------------------------------------------------------------	
	 */
	
	/**
	 * 将Presence.type储存在Map中
	 * 
	 * @param deviceId	设备ID
	 * @param presence	收到的Presence
	 */
	private synchronized void flush_Map_DeviceStatus(String deviceId, Presence presence)
	{
			// Only available and unavailable are stored, as online and offline; subscription and
			// other presence types leave the map as it is.
			boolean ava = presence.getType().equals(Presence.Type.available);
			boolean unava = presence.getType().equals(Presence.Type.unavailable);
			
			if (ava | unava)
			{
				IgrsType.DeviceStatus status = presence.getType().equals(Presence.Type.available)?
							IgrsType.DeviceStatus.online : IgrsType.DeviceStatus.offline;
							
				// Removing before putting gives the same result as a plain put; the newest
				// presence replaces the old status.
				if (map_DeviceStatus.containsKey(deviceId))
				{
					map_DeviceStatus.remove(deviceId);
				}
			
				map_DeviceStatus.put(deviceId, status);
			}
	}
	
	private synchronized void flush_DeviceList_My()
	{
		 // Devices with no presence seen yet keep whatever status the server list gave them.
		 for (DeviceInfo dvi:deviceList_My)
		 {
			 //如果Map中含有该设备，则按照Map的内容设置DeviceList
			 if (map_DeviceStatus.containsKey(dvi.deviceid))
				{
					IgrsType.DeviceStatus ds = map_DeviceStatus.get(dvi.deviceid);
					dvi.setStatus(ds);
				}
		}
	}

	//去掉Device本身
	private void removeLocalDeviceFromDeviceList()
	{
		for (DeviceInfo di : deviceList_My)
		{
			// Matches by suffix, so an entry whose id is a full JID ending in this device's id is
			// also taken as the local device.
			if (di.deviceid.endsWith(deviceid))
			{
				device_local = di;
				device_local.setStatus(IgrsType.DeviceStatus.online);	//本机，暂状态均为在线
				// Breaking right after removing keeps the for-each loop from touching its iterator
				// again after the list has changed.
				deviceList_My.remove(di);
				break;
			}
		}
	}
	
	/**
	 * 获取本用户设备下的设备列表（只获取Universe级别）
	 * @return 设备列表
	 */
	protected List<DeviceInfo> getDeviceListByUser()
	{
		// The plain list has no states; getMyDeviceList fills them from map_DeviceStatus
		// afterwards.
		IgrsDeviceList idq = new IgrsDeviceList("http://www.igrs.org/spec2.0/basic#user#devicesinfo");
		return super.getDevicesList(conn_user, idq);
	}

	/**
	 * 获取本用户设备下的设备列表（获取Universe级别 + Status状态）
	 * @return 设备列表
	 */
	protected List<DeviceInfo> getDeviceListWithStateByUser()
	{
		// Used only on the first fetch after a successful bind; that result is not merged with
		// map_DeviceStatus.
		IgrsDeviceList idq1 = new IgrsDeviceList("http://www.igrs.org/spec2.0/basic#user#devicesinfo_state");
		return super.getDevicesList(conn_user, idq1);
	}
	
	protected synchronized List<DeviceInfo> getMyDeviceList()
	{
		if (DEBUG) printDebugInfo("getMyDeviceList-isChange=" + isChange_Dlist);
		if (DEBUG) printDebugInfo("getMyDeviceList-haveBindSuccess=" + haveBindSuccess);
		
		//如果是Bind成功后初次获取DevList, 需要获取StatusList
		if (haveBindSuccess)
		{
			// After a bind the state-carrying list replaces the cache whatever isChange_Dlist is,
			// and isChange_Dlist stays set for the next call.
			deviceList_My = getDeviceListWithStateByUser();
			haveBindSuccess = false;
		}
		else
		{
			//如果手动更新了Device列表，需要获取最新的列表
			boolean b = isChange_Dlist | (deviceList_My.size() == 0);
			// The cache is refetched when marked stale or empty; for example, with 3 cached
			// devices and no change flag, only the status merge runs and the server is not
			// contacted.
			if (b)
			{
				deviceList_My = getDeviceListByUser();
				setIsChange_Dlist(false);
			}
			
			flush_DeviceList_My();
		}
		
		//去掉本机的
		removeLocalDeviceFromDeviceList();
		
		//返回新的列表
		List<DeviceInfo> returnValue = new ArrayList<DeviceInfo>(deviceList_My);
		// Returns a copy of the list, so callers can add or remove entries without changing the
		// cache, though the DeviceInfo objects are shared.
		return returnValue;
	}
	
	private DeviceInfo getLocalDeviceInfoFromList(List<DeviceInfo> list, String localDeviceId)
	{
		// Needs an exact id match, unlike the suffix match in removeLocalDeviceFromDeviceList, and
		// marks the found entry online.
		DeviceInfo di = null;
		
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).deviceid.equals(localDeviceId))
			{
				di = list.get(i);
				di.setStatus(IgrsType.DeviceStatus.online);	//本机，暂状态均为在线
				break;
			}
		}		
		
		return di;
	}
	
	protected DeviceInfo getLocalDeviceInfo()
	{
		//本机使用Cache,避免不必要的浪费
		if (device_local == null)
		{
			// device_local is set only when the fetched list contains this device; otherwise this
			// returns null and the next call tries again.
			getMyDeviceList();
		}
		
		return device_local;
	}
	
	public int setNameOfDevice(String deviceId, String name)
	{
		// roster_user is assigned only after a successful user login, so this depends on
		// igrs_Start having got that far.
		int ret = super.setRosterEntryName(roster_user, deviceId, name);
		
		if (ret == 2000)
		{
			setIsChange_Dlist(true);
		}
		
		return ret;
	}
	
	/**
	 * 修改设备的位置信息. The request goes out as this device, so only its own location can be
	 * changed; another device's id gets 2010.
	 * @param location
	 * @return 2000为成功，否则为失败
	 */
	public int setLocationOfDevice(String deviceId, String location)
	{
		// Any id other than this device's, including null, returns 2010 without sending anything.
		if (deviceId == null || !deviceId.equals(deviceid))
		{
			return 2010;
		}
		
		// Goes out over the device connection, so with device login disabled this returns 2003.
		int ret = sendIQ_Sync_FromDevice(new IgrsLocation(location));
		
		if (ret == 2000)
		{
			setIsChange_Dlist(true);
		}
		
		
		return ret;
	}
	
	/*-------------------------------------------------------------------------------------
	 * Listener 区
	 * --------------------------------------------------------------------------------------	
	 */	
	/**
	 * 添加CDP回调接口，不过滤，全截取
	 * @param pl PacketListener对象
	 */
	protected void addPacketListenerToUser(PacketListener pl)
	{
		conn_user.addPacketListener(pl, null);
	}
	
	protected void addPacketListenerToDevice(PacketListener pl)
	{
		if (deviceLoginStatus)
		{
			conn_device.addPacketListener(pl, null);
		}
	}	

	/**
	 * 通知用于Namespace的所有IgrsIQListener
	 */
	private void notify_IQListener(String ns, TopBaseIQ iq)
	{
		// Listeners are looked up by the IQ's namespace, which is the ns given to addIQListener; a
		// namespace with no listeners is ignored.
		if (map_IQL.containsKey(ns))
		{						
			List<IgrsIQListener> l = map_IQL.get(ns);

			Iterator<IgrsIQListener> iterator = l.iterator();
			 while (iterator.hasNext()) //遍历
			 {
				 IgrsIQListener myIqListener = iterator.next();
				 if (myIqListener != null)
				 {
					 myIqListener.processIQ(ns, iq);
				 }
			 }
		}
	}
	
	/**
	 * 将IgrsIQListener按Namespace加入List管理
	 */
	private void changeIQListener(IgrsIQListener listen_iq, String ns)
	{
		
		// Adding a listener that is already there does nothing, so a listener is never called
		// twice for one IQ.
		if (map_IQL.containsKey(ns))
		{
			List<IgrsIQListener> vec = map_IQL.get(ns);
			
			if (!vec.contains(listen_iq))
			{
				vec.add(listen_iq);
				// The list is changed in place, so the remove and put store the same list object
				// again.
				map_IQL.remove(ns);
				map_IQL.put(ns, vec);
			}
		}
		else
		{
			List<IgrsIQListener> nvec = new ArrayList<IgrsIQListener>();
			nvec.add(listen_iq);
			
			map_IQL.put(ns, nvec);
		}
	
	}
	
	protected void addIQListener(IgrsIQListener iqListener, String elementName, String ns, IQProvider iqProvider)
	{
		// The provider is registered globally in ProviderManager, so it applies to both
		// connections and to any other connection in the process.
		ProviderManager.getInstance().addIQProvider(elementName, ns, iqProvider);
		changeIQListener(iqListener, ns);
	}

	//通知相应namespace的IgrsExtListener
	private void notifyExtListener(String from, Message mes)
	{
		// Runs on the packet listener thread with no locking, while changeExtListener can change
		// the same HashMap from another thread.
		Set<Map.Entry<String, List<IgrsExtListener>>> set = map_ExtL.entrySet();
		
		if (set != null)
		{
			 Iterator<Map.Entry<String, List<IgrsExtListener>>> iterator = set.iterator();
			 while (iterator.hasNext())
			 {
				 // Each key is passed to getExtension as an element name.
				 String eleName = iterator.next().getKey();
				 
				 if (mes.getExtension(eleName) != null)
				 {
					 PacketExtension pe = mes.getExtension(eleName);
					 
					 List<IgrsExtListener> ptr_vec = map_ExtL.get(eleName);
					 Iterator<IgrsExtListener> it = ptr_vec.iterator();
					 while(it.hasNext())
					 {
						 IgrsExtListener myIel = it.next();
						 myIel.processExt(from, eleName, pe);
					 }
					 
					 // Only the first matching key is dispatched, so a message with several
					 // registered extensions reaches the listeners of just one of them.
					 break;
				 }
			 }
		}
	}
	
	private void changeExtListener(IgrsExtListener iel, String ns)
	{
		// Works the same way as changeIQListener: a duplicate listener for a key is ignored.
		if (map_ExtL.containsKey(ns))
		{
			List<IgrsExtListener> vec = map_ExtL.get(ns);
			
			if (!vec.contains(iel))
			{
				vec.add(iel);
				map_ExtL.remove(ns);
				map_ExtL.put(ns, vec);
			}
		}
		else
		{
			List<IgrsExtListener> nvec = new ArrayList<IgrsExtListener>();
			nvec.add(iel);
			
			map_ExtL.put(ns, nvec);
		}
	}
	
	protected void addExtListener(IgrsExtListener iel, String elementName, String ns, PacketExtensionProvider pep)
	{
		// The provider is registered under elementName and ns, while the listener is filed under
		// ns alone.
		ProviderManager.getInstance().addExtensionProvider(elementName, ns, pep);
		changeExtListener(iel, ns);
	}
	
	/**
	 * 设置Igrs设备监听函数
	 */
	protected void addIgrsPresenceListener(IgrsPresenceListener iPL, boolean force_repeat)
	{
		// When force_repeat is false, a listener that is already present is not added a second
		// time.
		if (!force_repeat)
		{			
			if (devicePLS.contains(iPL) == false)
			{
				devicePLS.addElement(iPL);
			}
		}
	}
	
	/**
	 * 去掉PresenceListener
	 * @param iPL
	 * @param force_clear_all
	 */
	protected void removeIgrsPresenceListener(IgrsPresenceListener iPL, boolean force_clear_all)
	{
		if (!force_clear_all)
		{			
			// Vector.remove drops only the first occurrence, and passing an absent listener does
			// nothing.
			devicePLS.remove(iPL);
		}
	}
	
	/**
	 * 添加文件接收监听，每次收到请求都会通知到所有监听
	 * @param iFTL
	 */
	protected void addIgrsFileTransferListener(IgrsFileTransferListener iFTL)
	{
		// Duplicates are skipped, so each request calls a given listener once even though both
		// connections share this list.
		if (igrsFileTransferListeners.contains(iFTL) == false)
		{
			igrsFileTransferListeners.addElement(iFTL);
		}
	}
	
	
	private void addFileTransferListener(FileTransferManager manager)
	{
		manager.addFileTransferListener(new FileTransferListener()
		{		
			//fileTransferRequest,此一次请求，通知所有的Listener
			public void fileTransferRequest(FileTransferRequest ftr)
			{
				// Every listener gets the same FileTransferRequest; if more than one accepts or
				// rejects it, the calls all act on the one request.
				Enumeration<IgrsFileTransferListener> num = igrsFileTransferListeners.elements();
	
				while (num.hasMoreElements())
				{
					IgrsFileTransferListener listener = num.nextElement();
					listener.process(ftr);
				}		
			}
		});
	}
	
	protected void sendFile(File file, String objUrl, String fileDescrip, IgrsP2pPutListener igrsP2pPutListener)
	{
		// Always sends through the user connection's manager, which exists only after a successful
		// user login.
		IgrsFileTransferSend ifts = new IgrsFileTransferSend(fileTransferManager_User, file, objUrl, fileDescrip, igrsP2pPutListener);
		ifts.sendFile();
	}
}
