/*
 * Read-only holder for a VIP zone: id, name, description, whether it charges, its fee details and
 * its tiles. Both lists are returned as the stored references, not as copies.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 专区详情
 */
public class VipDetail implements Serializable {
	private int id;
	private String name;
	private String desc;
	private int isFee; // 1表示收费专区
	private List<Fee_detail> fee_detail;
	private List<VipTilesEntity> tiles;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getIsFee() {
		return isFee;
	}

	/**
	 * Returns the stored list itself, so callers may replace its entries in place.
	 */
	public List<Fee_detail> getFee_detail() {
		return fee_detail;
	}

	public List<VipTilesEntity> getTiles() {
		// Returns the same list the object holds, null when it was never filled.
		return tiles;
	}
}
