/*
 * Holds the address of one facet background image, with no setter.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * A background image of a facet.
 */
public class Pics implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}
}
