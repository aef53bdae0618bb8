/*
 * Runs a local-network presence service that lets this device find peers, answer their TV, EPG and
 * file-resource queries, and send them commands and shared media. The constructor fills a table
 * that maps each query namespace to an interceptor, registers a parser for each namespace, and
 * schedules a sweep that expires pending resource callbacks. The caller must run setContext, then
 * init, then start. Incoming packets reach the interceptors on the task engine, and only while
 * isStarted is true. Replies go back through sendPacket, which stamps the sender as the current
 * presence name. stop clears the listeners, cancels the sweep and closes the service on a
 * background task.
 */
package com.beltenor.base.lan;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType.DeviceType;
import com.beltenor.base.android.util.IgrsType.FileType;
import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.lan.beans.EPGTvListBean;
import com.beltenor.base.lan.beans.EpgPlayingProgramBean;
import com.beltenor.base.lan.beans.RequstEpgChanelBean;
import com.beltenor.base.lan.listener.IgrsLanMessageListener;
import com.beltenor.base.lan.listener.IgrsLanRecommendListener;
import com.beltenor.base.lan.listener.IgrsLanResourceListener;
import com.beltenor.base.lan.listener.IgrsLanTvCommandListener;
import com.beltenor.base.lan.packet.LanAccessKeyCache;
import com.beltenor.base.lan.packet.PacketetExtInterceptor;
import com.beltenor.base.lan.packet.ResourceReplyExt;
import com.beltenor.base.lan.packet.ResourceRequestExt;
import com.beltenor.base.lan.packet.SlidingWindowsReply;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.pakects.extensions.EpgProgramListRequestExt;
import com.beltenor.base.pakects.extensions.Epg_channel_requestExt;
import com.beltenor.base.pakects.extensions.Epg_playingExy;
import com.beltenor.base.pakects.extensions.RequestEPGTVListExt;
import com.beltenor.base.pakects.extensions.RequestReplyEpgChanelExt;
import com.beltenor.base.pakects.extensions.RequestTVInfoExt;
import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.EpgTotalPagesBean;
import com.beltenor.base.protocol.ExtensionImplProvider;
import com.beltenor.base.providers.recommd.CommandExtensionProvider;
import com.beltenor.base.providers.recommd.MultiMeadiExtensionProvider;
import com.beltenor.base.providers.resources.ResourceQuestExtProvider;
import com.beltenor.base.providers.resources.ResourceReplyExtProvider;
import com.beltenor.base.providers.tvs.EPG_Chanell_Request_ExtProvider;
import com.beltenor.base.providers.tvs.EPG_Playing_ExtProvider;
import com.beltenor.base.providers.tvs.EpgProgramListRequestExtProvider;
import com.beltenor.base.services.fileProviders.IgrsResourceManager;
import com.beltenor.base.services.hotspot.WifiHotspotManger;
import com.beltenor.base.services.lantransfer.BootsException;
import com.beltenor.base.services.lantransfer.NetWorkConnectingException;
import com.beltenor.base.util.CommonModelUtil;
import com.beltenor.base.util.IgrsTag;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.jivesoftware.smack.JmDNSService;
import org.jivesoftware.smack.LLChat;
import org.jivesoftware.smack.LLChatListener;
import org.jivesoftware.smack.LLMessageListener;
import org.jivesoftware.smack.LLPresence;
import org.jivesoftware.smack.LLPresenceListener;
import org.jivesoftware.smack.LLService;
import org.jivesoftware.smack.LLServiceStateListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.AsynchronousResultListener;

/**
 * Lan局域网管理器.
 */
class IgrsLanImpl extends IgrsLanAdatper {

    /**
     * Read once when the class loads. It decides whether every packet received and sent is logged
     * as XML.
     */
    private static boolean DEBUG = IgrsTag.isDebug;
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set only by setLocalName when a presence that carries this host's address appears.
     */
    private String localName = null;
    /**
     * Created by init. Every method that uses it without a null check needs init to have succeeded
     * first.
     */
    private LLService service;
    /**
     * Shared executor. All packet dispatch, reannounce calls and the shutdown sequence run on it,
     * off the caller's thread.
     */
    private TaskEngine taskEngine = TaskEngine.getInstance();
    /**
     * Handle of the expiry sweep started in the constructor. stop cancels it and sets it to null.
     */
    private ScheduledFuture<?> scheduledFuture = null;
    /**
     * Local presence built in init. setLocalName may replace it, and renameResolution changes its
     * name. sendPacket uses its service name as the "from" of every packet.
     */
    private LLPresence presence;
    /**
     * Interface address given to init. It is used to create and init the service and to recognise
     * this host's own presence in setLocalName.
     */
    private InetAddress ipV4Address;
    /**
     * Source of the ContentResolver for every EPG and TV-info interceptor. It must be set through
     * setContext before any such request arrives.
     */
    private ProviderRemoteService context;
    WifiHotspotManger wifiSpot;

    /**
     * Plain ArrayList. addRecommendListener keeps out duplicates, and the playto interceptor walks
     * it for every recommendation it receives.
     */
    private List<IgrsLanRecommendListener> recommendListeners = new ArrayList<IgrsLanRecommendListener>();
    /**
     * Shared by the control, TV-info and generic response interceptors. Each registered listener
     * is called in the order it was added.
     */
    private List<IgrsLanTvCommandListener> tvCommandListeners = new ArrayList<IgrsLanTvCommandListener>();

    /**
     * Pending remote resource requests, keyed by target host. An entry leaves the map when a reply
     * from that host arrives, or when the sweep finds its key expired. It is concurrent because
     * the sweep, reply dispatch and getResourceList touch it from different threads.
     */
    private Map<LanAccessKeyCache, IgrsLanResourceListener> resourceListenerMap = new ConcurrentHashMap<LanAccessKeyCache, IgrsLanResourceListener>();
    /**
     * Keyed by the local presence service name, not by the recipient, so one window covers all
     * acknowledged sends. stop clears it.
     */
    private LinkedHashMap<String, SlidingWindowsReply> slidingWindow = new LinkedHashMap<String, SlidingWindowsReply>();

    /** 消息拦截器工具类 **/
    private Map<PacketExtensionFilter, PacketetExtInterceptor> interceptors = new HashMap<PacketExtensionFilter, PacketetExtInterceptor>();

    /* 过滤器 */
    private PacketExtensionFilter packetFilter_vedio = new PacketExtensionFilter("query", "http://www.igrs.org/av/playto");
    /**
     * Each filter matches a packet that carries an extension with element "query" in the given
     * namespace. The filters are the keys of the interceptors map.
     */
    private PacketExtensionFilter packetFilter_cmd = new PacketExtensionFilter("query", "http://www.igrs.org/av/control");
    private PacketExtensionFilter packetFilter_resource_request = new PacketExtensionFilter("query", "http://www.igrs.org/av/browse");
    private PacketExtensionFilter packetFilter_resource_reply = new PacketExtensionFilter("query", "http://www.igrs.org/av/resources");
    private PacketExtensionFilter packetFilter_get_tv_info = new PacketExtensionFilter("query", "http://www.igrs.org/av/AAA-info");
    private PacketExtensionFilter packetFilter_EPG_tv_list = new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-info-request");

