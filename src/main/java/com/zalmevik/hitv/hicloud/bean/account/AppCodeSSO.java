/*
 * Holds an app-authentication reply that may already include a full sign-on. toSignonReply
 * converts it into an ordinary sign-on reply, so code that handles sign-on replies can use it.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The result of app authentication with a device id. Reply 0 carries only the app code; reply 2
 * means the device already has a signed-on account, and the sign-on fields are filled in.
 */
public class AppCodeSSO extends SignonReplyInfo {

	private static final long serialVersionUID = 1L;

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * A plain sign-on reply with this reply's sign-on fields; the app code is left out. Reply 2
	 * becomes 0, since the device is signed on; other replies are kept.
	 */
	public SignonReplyInfo toSignonReply() {
		SignonReplyInfo reply = new SignonReplyInfo();
		// Reply 2 becomes 0; reply 0 and every other code pass through unchanged.
		reply.setReply(getReply() == 2 ? 0 : getReply());
		reply.setError(getError());
		reply.setLoginName(getLoginName());
		reply.setSubscriberId(getSubscriberId());
		reply.setCustomerId(getCustomerId());
		reply.setToken(getToken());
		reply.setTokenCreateTime(getTokenCreateTime());
		reply.setTokenExpireTime(getTokenExpireTime());
		reply.setRefreshToken(getRefreshToken());
		reply.setRefreshTokenExpiredTime(getRefreshTokenExpiredTime());
		reply.setDomainList(getDomainList());
		return reply;
	}
}
