/*
 * Types the reply to an address request, adding no fields.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * A reply carrying a service address. Callers read only the reply and error.
 */
public class GetUriReply extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
