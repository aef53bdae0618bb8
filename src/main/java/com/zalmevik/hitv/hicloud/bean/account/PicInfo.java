package com.zalmevik.hitv.hicloud.bean.account;

import java.io.Serializable;

/**
 * One selectable head picture: its id and image URL.
 */
public class PicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picId;

	private String picUrl;

	public String getPicId() {
		return picId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
