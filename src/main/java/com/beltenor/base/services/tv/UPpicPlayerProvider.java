/*
 * Smack extension provider that reads pull-parser events into a ResourceMultiMediaPacketExtension,
 * keeping the text of a url element as the gid.
 */
package com.beltenor.base.services.tv;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UPpicPlayerProvider implements PacketExtensionProvider{


	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		
		ResourceMultiMediaPacketExtension mulMediaPacket = new ResourceMultiMediaPacketExtension();


		try {
			// Parsing begins with the event after the one the parser is on when this method is
			// called.
			int eventType = parser.next();
			String tag = parser.getName();
			// The loop ends at any event named query, start or end tag alike, or at the end of the
			// document.
			while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(tag)) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals("url")) {
						// Each url element overwrites gid and sets type "0", so when several url
						// elements appear, the last one wins.
						mulMediaPacket.setGid(parser.nextText());
						mulMediaPacket.setType("0");
					}
					break;

				case XmlPullParser.END_TAG:
					if (tag.equals("query")) {
						return mulMediaPacket;
					}
					break;
				}
				eventType = parser.next();
				tag = parser.getName();

			}
		} catch (XmlPullParserException e) {
			// After a parse or I/O error the stack trace is printed, and the extension is returned
			// with whatever was set before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mulMediaPacket;
		
		
		
	
	}

}
