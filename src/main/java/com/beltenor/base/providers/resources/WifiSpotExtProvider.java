/*
 * Reads a hotspot setting exchange into a WifiSpotSettingExt by writing its public fields
 * directly. play text picks the default action mode, state and status set the result and enabled
 * flags, name and pwd give the SSID and password, and every resource element adds one entry to the
 * device list. Reading ends at the end tag of query. XML and I/O errors are printed, and the
 * packet is returned as filled so far.
 */
package com.beltenor.base.providers.resources;

import com.beltenor.base.pakects.extensions.WifiSpotSettingExt;
import com.beltenor.base.pakects.iqs.WifiHotspotSettingBean;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: WifiSpotExtProvider
 * @Package com.beltenor.base.providers.resources
 * @Description: WiFi热点设置交互包解析
 * 
 */
public class WifiSpotExtProvider implements PacketExtensionProvider
{
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception
	{
		WifiSpotSettingExt packet = new WifiSpotSettingExt();
		try
		{
			int eventType;
			String tag;
			boolean done = false;
			// Only the end tag of query sets done.
			while (!done)
			{
				eventType = parser.next();
				tag = parser.getName();
				if (eventType == XmlPullParser.START_TAG)
				{
					if (tag.equals("play"))
					{
						// valueOf needs the text to match an ApActionMode constant name exactly;
						// any other text throws IllegalArgumentException, which is not caught
						// here.
						packet.defaultMode = WifiHotspotSettingBean.ApActionMode.valueOf(parser.nextText());
					}
					else if (tag.equals("state"))
					{
						// parseBoolean returns true only for "true" in any letter case; any other
						// text, including empty, gives false.
						packet.result = Boolean.parseBoolean(parser.nextText());
					}
					else if (tag.equals("resource"))
					{
						// Repeated resource elements are appended in document order, so the list
						// grows with each one.
						packet.devicesList.add(parser.nextText());
					}
					else if (tag.equals("name"))
					{
						packet.ssid = parser.nextText();
					}
					else if (tag.equals("pwd"))
					{
						packet.pwd = parser.nextText();
					}
					else if (tag.equals("status"))
					{
						packet.isApEnabled = Boolean.parseBoolean(parser.nextText());
					}
				}
				else if (eventType == XmlPullParser.END_TAG && tag.equals("query"))
				{
					done = true;
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return packet;
	}
}
