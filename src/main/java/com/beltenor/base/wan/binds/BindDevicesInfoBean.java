/*
 * Holds the device-list payload of a "query" IQ in the request/reply namespace. payloadToXML
 * writes one rosterItems block per DeviceInfo in resourceList. fromXML reads such blocks back into
 * resourceList until the closing query tag. A device is appended only when its terminalType
 * element is read, so each item must end with terminalType.
 */
package com.beltenor.base.wan.binds;

import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindDevicesInfoBean extends IgrsBaseBean {
	private static final long serialVersionUID = -398026477833097826L;
	/** 是否只请求在线设备 */
	private boolean isRequestOnlyOnLine;
	/**
	 * Filled by fromXML and written by payloadToXML; getResourceList returns this live list, so
	 * callers add devices to it directly.
	 */
	final List<DeviceInfo> resourceList = new ArrayList<DeviceInfo>();

	public boolean isRequestOnlyOnLine() {
		return isRequestOnlyOnLine;
	}

	public void setRequestOnlyOnLine(boolean isRequestOnlyOnLine) {
		this.isRequestOnlyOnLine = isRequestOnlyOnLine;
	}

	public List<DeviceInfo> getResourceList() {
		return resourceList;
	}

	@Override
	public String payloadToXML() {
		StringBuilder stringBuilder = new StringBuilder(100);
		for (DeviceInfo info : resourceList) {
			// The onlyOnlineRequest flag is repeated inside every item, and an empty list yields
			// "", so the flag is then not sent at all.
			stringBuilder.append("<rosterItems>");
			
			addSingleItem(stringBuilder, "onlyOnlineRequest",
					String.valueOf(isRequestOnlyOnLine));
			addSingleItem(stringBuilder, "name", info.getName());
			addSingleItem(stringBuilder, "userId", info.getDeviceid());
			// name() is called on the status and the type, so a device with either unset throws
			// NullPointerException here.
			addSingleItem(stringBuilder, "onOffline", info.getStatus().name());
			addSingleItem(stringBuilder, "terminalType",
					String.valueOf(info.getType().getTypeValue()));

			stringBuilder.append("</rosterItems>");
		}
		return stringBuilder.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		try {
			boolean done = false;
			// A fresh DeviceInfo is started at each onlyOnlineRequest or rosterItems start tag, so
			// fields of one item don't carry into the next.
			DeviceInfo currentResouce = new DeviceInfo();

			while (!done) {

				int eventType = parser.next();
				String tag = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tag.equals("onlyOnlineRequest")) {
						this.isRequestOnlyOnLine = Boolean.parseBoolean(parser
								.nextText());
						currentResouce = new DeviceInfo();
					} else if (tag.equals("rosterItems")) {
						currentResouce = new DeviceInfo();
					} else if (tag.equals("name")) {
						currentResouce.setName(parser.nextText());
					} else if (tag.equals("userId")) {
						currentResouce.setDeviceid(parser.nextText());
					} else if (tag.equals("onOffline")) {
						currentResouce.setStatus(parser.nextText());
					} else if (tag.equals("terminalType")) {
						currentResouce.setType(parser.nextText());
						// Devices are added here only, so an item without terminalType is dropped
						// and fields after it are not stored.
						resourceList.add(currentResouce);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (tag.equals("query")) {
						done = true;
					}
				}
			}
		} catch (XmlPullParserException e) {
			// Parse errors are printed and swallowed; devices parsed before the error stay in
			// resourceList.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/device/request_reply";
	}

}
