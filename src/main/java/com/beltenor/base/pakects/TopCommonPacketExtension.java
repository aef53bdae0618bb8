/*
 * Base for Smack packet extensions that emit one element carrying an xmlns attribute around text
 * produced by the subclass's payloadToXML. The element name and namespace come from the
 * constructor or the setters and are also reported through getElementName and getNamespace. The
 * final helpers let subclasses assemble their payload in a StringBuilder they own.
 */
package com.beltenor.base.pakects;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 自定义普通类型的PacketExtension
 * 
 **/
public abstract class TopCommonPacketExtension implements PacketExtension {

	protected String elementName;
	protected String nameSpace;
	/**
	 * When true, toXML escapes the whole payload and so turns any markup inside it into text; the
	 * two-argument constructor leaves it false.
	 */
	protected boolean isEscapeForXML;

	protected TopCommonPacketExtension(String elementName, String nameSpace) {
		this.elementName = elementName;
		this.nameSpace = nameSpace;
	}

	protected TopCommonPacketExtension(String elementName, String nameSpace,
			boolean isEscapeForXML) {
		this.elementName = elementName;
		this.nameSpace = nameSpace;
		this.isEscapeForXML = isEscapeForXML;
	}

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<" + elementName + " xmlns=");
		sb.append('"');
		sb.append(nameSpace);
		sb.append('"');
		sb.append(">");
		// E.g. payload <a>1</a> becomes &lt;a&gt;1&lt;/a&gt; inside the element, so escaping fits
		// payloads that are plain text only.
		if (isEscapeForXML) {
			sb.append(StringUtils.escapeForXML(payloadToXML()));
		} else {
			sb.append(payloadToXML());
		}
		sb.append("</" + elementName + ">");
		return sb.toString().trim();
	}

	@Override
	public String getElementName() {
		return elementName;
	}

	@Override
	public String getNamespace() {
		return nameSpace;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public void setNamespace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	protected final void addIgrsItemStart(StringBuilder bf, String tagName) {
		bf.append("<" + tagName + ">");
	}

	protected final void addIgrsItemEnd(StringBuilder bf, String tagName) {
		bf.append("</" + tagName + ">");
	}

	protected final void addSingleItem(StringBuilder bf, String tagName,
			String item) {
		bf.append("<" + tagName + ">");
		bf.append(item);
		bf.append("</" + tagName + ">");
	}

	/**
	 * The type attribute is written as a fixed string; the type argument names the condition child
	 * in the stanza-error namespace.
	 */
	protected final void addError(StringBuilder bf, String code, String type) {
		bf.append("<error code=\"" + code + "\" type=\"CANCLE\">");
		bf.append("<" + type + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
		bf.append("</error>");
	}

	protected final void addElementStart(StringBuilder bf, String elementName) {
		bf.append("<" + elementName + ">");
	}

	protected final void addElementEnd(StringBuilder bf, String elementName) {
		bf.append("</" + elementName + ">");
	}

	public abstract String payloadToXML();
}
