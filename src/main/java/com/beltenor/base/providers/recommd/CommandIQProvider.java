/*
 * Reads a command IQ into a TvCommandIQ with the same scan as the command extension parser:
 * attributes of the first command element fill class, type, param, ctrl and value, and pwd text
 * fills the password.
 */
package com.beltenor.base.providers.recommd;

import com.beltenor.base.pakects.iqs.TvCommandIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 命令发送解析provider
 * 
 * @ClassName: CommandIQProvider
 * @Package com.beltenor.base.providers.recommd
 *
 */
public class CommandIQProvider implements IQProvider
{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception
	{
		TvCommandIQ iq = new TvCommandIQ();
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
						iq.setCmdClass(parser.getAttributeValue(null, "class"));
						iq.setCmdType(parser.getAttributeValue(null, "type"));
						iq.setCmdParam(parser.getAttributeValue(null, "param"));
						iq.setCmdCtrl(parser.getAttributeValue(null, "ctrl"));
						iq.setCmdValue(parser.getAttributeValue(null, "value"));
						// The loop ends here, so a pwd placed after command is ignored; missing
						// attributes come back as null.
						break;
					}
					else if (tag.equals("pwd"))
					{
						iq.setPwd(parser.nextText());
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
			// Parse and I/O errors are only printed, so the caller receives a partly filled IQ
			// instead of an exception.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return iq;
	}
}
