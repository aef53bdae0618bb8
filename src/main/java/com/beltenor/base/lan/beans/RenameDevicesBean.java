/*
 * Bean carrying one new service name: fromXML fills it from a rename query and payloadToXML writes
 * it back. The name starts as an empty string, not null.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * A client's request to rename this device on the LAN: the new service name.
 */
public class RenameDevicesBean extends IgrsBaseBean {

	private static final long serialVersionUID = 1L;

	private String serviceName = "";

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		// A null name is written as an empty element.
		addSingleItem(sb, "serviceName", serviceName == null ? "" : serviceName);
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		// Reads events until the closing query tag or the document end. When serviceName appears
		// more than once the last one wins; without one, the name stays as it was.
		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT
					|| (eventType == XmlPullParser.END_TAG && "query".equals(xpp.getName()))) {
				return;
			}
			if (eventType == XmlPullParser.START_TAG && "serviceName".equals(xpp.getName())) {
				serviceName = xpp.nextText();
			}
		}
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/lan/rename";
	}
}
