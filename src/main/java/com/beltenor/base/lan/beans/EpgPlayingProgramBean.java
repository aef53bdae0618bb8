/*
 * Describes the programme being played and the one being pushed, each as a service id, frequency
 * and name. When isRequest is true payloadToXML returns an empty payload; otherwise it writes root
 * holding a play group and then a push group. fromXML hands the opening play and push tags to two
 * helper loops that fill the matching fields, and the main loop resumes after each group closes.
 * isRequest also picks which of two namespaces is reported.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EpgPlayingProgramBean extends IgrsBaseBean {
	
	/**
	 * 正在播放的节目信息
	 */
	private static final long serialVersionUID = 7586098233797458353L;
	private String playServiceId;
	private String playFrequency;
	/**
	 * Name of the pushed programme; it travels as the playName element inside push, so it shares a
	 * tag name with playName.
	 */
	private String playName2;
	public String getPlayName2() {
		return playName2;
	}

	public void setPlayName2(String playName2) {
		this.playName2 = playName2;
	}
	private String pushServiceId;
	private String pushFrequency;
	/**
	 * Defaults to true, so a new bean serialises to an empty string until setRequest(false) is
	 * called.
	 */
	private boolean isRequest = true;
	
	private String playName;
	
	public String getPlayName() {
		return playName;
	}

	public void setPlayName(String playName) {
		this.playName = playName;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	public EpgPlayingProgramBean() {
		super();
	}
	
	@Override
	public String payloadToXML() {
		StringBuilder xmlBuilder = new StringBuilder(100);
		// The request form carries no elements; only its namespace tells it apart from a response.
		if(isRequest)
			{}
		else
		{
			addIgrsItemStart(xmlBuilder, "root");
			addIgrsItemStart(xmlBuilder, "play");
			// Null fields are written as empty elements, so a response always holds all six
			// children, three per group.
			addSingleItem(xmlBuilder, "serviceId", playServiceId==null ? "":playServiceId);
			addSingleItem(xmlBuilder, "frequency", playFrequency==null ? "":playFrequency);
			addSingleItem(xmlBuilder, "playName", playName==null ? "":playName);
			addIgrsItemEnd(xmlBuilder, "play");

			addIgrsItemStart(xmlBuilder, "push");
			addSingleItem(xmlBuilder, "serviceId", pushServiceId==null ? "":pushServiceId);
			addSingleItem(xmlBuilder, "frequency", pushFrequency==null ? "":pushFrequency);
			addSingleItem(xmlBuilder, "playName", playName2==null ? "":playName2);
			addIgrsItemEnd(xmlBuilder, "push");
			
			addIgrsItemEnd(xmlBuilder, "root");
		}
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
					if(tagName.equals("play")){
						// The helper consumes events through the closing play tag, so this loop
						// next sees whatever follows the group.
						fromXMLPaly(xpp);
					} else if(tagName.equals("push")){
						fromXMLPush(xpp);
					}else if(tagName.equals("playName")){
						// A playName found directly under root, outside play or push, also sets
						// the played name.
						playName = xpp.nextText();
					}
				} else if(eventType == XmlPullParser.END_TAG){
					if(tagName.equals("root") || tagName.equals("query")){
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

	private void fromXMLPaly(XmlPullParser xpp) throws Exception {
		
		boolean done = false;
		while(!done){
			
			try{
				int eventType = xpp.next();
				String tagName = xpp.getName();
				
				if(eventType == XmlPullParser.START_TAG){
					if(tagName.equals("serviceId")){
						playServiceId = xpp.nextText();
					} else if(tagName.equals("frequency")){
						playFrequency = xpp.nextText();
					}else if(tagName.equals("playName")){
						playName = xpp.nextText();
					}
				} else if(eventType == XmlPullParser.END_TAG){
					// Stopping here returns control to fromXML, which keeps reading for the push
					// group or the end of root.
					if(tagName.equals("play") ||  tagName.equals("query")){
						done = true;
					}
				}
				
			}catch(XmlPullParserException e){
				// A parse error ends only this helper; fromXML then calls next() again on the same
				// parser.
				e.printStackTrace();
				break;
			}catch(IOException e){
				e.printStackTrace();
				break;
			}
			
		}
	}
	
	
	private void fromXMLPush(XmlPullParser xpp) throws Exception {
		
		boolean done = false;
		while(!done){
			
			try{
				int eventType = xpp.next();
				String tagName = xpp.getName();
				
				if(eventType == XmlPullParser.START_TAG){
					if(tagName.equals("serviceId")){
						pushServiceId = xpp.nextText();
					} else if(tagName.equals("frequency")){
						pushFrequency = xpp.nextText();
					}else if(tagName.equals("playName")){
						// Inside push, playName fills playName2, not playName.
						playName2 = xpp.nextText();
					}
				} else if(eventType == XmlPullParser.END_TAG){
					if(tagName.equals("push") ||  tagName.equals("query")){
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
	public String getNamespace() {
		if(isRequest){
			return "http://www.igrs.org/av/epg-play-request";
		}else{
			return "http://www.igrs.org/av/epg-play-response";
		}
	}

	public String getPlayServiceId() {
		return playServiceId;
	}

	public void setPlayServiceId(String playServiceId) {
		this.playServiceId = playServiceId;
	}

	public String getPlayFrequency() {
		return playFrequency;
	}

	public void setPlayFrequency(String playFrequency) {
		this.playFrequency = playFrequency;
	}

	public String getPushServiceId() {
		return pushServiceId;
	}

	public void setPushServiceId(String pushServiceId) {
		this.pushServiceId = pushServiceId;
	}

	public String getPushFrequency() {
		return pushFrequency;
	}

	public void setPushFrequency(String pushFrequency) {
		this.pushFrequency = pushFrequency;
	}

	@Override
	public String getChildElement() {
		return "query";
	}
}
