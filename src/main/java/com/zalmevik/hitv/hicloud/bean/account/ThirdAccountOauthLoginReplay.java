/*
 * Returned by thirdAccountOauthLogin; unlike the SignonReplyInfo that signon returns, it brings no
 * token fields beyond ReplyInfo.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The result of a login through a third-party account. Callers read only the reply and error.
 */
public class ThirdAccountOauthLoginReplay extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
