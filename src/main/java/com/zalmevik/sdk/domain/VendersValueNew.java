/*
 * Holds one play source's status; an unset status reads 0, which does not count as offered.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * One play source of the init data's vendor mapping; status 1 means the source is offered.
 */
public class VendersValueNew implements Serializable {
	private int status;

	public int getStatus() {
		return status;
	}
}
