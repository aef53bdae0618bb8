/*
 * Carries the app code from app authentication, on top of the common reply fields.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The result of app authentication: on reply 0 the app code that a sign-on must carry.
 */
public class AppCodeReply extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
