/*
 * Does all its work in the constructor: it registers each IQ or extension provider with the given
 * ProviderManager under its element name and namespace, so that Smack parses those packets into
 * typed objects.
 */
package com.beltenor.base.android.factory;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;

/**
 * Registers the standard providers the SDK's file transfers need: service discovery, data forms,
 * stream initiation, SOCKS5 and in-band bytestreams.
 */
public class IgrsConfig {

	public IgrsConfig(ProviderManager pm) {
		// Service discovery (disco#info and disco#items) lets a peer learn which features, file
		// transfer among them, another entity supports.
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		// Stream initiation carries the file offer; the jabber:x:data form inside it lists the
		// stream methods on offer.
		pm.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
		// SOCKS5 bytestreams parse here. The three ibb providers cover in-band streams: open,
		// close, and each data chunk, which arrives as an extension rather than an IQ.
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams", new BytestreamsProvider());
		pm.addIQProvider("open", "http://jabber.org/protocol/ibb", new OpenIQProvider());
		pm.addIQProvider("close", "http://jabber.org/protocol/ibb", new CloseIQProvider());
		pm.addExtensionProvider("data", "http://jabber.org/protocol/ibb", new DataPacketProvider());
	}
}
