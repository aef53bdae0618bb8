/*
 * Captures an extension element as raw XML text: the subtree below the element is rewritten into a
 * string, and an extension whose payloadToXML returns that string wraps it.
 */
package com.beltenor.base.android.provider;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class IgrsExtProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser paramXmlPullParser)
			throws Exception {
		String igrsns = paramXmlPullParser.getNamespace();
		// Keeps the namespace, the element name and the element's content, read up to its end tag.
		final StringBuilder payload = new StringBuilder();
		int depth = paramXmlPullParser.getDepth();
		int eventType = paramXmlPullParser.next();
		// Nested end tags report a depth above the starting one, so the loop stops at the
		// element's own end tag or at the end of the document. For example, an element holding <a
		// k="1">t</a> yields exactly that payload, with text and attribute values escaped.
		while (eventType != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || paramXmlPullParser.getDepth() > depth)) {
			if (eventType == XmlPullParser.START_TAG) {
				payload.append("<" + paramXmlPullParser.getName());
				for (int i = 0; i < paramXmlPullParser.getAttributeCount(); i++) {
					payload.append(" " + paramXmlPullParser.getAttributeName(i) + "=\"" + StringUtils.escapeForXML(paramXmlPullParser.getAttributeValue(i)) + "\"");
				}
				payload.append(">");
			} else if (eventType == XmlPullParser.END_TAG) {
				payload.append("</" + paramXmlPullParser.getName() + ">");
			} else if (eventType == XmlPullParser.TEXT) {
				payload.append(StringUtils.escapeForXML(paramXmlPullParser.getText()));
			}
			eventType = paramXmlPullParser.next();
		}
		// Once the loop ends, the parser sits on the closing tag, so getName gives the extension's
		// element name.
		TopCommonPacketExtension extension = new TopCommonPacketExtension(paramXmlPullParser.getName(), null) {
			@Override
			public String payloadToXML() {
				return payload.toString();
			}
			
		};
		extension.setNamespace(igrsns);
		return extension;
	}
}
