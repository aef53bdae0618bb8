/*
 * Returned by getUserScoreInfo, which takes no token and so uses the HiSDKInfo one.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * A customer's points. Callers read only the reply and error.
 */
public class UserScoreInfo extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
