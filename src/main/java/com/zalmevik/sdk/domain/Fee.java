/*
 * Holds the VIP zone ids; the getter returns the stored array itself, so editing it changes this
 * Fee.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Fee of a facet: the VIP zones whose purchase covers it.
 */
public class Fee implements Serializable {
	private int[] vip_id;

	public int[] getVip_id() {
		return vip_id;
	}
}
