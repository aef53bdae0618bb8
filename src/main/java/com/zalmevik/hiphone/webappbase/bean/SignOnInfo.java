/*
 * Keeps a user's sign-on session: the backend and third-party user ids, login name, login status,
 * access and refresh tokens and their time values. Four setters (login status, customer id,
 * subscriber id, login name) also push the new value into the static BaseAppManage.appManage, so
 * that object mirrors them and must exist before those setters run. The token and time setters
 * only store locally. The getters for both ids never return null or an empty string, substituting
 * "-1". It is Serializable on top of BaseInfo.
 */
package com.zalmevik.hiphone.webappbase.bean;

import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.io.Serializable;

public class SignOnInfo extends BaseInfo implements Serializable{

    /**
     * Fixed so Java serialization does not derive a value from the class shape; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String subscriberId;
    
    private String customerId;
    
    private String loginName = "";
    
    private String token = "";
    
    /**
     * A fresh instance reports status 1 without ever calling setLoginStatus, so BaseAppManage is
     * not told of this initial value.
     */
    private int loginStatus = 1;
    
    private String refreshToken = "";
    
    private int refreshTokenExpiredTime = 0;
    
    private long tokenCreateTime = 0;
    
    
    private int tokenExpiredTime = 0;
    
    
    private long tokenInvalidateTime = 0;
    
    
    private long refreshTokenInvalidateTime = 0;

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
		BaseAppManage.appManage.setLoginStatus(loginStatus);
	}

	/**
	 * 后台用户id
	 */
	public String getCustomerId() {
		// TextUtils.isEmpty is true for null and for a zero-length string, so an unset id such as
		// null comes back as "-1".
		if(TextUtils.isEmpty(customerId)){
			return "-1";
		}
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
		BaseAppManage.appManage.setCustomerId(customerId);
	}

	/**
	 * 第三方用户id
	 */
	public String getSubscriberId() {
		if(TextUtils.isEmpty(subscriberId)){
			return "-1";
		}
		return subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
		BaseAppManage.appManage.setSubscriberId(subscriberId);
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
		BaseAppManage.appManage.setLoginName(loginName);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTokenCreateTime() {
		return tokenCreateTime;
	}

	public void setTokenCreateTime(long tokenCreateTime) {
		this.tokenCreateTime = tokenCreateTime;
	}

	public int getTokenExpiredTime() {
		return tokenExpiredTime;
	}

	public void setTokenExpiredTime(int tokenExpiredTime) {
		this.tokenExpiredTime = tokenExpiredTime;
	}

	public int getRefreshTokenExpiredTime() {
		return refreshTokenExpiredTime;
	}

	public void setRefreshTokenExpiredTime(int refreshTokenExpiredTime) {
		this.refreshTokenExpiredTime = refreshTokenExpiredTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getTokenInvalidateTime() {
		return tokenInvalidateTime;
	}

	public void setTokenInvalidateTime(long tokenInvalidateTime) {
		this.tokenInvalidateTime = tokenInvalidateTime;
	}

	public long getRefreshTokenInvalidateTime() {
		return refreshTokenInvalidateTime;
	}

	public void setRefreshTokenInvalidateTime(long refreshTokenInvalidateTime) {
		this.refreshTokenInvalidateTime = refreshTokenInvalidateTime;
	}
	
}
