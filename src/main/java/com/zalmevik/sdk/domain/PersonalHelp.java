/*
 * Holds the help page image addresses as the stored array, which is null when absent.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 帮助引导页：图片地址列表
 */
public class PersonalHelp implements Serializable {
	private String[] info;

	public String[] getInfo() {
		return info;
	}
}
