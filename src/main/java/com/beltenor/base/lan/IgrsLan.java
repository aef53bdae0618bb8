/*
 * Declares the operations of the local-network service. These cover lifecycle (context, init,
 * start, stop), lookups of the local device, connected devices and friends, and sending resources,
 * TV commands, keep-alives and recommendations to peers. Callers register listeners for presence,
 * service state, TV commands and recommendations. IgrsLanFactory supplies IgrsLanImpl as the
 * shared implementation, and IgrsLanAdatper gives no-op defaults for part of this contract.
 */
package com.beltenor.base.lan;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.lan.listener.IgrsLanRecommendListener;
import com.beltenor.base.lan.listener.IgrsLanResourceListener;
import com.beltenor.base.lan.listener.IgrsLanTvCommandListener;
import com.beltenor.base.services.lantransfer.BootsException;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.LLPresenceListener;
import org.jivesoftware.smack.LLServiceStateListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.AsynchronousResultListener;

public interface IgrsLan {

	void setContext(ProviderRemoteService context);

	/**
	 * Takes the service name, nickname, device type and local address to advertise, and can fail
	 * with BootsException.
	 */
	void init(String serviceName, String nickName, IgrsType.DeviceType deviceType,
			InetAddress address) throws BootsException;

	/**
	 * Reports its result through the given AsynchronousResultListener instead of a return value.
	 */
	void start(AsynchronousResultListener vastUtilResultListener);

	void stop();

	boolean keepLanServiceIsRunning();

	void renameResolution(String resolutionName);

	IgrsLanInfo getLocalLanInfo();

	List<String> getConnectDevicesList();

	List<IgrsLanInfo> getFriendsList();

	/**
	 * The PacketExtension carries the resource payload sent to LAN devices from sendJid.
	 */
	int sendMultimediaResourceToLanDevices(String sendJid, String resource,
			PacketExtension packetExtension, boolean isLogin);

	public int sendTvCommand(String sendJid, String serviceId, String command,
			String resource, String action, String value);

	/**
	 * Returns the reply Packet, or throws XMPPException, with the timer value passed in as a long.
	 */
	Packet sendMessageWaitForTimer(Message message, long timer)
			throws XMPPException;

	void addTvCommandListener(IgrsLanTvCommandListener listener);

	void addPresenceListener(LLPresenceListener presenceListener);

	/**
	 * Results go to the listener, and the int return value is a status.
	 */
	int getResourceList(String host, Map<String, String> values,
			IgrsLanResourceListener vastLanResourceListener);

	/**
	 * Returns a page of resources of one file type, sized by maxCount, and takes the keys already
	 * read as a list.
	 */
	List<ResourceInfo> getResourceListByPages(IgrsType.FileType filetype, int pageCurrentPageIndex,int maxCount,List<String> allReadKeys );

	void addRecommendListener(IgrsLanRecommendListener recommendListener);

	int recommendShareFile(String account, ResourceInfo resourceInfo);

	void addLLServiceStateListener(LLServiceStateListener llServiceStateListener);

	void autoDisConnect(String host);
	
	void sendKeepLivePacket(Map<String, String> params);
	
	/*
	 * 向局域网内的指定用户发送推荐的资源
	 */
	int recommendShareFileWithMap(String account,Map<String, String> params);
	//推荐爱奇艺的视频
	int recommendQiYiVideo(String account, String albumId, String tvId, String title);
	
	/**
	 * Same as the four-argument form plus the video URL.
	 */
	int recommendQiYiVideo(String account, String albumId, String tvId,
			String title, String videoUrl);
	
}
