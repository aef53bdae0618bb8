/*
 * A PacketFilter that compares two strings, case-sensitively, against an IQImpl's child element
 * name and child namespace; any other packet type is rejected.
 */
package com.beltenor.base.protocol;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Accepts the IQImpl packets whose child element and namespace are the given ones.
 */
public class IQImplFilter implements PacketFilter {

	private final String element;
	private final String namespace;

	public IQImplFilter(String element, String namespace) {
		this.element = element;
		this.namespace = namespace;
	}

	@Override
	public boolean accept(Packet packet) {
		if (!(packet instanceof IQImpl)) {
			return false;
		}
		IQImpl iq = (IQImpl) packet;
		// element and namespace must not be null, since equals is called on them; a null name or
		// namespace on the IQ just fails the match.
		return element.equals(iq.getChildElementName()) && namespace.equals(iq.getChildNamespace());
	}
}
