/*
 * Reports the LAN service state checked before start-up: a running flag and an integer reason
 * code. payloadToXML writes them as status, then lanServiceStatus, and fromXML reads the same
 * elements, ending at the first closing status or query tag.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanLoadingResultBean extends IgrsBaseBean {

	/**
	 * 此类用于启动lansevice之前检查网络的。
	 */
	private static final long serialVersionUID = 7085353587345338155L;
	private boolean isLanSerivceRunning = false;
	/**
	 * parseInt accepts any integer text, so values outside the three noted codes are stored
	 * unchanged.
	 */
	public int reason = 0; // ///////0不需要启动 1启动但没成功 -1启动成功

	public boolean isLanSerivceRunning() {
		return isLanSerivceRunning;
	}

	public void setLanSerivceRunning(boolean isLanSerivceRunning) {
		this.isLanSerivceRunning = isLanSerivceRunning;
	}

	public LanLoadingResultBean() {
		super();
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "status", String.valueOf(this.isLanSerivceRunning));
		// Written as decimal text, so -1 becomes "-1".
		addSingleItem(sb, "lanServiceStatus", String.valueOf(this.reason));
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {

		boolean done = false;
		while (!done) {

			try {
				int eventType = xpp.next();
				String tagName = xpp.getName();

				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("status")) {
						String isRunning = xpp.nextText();
						if (isRunning == null) {
							this.setLanSerivceRunning(false);
						} else {
							this.setLanSerivceRunning(Boolean.parseBoolean(isRunning));
						}
					} else if (tagName.equals("lanServiceStatus")) {
						// Text that is not an integer throws NumberFormatException, which neither
						// catch clause handles, so it leaves fromXML.
						this.reason =  Integer.parseInt(xpp.nextText());
					} 
				} else if (eventType == XmlPullParser.END_TAG) {
					// Parsing ends at the closing status tag, so only elements before that point
					// in the stream are read here.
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
		return "http://www.igrs.org/service_status_running";
	}

}
