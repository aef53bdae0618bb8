/*
 * Reads a file name and url from a query element into the single IgrsFtpExt created with the
 * provider. Each call overwrites that same object's namespace and the fields it finds, then
 * returns it.
 */
package com.beltenor.base.android.provider;

import com.beltenor.base.android.packet.IgrsFtpExt;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * 描述：解析ftp属性
 */
public class IgrsFtpExtProvider implements PacketExtensionProvider {
	
	private IgrsFtpExt igrsFtpExt;

	public IgrsFtpExtProvider() {
		super();
		this.igrsFtpExt = new IgrsFtpExt();
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		String igrsns = parser.getNamespace();
		this.igrsFtpExt.setNamespace(igrsns);
		this.parseFtp(parser);
		return igrsFtpExt;
	}
	
	private void parseFtp(XmlPullParser parser) throws Exception {
		int eventType = parser.next();

		// Stops once the current element name is query; name and url text is kept, and other
		// elements' text is consumed by nextText and dropped.
		for (String elementName = parser.getName(); !"query".equals(elementName); elementName = parser.getName()) {
			if (eventType == XmlPullParser.START_TAG) {
				if (elementName.equals("name")) {
					String fileName = parser.nextText();
					this.igrsFtpExt.setFileName(fileName);
				} else if (elementName.equals("url")) {
					String url = parser.nextText();
					this.igrsFtpExt.setUrl(url);
				} else {
					parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && elementName.equals("query")) {
				// 跳出循环
				return;
			}
			eventType = parser.next();
		}
	}

}
