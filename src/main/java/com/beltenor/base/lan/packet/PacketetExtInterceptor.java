/*
 * Per-extension handler, given the message type, sender, packet id and the parsed extension of one
 * LAN message.
 */
package com.beltenor.base.lan.packet;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.packet.Message;

/**
 * Handles one kind of extension that arrives in a LAN message.
 */
public interface PacketetExtInterceptor {

	void interceptPacket(Message.Type msgType, String from, String packetID, TopCommonPacketExtension extensionPacket);
}
