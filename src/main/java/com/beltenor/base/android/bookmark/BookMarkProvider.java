/*
 * Turns an IQ in the get namespace into a GetBookMark holding the parsed records, and returns null
 * for any other namespace. Each bookmark start tag creates a fresh BookMarkInfo, and the leaf tags
 * fill it through its setters. The bookmark end tag hands the record to the IQ. The query end tag
 * returns the finished IQ.
 */
package com.beltenor.base.android.bookmark;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析IQ,获取书签信息
 */
public class BookMarkProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		String name = parser.getName();
		String namespace = parser.getNamespace();
		if (namespace.equals("http://www.igrs.org/spec2.0/basic#bookmark#get")) {
			GetBookMark iq = new GetBookMark();
			iq.setElementName(name);
			iq.setNamespace(namespace);

			// Moves past the query start tag that the parser is positioned on when it is called.
			int eventType = parser.next();
			String tag = parser.getName();
			BookMarkInfo info = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (tag.equals("bookmark")) {
						info = new BookMarkInfo();

					} else if (tag.equals("id")) {
						// Leaf tags are expected inside a bookmark element, whose start tag
						// creates info beforehand.
						info.setId(parser.nextText());
					} else if (tag.equals("data")) {
						// data 为容器节点，直接进入其子节点
					} else if (tag.equals("title")) {
						info.setTitle(parser.nextText());
					} else if (tag.equals("cid")) {
						info.setCid(parser.nextText());
					} else if (tag.equals("gid")) {
						info.setGid(parser.nextText());
					} else if (tag.equals("filesize")) {
						info.setFilesize(parser.nextText());
					} else if (tag.equals("type")) {
						info.setBookMarkType(parser.nextText());

					} else if (tag.equals("imgurl")) {
						info.setImgurl(parser.nextText());
					} else if (tag.equals("timestamp")) {
						// This parse is not guarded, so an empty or non-numeric timestamp throws
						// out of parseIQ.
						info.setTimestamp(Integer.parseInt(parser.nextText()));

					} else if (tag.equals("createat")) {
						info.setCreateat(parser.nextText());
					} else if (tag.equals("CP")) {
						info.setContentProvider(parser.nextText());
					} else {
						// An unknown start tag costs an extra event here on top of the next() at
						// the bottom of the loop.
						parser.next();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tag.equals("query")) {
						return iq;
					} else if (tag.equals("bookmark")) {
						// setBookmark drops a record whose id is null. The case then falls into
						// default, which only breaks.
						iq.setBookmark(info);

					}
				default:
					break;
				}
				eventType = parser.next();
				tag = parser.getName();
			}
			// Reached only when the document ends before a query end tag.
			return iq;
		} else {
			return null;
		}
	}

}
