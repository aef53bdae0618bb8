/*
 * Builds a ResourceRequestExt from a resource query by reading paging, type, filter, password,
 * start index and SQL select elements. Empty numeric elements fall back to defaults. Once the
 * query end tag is reached, the start index is derived from the page number when the request is
 * paged and gives no positive start index.
 */
package com.beltenor.base.providers.resources;

import com.beltenor.base.lan.packet.ResourceRequestExt;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * @ClassName: ResourceQuestExtProvider
 * @Package com.beltenor.base.providers.resources
 * @Description: 资源请求交互包解析
 * 
 */
public class ResourceQuestExtProvider implements PacketExtensionProvider
{
	/**
	 * 自定义解析方法
	 */
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception
	{
		ResourceRequestExt iq = new ResourceRequestExt();// 要返回的扩展对象

		boolean done = false;// 结束标记
		// Records whether currentPage was present, so the start index is derived only for paged
		// requests.
		boolean currentPageExist = false;
		// There is no try block: only the end tag of query sets done, and parser or number errors
		// propagate to the caller.
		while (!done)
		{

			int eventType = parser.next();// 获取节点类型
			// 开始标签
			if (eventType == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("pageSize"))
				{
					String pageStr = parser.nextText();
					// An empty pageSize falls back to 10 rows per page.
					if ("".equalsIgnoreCase(pageStr))
					{
						pageStr = "10";
					}
					// Non-numeric text throws NumberFormatException, which leaves this method.
					iq.setPageSize(Integer.parseInt(pageStr));
				}
				else if (parser.getName().equals("currentPage"))
				{
					String currentPageStr = parser.nextText();
					if ("".equalsIgnoreCase(currentPageStr))
					{
						// An empty currentPage counts as page 0.
						currentPageStr = "0";
					}
					iq.setCurrentPage(Integer.parseInt(currentPageStr));
					currentPageExist = true;
				}
				else if (parser.getName().equals("type"))
				{
					iq.setType(parser.nextText());
				}
				else if (parser.getName().equals("filter"))
				{
					iq.setFilter(parser.nextText());
				}
				else if (parser.getName().equals("pwd"))
				{
					iq.setPassword(parser.nextText());
				}
				// 开始索引
				else if (parser.getName().equals("startIndex"))
				{
					String startIndexStr = parser.nextText();
					if ("".equalsIgnoreCase(startIndexStr))
					{
						startIndexStr = "0";
					}
					iq.setStartIndex(Integer.parseInt(startIndexStr));
				}
				// sql查询语句
				else if (parser.getName().equals("sqlSelect"))
				{
					String sqlSelectStr = parser.nextText();
					if ("".equalsIgnoreCase(sqlSelectStr))
					{
						sqlSelectStr = "";
					}
					iq.setSqlSelect(sqlSelectStr);
				}

			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				if (parser.getName().equals("query"))
				{
					done = true;
				}
			}
		}
		// Example: currentPage 2 with pageSize 10 and startIndex 0 gives 20. A product at or below
		// 0 becomes 0, and an explicit positive startIndex is kept.
		if (currentPageExist && iq.getStartIndex() <= 0)
		{
			int startIndex = iq.getCurrentPage() * iq.getPageSize();
			if (startIndex <= 0)
				startIndex = 0;
			iq.setStartIndex(startIndex);
		}
		return iq;
	}
}
