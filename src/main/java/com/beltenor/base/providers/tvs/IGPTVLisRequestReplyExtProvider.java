/*
 * Parses an EPG program list reply carried as a packet extension into a RequestEPGTVListExt.
 * parseExtension scans events, and at each program start tag it calls fromXMLProgram to read that
 * program's child elements into a new EPGProgram. The new EPGProgram is appended to the
 * extension's list. Scanning ends at the closing EPG or query tag. An XML or IO error is printed,
 * and the partly filled extension is returned.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.lan.beans.EPGTvListBean;
import com.beltenor.base.pakects.extensions.RequestEPGTVListExt;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IGPTVLisRequestReplyExtProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		RequestEPGTVListExt ext = new RequestEPGTVListExt();
		int eventType;
		String name;
		boolean done = false;
		while(!done){
			try {
				eventType = parser.next();
				name = parser.getName();	
				if (eventType == XmlPullParser.START_TAG ){
					if(name.equals("program")){
						// A program start tag adds an entry even when none of its children match a
						// known field, so the list holds one entry per program element read.
						ext.getEpgProgramList().add(fromXMLProgram(parser));
					}
				}else if (eventType == XmlPullParser.END_TAG && (name.equals("EPG")||name.equals("query"))) {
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
		return ext;
	}
	
	/**
	 * Reads fields until the closing program tag; the while condition also stops at any other
	 * event named program, so a nested program start ends this one early. startTime, duration and
	 * description are matched ignoring case. For example,
	 * <program><eventId>5</eventId><duration>30</duration></program> yields eventId "5" and
	 * duration "30".
	 */
	private EPGTvListBean.EPGProgram fromXMLProgram(XmlPullParser parser) throws Exception {
		EPGTvListBean.EPGProgram program = new EPGTvListBean.EPGProgram();
		int eventType;
		String name;
		
		try {
			eventType = parser.next();
			name = parser.getName();
			while (!"program".equals(name)) {
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("eventId")) {
						program.setEventId(parser.nextText());
					}else if(name.equals("serviceId")){
						program.setServiceId(parser.nextText());
					}else if(name.equals("frequency")){
						program.setFrequency(parser.nextText());
					}else if(name.equals("programName")){
						program.setProgramName(parser.nextText());
					}else if(name.equals("date")){
						program.setDate(parser.nextText());
					}else if(name.equalsIgnoreCase("startTime")){
						program.setStartTime(parser.nextText());
					}else if(name.equalsIgnoreCase("duration")){
						program.setDuration(parser.nextText());
					}else if(name.equalsIgnoreCase("description")){
						program.setDescription(parser.nextText());
					}
				}else if (eventType == XmlPullParser.END_TAG && name.equals("program")) {
					return program;
				}
				eventType = parser.next();
				name = parser.getName();
			}
			return program;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return program;
	}
}
