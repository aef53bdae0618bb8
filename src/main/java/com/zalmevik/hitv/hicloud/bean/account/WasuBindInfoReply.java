/*
 * Returned by getWasuBindInfo(token, deviceId, userId, cardNumber); it declares nothing beyond the
 * serial version id.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The partner card bound to an account. Callers read only the reply and error.
 */
public class WasuBindInfoReply extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
