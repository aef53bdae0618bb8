/*
 * Carries one flag saying whether the LAN service is closing, moved through a single status
 * element of a query payload in its own namespace. payloadToXML writes the flag as the text true
 * or false, and fromXML walks parser events until the closing status or query tag, storing what it
 * finds.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CloseLanServiceBean extends IgrsBaseBean {

	/**
	 * 关闭lan服务的状态
	 */
	private static final long serialVersionUID = -1629117610754586169L;

	/**
	 * Stays false until it is set, or until a parsed status element holds true in any letter case.
	 */
	private boolean isLanSerivceClosing = false;

	public boolean isLanSerivceClosing() {
		return isLanSerivceClosing;
	}

	public void setLanSerivceClosing(boolean isLanSerivceClosing) {
		this.isLanSerivceClosing = isLanSerivceClosing;
	}

	public CloseLanServiceBean() {
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "status", String.valueOf(this.isLanSerivceClosing));
		return sb.toString();
	}


	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {

		// Parse and I/O errors end the loop with whatever was already set; they are printed, not
		// rethrown.
		boolean done = false;
		while (!done) {

			try {
				int eventType = xpp.next();
				String tagName = xpp.getName();

				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("status")) {
						String isRunning = xpp.nextText();
						if (isRunning == null) {
							this.setLanSerivceClosing(false);
						} else {
							this.setLanSerivceClosing(Boolean.parseBoolean(isRunning));
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Stopping at the closing status tag means nothing after it is consumed by
					// this method.
					if (tagName.equals("status") || tagName.equals("query")) {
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
		return "http://www.igrs.org/lan_closing_state";
	}

}
