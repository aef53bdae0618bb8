/*
 * Keeps a fresh InfoPlatform copy, unaffected by later edits to the source object.
 */
package com.zalmevik.ms.interfaces.event;

public class EventPlatformMsg {
	private InfoPlatform msg = new InfoPlatform();
	
	public EventPlatformMsg(InfoPlatform info) {
		msg = new InfoPlatform(info.type,info.info);
	}
	
	public InfoPlatform getMsg() {
		return msg;
	}
}
