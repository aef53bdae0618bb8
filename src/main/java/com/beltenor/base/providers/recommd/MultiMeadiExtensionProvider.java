/*
 * Turns a media push query into a ResourceMultiMediaPacketExtension, which is built with element
 * name query and a fixed namespace. The text of each known child element (title, imgurl, cid, gid,
 * type, timestamp, filesize, playNow, pwd) goes to its setter, and unknown elements are skipped.
 * Scanning stops at end of document or at the first event named query. XML and I/O errors are
 * printed, and the partly filled extension is still returned.
 */
package com.beltenor.base.providers.recommd;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultiMeadiExtensionProvider implements PacketExtensionProvider
{
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception
	{
		ResourceMultiMediaPacketExtension mutltiMediaIQ = new ResourceMultiMediaPacketExtension("query", "http://www.igrs.org/av/playto");
		try
		{
			int eventType = parser.next();
			String tag = parser.getName();
			// Text and other non-tag events report a null name, so the null test keeps the loop
			// going over them instead of failing on equals; any event named query, start or end,
			// stops it.
			while (eventType != XmlPullParser.END_DOCUMENT && (tag == null || !tag.equals("query")))
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (tag.equals("title"))
					{
						mutltiMediaIQ.setTitle(parser.nextText());
					}
					else if (tag.equals("imgurl"))
					{
						mutltiMediaIQ.setImgurl(parser.nextText());
					}
					else if (tag.equals("cid"))
					{
						mutltiMediaIQ.setCid(parser.nextText());// cid
					}
					else if (tag.equals("gid"))
					{
						mutltiMediaIQ.setGid(parser.nextText());// gid
					}
					else if (tag.equals("type"))
					{
						mutltiMediaIQ.setType(parser.nextText());
					}
					else if (tag.equals("timestamp"))
					{
						// The timestamp element is stored as the offset.
						mutltiMediaIQ.setOffset(parser.nextText());
					}
					else if (tag.equals("filesize"))
					{
						mutltiMediaIQ.setFilesize(parser.nextText());
					}
					else if (tag.equals("playNow"))
					{
						mutltiMediaIQ.setPlayNow(parser.nextText());
					}
					else if (tag.equals("pwd"))
					{
						mutltiMediaIQ.setPwd(parser.nextText());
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
			// Any child element that was not reached before the failure keeps its default value.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return mutltiMediaIQ;
	}
}
