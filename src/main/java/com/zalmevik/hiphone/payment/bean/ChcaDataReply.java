/*
 * Holds only the error part that every reply type shares.
 */
package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

/**
 * Base of the pay server replies; a reply carrying an ErrorInfo is a failed one.
 */
public class ChcaDataReply implements Serializable {
	/**
	 * Fixed so that serialized replies still read back after fields are added; subclasses declare
	 * their own.
	 */
	private static final long serialVersionUID = 1L;

	private ErrorInfo errorInfo;

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
