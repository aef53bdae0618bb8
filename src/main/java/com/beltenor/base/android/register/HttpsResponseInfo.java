/*
 * A plain holder with getters and setters; code is 0 and message null until set.
 */
package com.beltenor.base.android.register;

/**
 * The status code of a registration request, and the server's message when it failed.
 */
public class HttpsResponseInfo {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
