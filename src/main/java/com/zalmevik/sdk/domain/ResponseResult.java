/*
 * Holds a single success flag, which reads false unless the object was filled with true.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Plain yes/no reply, such as the account check.
 */
public class ResponseResult implements Serializable {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
