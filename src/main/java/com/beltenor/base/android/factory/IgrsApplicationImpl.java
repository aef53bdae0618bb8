/*
 * Routes incoming XMPP packets from a user connection and a device connection to listeners
 * registered per namespace, and sends normal messages wrapped in a query extension. The
 * constructor builds four namespace-keyed maps (IQ and extension, for user and device) and two
 * PacketListeners, then attaches those listeners to the core when it exists. Each registration
 * call adds a Smack provider for the "query" element and stores an adapter in the matching map.
 * Incoming TopBaseIQ packets are dispatched by their namespace. Messages of type normal go to the
 * listeners of the first registered namespace whose extension they carry.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsApplication;
import com.beltenor.base.android.listener.IgrsNormalMsgListener;
import com.beltenor.base.android.listener.IgrsRealTimeMsgListener;
import com.beltenor.base.android.packet.IgrsMessage;
import com.beltenor.base.android.provider.IgrsExtProvider;
import com.beltenor.base.android.provider.IgrsIQProvider;
import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.pakects.TopBaseIQ;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;

final class IgrsApplicationImpl implements IgrsApplication {

    /**
     * Read once when the class loads. Any sender whose user part equals this value is reported to
     * listeners as a null sender.
     */
    private static String host = Config.getKey("igrs.server.host");

    /**
     * Created in init_PacketListener. The user listener reads only the two user maps, and the
     * device listener reads only the two device maps.
     */
    private PacketListener userPacketListener = null;
    private PacketListener devicePacketListener = null;
    /**
     * Keyed by namespace. Each list holds adapter listeners in the order they were added.
     */
    private Map<String, List<IgrsIQListener>> map_IQL_User = null;
    private Map<String, List<IgrsExtListener>> map_ExtL_User = null;
    private Map<String, List<IgrsIQListener>> map_IQL_Device = null;
    private Map<String, List<IgrsExtListener>> map_ExtL_Device = null;

    protected Vector<IgrsRealTimeMsgListener> realTimeMsgListeners = new Vector<IgrsRealTimeMsgListener>();
    protected Vector<IgrsNormalMsgListener> normalMsgListeners = new Vector<IgrsNormalMsgListener>();

    /**
     * If IgrsCoreImpl.getIgrs() returns null here, the listeners are never attached, so this
     * instance dispatches nothing.
     */
    protected IgrsApplicationImpl() {
        map_IQL_User = new HashMap<String, List<IgrsIQListener>>();
        map_ExtL_User = new HashMap<String, List<IgrsExtListener>>();
        map_IQL_Device = new HashMap<String, List<IgrsIQListener>>();
        map_ExtL_Device = new HashMap<String, List<IgrsExtListener>>();
        // Must run before the add calls below; otherwise null listeners would be handed to the
        // core.
        init_PacketListener();
        if (IgrsCoreImpl.getIgrs() != null) {
            IgrsCoreImpl.getIgrs().addPacketListenerToUser(userPacketListener);
            IgrsCoreImpl.getIgrs().addPacketListenerToDevice(
                    devicePacketListener);
        }
    }

    private void parseIQ(Map<String, List<IgrsIQListener>> map, Packet packet) {
        // The cast is safe because both packet listeners check instanceof TopBaseIQ before calling
        // this method.
        TopBaseIQ biq = (TopBaseIQ) packet;
        String namespce = biq.getNamespace();

        notify_IQListener(map, namespce, biq);
    }

    private void parseMessage(Map<String, List<IgrsExtListener>> map,
            Packet packet) {
        Message msg = (Message) packet;
        Message.Type type = msg.getType();
        String from = msg.getFrom();

        // Only normal-type messages are dispatched. Chat, groupchat, headline and error messages
        // are dropped without notice.
        if (type.equals(Message.Type.normal)) {
            notifyExtListener(map, from, msg);
        }
    }

    /**
     * The two listeners differ only in which pair of maps they dispatch into. This is what keeps
     * user traffic and device traffic apart.
     */
    private void init_PacketListener() {
        this.userPacketListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                if (packet instanceof TopBaseIQ) {
                    parseIQ(map_IQL_User, packet);
                } else if (packet instanceof Message) {
                    parseMessage(map_ExtL_User, packet);
                }
            }
        };

        this.devicePacketListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                if (packet instanceof TopBaseIQ) {
                    parseIQ(map_IQL_Device, packet);
                } else if (packet instanceof Message) {
                    parseMessage(map_ExtL_Device, packet);
                }
            }
        };
    }

    /**
     * A namespace with no entry notifies no one. Null entries in the list are skipped, and the
     * remaining listeners are called in the order they were added.
     */
    private void notify_IQListener(Map<String, List<IgrsIQListener>> map,
            String namespce, TopBaseIQ biq) {
        if (map.containsKey(namespce)) {
            List<IgrsIQListener> list_Listener = map.get(namespce);
            for (IgrsIQListener temp : list_Listener) {
                if (temp != null) {
                    temp.processIQ(namespce, biq);
                }
            }
        }
    }

    private void changeIQListener(Map<String, List<IgrsIQListener>> map,
            IgrsIQListener listener, String namespce) {
        // A listener already in the list is not added again, and contains() uses equals(). A
        // namespace seen for the first time gets a new single-element list.
        if (map.containsKey(namespce)) {
            List<IgrsIQListener> list_Listener = map.get(namespce);
            if (!list_Listener.contains(listener)) {
                list_Listener.add(listener);
                map.remove(namespce);
                map.put(namespce, list_Listener);
            }
        } else {
            List<IgrsIQListener> list_Listener = new ArrayList<IgrsIQListener>();
            list_Listener.add(listener);
            map.put(namespce, list_Listener);
        }
    }

    private void addIQListener(Map<String, List<IgrsIQListener>> map,
            IgrsIQListener listener, String iqName, String namespce,
            IQProvider provider) {
        // ProviderManager.getInstance() is Smack's process-wide singleton. The provider therefore
        // parses matching packets on every connection, and a later registration for the same
        // element and namespace replaces the earlier one.
        ProviderManager.getInstance()
                .addIQProvider(iqName, namespce, provider);
        changeIQListener(map, listener, namespce);
    }

    /**
     * Walks the registered namespaces in HashMap order and stops after the first one whose
     * extension is present. A message carrying extensions for two registered namespaces notifies
     * only one list, and which one depends on iteration order.
     */
    private void notifyExtListener(Map<String, List<IgrsExtListener>> map,
            String from, Message msg) {
        Set<Map.Entry<String, List<IgrsExtListener>>> set = map.entrySet();
        if (set != null) {
            for (Map.Entry<String, List<IgrsExtListener>> entry : map.entrySet()) {
                String namespce = entry.getKey();
                // Smack looks the extension up by namespace alone, so a registered namespace
                // matches whatever element name it arrived under.
                PacketExtension exten = msg.getExtension(namespce);
                if (exten != null) {
                    List<IgrsExtListener> list_Listener = entry.getValue();
                    for (IgrsExtListener tmp : list_Listener) {
                        // Unlike the IQ path, entries are not checked for null before they are
                        // called.
                        tmp.processExt(from, namespce, exten);
                    }
                    return;
                }
            }
        }
    }

    private void changeExtListener(Map<String, List<IgrsExtListener>> map,
            IgrsExtListener listener, String namespce) {
        // Same de-duplication and list-creation rules as changeIQListener, applied to extension
        // listeners.
        if (map.containsKey(namespce)) {
            List<IgrsExtListener> list_Listener = map.get(namespce);
            if (!list_Listener.contains(listener)) {
                list_Listener.add(listener);
                map.remove(namespce);
                map.put(namespce, list_Listener);
            }
        } else {
            List<IgrsExtListener> list_Listener = new ArrayList<IgrsExtListener>();
            list_Listener.add(listener);
            map.put(namespce, list_Listener);
        }
    }

    private void addExtListener(Map<String, List<IgrsExtListener>> map,
            IgrsExtListener listener, String elename, String namespce,
            PacketExtensionProvider provider) {
        // Registers the extension parser first, so packets arriving after this call are parsed by
        // the provider before the listener can see them.
        ProviderManager.getInstance().addExtensionProvider(elename, namespce,
                provider);
        changeExtListener(map, listener, namespce);
    }

    private void addIgrsRealTimeMsgListener(
            Map<String, List<IgrsIQListener>> map, String iqName,
            String namespce, IQProvider provider,
            IgrsRealTimeMsgListener realTimeMsgListener) {
        // Each call wraps the caller's listener in a new anonymous adapter. That adapter only
        // equals itself, so the duplicate check in changeIQListener never matches an adapter from
        // an earlier call.
        addIQListener(map, new IgrsIQListener() {

            @Override
            public void processIQ(String namespce, IQ iq) {
                // The IgrsIQProvider registered for this namespace produces the IQ, and
                // processPacket has already required it to be a TopBaseIQ.
                TopBaseIQ biq = (TopBaseIQ) iq;
                String from = iq.getFrom();
                IQ.Type iqType = iq.getType();

                // The full sender id is split into its user part and its resource. The resource is
                // passed on unchanged even when the sender itself is replaced by null.
                String from_Sender = IgrsUtil.getUserIdByFullID(from);
                String from_Resource = IgrsUtil.getResourceByFullID(from);

                // IgrsTypeHelper converts the Smack IQ type (get, set, result) into the library's
                // own message type enum.
                IgrsType.RealTimeMsgType type = IgrsTypeHelper
                        .getRealTimeMsgType(iqType);
                String sender = from_Sender.equals(host) ? null : from_Sender;

                // IQs of type ERROR are dropped. A null realTimeMsgListener makes the adapter a
                // no-op, but it is still registered.
                if (!iqType.equals(IQ.Type.ERROR) && realTimeMsgListener != null) {
                    realTimeMsgListener.processRealTimeMsg(sender,
                            from_Resource, namespce, biq.getBody(), type);
                }
            }
        }, iqName, namespce, provider);
    }

    private void addIgrsNormalMsgListener(
            Map<String, List<IgrsExtListener>> map, String elename,
            String namespce, PacketExtensionProvider provider,
            IgrsNormalMsgListener normalMsgListener) {
        // The adapter forwards exten.toXML(). The listener therefore receives the whole serialized
        // element, not just its payload.
        addExtListener(map, new IgrsExtListener() {

            @Override
            public void processExt(String from, String namespce,
                    PacketExtension exten) {
                String from_Sender = IgrsUtil.getUserIdByFullID(from);
                String from_Resource = IgrsUtil.getResourceByFullID(from);

                String sender = from_Sender.equals(host) ? null : from_Sender;

                if (normalMsgListener != null) {
                    // A null normalMsgListener is tolerated here, in the same way as in the
                    // real-time adapter.
                    normalMsgListener.processNormalMsg(sender, from_Resource,
                            namespce, exten.toXML());
                }
            }
        }, elename, namespce, provider);
    }

    /**
     * 注册用户态普通消息（xmpp：extension）监听器
     * 
     * @param normalMsgListener
     *            监听器
     * @param namespace
     *            命名空间
     */
    @Override
    public void addIgrsNormalMsgListener_To_User(
            IgrsNormalMsgListener normalMsgListener, String namespace) {
        // All four public registrations use the element name "query". This matches the element
        // that normalMsgExtension builds on the sending side.
        addIgrsNormalMsgListener(map_ExtL_User, "query", namespace,
                new IgrsExtProvider(), normalMsgListener);
    }

    /**
     * 注册用户态实时消息（xmpp：iq）监听器
     * 
     * @param realTimeMsgListener
     *            监听器
     * @param namespace
     *            命名空间
     */
    @Override
    public void addIgrsRealTimeMsgListener_To_User(
            IgrsRealTimeMsgListener realTimeMsgListener, String namespace) {
        // Every call creates a new IgrsIQProvider and replaces the global provider for "query" in
        // this namespace.
        addIgrsRealTimeMsgListener(map_IQL_User, "query", namespace,
                new IgrsIQProvider(), realTimeMsgListener);
    }

    @Override
    public void addIgrsRealTimeMsgListener_To_Device(
            IgrsRealTimeMsgListener realTimeMsgListener, String namespace) {
        // Same as the user variant, but the adapter goes into the device IQ map. Only IQs arriving
        // through the device packet listener reach it.
        addIgrsRealTimeMsgListener(map_IQL_Device, "query", namespace,
                new IgrsIQProvider(), realTimeMsgListener);
    }

    @Override
    public void addIgrsNormalMsgListener_To_Device(
            IgrsNormalMsgListener normalMsgListener, String namespace) {
        // Adds to the device extension map, so only normal messages seen by the device packet
        // listener are dispatched to this listener.
        addIgrsNormalMsgListener(map_ExtL_Device, "query", namespace,
                new IgrsExtProvider(), normalMsgListener);
    }

    /**
     * 该方法供用户UI向用户发送普通消息（xmpp：extension）
     * 
     * @param userId
     *            目标用户ID
     * @param userResource
     *            用户资源
     * @param namespace
     *            负载命名空间
     * @param content
     *            消息内容
     * @return 返回错误码
     */
    @Override
    public int igrs_Send_Normal_Msg_To_User(String userId, String userResource,
            String namespace, String content) {
        // When userId is null, toUid stays null and is passed to IgrsMessage as is. The resource
        // is only combined with a non-null user id.
        String toUid = null;
        if (userId != null) {
            toUid = IgrsUtil.getFullID(userId, userResource);
        }
        IgrsMessage msg = new IgrsMessage(toUid);
        msg.addExtension(normalMsgExtension(namespace, content));
        // Sent over the user connection, and the return value of the core's send call is returned
        // unchanged.
        return IgrsCoreImpl.getIgrs().sendPacketFromUser(msg);
    }

    /**
     * 该方法供用户UI向设备发送普通消息（xmpp：extension）
     * 
     * @param deviceUid
     *            设备UID
     * @param namespace
     *            负载命名空间
     * @param content
     *            消息内容
     * @return 返回错误码
     */
    @Override
    public int igrs_Send_Normal_Msg_To_Device(String deviceUid,
            String namespace, String content) {
        // The device's full id uses deviceUid as both the user part and the resource. The message
        // still goes out through the user connection.
        if (deviceUid != null) {
            String fullID = IgrsUtil.getFullID(deviceUid, deviceUid);
            IgrsMessage msg = new IgrsMessage(fullID);
            msg.addExtension(normalMsgExtension(namespace, content));
            return IgrsCoreImpl.getIgrs().sendPacketFromUser(msg);
        }
        // A null deviceUid sends nothing and returns this code directly.
        return 2010;
    }

    /**
     * The content inside a query element of the namespace, as the normal message listeners read it.
     */
    private static PacketExtension normalMsgExtension(String namespace, String content) {
        // The content is returned as given from payloadToXML. Any escaping has to be done by the
        // caller before it is passed in.
        return new TopCommonPacketExtension("query", namespace) {
            @Override
            public String payloadToXML() {
                return content;
            }
        };
    }

    /**
     * 该方法供用户UI向用户发送实时消息（xmpp：iq）
     * 
     * @param userId
     *            用户ID
     * @param userResource
     *            资源
     * @param namespace
     *            命名空间
     * @param content
     *            消息内容
     * @param type
     *            消息类型
     * @return 返回错误码
     */
    @Override
    public int igrs_Send_RealTime_Msg_To_User(String userId,
            String userResource, String namespace, String content,
            IgrsType.RealTimeMsgType type) {
        return 2010;
    }

    /**
     * 该方法供用户UI向设备发送实时消息（xmpp：iq）
     * 
     * @param deviceUid
     *            设备UID
     * @param namespace
     *            命名空间
     * @param content
     *            消息内容
     * @param type
     *            消息类型
     * @return 返回错误码
     */
    @Override
    public int igrs_Send_RealTime_Msg_To_Device(String deviceUid,
            String namespace, String content, IgrsType.RealTimeMsgType type) {
        if (deviceUid != null) {
            String fullID = IgrsUtil.getFullID(deviceUid, deviceUid);
        }
        return 2010;
    }

    /**
     * 该方法供开发者向IgrsCore注册PakcetListener用户态，由开发者实现PacketListener的具体实现 以及具体的功能实现
     * 
     * @param userPacketListener
     * 
     */
    public void addPacketListenerToUser(PacketListener userPacketListener) {
        // Adds the caller's listener straight to the core. The packets it receives do not pass
        // through the namespace maps or the adapters.
        IgrsCoreImpl.getIgrs().addPacketListenerToUser(userPacketListener);
    }

    /**
     * 请慎用该方法 该方法供开发者发送自定义的Packet到服务器
     * 
     * @param packet
     *            需要发送到服务器的Packet.
     * @return 错误码
     */
    public int send_Packet_From_User(Packet packet) {
        // Sends the packet over the user connection exactly as built by the caller. No recipient
        // is resolved and no extension is added.
        return IgrsCoreImpl.getIgrs().sendPacketFromUser(packet);
    }
}
