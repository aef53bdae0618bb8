/*
 * Holds two optional strings that setters fill and toXML writes out, leaving out whichever is
 * unset.
 */
package com.beltenor.base.protocol;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The "x" extension in namespace "mxa:ident" that names the client service a message is for: its
 * consumer namespace and token.
 */
public class MXAIdentExtension implements PacketExtension {

	private String token;
	private String consumerNamespace;

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "mxa:ident";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getConsumerNamespace() {
		return consumerNamespace;
	}

	public void setConsumerNamespace(String consumerNamespace) {
		this.consumerNamespace = consumerNamespace;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		// The element name and namespace written here must stay in step with getElementName and
		// getNamespace.
		buf.append("<x xmlns=\"mxa:ident\">");
		// Token always comes before namespace; with token "t1" and no namespace the output is <x
		// xmlns="mxa:ident"><token>t1</token></x>.
		if (token != null) {
			buf.append("<token>").append(token).append("</token>");
		}
		if (consumerNamespace != null) {
			buf.append("<namespace>").append(consumerNamespace).append("</namespace>");
		}
		buf.append("</x>");
		return buf.toString();
	}
}
