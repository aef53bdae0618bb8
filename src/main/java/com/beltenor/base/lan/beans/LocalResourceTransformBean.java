/*
 * Passes the absolute path of a local resource the phone plays; payloadToXML writes it as a
 * resource element, and fromXML reads that element until the query element closes.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalResourceTransformBean extends IgrsBaseBean {

	public String inputStrOrAddress;

	/**
	 * 手机播放本地资源，传递资源绝对路径。 
	 */
	private static final long serialVersionUID = 6151582270256468270L;
	/**
	 * Starts as unknown and is not touched by either XML method here, so it never travels in the
	 * payload.
	 */
	public IgrsType.FileType fileType = IgrsType.FileType.unknown;

	

	public LocalResourceTransformBean() {
		super();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		boolean done = false;
		while (!done) {
			try {
				int eventType = xpp.next();
				String tagName = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("resource")) {
						// A later resource element replaces an earlier one.
						inputStrOrAddress = xpp.nextText();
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
	public String payloadToXML() {
		StringBuilder xmlBuilder = new StringBuilder(100);
		// Passed without a null check, so null handling rests with addSingleItem.
		addSingleItem(xmlBuilder, "resource", this.inputStrOrAddress);
		return xmlBuilder.toString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/spec2.0/resource_lan_tranfer";
	}

}
