/*
 * Wraps a raw XML body as a Smack packet extension. toXML nests the body inside an application
 * element that carries xmlnsApp as its namespace, inside a query element with a fixed namespace.
 * The body is appended as it is: escaping happens only in the three-argument constructor when
 * isNeedEscape is set, and setBody stores its argument unescaped. A null body is appended by
 * StringBuffer as the text "null".
 */
package com.beltenor.base.lan.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 媒体交互
 */
public class IgrsLanExt implements PacketExtension {
	private String elementName;
	private String nameSpace;
	private String xmlnsApp;
	private String body;
	
	public IgrsLanExt() {
		init();
	}
	
	public IgrsLanExt(String xmlnsApp) {
		init();
		this.xmlnsApp=xmlnsApp;
	}
	
	public IgrsLanExt(String xmlnsApp, String body,boolean isNeedEscape) {
		init();
		this.xmlnsApp= xmlnsApp;
		
		if (isNeedEscape) {
			this.body = StringUtils.escapeForXML(body);
		} else {
			this.body = body;
		}
	}
	
	/**
	 * The element name and namespace are the same for every instance and match the query element
	 * that toXML writes.
	 */
	private void init() {
		elementName = "query";
		nameSpace = "http://www.igrs.org/spec2.0/extenstion";
	}
	
	public void addElementStart(StringBuffer buf, String eleName) {

		buf.append("<" + eleName + ">");
	}
	
	public void addElementEnd(StringBuffer buf, String eleName) {
		buf.append("</" + eleName + ">");
	}
	
	public void addNewElement(StringBuffer buf, String eleName, String eleValue) {
		buf.append("<" + eleName + ">");
		buf.append(eleValue);
		buf.append("</" + eleName + ">");
	}
	
	public void addXmlnsStart(final StringBuffer buf, final String tag,
			final String value) {
		// Writes an opening tag with an xmlns attribute, inserting the value without escaping.
		buf.append("<").append(tag).append(" xmlns=");
		buf.append('\"');
		buf.append(value);
		buf.append('\"');
		buf.append(">");
	}
	
	public String toXML() {
		StringBuffer buf = new StringBuffer(100);
		addXmlnsStart(buf, "query", "http://www.igrs.org/spec2.0/extenstion");
		addXmlnsStart(buf, "application", xmlnsApp);
		buf.append(body);
		addElementEnd(buf, "application");
		addElementEnd(buf, "query");
		return buf.toString().trim();
	}
	
	public String getElementName() {
		return elementName;
	}
	
	public String getNamespace() {
		return nameSpace;
	}
	
	public void setXmlnsApp(String xmlnsApp) {
		this.xmlnsApp = xmlnsApp;
	}
	
	public String getXmlApp(){
		return xmlnsApp;
	}
	 
	public void setBody(String body) {
		this.body = body;
	}
	
	public String getBody() {
		return body;
	}
}
