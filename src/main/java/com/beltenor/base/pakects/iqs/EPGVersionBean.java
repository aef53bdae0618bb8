/*
 * Exchanges an EPG channel version and a pwd inside a query element, with isRequest choosing both
 * the namespace and the payload. Requests send only pwd, while responses send version and then
 * pwd. fromXML fills channel_version and pwd from their tags until the closing query tag, and it
 * stops early after printing the trace of any parser or I/O error.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EPGVersionBean extends IgrsBaseBean{
	private static final long serialVersionUID = 7251629314191620157L;
	
	public  String channel_version;
	/**
	 * Defaults to false, so an untouched bean reports the response namespace and includes the
	 * version.
	 */
	public boolean isRequest;
	public String pwd;

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		while (!done) {
			try {
				int eventType = parser.next();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("version")) {
						this.channel_version = parser.nextText();
					}else if (tagName.equals("pwd")) {
						this.pwd = parser.nextText();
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
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		if(isRequest){
			return "http://www.igrs.org/av/epg-channel-version-request";
		}else{
			return "http://www.igrs.org/av/epg-channel-version-response";
		}
		
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		if(!isRequest){
			// A missing version is sent as an empty item.
			addSingleItem(buf, "version", channel_version == null ? "" : channel_version);
		}
		addSingleItem(buf,"pwd", pwd == null ? "" : pwd);
		return buf.toString();
	}

}
