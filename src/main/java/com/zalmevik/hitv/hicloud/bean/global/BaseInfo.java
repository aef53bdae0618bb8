/*
 * Holds the status and error shared by the string-status replies. Because the status is a String,
 * success is tested with "0".equals(status), which also treats a never-set null status as failure.
 */
package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

/**
 * Base of the string-status replies: status "0" means success, any other status comes with an
 * ErrorInfo.
 */
public class BaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;

	private ErrorInfo errorInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
