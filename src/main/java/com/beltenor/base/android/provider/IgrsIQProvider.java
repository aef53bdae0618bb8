/*
 * Wraps an IQ child element in an anonymous TopBaseIQ carrying its namespace, name and text body.
 */
package com.beltenor.base.android.provider;

import com.beltenor.base.pakects.TopBaseIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class IgrsIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser paramXmlPullParser) throws Exception {
		TopBaseIQ packet = new TopBaseIQ(null, null) {
			@Override
			public String payloadToXML() {
				return null;
			}
		};

		packet.setNamespace(paramXmlPullParser.getNamespace());
		packet.setElementName(paramXmlPullParser.getName());
		// nextText reads the element's text and leaves the parser on its end tag, so the element
		// must hold text only.
		packet.setBody(paramXmlPullParser.nextText());
		return packet;
	}
}
