/*
 * Parses the x element in the mxa:ident namespace into an MXAIdentExtension, once install has
 * registered this provider with a ProviderManager.
 */
package com.beltenor.base.protocol;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

public class MXAIdentExtensionProvider implements PacketExtensionProvider {

	public static void install(ProviderManager manager) {
		manager.addExtensionProvider("x",
		        "mxa:ident", new MXAIdentExtensionProvider());
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
	        throws Exception {

		boolean done = false;
		MXAIdentExtension extension = new MXAIdentExtension();
		while (!done) {
			// Text of token and namespace children is stored on the extension; other child
			// elements are skipped, and reading stops at an end tag bearing the extension's
			// element name.
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("token")) {
					String token = parser.nextText();
					extension.setToken(token);
				} else {
					if (parser.getName().equals(
					        "namespace")) {
						String consumerNamespace = parser.nextText();
						extension.setConsumerNamespace(consumerNamespace);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(extension.getElementName())) {
					done = true;
				}
			}
		}
		return extension;
	}

}
