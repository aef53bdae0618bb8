/*
 * Tells the host that the phone's IP address changed. payloadToXML writes the address under
 * ipAddress and the change flag under frequency, and fromXML reads the same two elements back
 * until the query element closes.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IpChangeBean extends IgrsBaseBean {

	/**
	 * 手机IP地址改变通知IGRS主机相关信息的XML。
	 */
	private static final long serialVersionUID = 7263641266753246792L;
	
	private String ipAddressChange;
	/**
	 * Travels as the text true or false in an element named frequency; any other text parses to
	 * false.
	 */
	private boolean isIpchange;
	
	


	public IpChangeBean() {
		super();
	}
	
	public String getIpAddressChange() {
		return ipAddressChange;
	}

	public void setIpAddressChange(String ipAddressChange) {
		this.ipAddressChange = ipAddressChange;
	}

	public boolean isIpchange() {
		return isIpchange;
	}

	public void setIpchange(boolean isIpchange) {
		this.isIpchange = isIpchange;
	}

	
	@Override
	public String payloadToXML() {

		StringBuilder xmlBuilder = new StringBuilder();
		// A null address is sent as an empty element, so the element is always present.
		addSingleItem(xmlBuilder, "ipAddress", ipAddressChange==null  ? "":ipAddressChange);
		addSingleItem(xmlBuilder, "frequency", String.valueOf(isIpchange));
		return xmlBuilder.toString();
	}


	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		
		boolean done = false;
		while(!done){
			
			try{
				int eventType = xpp.next();
				String tagName = xpp.getName();
				if(eventType == XmlPullParser.START_TAG){
					if(tagName.equals("ipAddress")){
						// Each ipAddress element overwrites the last, so with repeats the final
						// one wins.
						ipAddressChange = xpp.nextText();
					}else if(tagName.equals("frequency"))
					{
						isIpchange=Boolean.parseBoolean(xpp.nextText());
					}
				}else if(eventType == XmlPullParser.END_TAG){
					// Only the closing query tag ends parsing; closing ipAddress or frequency tags
					// do not.
					if(tagName.equals("query")){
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
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() 
	{ 
		return "http://www.igrs.org/ip_changed";		
	}
}
