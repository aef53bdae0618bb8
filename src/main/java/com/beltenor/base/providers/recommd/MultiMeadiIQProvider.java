/*
 * Reads a media push IQ into a ResourceMutltiMediaIQ by copying the text of known child elements
 * into matching setters; unknown elements are passed over. The loop runs until the end tag of
 * query or end of document. XML and I/O errors are only printed, so a partly filled IQ can be
 * returned.
 */
package com.beltenor.base.providers.recommd;

import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultiMeadiIQProvider implements IQProvider
{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception
	{
		ResourceMutltiMediaIQ mutltiMediaIQ = new ResourceMutltiMediaIQ();
		try
		{
			int eventType = parser.next();
			String tag = parser.getName();
			// Unlike the extension parser, a start tag named query does not end the loop here;
			// only its end tag does, so a nested query start is treated like any unknown element.
			while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && "query".equals(tag)))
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
						// Here type text goes to setFileType, while the extension parser sends it
						// to setType.
						mutltiMediaIQ.setFileType(parser.nextText());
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
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return mutltiMediaIQ;
	}
}
