/*
 * Carries the user name and password of a registration query. They are written as password and
 * user items and read back by tag name until the closing query tag.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserWanRegBean extends IgrsBaseBean {
	private static final long serialVersionUID = 1L;

	public String password;
	public String userName;

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		// The loop ends at the closing query tag, or after printing the trace of a parser or I/O
		// error, keeping any values already read.
		while (!done) {
			try {
				int eventType = parser.next();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("user")) {
						this.userName = parser.nextText();
					} else if (tagName.equals("password")) {
						this.password = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (tagName.equals("query")) {
						done = true;
					}
				}
			} catch (XmlPullParserException e) {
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
		// Null values are sent as empty items, so both tags are always present.
		addSingleItem(buf, "password", password == null ? "" : password);
		addSingleItem(buf, "user", userName == null ? "" : userName);
		return buf.toString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/user/register";
	}

}
