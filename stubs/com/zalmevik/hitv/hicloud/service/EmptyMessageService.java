// Stands in for the remote push message service: a fixed pull configuration and never a message.
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * Message service with no messages.
 * <ul>
 * <li>The configuration asks for messages every {@link #MSG_PULL_CYCLE} s and for a new
 * configuration every {@link #CONFIG_PULL_CYCLE} s, with no licenses.</li>
 * <li>A message request with "licenses" and a numeric "maxId" gets resultCode "0" and an empty
 * "msgs" array; otherwise resultCode "1" with {@link #ERR_PARAM}.</li>
 * </ul>
 */
public class EmptyMessageService extends MessageService {

	/** Seconds between message pulls. */
	public static final long MSG_PULL_CYCLE = 600;

	/** Seconds between configuration pulls. */
	public static final long CONFIG_PULL_CYCLE = 3600;

	/** A required parameter is missing or malformed (this stand-in's own code). */
	public static final String ERR_PARAM = "999001";

	public EmptyMessageService(HiSDKInfo sdkInfo) {
		super(sdkInfo);
	}

	@Override
	public String getPhoneMsgConfig() {
		return "{\"response\":{\"resultCode\":\"0\",\"configPullCycle\":" + CONFIG_PULL_CYCLE
				+ ",\"msgPullCycle\":" + MSG_PULL_CYCLE + ",\"licenses\":[]}}";
	}

	@Override
	public String getPhoneMsg(HashMap<String, String> params) {
		String licenses = params == null ? null : params.get("licenses");
		String maxId = params == null ? null : params.get("maxId");
		boolean ok = licenses != null && licenses.length() > 0 && maxId != null;
		if (ok) {
			try {
				Long.parseLong(maxId);
			} catch (NumberFormatException e) {
				ok = false;
			}
		}
		if (!ok) {
			return "{\"response\":{\"resultCode\":\"1\",\"errorCode\":\"" + ERR_PARAM
					+ "\",\"errordesc\":\"licenses and maxId required\"}}";
		}
		return "{\"response\":{\"resultCode\":\"0\",\"msgs\":[]}}";
	}
}
