/*
 * Builds and reads the small XML documents exchanged with the server. saveXML writes one command
 * element inside an application root. getTokenFromXMl pulls a token out of a response.
 * parserVersionFromXMl fills a StackProtocolCheck with the file name, size and version from a
 * version-query reply. Both readers walk the pull-parser events in document order and stop early
 * at a chosen closing tag.
 */
package com.beltenor.base.common;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullParserServerUtil {
	/**
	 * No XML declaration is written, since startDocument is never called; the returned string
	 * holds only the application element with its single command child.
	 */
	public static String saveXML(String classCode, String type, String param, String ctrl, String value)throws Exception {
		// 存放数据
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStreamWriter writer=new OutputStreamWriter(out,"UTF-8");
		BufferedWriter bw=new BufferedWriter(writer);
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(bw);
		serializer.startTag("", "application");
		serializer.attribute("", "xmlns","http://www.igrslink.com/tv#command");
		serializer.startTag("","command");
		serializer.attribute("", "class", classCode);
		serializer.attribute("", "type", type);
		serializer.attribute("", "param", param);
		serializer.attribute("", "ctrl", ctrl);
		serializer.attribute("", "value", value);
		serializer.endTag("", "command");
		serializer.endTag("", "application");
		// The serializer and then the BufferedWriter are flushed and closed before the buffer is
		// read, otherwise text still held in the writer would be missing from the result.
		serializer.flush();
		bw.flush();
		bw.close();
		return out.toString();
	}
	
	/*
	 * <?xml version="1.0" encoding="UTF-8"?>
		<application>
		<rsp code="ok" />
		<token>TOKEN_PLACEHOLDER</token>
		</application>
	 */
	public static String getTokenFromXMl(String xmlString) throws Exception {
		// The token is read only after an rsp element whose first attribute value is "ok". That
		// "ok" is kept in token as a marker, so if no token element follows, the method returns
		// "ok" rather than null. Parsing stops at the first closing token tag.
		String token = null;
		InputStream xml = new ByteArrayInputStream(xmlString.getBytes());
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(xml, "UTF-8");
		int event = parser.getEventType();
		parse:
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("rsp".equals(name)) {
					Log.i("10", parser.getAttributeValue(0));
					// The attribute is taken by position, not by name, so the rsp element's first
					// attribute decides.
					if(parser.getAttributeValue(0).equals("ok")){
						token=parser.getAttributeValue(0);
					}
				}
				if("ok".equals(token)){
					if ("token".equals(name)) {
						token = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equalsIgnoreCase("token")) {
					break parse;
				}
				break;
			}
			event = parser.next();
		}
		xml.close();
		return token;
	}
	
	/**
	 * Returns "state" only when the rsp element's first attribute value is exactly "state",
	 * otherwise null. File fields are written straight into stackBean as their tags are met.
	 * Reading ends at the closing rsp tag, so anything after it is ignored. Any parse or number
	 * error is printed and swallowed, leaving stackBean with whatever was filled before the error.
	 */
	public static String parserVersionFromXMl(String xml,StackProtocolCheck stackBean){
		InputStream in=new ByteArrayInputStream(xml.getBytes());
		XmlPullParser parser=Xml.newPullParser();
		String code=null;
		try {
			try{
				parser.setInput(in, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("rsp".equals(name)) {
							if(parser.getAttributeValue(0).equals("state")){
								code=parser.getAttributeValue(0);
							}
						}else if(name.equalsIgnoreCase("fileName")){
							stackBean.fileName=parser.nextText();
						}else if(name.equalsIgnoreCase("fileSize")){
							// A non-numeric size throws NumberFormatException, which the outer
							// catch absorbs, so the version tag after it may never be read.
							stackBean.fileSize=Integer.parseInt(parser.nextText());
						}else if(name.equalsIgnoreCase("fileVersion")){
							stackBean.hostVersion=parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("rsp")) {
							return code;
						}
						break;
					}
					event = parser.next();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}finally{
			// The finally block also runs on the early return inside the loop, so the stream is
			// closed on every path.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return code;
	}
}
