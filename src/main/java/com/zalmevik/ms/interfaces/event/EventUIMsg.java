/*
 * Holds a fresh InfoUi, either a default one or one copied from type, open and info.
 */
package com.zalmevik.ms.interfaces.event;

public class EventUIMsg {
	private InfoUi msg = new InfoUi();
	
	public EventUIMsg() {
		msg = new InfoUi();
	}
	
	public EventUIMsg(InfoUi info) {
		msg = new InfoUi(info.type,info.open,info.info);
	}
	
	public InfoUi getMsg() {
		return msg;
	}
}
