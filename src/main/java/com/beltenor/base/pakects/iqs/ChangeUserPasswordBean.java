/*
 * Bean for a password-change query, whose three fields are filled only by fromXML and read through
 * getters. payloadToXML writes them back in the order username, oldPassword, password, with each
 * null written as an empty element.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * A client's request to change a server account's password: the user, the old and the new
 * password.
 */
public class ChangeUserPasswordBean extends IgrsBaseBean {

	private static final long serialVersionUID = 1L;

	private String user;
	private String password;
	private String oldPassword;

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "username", user == null ? "" : user);
		addSingleItem(sb, "oldPassword", oldPassword == null ? "" : oldPassword);
		addSingleItem(sb, "password", password == null ? "" : password);
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		// Reads until the closing query tag or the document end. Other elements are skipped, a
		// repeated element keeps its last text, and fields with no element stay null.
		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT
					|| (eventType == XmlPullParser.END_TAG && "query".equals(xpp.getName()))) {
				return;
			}
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				if ("username".equals(name)) {
					user = xpp.nextText();
				} else if ("oldPassword".equals(name)) {
					oldPassword = xpp.nextText();
				} else if ("password".equals(name)) {
					password = xpp.nextText();
				}
			}
		}
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/av/update_user_password";
	}
}
