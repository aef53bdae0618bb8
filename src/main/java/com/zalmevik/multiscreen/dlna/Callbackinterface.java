/*
 * Defines the callback a client registers with DlnaInterface. msginfo receives status messages
 * typed by MsgType and renderinfo receives render events; the protocol and device type enums sit
 * alongside them.
 */
package com.zalmevik.multiscreen.dlna;

public interface Callbackinterface {
	public static enum ProtocolType {
		PROTOCOL_DLNA,
		PROTOCOL_IGRS,
		PROTOCOL_OTHER
	}

	public static enum DeviceType {
		DLNA_DEVICE_TYPE_SERVER,
		DLNA_DEVICE_TYPE_RENDER,
		DLNA_DEVICE_TYPE_SERVERANDRENDER,
		DLNA_DEVICE_TYPE_NULL,
	    DLNA_DEVICE_TYPE_UNKNOWN // unknown device type
	}

	public static enum MsgType {
		MSG_INFO_ONLINE, 
        MSG_INFO_OFFLINE, 
        MSG_INFO_LAN_MUSIC, 
        MSG_INFO_LAN_VIDEO, 
        MSG_INFO_LAN_PIC, 
        MSG_INFO_YUPOO, 
        MSG_INFO_QIYI, 
        MSG_INFO_LETV, 
        MSG_INFO_EPG, 
        MSG_INFO_VOICE, 
        MSG_INFO_INPUT, 
        MSG_INFO_STATUS_OK, 
        MSG_INFO_STATUS_BAD, 
        MSG_INFO_GAME, 
        MSG_INFO_RESOURCE_STATUS, 
        MSG_INFO_PPTV, 
		MSG_INFO_RENDER_CONTROL, 
        MSG_INFO_OTHER,
        MSG_INFO_UNINITOK,
        MSG_INFO_UNINITBAD
	}
	public void msginfo(MsgType type);
	/**
	 * DlnaInterface passes the device ID as callfuncName, an empty diviceName, the event type's
	 * name as path and the event value as value.
	 */
	public void renderinfo(String callfuncName, String diviceName,String path, String value);
}
