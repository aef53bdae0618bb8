/*
 * Bundles the values a service sends with its calls into one mutable object. A caller fills it
 * through the setters and hands it to HiCloudServiceFactory, and one such object can serve the
 * account, upgrade and message services at once.
 */
package com.zalmevik.hitv.hicloud.bean.global;

/**
 * What a service needs for its calls: the server domain, the access token, the language and the
 * login name. Services keep the instance they were given, so later setter calls reach them.
 */
public class HiSDKInfo {

	private String domainName;

	private String token;

	private String languageId;

	private String loginName;

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
