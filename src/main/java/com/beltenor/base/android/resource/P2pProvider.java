/*
 * Parses incoming resource-namespace IQs with an XML pull parser. parseIQ walks events until it
 * meets the application element and reads that element's namespace to choose browse or download.
 * It then hands the same parser to a helper that consumes the content and returns the filled IQ.
 * Scanning ends at the end of query or of the document. The result is kept in an instance field
 * and returned, so a document without an application element returns whatever that field already
 * held, which is null at first.
 */
package com.beltenor.base.android.resource;

import com.beltenor.base.android.util.ResourceInfo;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class P2pProvider implements IQProvider {

	private IQ iq_Receive = null;
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// Read while the parser still sits on the query start tag, before advancing; this
		// namespace is later copied onto the parsed IQ.
		String namespace = parser.getNamespace();
		int eventType = parser.next();
		String elementName = parser.getName();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (elementName.equals("application")){
					// The kind of application is carried as the element's namespace, for example
					// <application xmlns="browse">.
					String application = parser.getNamespace();
					if (application.equals("browse")) {
						this.iq_Receive = this.getP2pBrowse(namespace, parser);
					} else if (application.equals("download")) {
						this.iq_Receive = this.getP2pDownLoad(namespace, parser);
					}
				}
			} else if(eventType == XmlPullParser.END_TAG) {
				if(elementName.equals("query"))
					break;
			}
			eventType = parser.next();
			elementName = parser.getName();
		}
		// The helpers may stop early at the directory or file end tag, and this loop then carries
		// on until the query end tag.
		return this.iq_Receive;
	}
	
	/**
	 * 解析browse应用中的数据
	 */
	private P2pBrowse getP2pBrowse(String namespace, XmlPullParser parser) {
		P2pBrowse p2pBrowse = new P2pBrowse();
		p2pBrowse.setNamespace(namespace);
		try {
			int eventType = parser.next();
			String elementName = parser.getName();
			ResourceInfo info = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (elementName.equals("directory"))
						p2pBrowse.setBrowsePath(parser.getAttributeValue(
								parser.getNamespace(elementName),"path"));
					else if(elementName.equals("file")) {
						// Reuses one ResourceInfo per file element. nextText in the branches below
						// leaves the parser on each child's end tag, so those end tags never match
						// "file".
						if(info == null)
							info = new ResourceInfo();
					} else if(elementName.equals("name")) {
						info.setName(parser.nextText());
					} else if(elementName.equals("path")) {
						info.setPath(parser.nextText());
					} else if(elementName.equals("size")) {
						// The size text must be a plain integer; anything else throws
						// NumberFormatException, which is not caught here and leaves parseIQ.
						info.setSize(Long.parseLong(parser.nextText()));
					} else if(elementName.equals("isdirectory")) {
						info.setDirectory(parser.nextText());
					} else if(elementName.equals("url")) {
						info.setUrl(parser.nextText());
					}
				} else if(eventType == XmlPullParser.END_TAG) {
					if(elementName.equals("file")) {
						// Adds the finished entry (dropped there if it has no name) and clears it,
						// so the next file element starts fresh.
						p2pBrowse.addResourceInfo(info);
						info = null;
					}
					if (elementName.equals("directory") || 
							elementName.equals("application") || 
							elementName.equals("query")) 
						break;
				}
				eventType = parser.next();
				elementName = parser.getName();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		// Any XmlPullParserException or IOException is swallowed above, so a partially filled
		// browse object can be returned.
		return p2pBrowse;
	}
	
	/**
	 * 解析download应用中的数据
	 */
	private P2pDownLoad getP2pDownLoad(String namespace, XmlPullParser parser) {
		P2pDownLoad p2pDownLoad = new P2pDownLoad();
		p2pDownLoad.setNamespace(namespace);
		try {
			int eventType = parser.next();
			String elementName = parser.getName();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					
					if (elementName.equals("file")) {
						// The download path is read from the path attribute of the file element.
						p2pDownLoad.setRemotePath(parser.getAttributeValue(
								parser.getNamespace(elementName),"path"));
					}
				} else if(eventType == XmlPullParser.END_TAG) {
					// Stops at the first closing file, directory, application or query tag, so
					// only the first file's path is kept.
					if (elementName.equals("file") || 
							elementName.equals("directory") || 
							elementName.equals("application") || 
							elementName.equals("query")) 
						break;
				}
				eventType = parser.next();
				elementName = parser.getName();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return p2pDownLoad;
	}
}
