/*
 * Returned by getThirdBindInfoByHitv for a thirdPlatform and thirdOpenId pair; it adds no fields.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The third-party account bound to an account. Callers read only the reply and error.
 */
public class ThirdBindInfoReplay extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
