/*
 * Extension in the AAA-info namespace with two output shapes chosen by isRequest. As a request it
 * sends only type and pwd; otherwise it sends type, both server addresses, user id, url, client
 * version and pwd. Fields are filled through setters before toXML, and only the url travels inside
 * a CDATA section instead of being escaped.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class RequestTVInfoExt extends TopCommonPacketExtension {

	private String fileType;
	private String srvAddr;
	private String srvAddr2;
	private String userId;
	private String url;
	private String pwd;
	private String clientVersion;
	/**
	 * Selects the output shape; it is false by default, so without setRequest(true) the full field
	 * set is sent.
	 */
	private boolean isRequest = false;
	
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public RequestTVInfoExt() {
		super("query", "http://www.igrs.org/av/AAA-info");
	}

	protected RequestTVInfoExt(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getSrvAddr() {
		return srvAddr;
	}

	public void setSrvAddr(String srvAddr) {
		this.srvAddr = srvAddr;
	}

	public String getSrvAddr2() {
		return srvAddr2;
	}

	public void setSrvAddr2(String srvAddr2) {
		this.srvAddr2 = srvAddr2;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		if (isRequest) {
			// The request shape emits just two elements, e.g. fileType 1 and pwd x give
			// <type>1</type><pwd>x</pwd>.
			addSingleItem(bf, "type", StringUtils.escapeForXML(fileType));
			addSingleItem(bf, "pwd", StringUtils.escapeForXML(pwd));
		} else {
			addSingleItem(bf, "type", StringUtils.escapeForXML(fileType == null ? "" : fileType));
			addSingleItem(bf, "srvaddr", StringUtils.escapeForXML(srvAddr == null ? "" : srvAddr));
			addSingleItem(bf, "srvaddr2", StringUtils.escapeForXML(srvAddr2 == null ? "" : srvAddr2));
			addSingleItem(bf, "userid", StringUtils.escapeForXML(userId == null ? "" : userId));
			// Wrapped in CDATA so characters such as & or < in the url pass through without entity
			// escaping.
			addSingleItem(bf, "url", cdata(url));
			addSingleItem(bf, "clientVersion", StringUtils.escapeForXML(clientVersion == null ? "" : clientVersion));
			addSingleItem(bf, "pwd", StringUtils.escapeForXML(pwd == null ? "" : pwd));
		}
		return bf.toString().trim();
	}

	/**
	 * Wraps the value in a CDATA section and splits any ]]> inside it across two sections, e.g.
	 * a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as a]]>b.
	 * String.valueOf turns a null value into the text null.
	 */
	private static String cdata(String value) {
		return "<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

}
