/*
 * Holds one hot search word, with no setter; it is null when none was supplied.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 搜索框热搜词
 */
public class HotWord implements Serializable {
	private String word;

	public String getWord() {
		return word;
	}
}
