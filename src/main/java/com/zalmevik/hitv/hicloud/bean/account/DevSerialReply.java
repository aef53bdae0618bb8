/*
 * Holds a device serial next to the common reply and error fields.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * A reply carrying a device serial.
 */
public class DevSerialReply extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	private String devSerial;

	public void setDevSerial(String devSerial) {
		this.devSerial = devSerial;
	}
}
