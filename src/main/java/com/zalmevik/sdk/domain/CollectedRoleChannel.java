/*
 * Wraps the list of collected role channels; the getter and the setter pass the same list
 * reference, so changes made through either are shared.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 已收藏的角色频道
 */
public class CollectedRoleChannel implements Serializable {
	private List<Channel> data;

	public List<Channel> getData() {
		return data;
	}

	public void setData(List<Channel> data) {
		this.data = data;
	}
}
