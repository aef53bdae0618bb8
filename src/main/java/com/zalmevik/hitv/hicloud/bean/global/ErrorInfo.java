/*
 * Pairs a code with a readable name; ReplyInfo, BaseInfo and ThemeBaseReply each hold one of these
 * for failures. Codes are strings, so compare them with equals; leading zeros are kept.
 */
package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

/**
 * The error part of a reply: a code string such as "202012" and a readable description.
 */
public class ErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	private String errorName;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorName() {
		return errorName;
	}

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}
}
