/*
 * Collects channel names from an XML stream by walking it with a pull parser. Each service element
 * gets a fresh Epg, a serviceName child inside it sets that Epg's name, and the closing service
 * tag appends the name to the result list. For a stream with two services named A and B, the
 * result is [A, B]; serviceName tags outside a service are ignored.
 */
package com.zalmevik.ms.xmlReader;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ReadXml {
	/**
	 * Reads the xml data from the inputstream and parses it into channels list
	 * 
	 * @param inputStream
	 * @return the channel names as a list
	 * @throws Exception
	 */
	public static ArrayList<String> readXmlByPull(InputStream inputStream)
			throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int event = xmlPullParser.getEventType();

		ArrayList<String> channelList = null;

		Epg currentEpg = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				channelList = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if ("service".equals(xmlPullParser.getName())) {
					currentEpg = new Epg();
					break;
				}

				if (currentEpg != null) {
					if ("serviceName".equals(xmlPullParser.getName())) {
						// nextText leaves the parser on the closing serviceName tag, so the next()
						// at the loop bottom moves past it.
						String Name = xmlPullParser.nextText();
						if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
							xmlPullParser.nextTag();
						}
						currentEpg.setChannelItem(Name);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("service".equals(xmlPullParser.getName())) {
					if (currentEpg != null) {
						channelList.add(currentEpg.getChannelItem());
						currentEpg = null;
					}
				}
				break;
			default:
				break;
			}
			event = xmlPullParser.next();
		}

		return channelList;
	}

}
