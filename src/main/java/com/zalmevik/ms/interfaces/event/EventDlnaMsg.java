/*
 * An immutable holder pairing an int DLNA message code with an optional Callbackinterface.MsgType.
 */
package com.zalmevik.ms.interfaces.event;

import com.zalmevik.multiscreen.dlna.Callbackinterface;

public class EventDlnaMsg {
	private int mMsg = 0;
	private Callbackinterface.MsgType msgType;
	
	/**
	 * Leaves msgType unset, so getType returns null.
	 */
	public EventDlnaMsg(int msg) {
		mMsg = msg;
	}
	
	public EventDlnaMsg(int msg, Callbackinterface.MsgType type) {
		mMsg = msg;
		this.msgType = type;
	}
	
	public int getMsg() {
		return mMsg;
	}
	
	public Callbackinterface.MsgType getType() {
		return msgType;
	}
}
