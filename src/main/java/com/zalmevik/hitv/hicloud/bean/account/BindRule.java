/*
 * Types the reply to a bind-rule request; it adds no fields of its own.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The rule for binding points to an account. Callers read only the reply and error.
 */
public class BindRule extends ReplyInfo {

	private static final long serialVersionUID = 1L;
}
