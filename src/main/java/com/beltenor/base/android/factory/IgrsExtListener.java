package com.beltenor.base.android.factory;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Told of the message extensions that arrive in a namespace it listens to.
 */
public interface IgrsExtListener {

	void processExt(String from, String namespace, PacketExtension extension);
}
