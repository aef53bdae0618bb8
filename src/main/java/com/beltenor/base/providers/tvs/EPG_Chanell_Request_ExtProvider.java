/*
 * Reads an EPG channel request extension, copying vendor, pwd, currentPage and pageSize from child
 * elements into an Epg_channel_requestExt until a tag named query or the end of the document. XML
 * and IO errors are printed, and the partly filled extension is returned. A non-numeric
 * currentPage or pageSize raises NumberFormatException out of the method.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.pakects.extensions.Epg_channel_requestExt;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EPG_Chanell_Request_ExtProvider implements PacketExtensionProvider {


	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		
		PacketExtension ext = new Epg_channel_requestExt();
		int eventType;
		String name;
		try {
			eventType = parser.next();
			name = parser.getName();
			// The loop skips events without a name, such as text, and stops at the end of the document
			// or at a tag named query.
			while (eventType != XmlPullParser.END_DOCUMENT && (name == null || !name.equals("query"))) {
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("vendor")) {
						((Epg_channel_requestExt) ext).vendor = parser.nextText();
					}
					// For example, <currentPage>2</currentPage> sets currentPage to 2; an element
					// left out keeps whatever value the new extension holds.
					if (name.equals("currentPage")) {
						((Epg_channel_requestExt) ext).currentPage  = Integer
								.parseInt(parser.nextText());
					}
					if (name.equals("pageSize")) {
						((Epg_channel_requestExt) ext).pageSize  = Integer
								.parseInt(parser.nextText());
					} else if (name.equals("pwd")) {
						((Epg_channel_requestExt) ext).pwd = parser.nextText();
					}
				}else if (eventType == XmlPullParser.END_TAG && name.equals("query")) {
					break;
				}
				eventType = parser.next();
				name = parser.getName();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ext;
	}

}
