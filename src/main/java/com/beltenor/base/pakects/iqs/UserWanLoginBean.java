/*
 * Carries a user name, password and a login-or-disconnect flag in a query element. payloadToXML
 * writes them as password, user and state items. fromXML matches each tag by name until the
 * closing query tag, so the order of elements in incoming XML does not matter.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserWanLoginBean extends IgrsBaseBean {

	private static final long serialVersionUID = 3867576435307172770L;

	public String userPassword;

	public String userName;

	/**
	 * Sent as "true" or "false" under the tag state.
	 */
	public boolean isLoginOrDisconnect;

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		while (!done) {
			try {
				int eventType = parser.next();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("user")) {
						this.userName = parser.nextText();
					} else if (tagName.equals("password")) {
						this.userPassword = parser.nextText();
					} else if (tagName.equals("state")) {
						// Only "true", in any letter case, gives true; anything else, including an
						// empty state, gives false.
						this.isLoginOrDisconnect = Boolean.parseBoolean(parser
								.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (tagName.equals("query")) {
						done = true;
					}
				}
			} catch (XmlPullParserException e) {
				// A parser or I/O error prints its trace and stops reading, keeping the fields
				// already filled.
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		// Null name or password is sent as an empty item.
		addSingleItem(buf, "password", userPassword == null ? "" : userPassword);
		addSingleItem(buf, "user", userName == null ? "" : userName);
		addSingleItem(buf, "state", String.valueOf(isLoginOrDisconnect));
		return buf.toString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/user/want_login";
	}

}
