/*
 * Holds string constants that callers refer to by name: short key words such as id, name and
 * token, and URI-shaped message identifiers, many of them in request and response pairs. Nothing
 * here computes anything. Three fields are not final and act as shared static state:
 * implementsLicense, especialFacotry and isDebug.
 */
package com.beltenor.base.util;

/**
 * Has only static members and the implicit public constructor, so an instance carries no state of
 * its own.
 */
public class IgrsTag {
	
    /**
     * These values keep their capital letters, and String.equals is case-sensitive, so "epg" would
     * not match. A static final String set from a literal is a compile-time constant that is
     * copied into the classes using it, so an edited value reaches them only after they are
     * recompiled.
     */
    public static final String EPGRoot = "EPG";
    public static final String contentProvider = "CP";
    
    /**
     * Every value in this block equals its field name. Several fields further down break that
     * pattern, so go by the value, not the name, when matching text.
     */
    public static final String size = "size";
    public static final String id = "id";
    public static final String name = "name";
    public static final String root = "root";
    public static final String service = "service";
    public static final String user = "user";
    public static final String device = "device";
    public static final String xmlns = "xmlns";
    public static final String serviceId = "serviceId";
    public static final String serviceName = "serviceName";
    public static final String lanServiceStatus = "lanServiceStatus";
    public static final String lanServiceOperator = "lanServiceOperator";
    public static final String program = "program";
    
    public static final String gid = "gid";
    public static final String message = "message";
    public static final String username = "username";
    public static final String password = "password";
    public static final String oldPassword = "oldPassword";
    public static final String mobile = "mobile";
    public static final String endTime = "endTime";
    public static final String code = "code";
    public static final String userid = "userid";
    public static final String token = "token";
    /**
     * The field name and the value differ: this field holds serviceList, and only that text is
     * what a comparison sees.
     */
    public static final String serviceRoot = "serviceList";
    /**
     * Upper-case ID is a different key from the lower-case id above because string comparison is
     * case-sensitive.
     */
    public static final String factoryID = "ID";
    public static final String keyboard = "keyboard";
    
    public static final String openLanService = "openLanService";
    public static final String play = "play";
    public static final String push = "push";
    
    public static final String playName = "playName";
    /**
     * Field playWay holds the text playNow.
     */
    public static final String playWay = "playNow";
    public static final String status = "status";
    /**
     * State, with a capital S, holds state and is a separate key from status on the line before.
     */
    public static final String State = "state";
    /**
     * Holds isRunning, which shares no word with the field name.
     */
    public static final String lanRunningState = "isRunning";
    
    public static final String clientVersion = "clientVersion";
    /***
	 * 
	 * 云端
	 */
    public static final String createat = "createat"; 
    public static final String pwd = "pwd";
    public static final String verifycode = "verifycode";
    public static final String eventId = "eventId";
    public static final String hardid = "hardid";
    public static final String softid = "softid";
    /***
	 * 
	 * File
	 */
    public static final String file = "file";
    public static final String filesize = "filesize";
    public static final String path = "path";
    public static final String isdirectory = "isdirectory";
    public static final String type = "type";
    /***
	 * 
	 * 连接设备
	 */
    public static final String ipAddress = "ipAddress";
    public static final String port = "port";
    public static final String url = "url";
    public static final String owner = "owner";
    public static final String location = "location";
        
	/*****************云端************************/
	
	/**********************PUSH**************************/
	public static final String application = "application";
	/**********************PUSH**************************/

	/**********************IGRS********************************/
	public static final String igrs = "igrs";
	public static final String data = "data";
	public static final String title = "title";
	public static final String startTime = "startTime";
	public static final String resource = "resource";
	public static final String timestamp = "timestamp";
	public static final String vendor = "vendor";
	public static final String model = "model";
	public static final String value = "value";


	public static final String result = "result";
	public static final String error = "error";
	public static final String pageSize = "pageSize";
	public static final String pageTotal = "pageTotal";
	public static final String currentPage = "currentPage";
	public static final String searchWord = "searchWord";
	/**
	 * The field name is upper case but the value is lower case: the text itself is offset.
	 */
	public static final String OFFSET = "offset";
	public static final String QUERY = "query";
	
