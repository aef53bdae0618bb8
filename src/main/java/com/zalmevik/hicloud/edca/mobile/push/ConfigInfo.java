/*
 * Holds the push configuration filled in by MessageConfigsParser: a license list and two pull
 * cycles. The status and error info set on it come from BaseInfo.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.util.List;

public class ConfigInfo extends BaseInfo{

	private static final long serialVersionUID = 1492793611861475425L;
	private List<String> licenses;
	/**
	 * MessageService multiplies this by 1000 to get its millisecond delay between message pulls;
	 * it is 0 when the JSON key is absent.
	 */
	private long msgPullCycle;
	private long configPullCycle;
	
	
	public List<String> getLicenses() {
		return licenses;
	}
	public void setLicenses(List<String> licenses) {
		this.licenses = licenses;
	}
	public long getMsgPullCycle() {
		return msgPullCycle;
	}
	public void setMsgPullCycle(long msgPullCycle) {
		this.msgPullCycle = msgPullCycle;
	}
	public long getConfigPullCycle() {
		return configPullCycle;
	}
	public void setConfigPullCycle(long configPullCycle) {
		this.configPullCycle = configPullCycle;
	}
	
	
}
