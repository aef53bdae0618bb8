/*
 * Extends the account reply with who signed on and the tokens that were issued, read after signon,
 * signonDirect, refreshToken, mobileAuthCodeRegist or the bind lookups. The scalar fields are
 * stored as given; only the domain list is copied on the way in.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a sign-on or token refresh. Times are in seconds: tokenCreateTime since the epoch,
 * the two lifetimes from creation. An anonymous sign-on has an empty login name and no refresh
 * token. The domain list holds the portal domains handed out with the sign-on.
 */
public class SignonReplyInfo extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	private String loginName;

	/**
	 * subscriberId and customerId are boxed, so they are null when nothing was set, and unboxing a
	 * null into an int throws NullPointerException.
	 */
	private Integer subscriberId;

	private Integer customerId;

	private String token;

	/**
	 * The token lapses at tokenCreateTime plus tokenExpireTime; for example, created at 1000 with
	 * a lifetime of 7200, it lapses at 8200 seconds.
	 */
	private long tokenCreateTime;

	private int tokenExpireTime;

	private String refreshToken;

	private Integer refreshTokenExpiredTime;

	/**
	 * Starts empty and the setter copies, so this field is not null; passing null to setDomainList
	 * throws NullPointerException from the ArrayList constructor.
	 */
	private List<String> domainList = new ArrayList<String>();

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public Integer getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(Integer subscriberId) {
		this.subscriberId = subscriberId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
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

	public int getTokenExpireTime() {
		return tokenExpireTime;
	}

	public void setTokenExpireTime(int tokenExpireTime) {
		this.tokenExpireTime = tokenExpireTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public Integer getRefreshTokenExpiredTime() {
		return refreshTokenExpiredTime;
	}

	public void setRefreshTokenExpiredTime(Integer refreshTokenExpiredTime) {
		this.refreshTokenExpiredTime = refreshTokenExpiredTime;
	}

	/**
	 * Returns the reply's own list, so changes the caller makes to it show up in the reply.
	 */
	public List<String> getDomainList() {
		return domainList;
	}

	/**
	 * The list is copied, so the reply stays serializable whatever list is passed.
	 */
	public void setDomainList(List<String> domainList) {
		this.domainList = new ArrayList<String>(domainList);
	}
}