	/******************* Device *********************/
	public static final String factoryName = "factoryName";
	/******************* Device *********************/
	
	public static final String bookmark = "bookmark";
	public static final String day = "day";
	public static final String frequency = "frequency";
	
	
	public static final String directory = "directory";
	public static final String imgurl = "imgurl";
	public static final String srvaddr = "srvaddr";
	public static final String srvaddr2 = "srvaddr2";
	
	/*******************AV**********************************/
	public static final String TLS_URL_RESPONSE = "http://www.igrs.org/av/ts-response";
	/**
	 * From here on most values are full URI strings used as opaque identifiers. As strings, a
	 * single changed character makes two of them differ.
	 */
	public static final String TLS_URL_REQUEST = "http://www.igrs.org/av/ts-request";
	public static final String SEND_VEDIO_REROUCE = "http://www.igrs.org/av/playto";
	public static final String RESOURCE_REPLY = "http://www.igrs.org/av/resources";
	public static final String RESOURCE_REQUEST = "http://www.igrs.org/av/browse";
	public static final String SEND_COMMAND_CONTROL = "http://www.igrs.org/av/control";
	/**
	 * The reply counterpart of SEND_COMMAND_CONTROL, formed by appending _resp to the same value.
	 */
	public static final String SEND_COMMAND_CONTROL_RESP = "http://www.igrs.org/av/control_resp";
	public static final String GET_TV_INFO = "http://www.igrs.org/av/AAA-info";
	/**
	 * The same value as GET_TV_INFO with _request appended, so the two are distinct identifiers.
	 */
	public static final String GET_TV_INFO_REQUEST = "http://www.igrs.org/av/AAA-info_request";
	/**
	 * A plain key, not a URI, even though it sits among the URI values.
	 */
	public static final String PLAYER_TYPE = "playerType";
	
	
	public static final String IP_ADDRESS_CHANGED = "http://www.igrs.org/ip_changed";
	/*******************AV**********************************/
	
	/*****************EPG***********************************/
	public static final String EPG_TV_LIST_REQUEST = "http://www.igrs.org/av/epg-info-request";
	/**
	 * The declaration spans two lines, but the value is still one literal and a compile-time
	 * constant.
	 */
	public static final String GET_EPG_CHANNEL_TOTALS_REQUEST = 
			                   "http://www.igrs.org/av/epg-channel-total-request";
	public static final String GET_EPG_CHANNEL_TOTALS_REPLY = "http://www.igrs.org/av/epg-channel-total-response";
	public static final String GET_EPG_CHANNEL_VERSION_REQUEST = "http://www.igrs.org/av/epg-channel-version-request";
	public static final String GET_EPG_CHANNEL_VERSION_REPLY = "http://www.igrs.org/av/epg-channel-version-response";
	/**
	 * Request and response identifiers for one exchange differ only in their suffix; for example,
	 * epg-info-request pairs with epg-info-response.
	 */
	public static final String EPG_TV_LIST_RESPONSE = "http://www.igrs.org/av/epg-info-response";
	public static final String EPG_CHANNEL_REQUEST = "http://www.igrs.org/av/epg-service-request";
	public static final String EPG_CHANNEL_RESPONSE = "http://www.igrs.org/av/epg-service-response";
	public static final String EPG_PLAY_REQUEST = "http://www.igrs.org/av/epg-play-request";
	public static final String EPG_PALY_RESPONSE = "http://www.igrs.org/av/epg-play-response";
	/*****************EPG***********************************/
	
	/*****************提供IGRS内部CollectionProcessor使用**************************/
	public static final String iq = "iq";
	/**
	 * The field name and the value are spelled differently. Anything matching this key sees the
	 * value reuqestOrResp exactly as written.
	 */
	public static final String requestOrRepsonse = "reuqestOrResp";
	/*****************提供IGRS内部CollectionProcessor使用**************************/
	
	
	/**************UPNP-DLNA 提示开启**************************/
	public static final String LAN_OFFLINE_NOTIFY  = "http://www.igrs.org/lan_notify_offline";
	
