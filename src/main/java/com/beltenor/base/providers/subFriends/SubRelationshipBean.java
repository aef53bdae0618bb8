/*
 * Holds the partner, status and packet ID read from a subscribe element in the SUBSRIBE namespace.
 * fromXML walks the parser forward, taking the text of parter, status and packetID children
 * wherever they appear. It stops at the closing subscribe tag or at the end of the document.
 */
package com.beltenor.base.providers.subFriends;

import com.beltenor.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

public class SubRelationshipBean extends IgrsBaseBean {

	private static final long serialVersionUID = 1L;
	private String parter, status;

	/**
	 * Public and filled by fromXML; it stays null when no packetID element is present.
	 */
	public String packetID;

	public SubRelationshipBean() {
	}

	public String getParter() {
		return parter;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String getChildElement() {
		return "subscribe";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/spec2.0/basic#SUBSRIBE";
	}

	@Override
	public String payloadToXML() {
		return null;
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();

		String endTag = getChildElement();
		// nextText leaves the parser on the field's end tag, so the next pass sees a non-start
		// event and advances. For example, <subscribe><parter>a</parter></subscribe> sets parter
		// to "a" and stops at </subscribe>.
		do {
			if (eventType != XmlPullParser.START_TAG) {
				parser.next();
			} else if (parser.getName().equals("parter")) {
				parter = parser.nextText();
			} else if (parser.getName().equals("status")) {
				status = parser.nextText();
			} else if (parser.getName().equals("packetID")) {
				packetID = parser.nextText();
			} else {
				parser.next();
			}
			eventType = parser.getEventType();
			if (eventType == XmlPullParser.END_TAG
					&& parser.getName().equals(endTag)) {
				break;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
		} while (true);
	}

	@Override
	public SubRelationshipBean clone() throws CloneNotSupportedException {
		return (SubRelationshipBean) super.clone();
	}

}
