/*
 * Extends the string-status reply with one result string, which setResult stores as given.
 */
package com.zalmevik.hitv.hicloud.bean.global;

/**
 * A status reply that carries one result string.
 */
public class BasicStringReply extends BaseInfo {

	private static final long serialVersionUID = 1L;

	private String result;

	public void setResult(String result) {
		this.result = result;
	}
}