	public static final String START_LAN_STATUS = "http://www.igrs.org/service_status_running";
	
	public static final String GET_LAN_RUNNING_STATE = "http://www.igrs.org/lan_running_state";
	
	public static final String GET_LAN_CURRENT_LIST_DEVIES = "http://www.igrs.org/lan_currentDevicesList";
	
	public static final String CLOSE_LAN_SERVICE = "http://www.igrs.org/lan_closing_state";
	
	/**
	 * These two values sit under a spec2.0 path segment while the neighbouring LAN values do not,
	 * so that segment is part of the identifier.
	 */
	public static final String CURRENT_CONNECT_DEVICES_REQUEST = "http://www.igrs.org/spec2.0/lan_service_connectDVC_request";
	
	public static final String WIFI_SPOT_SETTING_REQUEST = "http://www.igrs.org/wifi_spot_setting_request";
	
	public static final String CURRENT_CONNECT_DEVICES_RESPONSE = "http://www.igrs.org/spec2.0/lan_service_connectDVC_response";
	
	/**
	 * The value ends in upper-case REPONSE. Case-sensitive matching needs it exactly as written,
	 * unlike the all-lower-case WIFI_SPOT_SETTING_REQUEST value.
	 */
	public static final String WIFI_SPOT_SETTING_RESPONSE = "http://www.igrs.org/wifi_spot_setting_REPONSE";
	
	public static final String LAN_RESOURCE_TRANSFER = "http://www.igrs.org/spec2.0/resource_lan_tranfer";
	/**************UPNP-DLNA 提示开启**************************/
	
	/**************上传 Pic 至 Provider**************************/
	public static final String UP_PIC_ADDRESS = "http://www.igrs.org/spec2.0/extension";
	/**************上传 Pic 至 Provider**************************/
	
	public static final String JINGLE_TRANFER_FILE = "http://www.igrs.org/jingle/transfer_file";
	public static final String JINGLE_RECEIVED_FILE = "http://www.igrs.org/jingle/receive_file";
	
	public static final String SHARING_DIR = "http://www.igrs.org/share_dectory";
	public static final String DLNA_DMR_NAME = "dlna_dmr_name"; 
	
	public static final String USER_LOGIN_REQUEST = "http://www.igrs.org/user/want_login";
	
	public static final String USER_REGISTER = "http://www.igrs.org/user/register";
	public static final String IGRS_USER_INFO_REQUEST = "http://www.igrs.org/user/user_request";
	
	public static final String USER_UPDATE_PWD = "http://www.igrs.org/av/update_user_password";
	
	public static final String LICENSE_CHECK = "http://www.igrs.org/license_check";
	
	public static final String IGRS_BIND_INFO_REQUEST_REPLY = "http://www.igrs.org/device/request_reply";
	
	public static final String PUSH_MULTI_MEDIA = "http://www.igrs.org/multiMediaPush";
	
	public static final String REFRESH_DISC_PACKET = "http://www.igrs.org/rereshJmdnsPacket";
	
	public static final String MEDIOCHANGE = "http://www.igrs.org/lan/multiMediaChange";
	public static final String RENAME = "http://www.igrs.org/lan/rename";
	
	public static final String RELOCAL_ADDRESS = "http://www.igrs.org/relocalAddress";
	/**
	 * Starts null and is not final, so it is set at run time. It is not volatile, so a write on
	 * one thread is guaranteed visible on another only through some other synchronization.
	 */
	public static String implementsLicense = null;
	
	/**
	 * A path fragment with a slash at each end, so it can sit between a host part and a following
	 * segment without extra separators.
	 */
	public static final String ACCESS_ADDRESS = "/outer/";
	
	public static final String cid = "cid";
	/**
	 * Being volatile, each write becomes visible to reads on other threads. It stays null until
	 * something assigns it.
	 */
	public static volatile String especialFacotry;
	/**
	 * Starts false. Being volatile, reads see the latest write from any thread, but a
	 * read-then-write sequence on it is not atomic.
	 */
	public static volatile boolean isDebug = false;
	
}
