/*
 * Exchanges the total number of EPG pages and a pwd inside a query element; isRequest picks the
 * namespace and whether the count is sent. Requests carry only pwd, while responses carry
 * pageTotal followed by pwd. fromXML reads both tags back until the closing query tag.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EpgTotalPagesBean extends IgrsBaseBean{
	
	

	private static final long serialVersionUID = -74897378645884436L;
	
	
	/**
	 * Written and read under the tag pageTotal, not the field's own name.
	 */
	public  int  pagesTotal;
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
					if (tagName.equals("pageTotal")) {
						// Text "12" sets 12, but "" or "12a" makes Integer.parseInt throw
						// NumberFormatException. That exception is not caught here, so it leaves
						// fromXML with pagesTotal unchanged.
						this.pagesTotal = Integer.parseInt(parser.nextText()) ;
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
			return "http://www.igrs.org/av/epg-channel-total-request";
		}else{
			return "http://www.igrs.org/av/epg-channel-total-response";
		}
		
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		if(!isRequest){
			// Sent as a decimal string, 0 when never set.
			addSingleItem(buf, "pageTotal", String.valueOf(pagesTotal));
		}
		addSingleItem(buf,"pwd", pwd == null ? "" : pwd);
		return buf.toString();
	}

}
