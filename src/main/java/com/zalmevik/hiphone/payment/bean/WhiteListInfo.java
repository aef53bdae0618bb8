/*
 * A serializable pair of strings with no checks: both fields stay null until set, and the MD5 key
 * is held as given, not computed here.
 */
package com.zalmevik.hiphone.payment.bean;

import java.io.Serializable;

/**
 * One white-listed app: its package name and MD5 key.
 */
public class WhiteListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String packageName;

	private String md5Key;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}
}
