/*
 * Carries a directory path and a share state as the payload of a "query" element, turning them
 * into XML in payloadToXML and back into fields in fromXML. The state travels as the enum
 * constant's name, so fromXML's valueOf accepts only NONE, SHARING or REVOKING spelled exactly.
 * For example, "SHARING" restores SHARING, while "sharing" throws IllegalArgumentException, which
 * the loop's catch blocks do not take and which leaves fromXML.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CurrentShareDirChangeBean extends IgrsBaseBean {
	private static final long serialVersionUID = -3669330335835427151L;
	
	
	private String currentDir;
	
	private ShareSetting shareSetting;
	
	public enum ShareSetting{
		NONE,
		SHARING,
		REVOKING
	}

	public CurrentShareDirChangeBean(){
		super();
		// Starting at NONE gives payloadToXML a constant to name even when setShareSetting is
		// never called.
		this.shareSetting=ShareSetting.NONE;
	}
	
	public String getCurrentDir() {
		return currentDir;
	}


	public void setCurrentDir(String currentDir) {
		this.currentDir = currentDir;
	}


	public ShareSetting getShareSetting() {
		return shareSetting;
	}


	public void setShareSetting(ShareSetting shareSetting) {
		this.shareSetting = shareSetting;
	}


	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		// A null path is sent as an empty item rather than being left out.
		addSingleItem(buf, "path", currentDir == null ? "" : currentDir);
		addSingleItem(buf, "isdirectory", shareSetting.name());
		return buf.toString();
	}


	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		// Events are read until the closing query tag. A parser or I/O error prints its trace and
		// ends the loop, keeping whatever fields were already read.
		while (!done) {
			try {
				int eventType = parser.next();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("path")) {
						this.currentDir = parser.nextText();
					}else if (tagName.equals("isdirectory")) {
						this.shareSetting = ShareSetting.valueOf(parser.nextText());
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
		return "http://www.igrs.org/share_dectory";
	}
	
	

}
