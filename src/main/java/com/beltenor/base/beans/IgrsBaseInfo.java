/*
 * Contract by which beans write their payload inside a child element and namespace and read it
 * back from a pull parser.
 */
package com.beltenor.base.beans;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * What every IGRS XML bean tells about itself: its child element, namespace and payload, and how
 * it reads itself back from a parser.
 */
public interface IgrsBaseInfo extends Serializable {

	String getChildElement();

	String getNamespace();

	String payloadToXML();

	void fromXML(XmlPullParser xpp) throws Exception;
}
