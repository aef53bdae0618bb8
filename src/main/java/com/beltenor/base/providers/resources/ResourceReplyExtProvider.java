/*
 * Collects the resources listed in a reply into a ResourceReplyExt. Each resource element opens a
 * new ResourceInfo, which its type, name, url and size children fill. The record is added to the
 * reply when its end tag arrives. Scanning stops at the end of root or at any event named query.
 * XML and I/O errors are printed, and the resources gathered so far are returned.
 */
package com.beltenor.base.providers.resources;

import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.lan.packet.ResourceReplyExt;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: ResourceReplyExtProvider
 * @Package com.beltenor.base.providers.resources
 * @Description: 资源回复交互包解析
 * 
 */
public class ResourceReplyExtProvider implements PacketExtensionProvider
{
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception
	{
		ResourceReplyExt replyIQ = new ResourceReplyExt();// 要返回的扩展对象
		ResourceInfo resourceInfo = null;
		try
		{
			int eventType = parser.next();
			String tag = parser.getName();
			while (!"query".equals(tag))
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (tag.equals("resource"))
					{
						// Type, name, url and size must appear inside a resource element; outside
						// one, resourceInfo is null and the setter call throws.
						resourceInfo = new ResourceInfo();

					}
					else if (tag.equals("type"))
					{
						// The raw type text is mapped to a file type through IgrsTypeHelper before
						// it is stored.
						resourceInfo.setType(IgrsTypeHelper.getFileType(parser.nextText()));
					}
					else if (tag.equals("name"))
					{
						resourceInfo.setName(parser.nextText());
					}
					else if (tag.equals("url"))
					{
						resourceInfo.setUrl(parser.nextText());
					}
					else if (tag.equals("size"))
					{
						String sizeStr = parser.nextText();
						// Size must be a decimal long; other text throws NumberFormatException,
						// which the catches below do not handle.
						long size = Long.parseLong(sizeStr);
						resourceInfo.setSize(size);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if (tag.equals("resource"))
					{
						// A record is added only when its end tag arrives, and resetting it to
						// null keeps the next resource from reusing it.
						replyIQ.addResourceInfo(resourceInfo);
						resourceInfo = null;
					}
					else if (tag.equals("root") || tag.equals("query"))
					{
						break;
					}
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
		return replyIQ;
	}
}
