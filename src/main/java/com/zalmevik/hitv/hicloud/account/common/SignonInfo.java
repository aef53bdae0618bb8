/*
 * Wraps a sign-on reply (the proxy) together with a login name and the time it was created, plus a
 * flag that callers set. The token, error, reply and id getters read through the proxy each time
 * they are called, so setProxy changes what they return while name and loginTime keep their
 * construction values. fromSignonReplyInfo is the way to build one from a reply that may be null.
 */
package com.zalmevik.hitv.hicloud.account.common;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;
import java.util.Date;

public class SignonInfo implements Serializable{
	
	private static final long serialVersionUID = 5063679830115320827L;
	
	public String getName() {
		return name;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	private SignonReplyInfo proxy;
	
	private String name;
	
	private Date loginTime;
	
	private int signonFlag;
	
	/**
	 * Prefers the login name from the reply and uses the passed name only when the reply carries
	 * none; the proxy must be non-null because getLoginName is called on it at once.
	 */
	public SignonInfo(SignonReplyInfo proxy, String name) {
		this.proxy = proxy;
		if( proxy.getLoginName() != null)
			this.name = proxy.getLoginName();
		else
			this.name = name;
		this.loginTime = new Date();
	}

	/**
	 * Returns null for a null reply instead of reaching the constructor, which would dereference
	 * it.
	 */
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo info, String name) {
		SignonInfo thisInfo = null;
		if(info != null) {
			thisInfo = new SignonInfo(info, name);
		}
		return thisInfo;
	}
	
	public int getReply() {
		return proxy.getReply();
	}

	public String getToken() {
		return proxy.getToken();
	}
	
	public int getTokenExpireTime() {
		return proxy.getTokenExpireTime();
	}

	public ErrorInfo getError() {
		return proxy.getError();
	}

	public Integer getSubscriberId() {
		return proxy.getSubscriberId();
	}

	public Integer getCustomerId() {
		return proxy.getCustomerId();
	}

	/**
	 * Stays 0 until a caller sets it; nothing in this class reads it.
	 */
	public int getSignonFlag() {
		return signonFlag;
	}

	public void setSignonFlag(int signonFlag) {
		this.signonFlag = signonFlag;
	}

	public SignonReplyInfo getProxy() {
		return proxy;
	}

	public void setProxy(SignonReplyInfo proxy) {
		this.proxy = proxy;
	}

	public String getRefreshToken() {
		return proxy.getRefreshToken();
	}

	public Integer getRefreshTokenExpiredTime() {
		return proxy.getRefreshTokenExpiredTime();
	}
}
