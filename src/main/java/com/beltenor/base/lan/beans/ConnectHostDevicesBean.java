/*
 * Moves a list of service names between phone and host. payloadToXML wraps each entry of
 * deviceList in a serviceName element inside root, and fromXML appends every serviceName it meets
 * until root or query closes. The isRequest flag only selects which of two namespaces is reported.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConnectHostDevicesBean extends IgrsBaseBean {

	/**
	 * 获取当前连接数
	 */
	private static final long serialVersionUID = 1L;
	public boolean isRequest;
	public boolean isAddOrRemove;
	/**
	 * Parsing appends rather than replaces, so reusing one bean for two parses keeps the names
	 * from both.
	 */
	public ArrayList<String> deviceList = new ArrayList<String>();
	public String prviousServiceName;

	public ConnectHostDevicesBean() {
		super();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		boolean done = false;
		while (!done) {
			try {
				int eventType = xpp.next();
				String tagName = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {

					if (tagName.equals("serviceName")) {
						// Empty serviceName elements are added too, so the list gains one entry
						// per element met.
						deviceList.add(xpp.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (tagName.equals("root") || tagName.equals("query")) {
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
	public String getNamespace() {
		if (isRequest)
			return "http://www.igrs.org/spec2.0/lan_service_connectDVC_request";
		else
			return "http://www.igrs.org/spec2.0/lan_service_connectDVC_response";
	}

	@Override
	public String payloadToXML() {
		// Elements are appended to bf, a builder not declared in this class, in the list's own
		// order.
		addIgrsItemStart(bf, "root");
		Iterator<String> iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			String device = iterator.next();
			addSingleItem(bf, "serviceName", device);
		}
		addIgrsItemEnd(bf, "root");
		return bf.toString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

}
