/*
 * Carries the details of a file offer as a "query" payload in the receive_file namespace: peer IP,
 * port, file path and file format. payloadToXML writes these as four child elements through the
 * inherited addSingleItem, and fromXML reads them back from a pull parser.
 */
package com.beltenor.base.jingle.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JingleAccpetFileBean extends IgrsBaseBean {

	private static final long serialVersionUID = 4185176938725990869L;
	private String fullIP;
	/**
	 * Held as text both when serialized and when parsed, so it is never checked as a number.
	 */
	private String fullPort;

	public String getFullIP() {
		return fullIP;
	}

	public void setFullIP(String fullIP) {
		this.fullIP = fullIP;
	}

	public String getFullPort() {
		return fullPort;
	}

	public void setFullPort(String fullPort) {
		this.fullPort = fullPort;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public FileFormat getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(FileFormat fileFormat) {
		this.fileFormat = fileFormat;
	}

	private String filePath;
	/**
	 * Stays SingleFile unless it is set or an application element is parsed.
	 */
	private FileFormat fileFormat = FileFormat.SingleFile;

	public static enum FileFormat {
		SingleFile, Vedio, Voice
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/jingle/receive_file";
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "ipAddress", fullIP);
		addSingleItem(sb, "port", fullPort);
		addSingleItem(sb, "file", filePath);

		// Written as the enum constant name, so fromXML can restore it with valueOf.
		addSingleItem(sb, "application", fileFormat.name());
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		String name;
		while (!done) {
			try {
				int eventType;
				eventType = parser.next();
				// getName is null for text events, but the name is only compared inside the tag
				// branches.
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("ipAddress")) {
						fullIP = parser.nextText();
					} else if (name.equals("application")) {
						// An unknown format name makes valueOf throw IllegalArgumentException,
						// which the catches below do not handle, so it leaves this method.
						this.fileFormat = FileFormat.valueOf(parser.nextText());
					} else if (name.equals("port")) {
						fullPort = parser.nextText();
					} else if (name.equals("file")) {
						filePath = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (name.equals("query")) {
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
