/*
 * Serializes an extension as two nested elements: the outer element carries the class namespace,
 * and an inner child takes its name and namespace from the subclass, with payloadToXML placed
 * inside the child. Unlike the parent's toXML, this form never consults isEscapeForXML.
 */
package com.beltenor.base.pakects;

/**
 * 自定义普通类型的PacketExtension
 * 
 **/
public abstract class SecondLeveCommonlPacketExtension extends TopCommonPacketExtension {

	protected SecondLeveCommonlPacketExtension(String elementName,
			String nameSpace) {
		super(elementName, nameSpace);
	}
	
	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<" + elementName + " xmlns=");
		sb.append('"');
		sb.append(nameSpace);
		sb.append('"');
		sb.append(">");
		sb.append("<"+getElementChildrenName()+" xmlns=\""
		+getElementChildrenNameSpaces()+"\">");
		sb.append(payloadToXML());
		sb.append("</"+getElementChildrenName()+">");
		sb.append("</" + getElementName() + ">");
		return sb.toString().trim();
	}
	
	public abstract String getElementChildrenNameSpaces();
	public abstract String getElementChildrenName();
	
}
