/*
 * Both methods receive the connection the event is about.
 */
package com.beltenor.p2pproxy;

/**
 * Told when a P2P proxy connection comes up and when it goes down, with the reason code.
 */
public interface JP2PConnectionListener {

	void onConnect(JP2PConnection conn);

	void onDisconnect(JP2PConnection conn, int err);
}
