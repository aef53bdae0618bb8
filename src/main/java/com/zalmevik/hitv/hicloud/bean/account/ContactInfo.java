/*
 * Types the reply to a contact request; it adds no fields beyond the common reply.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * A customer's contact details. Callers read only the reply and error.
 */
public class ContactInfo extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
