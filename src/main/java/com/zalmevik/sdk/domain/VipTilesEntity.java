/*
 * Read-only holder for one VIP zone tile. Every field reads 0 or null when the data leaves it out,
 * and only type_code tells what kind of item the id refers to.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * One tile of a VIP zone: a course, a category or a nested zone, told apart by type_code.
 */
public class VipTilesEntity implements Serializable {
	private int index;
	private int type_code;
	private int id;
	private String title;
	private String image_icon_url;

	public int getIndex() {
		return index;
	}

	public int getType_code() {
		return type_code;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_icon_url() {
		return image_icon_url;
	}
}
