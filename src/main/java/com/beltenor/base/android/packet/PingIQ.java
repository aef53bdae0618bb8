/*
 * Answers with no child element once its type is result, and writes the ping child for any other
 * type.
 */
package com.beltenor.base.android.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * The server's ping (urn:xmpp:ping); the answer is the same packet typed result.
 */
public class PingIQ extends IQ {

	@Override
	public String getChildElementXML() {
		return getType() == IQ.Type.RESULT ? null : "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
