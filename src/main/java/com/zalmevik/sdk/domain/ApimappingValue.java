/*
 * Read-only holder for one API address: mobile_api has no setter here, so it keeps whatever the
 * object was filled with, or null.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * One entry of the init data's apiMapping: the URL the phone calls for an API code.
 */
public class ApimappingValue implements Serializable {
	private String mobile_api;

	public String getMobile_api() {
		return mobile_api;
	}
}
