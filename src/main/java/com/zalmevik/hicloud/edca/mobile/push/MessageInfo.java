/*
 * Carries one pushed message as plain fields; every setter stores its argument unchecked and every
 * getter returns it as stored, so nulls and out-of-range values pass through to whatever code
 * shows or opens the message.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * One pushed message. startupType says how a tap opens it: 1 the class startupCommand in
 * packageName, 2 the action startupCommand, both with the JSON object startupUrl as extras, 3 the
 * action startupCommand with startupUrl as data.
 */
public class MessageInfo extends BaseInfo {

	private static final long serialVersionUID = -2694785196451528072L;

	/**
	 * Kept as a long, so ids beyond the int range survive.
	 */
	private long id;
	private String title;
	private String content;
	private String packageName;
	private String startupCommand;
	/**
	 * Only 1, 2 and 3 have a meaning; the setter accepts any int, so the reader must handle other
	 * values.
	 */
	private int startupType;
	/**
	 * Raw text that is never parsed here, so nothing checks that it is valid JSON or a valid URI.
	 */
	private String startupUrl;
	private String logoUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStartupCommand() {
		return startupCommand;
	}

	public void setStartupCommand(String startupCommand) {
		this.startupCommand = startupCommand;
	}

	public int getStartupType() {
		return startupType;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public String getStartupUrl() {
		return startupUrl;
	}

	public void setStartupUrl(String startupUrl) {
		this.startupUrl = startupUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
