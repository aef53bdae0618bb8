/*
 * Holds the payment SDK's request settings; version and domainName start from the Constants
 * defaults.
 */
package com.zalmevik.hiphone.paysdk;

import com.zalmevik.hiphone.paysdk.util.Constants;

/**
 * C贝宝信息：访问token、API版本、语言及服务器域名
 */
public class HiPayInfo {

	private String token;

	/**
	 * Has no setter, so it always keeps the default API version.
	 */
	private String version = Constants.DEFAULTAPIVERSION;

	private String languageId;

	private String domainName = Constants.DEFAULT_DOMAINNAME;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVersion() {
		return version;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
}
