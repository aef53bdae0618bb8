/*
 * Reads a command extension from an XML pull stream into a TvCommandPacketExtension. The command's
 * class, type, param, ctrl and value come from attributes of the command element, and the password
 * comes from the text of a pwd element. Scanning starts at the next event and stops at the first
 * command start tag or at the first event named query. XML and I/O failures are only printed, and
 * the packet is returned with whatever was filled in so far.
 */
package com.beltenor.base.providers.recommd;

import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 命令发送解析provider
 * 
 * @ClassName: CommandExtensionProvider
 * @Package com.beltenor.base.providers.recommd
 *
 */
public class CommandExtensionProvider implements PacketExtensionProvider
{
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception
	{
		TvCommandPacketExtension packet = new TvCommandPacketExtension();
		try
		{
			int eventType = parser.next();
			String tag = parser.getName();
			while (!"query".equals(tag))
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (tag.equals("command"))
					{
						packet.setCmdClass(parser.getAttributeValue(null, "class"));
						packet.setCmdType(parser.getAttributeValue(null, "type"));
						packet.setCmdParam(parser.getAttributeValue(null, "param"));
						packet.setCmdCtrl(parser.getAttributeValue(null, "ctrl"));
						packet.setCmdValue(parser.getAttributeValue(null, "value"));
						// Leaving at the command tag means only a pwd element that comes before
						// command is read; any attribute that is missing is set to null.
						break;
					}
					else if (tag.equals("pwd"))
					{
						packet.setPwd(parser.nextText());
					}
				}
				else if (eventType == XmlPullParser.END_TAG && tag.equals("query"))
				{
					break;
				}
				eventType = parser.next();
				tag = parser.getName();
			}
		}
		catch (XmlPullParserException e)
		{
			// Other exceptions are not caught here and propagate through the throws clause.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return packet;
	}
}
