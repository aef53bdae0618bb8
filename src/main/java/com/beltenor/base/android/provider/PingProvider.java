/*
 * Answers each ping child element with a new PingIQ without reading anything from the parser.
 */
package com.beltenor.base.android.provider;

import com.beltenor.base.android.packet.PingIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser paramXmlPullParser) throws Exception {
		return new PingIQ();
	}

}
