/*
 * Parses a program list request extension on the receiving side. vendor, currentPage, pageSize,
 * pwd, searchWord, serviceId, frequency, day, startTime, endTime and eventId are each copied from
 * the child element of the same name into an EpgProgramListRequestExt. Reading stops at the
 * closing query tag or at the end of the document. XML and IO errors are printed, and the partly
 * filled extension is returned. A non-numeric currentPage or pageSize throws NumberFormatException
 * to the caller.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.pakects.extensions.EpgProgramListRequestExt;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 接收端接收节目列表的请求
 */
public class EpgProgramListRequestExtProvider implements
		PacketExtensionProvider {

	public EpgProgramListRequestExtProvider() {
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		PacketExtension ext = new EpgProgramListRequestExt();
		int eventType;
		String name;
		try {
			eventType = parser.next();
			name = parser.getName();
			// The loop stops at the end of the document or at the closing query tag.
			while (eventType != XmlPullParser.END_DOCUMENT
					&& !(eventType == XmlPullParser.END_TAG && "query".equals(name))) {
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("vendor")) {
						((EpgProgramListRequestExt) ext).vendor = parser.nextText();
					}
					// vendor and currentPage are tested as separate ifs before the else-if chain
					// that starts with pageSize; since name holds the tag's name, at most one
					// branch matches a given tag.
					if (name.equals("currentPage")) {
						((EpgProgramListRequestExt) ext).currentPage = Integer
								.parseInt(parser.nextText());
					}
					// For example, <pageSize>20</pageSize><day>x</day> sets pageSize to 20 and day
					// to "x"; absent elements leave the fields as the new extension holds them.
					if (name.equals("pageSize")) {
						((EpgProgramListRequestExt) ext).pageSize = Integer
								.parseInt(parser.nextText());
					} else if (name.equals("pwd")) {
						((EpgProgramListRequestExt) ext).pwd = parser.nextText();
					} else if(name.equals("searchWord")){
						((EpgProgramListRequestExt) ext).searchWord = parser.nextText();
					}else if(name.equals("serviceId")){
						((EpgProgramListRequestExt) ext).serviceId = parser.nextText();
					}else if(name.equals("frequency")){
						((EpgProgramListRequestExt) ext).frequency = parser.nextText();
					}else if(name.equals("day")){
						((EpgProgramListRequestExt) ext).day = parser.nextText();
					}else if(name.equals("startTime")){
						((EpgProgramListRequestExt) ext).startTime = parser.nextText();
					}else if(name.equals("endTime")){
						((EpgProgramListRequestExt) ext).endTime = parser.nextText();
					}else if(name.equals("eventId")){
						((EpgProgramListRequestExt) ext).eventId = parser.nextText();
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
