/*
 * Adds a list of PicInfo to the reply code and error inherited from ReplyInfo; the setter keeps
 * the list it is given rather than a copy.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import java.util.List;

/**
 * The head pictures a customer can choose from.
 */
public class PicList extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	private List<PicInfo> picInfoList;

	public List<PicInfo> getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(List<PicInfo> picInfoList) {
		this.picInfoList = picInfoList;
	}
}
