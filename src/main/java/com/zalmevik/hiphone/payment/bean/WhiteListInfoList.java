/*
 * Holds a whitelist reply: a count, a list of entries, and a string result code.
 */
package com.zalmevik.hiphone.payment.bean;

import java.util.ArrayList;
import java.util.List;

public class WhiteListInfoList extends ChcaDataReply{
	private static final long serialVersionUID = 500924388809603835L;

	/**
	 * Set on its own, and not kept equal to the list size.
	 */
	private int count;
	
	/**
	 * Starts empty, so the getter does not return null unless the setter is given null.
	 */
	private List<WhiteListInfo> mWhiteListInfoList = new ArrayList<WhiteListInfo>();
	
	private String resultCode;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<WhiteListInfo> getmWhiteListInfoList() {
		return mWhiteListInfoList;
	}

	public void setmWhiteListInfoList(List<WhiteListInfo> mWhiteListInfoList) {
		this.mWhiteListInfoList = mWhiteListInfoList;
	}	
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