    /**
     * EPG的频道接口
     */
    PacketExtensionFilter packetFilter_CHANELL_REQUEST = new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-service-request");
    /**
     * Same namespace as packetFilter_EPG_play_list. Only the latter is put in the interceptors
     * map, so this field is not used for dispatch.
     */
    PacketExtensionFilter packetFilter_EPG_PLAY = new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-play-request");
    /**
     * EPG正在播放的电视剧
     */
    private PacketExtensionFilter packetFilter_EPG_play_list = new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-play-request");
    /**
     * EPG频道总数的请求协议
     */
    private PacketExtensionFilter packetFilter_EPGRequest_channel_sum = new PacketExtensionFilter("query",
            "http://www.igrs.org/av/epg-channel-total-request");
    /** EPG版本的请求 **/
    private PacketExtensionFilter packetFilter_EPG_version_req = new PacketExtensionFilter("query",
            "http://www.igrs.org/av/epg-channel-version-request");

    /** 当前的主机设备属性 */
    private IgrsLanInfo localLanInfo = new IgrsLanInfo();
    /**
     * Volatile because start and stop change it on the caller's thread, while the packet listener
     * and getFriendsList read it from others.
     */
    private volatile boolean isStarted = false;
    /**
     * Registered on the service in start before service.init runs. Packets that arrive before
     * isStarted becomes true are dropped, not queued.
     */
    PacketListener packetListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            if (isStarted == true) {
                processReceivedPacket(packet);// 分发消息
            }
        }
    };

    /**
     * 消息拦截
     */
    public IgrsLanImpl() {
        // Everything here runs once per instance: the build name becomes the initial local service
        // name, interceptors are keyed by namespace filter, and parsers are registered so that
        // incoming extensions arrive already typed. Each interceptor casts its extension to the
        // type its namespace's provider creates, so a provider registered below and its
        // interceptor must be changed together.
        localLanInfo.setServiceName(CommonModelUtil.getBuildName());
        // Recommendation ("playto") handler. It first sends a bare headline message back to the
        // sender with the same packet ID and no extension, then passes the parsed media extension
        // to every recommend listener.
        interceptors.put(packetFilter_vedio, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // The reply is sent before any listener runs, so a slow or failing listener does
                // not hold it back.
                Message message = new Message();
                message.setTo(from);
                message.setPacketID(packetID);
                message.setType(Type.headline);
                sendPacket(message, false);
                ResourceMultiMediaPacketExtension packetVtoT = (ResourceMultiMediaPacketExtension) extensionPacket;
                Iterator<IgrsLanRecommendListener> itr = recommendListeners.iterator();
                while (itr.hasNext()) {
                    IgrsLanRecommendListener recommendListener = itr.next();
                    recommendListener.receiveLanRecommend(from, packetVtoT);
                }
            }
        });

        // Control handler. It sends the same bare headline reply as the playto handler, then
        // passes the sender, packet ID and command to every TV command listener.
        interceptors.put(packetFilter_cmd, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                Message message = new Message();
                message.setTo(from);
                message.setPacketID(packetID);
                message.setType(Type.headline);
                sendPacket(message, false);
                TvCommandPacketExtension cmd = (TvCommandPacketExtension) extensionPacket;
                Iterator<IgrsLanTvCommandListener> itr = tvCommandListeners.iterator();
                while (itr.hasNext()) {
                    IgrsLanTvCommandListener cmdListener = itr.next();
                    cmdListener.receiveTerminalControl(from, packetID, cmd);
                }
            }
        });

        // 资源请求接口
        interceptors.put(packetFilter_resource_request, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // A peer is asking for this device's file list. The reply is built and sent
                // straight away on the dispatch thread.
                ResourceRequestExt resourceRequestExt = (ResourceRequestExt) extensionPacket;
                replyResourceRequest(from, resourceRequestExt);
            }
        });
        // 资源请求结果返回接口
        interceptors.put(packetFilter_resource_reply, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // A peer answered one of our getResourceList calls. Its list goes to whatever
                // callback is still pending for that sender.
                ResourceReplyExt resourceRequestExt = (ResourceReplyExt) extensionPacket;
                invokeIgrsLanResourceListener(from, resourceRequestExt.getResourceList());
            }
        });

        // 获取电视信息接口
        interceptors.put(packetFilter_get_tv_info, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // The same extension type carries both request and response, and isRequest tells
                // them apart.
                RequestTVInfoExt tvInfoExt = (RequestTVInfoExt) extensionPacket;
                // On a request, the incoming extension object is filled in and sent back, so every
                // field the peer sent that is not overwritten here is echoed back.
                if (tvInfoExt.isRequest()) { // 请求时需要响应获取自己的数据
                    // A null setting becomes an empty string below, so the reply always carries a
                    // user ID field.
                    String userId = Settings.System.getString(context.getContentResolver(),
                            "SystemProp.persist.sys.bestv.userid");
                    tvInfoExt.setUserId(userId == null ? "" : userId);
                    // The reply is marked as a response so that the peer's handler takes the else
                    // branch and does not answer again.
                    tvInfoExt.setRequest(false); // 响应请求
                    tvInfoExt.setFileType("0"); // 固定
                    // 发送自己的电视信息
                    Message m = new Message();
                    m.setTo(from);
                    m.setType(Type.normal);
                    m.addExtension(tvInfoExt);
                    sendPacket(m, false);
                    // Listeners get the extension after it was changed into the response, not the
                    // original request.
                    Iterator<IgrsLanTvCommandListener> itr = tvCommandListeners.iterator();
                    while (itr.hasNext()) {
                        IgrsLanTvCommandListener cmdListener = itr.next();
                        cmdListener.replyForAnswer(from, packetID, extensionPacket);
                    }
                } else { // 获取其他设备的电视信息
                    // A response from another device goes only to the listeners. Nothing is sent
                    // back.
                    Iterator<IgrsLanTvCommandListener> itr = tvCommandListeners.iterator();
                    while (itr.hasNext()) {
                        IgrsLanTvCommandListener cmdListener = itr.next();
                        cmdListener.replyForAnswer(from, packetID, extensionPacket);
                    }
                }
            }
        });

        // EPG节目单查询接口
        interceptors.put(packetFilter_EPG_tv_list, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, final String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // EPG program-list query. It turns the request fields into a content-provider
                // selection, runs one paged query, and replies to the sender with the rows reusing
                // the request's packet ID.
                EpgProgramListRequestExt ext = (EpgProgramListRequestExt) extensionPacket;
                String event_id = ext.eventId;
                String startTime = ext.startTime;
                String endTime = ext.endTime;
                String searchWord = ext.searchWord;
                String sericeId = ext.serviceId;
                int curentPage = ext.currentPage;
                int pageSize = ext.pageSize;
                // context must be set by now, or this dereference fails on the dispatch thread.
                final ContentResolver resolver = context.getContentResolver();
                // The provider filters on a service index, not on the service ID, so the ID in the
                // request is mapped first. The mapped index is what the selection arguments get.
                String serviceIndex = CommonModelUtil.getServiceIndexByServiceID(resolver, sericeId);
                final RequestEPGTVListExt epgListReply = new RequestEPGTVListExt();

                Cursor cursor = null;
                String[] columns = { "_eventId", "_serviceIndex", "_eventName", "_startTime", "_durationinSeconds", "_eventDesc" };
                // The sortOrder argument also carries the LIMIT clause. The page bounds are
                // appended to it below, because query has no separate limit parameter.
                String sql = " _index asc limit ";
                StringBuilder sqlB = new StringBuilder();
                ArrayList<String> sqlParam = new ArrayList<String>();
                // Each present field adds one clause and one argument, in the same order, so the
                // placeholders and sqlParam stay aligned. Example: eventId "E1" and serviceId "S1"
                // give " _eventId = ?  or _serviceIndex = ? " with arguments [E1, index of S1].
                if (event_id != null && event_id.length() > 0) {
                    sqlB.append(" _eventId = ? ");
                    sqlParam.add(event_id);
                }
                if (sericeId != null && sericeId.length() > 0) {
                    if (sqlParam.size() > 0) {
                        sqlB.append(" or _serviceIndex = ? ");
                    } else {
                        sqlB.append(" _serviceIndex = ? ");
                    }
                    // This adds the mapped serviceIndex, which may differ from sericeId.
                    sqlParam.add(serviceIndex);
                }
                // The search word is wrapped in % for a LIKE match. If re-encoding throws,
                // tempWord stays "" and the pattern becomes "%%".
                if (searchWord != null && searchWord.length() > 0) {
                    String tempWord = "";
                    try {
                        tempWord = new String(searchWord.getBytes(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (sqlParam.size() > 0) {
                        sqlB.append(" or _eventName like ? ");
                    } else {
                        sqlB.append("  _eventName like ? ");
                    }
                    sqlParam.add("%" + tempWord + "%");
                }
                // The time range is used only when both ends are non-empty. It adds two arguments,
                // start then end.
                if (startTime != null && startTime.length() > 0 && endTime != null && endTime.length() > 0) {
                    if (sqlParam.size() > 0) {
                        sqlB.append(" and  (_startTime BETWEEN  ? AND ? )");
                    } else {
                        sqlB.append("  _startTime BETWEEN  ? AND ? ");
                    }
                    sqlParam.add(startTime);
                    sqlParam.add(endTime);
                }

                // The start row and row count come from the page number and page size. Example:
                // the result is "_index asc limit " + start + "," + count.
                int startRow = CommonModelUtil.getBeginRow(curentPage, pageSize);
                int pageCount = CommonModelUtil.getNextRow(curentPage, pageSize);
                String start = String.valueOf(startRow);
                String end = String.valueOf(pageCount);
                sql = sql + start + "," + end + "";
                String arge[] = new String[sqlParam.size()];
                sqlParam.toArray(arge);
                // With no field set, the selection is an empty string and the argument array is
                // empty, so the query returns one page of the whole table.
                cursor = resolver.query(Uri.parse("content://com.jiuzhou.tvprovider/epgitem"), columns, sqlB.toString(), arge, sql);
                try {
                    // Each row also costs two more provider lookups, to turn its service index
                    // back into a service ID and then into a frequency.
                    while (cursor.moveToNext()) {
                        String eid = cursor.getString(cursor.getColumnIndex("_eventId"));
                        String name = cursor.getString(cursor.getColumnIndex("_eventName"));
                        String time = cursor.getString(cursor.getColumnIndex("_startTime"));
                        String duration = cursor.getString(cursor.getColumnIndex("_durationinSeconds"));
                        String description = cursor.getString(cursor.getColumnIndex("_eventDesc"));
                        String indexId = cursor.getString(cursor.getColumnIndexOrThrow("_serviceIndex"));
                        String serviceId = CommonModelUtil.getServiceId(resolver, indexId);
                        String frequency = CommonModelUtil.getFrequencyByServiceId(resolver, serviceId);

                        EPGTvListBean.EPGProgram program = new EPGTvListBean.EPGProgram();
                        program.setEventId(eid);
                        program.setServiceId(serviceId);
                        program.setProgramName(name);
                        program.setFrequency(frequency);
                        // The date is always sent empty, because the query reads no date column.
                        program.setDate("");
                        program.setStartTime(time);
                        program.setDuration(duration);
                        program.setDescription(description);
                        epgListReply.getEpgProgramList().add(program);
                    }
                } finally {
                    // The finally block closes the cursor even if a lookup in the loop throws. In
                    // that case no reply is sent.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // The reply goes to the sender with the request's packet ID and no acknowledgement
                // wait. It is sent even when no rows matched.
                sendMultimediaResourceToLanDevices(from, packetID, epgListReply, false);
            }
        });
        PacketetExtInterceptor epgChannelInterceptor = new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, final String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // Channel-list query. It reads one page of services, ordered by _index, with no
                // selection, and maps each transponder index to a frequency.
                Epg_channel_requestExt ext = (Epg_channel_requestExt) extensionPacket;
                String[] columns = { "_serviceID", "_tpIndex", "_serviceName", "_serviceType" };
                // Paging works as in the program-list handler: the row bounds are appended to the
                // sortOrder string as "limit start , count".
                int startPos = CommonModelUtil.getBeginRow(ext.currentPage, ext.pageSize);
                int intSize = CommonModelUtil.getNextRow(ext.currentPage, ext.pageSize);
                String sql = " _index asc limit ";
                String start = String.valueOf(startPos);
                String end = String.valueOf(intSize);
                sql = sql + start + " , " + end;

                RequestReplyEpgChanelExt channelReply = new RequestReplyEpgChanelExt();
                Uri uri = Uri.parse("content://com.jiuzhou.tvprovider/serviceitem");
                ContentResolver resolver = context.getContentResolver();
                // Selection and arguments are null, so every service row is a candidate and only
                // the limit narrows the result.
                Cursor cursor = resolver.query(uri, columns, null, null, sql);
                try {
                    while (cursor.moveToNext()) {
                        String chanelId = cursor.getString(cursor.getColumnIndex("_serviceID"));
                        String tpIndexString = cursor.getString(cursor.getColumnIndex("_tpIndex"));
                        String chanelName = cursor.getString(cursor.getColumnIndex("_serviceName"));
                        String type = cursor.getString(cursor.getColumnIndex("_serviceType"));

                        // The frequency is found by a separate lookup from the row's _tpIndex, one
                        // provider query per channel.
                        String frequency = CommonModelUtil.getFrequency(resolver, tpIndexString);
                        RequstEpgChanelBean.EPGService epgServices = new RequstEpgChanelBean.EPGService();
                        epgServices.setServiceId(chanelId);
                        epgServices.setFrequency(frequency);
                        epgServices.setServiceName(chanelName);
                        epgServices.setType(type);
                        channelReply.getServices().add(epgServices);
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // The reply reuses the request's packet ID so that the requester can match it to
                // its query.
                sendMultimediaResourceToLanDevices(from, packetID, channelReply, false);
            }
        };
        // Registered under the epg-service-request namespace, the one whose provider creates
        // Epg_channel_requestExt.
        interceptors.put(packetFilter_CHANELL_REQUEST, epgChannelInterceptor);
        interceptors.put(packetFilter_EPG_play_list, new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, final String from, String packetID, TopCommonPacketExtension extensionPacket) {
                // Logs under the literal tag "TAG", not the class's TAG field, and logs whether or
                // not DEBUG is set.
                Log.i("TAG", "online playing request :" + ((Epg_playingExy) extensionPacket).payloadToXML());

                String[] columns = { "_itemValue" };
                final EpgPlayingProgramBean playingProgramBean = new EpgPlayingProgramBean();
                final ContentResolver resolver = context.getContentResolver();
                // Reads the configuration row named LastViewTV, whose _itemValue is a service
                // index.
                Cursor cursor = resolver.query(Uri.parse("content://com.jiuzhou.tvprovider/configurationitem"), columns, "_itemName = 'LastViewTV'",
                        null, null);
                // If the row or cursor is missing, the bean keeps only the request=false flag set
                // below, and a reply is still sent.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndexOrThrow("_itemValue");
                        String indexId = cursor.getString(idx);
                        String serviceId = CommonModelUtil.getServiceId(resolver, indexId);
                        playingProgramBean.setPlayServiceId(serviceId);
                        // The value named tpIndex comes from the service ID and is then passed to
                        // getFrequency. Changing either lookup means keeping that chain in step.
                        String tpIndex = CommonModelUtil.getFrequencyByServiceID(resolver, serviceId);
                        playingProgramBean.setPushFrequency(CommonModelUtil.getFrequency(resolver, tpIndex));
                        playingProgramBean.setPlayName(CommonModelUtil.getServicName(resolver, indexId));
                    }
                    cursor.close();
                }
                // Marks the bean as a response before it is wrapped.
                playingProgramBean.setRequest(false);
                // The bean is not a packet extension itself, so an anonymous
                // TopCommonPacketExtension with the bean's element and namespace serialises it by
                // calling the bean's payloadToXML.
                TopCommonPacketExtension extension = new TopCommonPacketExtension(playingProgramBean.getChildElement(),
                        playingProgramBean.getNamespace()) {
                    @Override
                    public String payloadToXML() {
                        return playingProgramBean.payloadToXML();
                    }
                };
                // The reply carries the request's packet ID.
                sendMultimediaResourceToLanDevices(from, packetID, extension, false);
            }
        });
        // Total-page query, served from a separate pages provider. The filter for the same
        // namespace is also mapped to tvCommandInterceptor further down, so both handlers may run
        // for the same packet.
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-channel-total-request"), new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, final String from, String packetID, TopCommonPacketExtension extensionPacket) {

                final EpgTotalPagesBean epgTotalPagesBean = new EpgTotalPagesBean();
                Uri uri = Uri.parse("content://com.beltenor.contentprovider.EPGChannelProvider/pages");
                // Projection, selection and order are all null. Only the first row's "counts"
                // column is read.
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                try {
                    // If there are no rows, pagesTotal keeps whatever default EpgTotalPagesBean
                    // gives it, and the reply is still sent.
                    if (cursor.moveToNext()) {
                        int counts = cursor.getInt(cursor.getColumnIndex("counts"));
                        epgTotalPagesBean.pagesTotal = counts;
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // The bean is wrapped the same way as in the playing-program handler, so that it
                // can go out as a packet extension.
                TopCommonPacketExtension extension = new TopCommonPacketExtension(epgTotalPagesBean.getChildElement(),
                        epgTotalPagesBean.getNamespace()) {
                    @Override
                    public String payloadToXML() {
                        return epgTotalPagesBean.payloadToXML();
                    }
                };
                sendMultimediaResourceToLanDevices(from, packetID, extension, false);
            }
        });
        // Shared by every namespace that needs no local answer. It forwards the sender, packet ID
        // and extension to each TV command listener's replyForAnswer.
        PacketetExtInterceptor tvCommandInterceptor = new PacketetExtInterceptor() {
            @Override
            public void interceptPacket(Type msgType, final String from, String packetID, TopCommonPacketExtension extensionPacket) {
                Iterator<IgrsLanTvCommandListener> itr = tvCommandListeners.iterator();
                while (itr.hasNext()) {
                    IgrsLanTvCommandListener cmdListener = itr.next();
                    cmdListener.replyForAnswer(from, packetID, extensionPacket);
                }
            }
        };
        // Responses to requests this device sent earlier, plus a few request namespaces, all go to
        // the listeners through the shared interceptor.
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-service-response"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-info-response"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/ts-response"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-play-response"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/ts-request"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-channel-total-response"), tvCommandInterceptor);
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/av/epg-channel-version-response"), tvCommandInterceptor);
        // The channel-total and channel-version request filters are field instances, distinct
        // objects from the filter created inline for channel-total above.
        interceptors.put(packetFilter_EPGRequest_channel_sum, tvCommandInterceptor);
        interceptors.put(packetFilter_EPG_version_req, tvCommandInterceptor);


        // 设备下线通知
        interceptors.put(new PacketExtensionFilter("query", "http://www.igrs.org/lan_notify_offline"), new PacketetExtInterceptor() {
            // Offline notice. It drops the stored connection for the sender, and only when the
            // service exists.
            public void interceptPacket(Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket) {
                if (service != null) {
                    service.removeAndShutDownConnection(from);
                }
            }
        });
        // Registration is on the ProviderManager singleton. Each extension registers a parser for
        // one namespace, and its class must match the cast in that namespace's interceptor.
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/control", new CommandExtensionProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/playto", new MultiMeadiExtensionProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/browse", new ResourceQuestExtProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/resources", new ResourceReplyExtProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/epg-info-request", new EpgProgramListRequestExtProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/epg-service-request", new EPG_Chanell_Request_ExtProvider());
        ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/av/epg-play-request", new EPG_Playing_ExtProvider());
        // Namespaces without a dedicated parser get an ExtensionImplProvider built from the full
        // namespace and "query". Their interceptors therefore only pass the extension on or ignore
        // it.
        for (String namespace : new String[] { "av/epg-service-response", "av/epg-info-response", "av/ts-response", "av/epg-play-response",
                "av/ts-request", "av/epg-channel-total-response", "av/epg-channel-version-response", "av/epg-channel-total-request",
                "av/epg-channel-version-request", "lan_notify_offline" }) {
            // The prefix plus the short name must give exactly the namespace used by the matching
            // filter above, or the packet arrives without a usable extension.
            ProviderManager.getInstance().addExtensionProvider("query", "http://www.igrs.org/" + namespace,
                    new ExtensionImplProvider("http://www.igrs.org/" + namespace, "query"));
        }

        // 清除资源回调接口
        scheduledFuture = taskEngine.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs through TaskEngine with 10000 and 15000 as its timing arguments. For each
                // pending request whose key reports it has expired, the callback gets an empty
                // list, the entry is removed, and the target's presence is reannounced on another
                // task.
                Iterator<Entry<LanAccessKeyCache, IgrsLanResourceListener>> iterator = resourceListenerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Entry<LanAccessKeyCache, IgrsLanResourceListener> entry = iterator.next();
                    final LanAccessKeyCache lanAccessKeyCache = entry.getKey();
                    // Removal goes through the entry-set iterator, which the ConcurrentHashMap
                    // allows while other threads add new requests.
                    if (lanAccessKeyCache.isExpired()) {
                        IgrsLanResourceListener iIgrsLanResourceListener = entry.getValue();
                        // An expired request still reaches its callback, with an empty list, so
                        // the caller always gets exactly one answer from either the reply or the
                        // sweep.
                        iIgrsLanResourceListener.processResource(Collections.EMPTY_LIST);
                        iterator.remove();
                        // The reannounce is a separate task so that network work does not hold up
                        // the rest of the sweep. It uses service without a null check.
                        taskEngine.submit(new Runnable() {
                            @Override
                            public void run() {
                                service.reannounceExitsPresence(lanAccessKeyCache.getTo());
                            }
                        });
                    }
                }

            }
        }, 10000, 15000);
    }

    /**
     * Must be called before any EPG or TV-info request is dispatched. Those interceptors call
     * context.getContentResolver() without a null check.
     */
    @Override
    public void setContext(ProviderRemoteService mContext) {
        this.context = mContext;
    }

    /**
     * Hands each packet to the task engine, so the listener thread returns at once and
     * interceptors may run at the same time as each other.
     */
    private void processReceivedPacket(final Packet packet) {
        taskEngine.submit(new Runnable() {
            @Override
            public void run() {
                // Only Message packets are dispatched. Other packet types are ignored.
                if (packet instanceof Message) {
                    if (DEBUG)
                        Log.i(TAG, packet.toXML());
                    // Unchecked double cast. A parsed extension that is not a
                    // TopCommonPacketExtension makes the loop throw ClassCastException.
                    Collection<TopCommonPacketExtension> extens = (Collection<TopCommonPacketExtension>) (Collection) packet.getExtensions();
                    for (TopCommonPacketExtension ext : extens) {
                        for (Entry<PacketExtensionFilter, PacketetExtInterceptor> entry : interceptors.entrySet()) {
                            PacketExtensionFilter packetExtensionFilter = entry.getKey();
                            // accept tests the whole packet, not ext. A packet with two extensions
                            // therefore runs each matching interceptor once per extension, each
                            // time with the extension currently iterated.
                            if (packetExtensionFilter != null && packetExtensionFilter.accept(packet)) {
                                PacketetExtInterceptor interceptor = entry.getValue();
                                // Every interceptor receives null as msgType, and none of them
                                // reads it.
                                interceptor.interceptPacket(null, packet.getFrom(), packet.getPacketID(), ext);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Ignores a null service. For a non-null presence it drops the connection named by that
     * presence's service name, on the task engine.
     */
    private void shutDownConnection(final LLService service, final LLPresence presence) {
        if (service == null) {
            return;
        }
        // The Thread object is only used as a Runnable. It is submitted to the task engine and
        // never started on its own.
        if (presence != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DEBUG)
                        Log.d(TAG, "Host=" + presence.getHost() + ":" + presence.getServiceName() + "  End shotdown conn!");
                    service.removeAndShutDownConnection(presence.getServiceName());
                }
            });
            taskEngine.submit(thread);
        }
    }

    /**
     * Checks the names, builds the local presence and records the host in localLanInfo, then
     * creates the service. It does not start it; start must follow.
     */
    @Override
    public void init(String serviceName, String nickName, DeviceType deviceType, InetAddress ipV4Address) throws BootsException {
        if (isStarted == true) {
            throw new BootsException("aready running before start");
        }
        // Name checks run before any field is assigned, so a rejected call leaves the previous
        // state untouched.
        if (serviceName == null || serviceName.equals("")) {
            throw new BootsException("serviceName is not empty");
        }
        if (nickName == null || nickName.equals("")) {
            throw new BootsException("nick name is not null");
        }
        // ipV4Address is dereferenced below without a null check, so a null address fails with
        // NullPointerException rather than BootsException.
        this.ipV4Address = ipV4Address;
        presence = new LLPresence(serviceName);
        presence.setNick(nickName);
        // The presence type is the device type's name in lower case, e.g. DeviceType.unknown
        // becomes "unknown".
        String type = deviceType.toString().toLowerCase();
        presence.setType(type);
        presence.setNode("http://www.igrslab.com");

        String hostAddress = null;
        // Falls back to IgrsUtil.getHostAddress when the address object gives no host string.
        if (ipV4Address.getHostAddress() == null) {
            hostAddress = IgrsUtil.getHostAddress();
        } else {
            hostAddress = ipV4Address.getHostAddress();
        }
        localLanInfo.setHost(hostAddress);
        localLanInfo.setNickName(nickName);
        localLanInfo.setDeviceType(deviceType);
        presence.setHost(hostAddress);
        try {
            // Any failure from the factory is rethrown as BootsException, and service then keeps
            // its earlier value.
            service = JmDNSService.create(presence, ipV4Address, serviceName);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BootsException(TAG, e);
        }
    }

    /**
     * Reports 2000 through the callback when the service is running after the call, or already
     * was. It reports 2001 when init threw, and then isStarted stays false.
     */
    @Override
    public void start(final AsynchronousResultListener allbackListner) {
        // A second start reports 2000 again without registering the packet listener a second time.
        if (isStarted == true) {
            allbackListner.back(2000);
            return;
        }
        // 添加消息监听
        service.addLLPacketListener(packetListener);
        // service comes from init. If init was never called, the listener registration above
        // throws before this try.
        try {
            // 初始化
            service.init(ipV4Address, allbackListner);
            // 添加在线监听
            addPresenceListener(pListener);
            // isStarted becomes true only after service.init returns, which opens the gate in
            // packetListener.
            isStarted = true;
            allbackListner.back(2000);
        } catch (XMPPException e) {
            e.printStackTrace();
            allbackListner.back(2001);
        } catch (Exception e) {
            e.printStackTrace();
            allbackListner.back(2001);
        }
    }

    /**
     * Order matters. Listeners and pending callbacks are cleared, the sweep is cancelled, and
     * isStarted drops to false at once so the packet listener stops dispatching. Making the
     * service unavailable and closing it then happen later on the task engine.
     */
    @Override
    public void stop() {
        if (service == null) {
            return;
        }
        // This empties the collection returned by the service, so getFriendsList sees no peers
        // until presences are found again.
        service.getPresences().clear();
        // 清空回调接口
        recommendListeners.clear();
        tvCommandListeners.clear();
        resourceListenerMap.clear();
        // resourceListenerMap was cleared just above, so this task usually finds it empty, and the
        // cleared callbacks get no final empty list.
        taskEngine.submit(new Runnable() {
            @Override
            public void run() {
                for (Entry<LanAccessKeyCache, IgrsLanResourceListener> entry : resourceListenerMap.entrySet()) {
                    LanAccessKeyCache key = entry.getKey();
                    if (key != null) {
                        IgrsLanResourceListener iIgrsLanResourceListener = entry.getValue();
                        iIgrsLanResourceListener.processResource(Collections.EMPTY_LIST);
                        resourceListenerMap.remove(key);
                    }
                }
            }
        });

        // The sweep is scheduled only in the constructor, so after stop a later start runs without
        // expiry of pending resource callbacks.
        if (scheduledFuture != null) {
            if (!scheduledFuture.isCancelled()) {
                scheduledFuture.cancel(true);
                scheduledFuture = null;
            }
        }

        // Cleared so that the next acknowledged send starts a new window.
        slidingWindow.clear();
        // Unregistering and closing run off the caller's thread. The 500 ms pause sits between
        // making the service unavailable and closing it.
        taskEngine.submit(new Runnable() {
            @Override
            public void run() {
                service.makeUnavailable();
                Log.d(TAG, "Unregistering service end.");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                service.close();
            }
        });
        // This is set before the close task has run, so a start right after stop can overlap with
        // the close still in progress.
        isStarted = false;
        if (DEBUG)
            Log.d(TAG, "Close end.");
    }

    /**
     * Default presence listener, attached in start. New presences may update the local name or
     * trigger a reannounce, and removed presences close their connection.
     */
    LLPresenceListener pListener = new LLPresenceListener() {

        @Override
        public void presenceNew(LLPresence llPresence) {
            // Each new presence is checked against this host's address first, so that the local
            // name follows what the network reports.
            setLocalName(llPresence);
            // A named presence with no type or no host is asked to announce again, because
            // getFriendsList skips entries with a null host.
            if (llPresence.getServiceName() != null && (llPresence.getType() == null || llPresence.getHost() == null)) {
                // 在线状态信息不完整时重新获取
                service.reannounceExitsPresence(llPresence.getServiceName());

            }
        }

        // Closes the connection to the removed peer, whatever the isLocal flag says.
        @Override
        public void presenceRemove(LLPresence llPresence, boolean isLocal) {
            shutDownConnection(service, llPresence);
        }

        // Left empty: host lists reported by the service are ignored.
        @Override
        public void notifyCurrentHostDevice(List<String> hosts, boolean isLocal, String hostName) {
        }
    };

    /**
     * Holds the most recently added listener. A call before init only stores it and does not
     * attach it to a service created later.
     */
    private LLPresenceListener presenceListener;

    /**
     * Attaches the listener to the service right away when the service exists.
     */
    @Override
    public void addPresenceListener(LLPresenceListener listener) {
        presenceListener = listener;
        if (service != null) {
            service.addPresenceListener(presenceListener);
        }
    }

    /**
     * Sends one packet as the local presence. It returns 2000 when no exception was thrown and
     * 2001 when one was. Send errors trigger an asynchronous reannounce of the recipient. Any
     * other exception drops the connection to the recipient.
     */
    public int sendPacket(Packet packet, boolean waitForAck) {
        try {
            // The "from" is rewritten on every send, so a presence rename through setLocalName or
            // renameResolution takes effect on the next packet.
            packet.setFrom(presence.getServiceName());
            // Every caller in this class passes false, so only the else branch at the end runs for
            // them.
            if (waitForAck) {
                // The window is looked up by this device's own service name, so all acknowledged
                // sends share it whatever their recipient.
                SlidingWindowsReply windowsReply = slidingWindow.get(presence.getServiceName());
                if (windowsReply == null) {
                    String to = packet.getTo();
                    synchronized (to) {
                        if (windowsReply == null) { // 重新检测是否存在slidingWindow对象
                            windowsReply = new SlidingWindowsReply();
                            windowsReply.beginTime = System.currentTimeMillis();
                            slidingWindow.put(presence.getServiceName(), windowsReply);
                            service.waitReplyPacket(packet);// 发送等待包消息
                            windowsReply.lastAckTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    // An existing window decides per send whether a plain send is enough or a
                    // reply must be awaited. A wait updates lastAckTime for the next decision.
                    if (windowsReply.isNotNeedAck(System.currentTimeMillis())) { // 是否需要确认回执
                        service.sendPacket(packet);
                    } else {
                        service.waitReplyPacket(packet);// 发送等待包消息
                        windowsReply.lastAckTime = System.currentTimeMillis(); // 更新时间
                    }
                }
            } else {
                // Plain send without waiting for a reply. The XML is logged only after a send that
                // did not throw.
                service.sendPacket(packet);
                if (DEBUG)
                    Log.i(TAG, packet.toXML());
            }
            // Reached after either send path returns without an exception.
            return 2000;
        } catch (XMPPException e) {
            e.printStackTrace();
            if (DEBUG)
                Log.i(TAG, packet.toXML());
            taskEngine.submit(new Runnable() {
                @Override
                public void run() {
                    service.reannounceExitsPresence(packet.getTo());
                }
            });
            return 2001;
        } catch (NetWorkConnectingException e) {
            e.printStackTrace();
            if (DEBUG)
                Log.i(TAG, packet.toXML());
            taskEngine.submit(new Runnable() {
                @Override
                public void run() {
                    service.reannounceExitsPresence(packet.getTo());
                }
            });
            return 2001;
        } catch (Exception e) {
            e.printStackTrace();
            service.removeAndShutDownConnection(packet.getTo());
            return 2001;
        }

    }

    /**
     * Recognises this host's own presence by comparing host strings with the init address. It
     * adopts the network's service name for localLanInfo, and adopts the presence object when the
     * names differ.
     */
    private void setLocalName(LLPresence llPresence) {
        // Presences with no host, or from other hosts, leave the local name unchanged.
        if (llPresence.getHost() != null && llPresence.getHost().equals(ipV4Address.getHostAddress())) {
            localName = llPresence.getServiceName();
            localLanInfo.setServiceName(localName);
            // After the presence is replaced, sendPacket stamps packets with the new service name.
            if (!localName.equals(this.presence.getServiceName())) {
                this.presence = llPresence;
            }
        }
    }

    @Override
    public IgrsLanInfo getLocalLanInfo() {
        return localLanInfo;
    }

    /**
     * Builds a new list of peers on each call. Before start it returns a single-element list
     * holding only this device's own info.
     */
    @Override
    public List<IgrsLanInfo> getFriendsList() {
        List<IgrsLanInfo> list = new ArrayList<IgrsLanInfo>();
        // The flag is checked without waiting for a stop task still in progress.
        if (!isStarted) {
            list.add(localLanInfo);
            return list;
        }
        Collection<LLPresence> presences = (Collection<LLPresence>) (Collection) service.getPresences();
        for (LLPresence presence : presences) {
            // Incomplete entries are handled first. A null host asks the service to refresh the
            // presence and skips it for now. An empty host or an unknown device type is still
            // listed, without the local-host check.
            if (presence.getHost() == null || "".equalsIgnoreCase(presence.getHost())
                    || IgrsTypeHelper.getDeviceType(presence.getType()) == DeviceType.unknown) {
                if (presence.getHost() == null) {
                    service.refreshPresenceData(presence); // 主机信息缺失时刷新属性
                } else {
                    list.add(new IgrsLanInfo(presence));
                }
                continue;
            }
            // Complete entries are kept only when their host differs from this device's, so the
            // local presence is never listed among the friends.
            if (!presence.getHost().equals(localLanInfo.getHost())) {
                list.add(new IgrsLanInfo(presence));
            }
        }
        return list;
    }

    /**
     * Sends a plain chat body to host. It returns 2000 after a send that did not throw. On any
     * exception it reannounces the host synchronously and returns 2001.
     */
    public int chat(String host, String message) {
        try {
            LLChat chat = this.service.getChat(host);
            chat.sendMessage(message);
            return 2000;
        } catch (XMPPException e) {
            e.printStackTrace();
            service.reannounceExitsPresence(host);
            return 2001;
        } catch (Exception e) {
            e.printStackTrace();
            service.reannounceExitsPresence(host);
            return 2001;
        }
    }

    /**
     * Every new chat gets its own message listener that forwards the chat's service name and the
     * message body. service must exist, and each call adds another chat listener.
     */
    public void addChatListener(final IgrsLanMessageListener igrsLLMessageListener) {
        service.addLLChatListener(new LLChatListener() {
            @Override
            public void newChat(final LLChat chat) {
                chat.addMessageListener(new LLMessageListener() {
                    @Override
                    public void processMessage(LLChat chat, Message message) {
                        if (igrsLLMessageListener != null) {
                            igrsLLMessageListener.processMessage(chat.getServiceName(), message.getBody());
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores a listener that is already present, compared with equals, so a listener is never
     * called twice for one recommendation.
     */
    @Override
    public void addRecommendListener(IgrsLanRecommendListener igrsLanRecommendListener) {

        if (!recommendListeners.contains(igrsLanRecommendListener)) {
            recommendListeners.add(igrsLanRecommendListener);
        }
    }

    /**
     * Duplicates are dropped the same way. stop clears this list, so listeners must be added again
     * after a restart.
     */
    @Override
    public void addTvCommandListener(IgrsLanTvCommandListener igrsLanTvCommandListener) {

        if (!tvCommandListeners.contains(igrsLanTvCommandListener)) {
            tvCommandListeners.add(igrsLanTvCommandListener);
        }
    }

    /**
     * Reads the local resource list directly, with no network involved. The sqlSelect argument is
     * always null here.
     */
    @Override
    public List<ResourceInfo> getResourceListByPages(FileType fileType, int paegsStart, int paegsCount, List<String> suffixs) {
        return IgrsResourceManager.getInstance().getLocalResourceList(fileType, paegsStart, paegsCount, suffixs, null);
    }

    /**
     * Remote hosts get a browse request and their answer arrives later through the callback. An
     * empty host, or one equal to the local service name (case-insensitive), is answered at once
     * from local storage with 2000.
     */
    @Override
    public int getResourceList(String host, Map<String, String> map, IgrsLanResourceListener igrsLanResourceListener) {
        // Case-insensitive match against localLanInfo's service name, which setLocalName and
        // renameResolution keep current.
        if (host != null && !"".equalsIgnoreCase(host) && !host.equalsIgnoreCase(localLanInfo.getServiceName())) {
            // The callback is stored before the request goes out, so a reply cannot arrive before
            // its entry exists. A null callback is not stored, and any reply is then dropped.
            LanAccessKeyCache accessKeyCache = new LanAccessKeyCache();
            accessKeyCache.setTo(host);
            accessKeyCache.setRemainingTime(System.currentTimeMillis());
            changeMapResourceListener(accessKeyCache, igrsLanResourceListener);
            ResourceRequestExt resourceRequestExt = new ResourceRequestExt();
            // A pageIndex of "0" counts as unset and falls back to pageStart. Example:
            // {pageIndex:"0", pageStart:"3", pageCount:"10"} asks for start 3 with size 10.
            // Non-numeric values throw NumberFormatException.
            String pageIndex = map.get("pageIndex") == null ? "0" : map.get("pageIndex");
            if ("0".equalsIgnoreCase(pageIndex)) {
                pageIndex = map.get("pageStart") == null ? "0" : map.get("pageStart");
            }
            String pageCount = map.get("pageCount") == null ? "0" : map.get("pageCount");
            resourceRequestExt.setStartIndex(Integer.parseInt(pageIndex));
            resourceRequestExt.setPageSize(Integer.parseInt(pageCount));
            // The fileType string is mapped to a FileType and sent as its numeric value.
            resourceRequestExt.setType(String.valueOf(IgrsTypeHelper.getFileType(map.get("fileType")).getTypeValue()));
            resourceRequestExt.setFilter(map.get("fileFilter") == null ? "" : map.get("fileFilter"));
            resourceRequestExt.setSqlSelect(map.get("sqlSelect"));
            Message message = new Message();
            message.setTo(host);
            message.setType(Type.normal);
            message.addExtension(resourceRequestExt);
            // The request's packet ID is not kept. The reply is matched to the callback only by
            // the sender's name.
            return sendPacket(message, false);
        } else {
            // The local branch applies the same paging defaults as the remote one, and turns the
            // filter into the access-filter form the resource manager expects.
            String pageIndex = map.get("pageIndex") == null ? "0" : map.get("pageIndex");
            if ("0".equalsIgnoreCase(pageIndex)) {
                pageIndex = map.get("pageStart") == null ? "0" : map.get("pageStart");
            }
            String pageCount = map.get("pageCount") == null ? "0" : map.get("pageCount");
            FileType fileType = IgrsTypeHelper.getFileType(map.get("fileType"));
            List<ResourceInfo> resourceInfos = IgrsResourceManager.getInstance().getLocalResourceList(fileType, Integer.parseInt(pageIndex),
                    Integer.parseInt(pageCount), CommonModelUtil.getAccessFilterBySuffix(map.get("fileFilter")), map.get("sqlSelect"));
            // The callback runs on the caller's thread before the method returns, and the local
            // branch does not check it for null.
            igrsLanResourceListener.processResource(resourceInfos);
            return 2000;
        }

    }

    /**
     * Wraps the command fields in one control extension and sends it without waiting, returning
     * sendPacket's code.
     */
    @Override
    public int sendTvCommand(String deviceName, String type, String tvType, String command, String frequency, String service) {
        Message message = new Message();
        message.setTo(deviceName);
        message.setType(Type.normal);
        message.addExtension(new TvCommandPacketExtension(type, tvType, command, frequency, service));
        return sendPacket(message, false);
    }

    /**
     * Sends any extension to host. A non-empty packetId is reused, so a reply carries the ID of
     * the request it answers. Otherwise the message keeps its own ID.
     */
    @Override
    public int sendMultimediaResourceToLanDevices(String host, String packetId, PacketExtension extension, boolean waitForAck) {
        Message message = new Message();
        message.setTo(host);
        // Both null and empty IDs leave the message's own ID in place.
        if (packetId != null && !"".equals(packetId)) {
            message.setPacketID(packetId);
        }
        message.setType(Type.normal);
        message.addExtension(extension);
        return sendPacket(message, waitForAck);
    }

    /**
     * Blocks until a reply or the time limit, as the service's waitReplyPacketForFixTime allows. A
     * network-connecting failure is rethrown wrapped in XMPPException, so callers handle a single
     * exception type.
     */
    @Override
    public Packet sendMessageWaitForTimer(Message message, long timer) throws XMPPException {
        try {
            return service.waitReplyPacketForFixTime(message, timer);
        } catch (XMPPException e) {
            e.printStackTrace();
            throw e;
        } catch (NetWorkConnectingException e) {
            e.printStackTrace();
            throw new XMPPException(e);
        }
    }

    /**
     * Null callbacks are not stored, which keeps every value in the map non-null for the sweep and
     * for reply dispatch.
     */
    private void changeMapResourceListener(LanAccessKeyCache key, IgrsLanResourceListener igrsLanResourceListener) {
        if (igrsLanResourceListener != null) {
            resourceListenerMap.put(key, igrsLanResourceListener);
        }
    }

    /**
     * Delivers one reply list to every pending callback whose target host matches the sender, and
     * removes each one after it is called.
     */
    private void invokeIgrsLanResourceListener(String from, List<ResourceInfo> resourceList) {
        Set<Entry<LanAccessKeyCache, IgrsLanResourceListener>> entrySet = resourceListenerMap.entrySet();
        Iterator<Entry<LanAccessKeyCache, IgrsLanResourceListener>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<LanAccessKeyCache, IgrsLanResourceListener> entry = iterator.next();
            LanAccessKeyCache lanAccessKeyCache = entry.getKey();
            // Matching ignores case and compares only the target. With two pending requests to the
            // same host, the first reply satisfies both.
            if (lanAccessKeyCache.getTo() != null && lanAccessKeyCache.getTo().equalsIgnoreCase(from)) {
                IgrsLanResourceListener iIgrsLanResourceListener = entry.getValue();
                if (iIgrsLanResourceListener != null) {
                    iIgrsLanResourceListener.processResource(resourceList);
                    // Removal goes through the iterator, which the concurrent map supports while
                    // new requests are added.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 响应资源请求。
     *
     * @param host 目标主机地址
     * @param resourceRequestExt 请求资源扩展
     */
    private void replyResourceRequest(String host, ResourceRequestExt resourceRequestExt) {
        // The reply has no packet ID set from the request, so the requester matches it by sender
        // alone.
        Message message = new Message();
        message.setTo(host);
        message.setType(Type.normal);
        // A typed request gets one page of matching local files. A request with no type, or an
        // unknown one, gets the whole media-store share list instead.
        if (resourceRequestExt.getType() != null && resourceRequestExt.getFileType() != FileType.unknown) {
            ResourceReplyExt resourceRequestExt2 = new ResourceReplyExt();
            resourceRequestExt2.addResourceAllInfo(IgrsResourceManager.getInstance().getLocalResourceList(resourceRequestExt.getFileType(),
                    resourceRequestExt.getStartIndex(), resourceRequestExt.getPageSize(),
                    CommonModelUtil.getAccessFilterBySuffix(resourceRequestExt.getFilter()), resourceRequestExt.getSqlSelect()));
            message.addExtension(resourceRequestExt2);
        } else {
            // The fallback ignores the paging and filter fields of the request.
            ResourceReplyExt resourceReplyExt = new ResourceReplyExt();
            resourceReplyExt.addResourceAllInfo(IgrsResourceManager.getInstance().getSharedFilesByMediaStore());
            message.addExtension(resourceReplyExt);
        }
        // The result of the send is only logged, and a failed reply is not retried.
        int resultValue = sendPacket(message, false);
        if (DEBUG) {
            Log.d(TAG, "replyResourceRequest Packet:" + message.toXML());
            Log.d(TAG, "replyResourceRequest-Result=" + resultValue);
        }

    }

    /**
     * Builds a media recommendation from the map. Missing text fields become "" and a missing
     * offset becomes "0". fileType is required: a missing or non-numeric value throws
     * NumberFormatException.
     */
    @Override
    public int recommendShareFileWithMap(String host, Map<String, String> shared) {
        ResourceMultiMediaPacketExtension packetVtoT = new ResourceMultiMediaPacketExtension();
        packetVtoT.setCid(shared.get("cid") == null ? "" : shared.get("cid"));
        packetVtoT.setGid(shared.get("gid") == null ? "" : shared.get("gid"));
        packetVtoT.setImgurl(shared.get("imgurl") == null ? "" : shared.get("imgurl"));
        // String.valueOf is applied to a value that is already a String, so the offset is sent as
        // given.
        packetVtoT.setOffset(String.valueOf(shared.get("offset") == null ? "0" : shared.get("offset")));
        packetVtoT.setTitle(shared.get("title") == null ? "" : shared.get("title"));
        // The numeric type is passed through getFileTypeByValue and back to its value, so the
        // value sent depends on what that mapping returns.
        packetVtoT.setType(String.valueOf(FileType.getFileTypeByValue(Integer.parseInt(shared.get("fileType"))).getTypeValue()));
        packetVtoT.setFilesize(shared.get("fileSize") == null ? "" : shared.get("fileSize"));
        packetVtoT.setPlayNow(shared.get("playNow") == null ? "" : shared.get("playNow"));

        Message m = new Message();
        m.setTo(host);
        m.setType(Type.normal);
        m.addExtension(packetVtoT);
        return sendPacket(m, false);
    }

    /**
     * The state listener is accepted and ignored.
     */
    @Override
    public void addLLServiceStateListener(LLServiceStateListener stateListener) {

    }

    /**
     * The map is ignored. It only starts the service's keep-alive sending, and needs service to
     * exist.
     */
    @Override
    public void sendKeepLivePacket(Map<String, String> pams) {
        service.startSendKeepLivePacket();
    }

    /**
     * The new name is set on the presence and the local info first, so later packets use it even
     * if the reannounce below fails. A failed reannounce is only printed.
     */
    @Override
    public void renameResolution(String remoteName) {
        presence.setServiceName(remoteName);
        localLanInfo.setServiceName(remoteName);
        try {
            service.reannounceService(remoteName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a service exists and its own check reports it is running.
     */
    @Override
    public boolean keepLanServiceIsRunning() {
        if (service != null && service.isServiceCheck()) {
            return true;
        }
        return false;
    }

    /**
     * Passes on the service's list. It throws if called before init.
     */
    @Override
    public List<String> getConnectDevicesList() {
        return service.getConnectingDevices();
    }

    /**
     * Drops the named connection. Before init, nothing happens.
     */
    @Override
    public void autoDisConnect(String rGameName) {
        if (service != null) {
            service.removeAndShutDownConnection(rGameName);
        }

    }

}
