/*
 * Holds a sign-on result as a serializable bean, and instances come only from its two factory
 * methods. fromSignonReplyInfo copies the ids, token and expiry from a reply, and the caller
 * supplies the login name and device id. fromError makes a status-1 object that carries the error.
 */
package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

public class SignonInfo extends BaseInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private int customerId;
	private int subsriberId;
	private String token;
	private int tokenExpireTime;
	
	private String deviceId;
	
	private String loginName;
	
	private SignonInfo(){
		
	}
	
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo info, String loginName, String devId){
		SignonInfo data = null;
		if (info == null){
			return data;
		}
		data = new SignonInfo();
		// The numeric reply code becomes the string status, so a reply of 0 gives status "0".
		data.setStatus(Integer.toString(info.getReply()));
		data.customerId = info.getCustomerId();
		data.subsriberId = info.getSubscriberId();
		data.token = info.getToken();
		data.tokenExpireTime = info.getTokenExpireTime();
		data.deviceId = devId;
		data.loginName = loginName;
		return data;
	}
	
	/**
	 * This is an instance method, so an existing SignonInfo is needed to call it. A null error
	 * gives null.
	 */
	public SignonInfo fromError(ErrorInfo error){
		SignonInfo data = null;
		if(error == null){
			return data;
		}
		data = new SignonInfo();
		data.setStatus(Integer.toString(1));
		data.setErrorInfo(error);
		return data;
	}
	public int getCustomerId(){
		return customerId;
	}
	
	public int getSubscriberId(){
		return subsriberId;
	}
	
	public String getLoginName(){
		return loginName;
	}
	
	public String getToken(){
		return token;
	}
	
	public int getTokenExpireTime(){
		return tokenExpireTime;
	}
	
	public String getDeviceId(){
		return deviceId;
	}
}
