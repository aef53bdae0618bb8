/*
 * Carries a multimedia change notice, made up of two flags and the last media scanner action, and
 * converts it to and from XML for an IQ whose child element is query in its own namespace.
 * payloadToXML writes all three fields through the base class helper. fromXML reads them back and
 * accepts both the plain and the "is"-prefixed tag names for the flags.
 */
package com.beltenor.base.conn.fileAccess;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultiMediaChangeBean extends IgrsBaseBean {

	private static final long serialVersionUID = -6247117361552858428L;
	
	private boolean isRequestChangeFile;
	
	private boolean isMediaDbChange;

	/**
	 * A media scanner intent action, or null when no scan broadcast has been seen.
	 */
	private String scanAction;
	
	
	
	public String getScanAction() {
		return scanAction;
	}

	public void setScanAction(String scanAction) {
		this.scanAction = scanAction;
	}

	public boolean isRequestChangeFile() {
		return isRequestChangeFile;
	}

	public void setRequestChangeFile(boolean isRequestChangeFile) {
		this.isRequestChangeFile = isRequestChangeFile;
	}

	public boolean isMediaDbChange() {
		return isMediaDbChange;
	}

	public void setMediaDbChange(boolean isMediaDbChange) {
		this.isMediaDbChange = isMediaDbChange;
	}

	@Override
	public String payloadToXML() {
		StringBuilder bean=new StringBuilder(100);
		addSingleItem(bean, "isRequestChangeFile",String.valueOf(isRequestChangeFile));
		addSingleItem(bean, "isMediaDbChange", String.valueOf(isMediaDbChange));
		addSingleItem(bean, "scanAction", scanAction);
		return bean.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		// Reads events until a closing query or EPG tag, so the parser must be positioned inside
		// that element; tags with other names are skipped, and a parse or IO error prints its
		// trace and ends the loop instead of propagating.
		do{
			int eventType;
			String name;
			try {
				eventType = parser.next();
				name = parser.getName();
			
			if(eventType == XmlPullParser.START_TAG){
				if(name.equals("requestChangeFile") || name.equals("isRequestChangeFile")){
					// nextText reads the element's text and moves to its end tag; any text other
					// than "true" in any letter case parses as false.
					this.isRequestChangeFile=Boolean.parseBoolean(parser.nextText());
				}else if(name.equals("mediaDbChange") || name.equals("isMediaDbChange")){
					this.isMediaDbChange=Boolean.parseBoolean(parser.nextText());
				}else if(name.equals("scanAction")){
					this.scanAction=parser.nextText();
				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(name.equals("query") || name.equals("EPG")){
					break;
				}
			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}while(true);
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/lan/multiMediaChange";
	}

}
