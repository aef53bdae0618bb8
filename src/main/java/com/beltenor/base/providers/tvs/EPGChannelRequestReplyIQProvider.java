/*
 * Parses an EPG channel reply into an EPGChannelIQ. parseIQ advances to a serviceList start tag,
 * then fromXMLToEPGService builds one EPGService per service element, filling its fields and
 * calling fromXMLBouquet for the bouquets block. Each finished service is added to the IQ's
 * service list. Parsing ends at the closing serviceList or query tag. An XML or IO error is
 * printed and stops the loop, and the partly filled IQ is returned.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.lan.beans.RequstEpgChanelBean;
import com.beltenor.base.pakects.iqs.EPGChannelIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Deprecated
public class EPGChannelRequestReplyIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		EPGChannelIQ iq = new EPGChannelIQ();
		int eventType;
		String name;
		boolean done = false;
		// Events that are neither start nor end tags, such as text, are skipped; name is null for
		// them, so it is only compared after the event type is checked.
		while(!done){
			try {
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG ){
					if(name.equals("serviceList")){
						fromXMLToEPGService(parser,iq);
					}
				}else if (eventType == XmlPullParser.END_TAG && (name.equals("serviceList")||name.equals("query"))) {
					done = true;
					break;
				}else{
					continue;
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

		return iq;
	}
	
	/**
	 * Called on the bouquets start tag, it reads bouquet children and returns on </bouquets>, or
	 * earlier if a tag named service appears, leaving the parser there for the caller's loop.
	 */
	void fromXMLBouquet(XmlPullParser parser,RequstEpgChanelBean.EPGService service) throws Exception{
		int eventType;
		String name;
		// Stays null until the first bouquet start tag, so a bouquetName or bouquetId before any
		// bouquet is ignored; the same object is kept until the next bouquet tag replaces it.
		RequstEpgChanelBean.Bouquet bouquet = null;
		try {
			eventType = parser.next();
			name = parser.getName();
			// 读到 service 标签或 bouquets 结束标签为止
			while(!"service".equals(name)){
				if (eventType == XmlPullParser.START_TAG) {
					if(name.equals("bouquet")){
						bouquet = new RequstEpgChanelBean.Bouquet();
					}else if(name.equalsIgnoreCase("bouquetName")){
						if(bouquet != null)
							bouquet.setBouquetName(parser.nextText());
					}else if(name.equalsIgnoreCase("bouquetId")){
						if(bouquet != null)
							bouquet.setBouquetId(parser.nextText());
					}
				}else if(eventType == XmlPullParser.END_TAG){
					if(name.equals("bouquet")){
						if(bouquet != null)
							service.getBouquetList().add(bouquet);
					}
					if(name.equals("bouquets")){
						return;
					}
				}
				eventType = parser.next();
				name = parser.getName();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void fromXMLToEPGService(XmlPullParser parser,EPGChannelIQ iq) throws Exception{
		int eventType;
		String name;
		boolean done = false;
		// Created only at a service start tag, so serviceId, frequency, serviceName, type and
		// bouquets must appear inside a service element. For example,
		// <service><serviceId>7</serviceId><bouquets><bouquet><bouquetName>A</bouquetName></bouquet></bouquets></service>
		// yields one service with id "7" and one bouquet named "A".
		RequstEpgChanelBean.EPGService service = null;
		while(!done){
			
			try {
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if(name.equals("service")){
						service = new RequstEpgChanelBean.EPGService();
					}else if (name.equals("serviceId")) {
						service.setServiceId(parser.nextText());
					}else if(name.equals("frequency")){
						service.setFrequency(parser.nextText());
					}else if(name.equals("serviceName")){
						service.setServiceName(parser.nextText());
					}else if(name.equals("type")){
						service.setType(parser.nextText());
					}else if(name.equals("bouquets")){
						fromXMLBouquet(parser,service);
					}
				}else if (eventType == XmlPullParser.END_TAG) {
					// A service is added to the IQ only when its closing tag is reached.
					if(name.equals("service")){
						if(service != null)
							iq.getServices().add(service);
					}
					if(name.equals("serviceList")){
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
}
