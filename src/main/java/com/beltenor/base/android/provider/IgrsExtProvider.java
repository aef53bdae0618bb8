package com.beltenor.base.android.provider;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class IgrsExtProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser paramXmlPullParser)
			throws Exception {
		String igrsns = paramXmlPullParser.getNamespace();
		// Only the namespace is kept and payloadToXML gives null. The parser is not moved past the
		// element's content.
		TopCommonPacketExtension extension = new TopCommonPacketExtension(null, null) {
			@Override
			public String payloadToXML() {
				return null;
			}
			
		};
		extension.setNamespace(igrsns);
		return extension;
	}
}
