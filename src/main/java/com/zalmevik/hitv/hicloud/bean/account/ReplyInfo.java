/*
 * Holds the reply code and error shared by the account replies. The code is a plain int, so a
 * reply whose code was never set reads as 0, which means success.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

/**
 * Base of the account replies: reply 0 means success, 1 means failure with an ErrorInfo.
 */
public class ReplyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int reply;

	private ErrorInfo error;

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public ErrorInfo getError() {
		return error;
	}

	public void setError(ErrorInfo error) {
		this.error = error;
	}
}
