/*
 * Carries one token string telling the host the phone app has gone to the background; payloadToXML
 * writes it as a token element, and fromXML reads it back, stopping at the closing token or query
 * tag.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanGoodByeBean extends IgrsBaseBean {

	/**
	 * LanGoodByeBean: xml对象，当igrs手机退出app的时候进行
	 * 告知igrs主机lan进程已经放在后台了。
	 */
	private static final long serialVersionUID = -8251891782502023768L;
	public String sayContent;
	
	
	public LanGoodByeBean() {
		super();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		boolean done = false;
		while(!done){
			
			try{
				int eventType = xpp.next();
				String tagName = xpp.getName();
				
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("token")) {
						sayContent = xpp.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Ending at the token close leaves the rest of the query unread by this
					// method.
					if(tagName.equals("token") || tagName.equals("query")){
						done = true;
					}
				}
				
			}catch(XmlPullParserException e){
				e.printStackTrace();
				break;
			}catch(IOException e){
				e.printStackTrace();
				break;
			}
		}
	}

	
	@Override
	public String payloadToXML() {
		StringBuilder xmlBuilder = new StringBuilder(100);
		// String.valueOf turns a null sayContent into the text null, not an empty element.
		addSingleItem(xmlBuilder, "token", String.valueOf(sayContent));
		return xmlBuilder.toString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/lan_notify_offline";
	}

}
