/*
 * Carries a user's login details both ways: payloadToXML writes username, password, factory name
 * and token for an outgoing request, and fromXML fills the same fields from a parsed "query"
 * element. The two-argument constructor marks the bean as a request, and the one-argument
 * constructor sets only the factory code. getChildElement and getNamespace name the element and
 * namespace used for the exchange.
 */
package com.beltenor.base.lenovo.netdesk;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * 登录信息(当前客户端连接用户)
 */
public class CurrentConnectUserInfoBean extends IgrsBaseBean {

	private String token;

	private static final long serialVersionUID = -5341948526586109446L;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/**
	 * facotryCode is written and read under the element name "factoryName".
	 */
	private String facotryCode, userName, password;

	public CurrentConnectUserInfoBean() {
	}

	public CurrentConnectUserInfoBean(String facotryCode) {
		this.facotryCode = facotryCode;
	}

	/**
	 * True only after the user-name/password constructor or setRequest(true); false otherwise.
	 */
	private boolean isRequest;

	public CurrentConnectUserInfoBean(String userName, String password) {
		this.isRequest = true;
		this.userName = userName;
		this.password = password;
	}

	public String getFacotryCode() {
		return facotryCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	@Override
	public CurrentConnectUserInfoBean clone() throws CloneNotSupportedException {
		// super.clone gives a shallow copy, and since every field is a String or a boolean, the
		// copy shares nothing that can change.
		return (CurrentConnectUserInfoBean) super.clone();
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "username", userName == null ? "" : userName);
		addSingleItem(sb, "password", password == null ? "" : password);
		addSingleItem(sb, "factoryName", facotryCode == null ? "" : facotryCode);
		// The token is wrapped in a CDATA section so its characters are not parsed as markup; a
		// null token is written as an empty value.
		addSingleItem(sb, "token", token == null ? "" : "<![CDATA[" + token + "]]>");
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		int eventType;
		String name;
		boolean done = false;
		// Reads events until the closing "query" tag. Each of the four known start tags takes its
		// text through nextText, which leaves the parser on that tag's end, and unknown tags are
		// passed over.
		while (!done) {
			try {
				eventType = parser.next();
				name = parser.getName();
				// name is only dereferenced for start and end tags, where the parser always
				// reports a tag name.
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("username")) {
						userName = parser.nextText();
					} else if ("password".equals(name)) {
						password = parser.nextText();
					} else if ("factoryName".equals(name)) {
						facotryCode = parser.nextText();
					} else if ("token".equals(name)) {
						token = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (name.equals("query")) {
						done = true;
					}
				}
			} catch (XmlPullParserException e) {
				// A parse or read error ends the loop instead of being thrown, keeping whatever
				// fields were already read.
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/user/user_request";
	}
}
