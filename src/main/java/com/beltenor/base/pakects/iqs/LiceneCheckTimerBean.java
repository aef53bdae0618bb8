/*
 * Carries a single licence flag as the token item of a query element, writing it as "true" or
 * "false" and reading it back until the closing query tag.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiceneCheckTimerBean extends IgrsBaseBean {
	/**
	 * 设备授权验证
	 */
	private static final long serialVersionUID = 5564257611337162361L;
	
	/**
	 * Defaults to false until set or parsed.
	 */
	private boolean isLegitimate;
	
	

	public boolean isLegitimate() {
		return isLegitimate;
	}

	public void setLegitimate(boolean isLegitimate) {
		this.isLegitimate = isLegitimate;
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		addSingleItem(buf, "token", String.valueOf(isLegitimate));
		return buf.toString();
	}
	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		while (!done) {
			try {
				int eventType = parser.next();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if(tagName.equals("token")){
						// Boolean.parseBoolean yields true only for "true" in any letter case;
						// "TRUE" gives true, and "yes" or an empty token gives false.
						this.isLegitimate=Boolean.parseBoolean(parser.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Only the closing query tag ends the loop; the closing token tag is passed
					// over.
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
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/license_check";
	}

}
