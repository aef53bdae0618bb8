/*
 * Holds a pull-parser routine that turns a device-list query into an IgrsDeviceList, while the
 * parseIQ entry point returns null.
 */
package com.beltenor.base.android.provider;

import com.beltenor.base.android.packet.IgrsDeviceList;
import com.beltenor.base.android.util.DeviceInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class IgrsDeviceListProvider implements IQProvider {

	public IgrsDeviceListProvider() {
		super();
	}

	/**
	 * Starts at the event after the current one and walks until the current element name is query.
	 * It creates a DeviceInfo at each device start tag and fills it from the text of its child
	 * elements. username and verifycode go to the list itself, and the text of any other element
	 * is consumed and discarded.
	 */
	private IgrsDeviceList parseDeviceList(XmlPullParser parser, String igrs_ns) throws Exception {
		IgrsDeviceList deviceList = null;
		DeviceInfo device = null;

		int eventType = parser.next();
		String elementName = parser.getName();

		deviceList = new IgrsDeviceList();
		deviceList.setIgrs_ns(igrs_ns);

		for (; !elementName.equals("query"); elementName = parser.getName()) {
			if (eventType == XmlPullParser.START_TAG) {
				if (elementName.equals("device")) {
					if (device == null) {
						device = new DeviceInfo();
					}

				} else if (elementName.equals("hardid")) {
					// Child fields such as hardid must sit inside a device element, since device
					// is null otherwise.
					device.setDeviceid(parser.nextText());
				} else if (elementName.equals("softid")) {
					device.setOwner(parser.nextText());
				} else if (elementName.equals("type")) {
					device.setType(parser.nextText());
				} else if (elementName.equals("vendor")) {
					device.setVendorCode(parser.nextText());
				} else if (elementName.equals("model")) {
					device.setModel(parser.nextText());
				} else if (elementName.equals("location")) {
					device.setLocation(parser.nextText());
				} else if (elementName.equals("name")) {
					device.setName(parser.nextText());
				} else if (elementName.equals("state")) {
					device.setStatus(parser.nextText());
				} else if (elementName.equals("username")) {
					deviceList.setUsername(parser.nextText());
				} else if (elementName.equals("verifycode")) {
					deviceList.setVerifycode(parser.nextText());
				} else {
					parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (elementName.equals("query")) {
					return deviceList;
				}

				if (elementName.equals("device")) {
					// addDeviceInfo drops a device without hardid; clearing device makes the next
					// device start tag create a fresh object.
					deviceList.addDeviceInfo(device);
					device = null;
				}
			}
			
			eventType = parser.next();
		}

		return deviceList;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return null;
	}

}
