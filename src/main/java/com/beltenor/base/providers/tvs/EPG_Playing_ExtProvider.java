/*
 * Reads a playing-state extension into an Epg_playingExy. The top loop hands a play element to
 * fromXMLPaly, which fills playServiceId, playFrequency and playName, and a push element to
 * fromXMLPush, which fills pushServiceId, pushFrequency and playName2; a playName directly under
 * the root also sets playName. Each helper stops at its own closing tag or at </query>, and the
 * top loop stops at </root> or </query>. Errors are printed and end the current loop, leaving the
 * extension partly filled.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.pakects.extensions.Epg_playingExy;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EPG_Playing_ExtProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		PacketExtension extension = new Epg_playingExy();
		int eventType;
		String name;
		boolean down = false;
		while (!down) {
			try {
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					// A playName inside play and one outside it both write playName, so whichever
					// is parsed last wins; for example,
					// <play><playName>A</playName></play><playName>B</playName> ends with playName
					// "B".
					if (name.equals("play")) {
						fromXMLPaly(parser, (Epg_playingExy) extension);
					} else if (name.equals("push")) {
						fromXMLPush(parser, (Epg_playingExy) extension);
					}else if(name.equals("playName")){
						((Epg_playingExy) extension).playName = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG && (name.equals("root")||name.equals("query"))) {
					down = true;
					break;
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

		return extension;
	}

	private void fromXMLPaly(XmlPullParser parser, Epg_playingExy extension)
			throws Exception {
		int eventType;
		String name;
		boolean down = false;
		while (!down) {
			try {
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("serviceId")) {
						extension.playServiceId = parser.nextText();
					} else if (name.equals("frequency")) {
						extension.playFrequency = parser.nextText();
					}else if(name.equals("playName")){
						extension.playName = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG && (name.equals("play")||name.equals("query"))) {
					down = true;
					break;
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	private void fromXMLPush(XmlPullParser parser, Epg_playingExy extension)
			throws Exception {
		int eventType;
		String name;
		boolean down = false;
		while (!down) {
			try {
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("serviceId")) {
						extension.pushServiceId = parser.nextText();
					} else if (name.equals("frequency")) {
						extension.pushFrequency = parser.nextText();
					} else if(name.equals("playName")){
						// Inside push, playName goes to the separate playName2 field, so a push
						// element never overwrites playName.
						extension.playName2 = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG && (name.equals("push")||name.equals("query"))) {
					down = true;
					break;
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}

}
