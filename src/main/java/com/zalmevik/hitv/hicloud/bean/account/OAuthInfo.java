/*
 * Collects an OAuth login result through setters, one per field. It extends BaseInfo directly, not
 * ReplyInfo as the other account replies do.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * The result of an OAuth login: access token, its lifetime, the user's uuid and the refresh token
 * with its lifetime.
 */
public class OAuthInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;

	private String accessToken;

	/**
	 * expiresTime and refresh_token_in are plain longs with no unit fixed here, and they stay 0
	 * when unset.
	 */
	private long expiresTime;

	private String uuid;

	private String refresh_token;

	private long refresh_token_in;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setRefresh_token_in(long refresh_token_in) {
		this.refresh_token_in = refresh_token_in;
	}
}
