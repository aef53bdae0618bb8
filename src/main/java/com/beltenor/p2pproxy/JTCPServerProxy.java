/*
 * Holds only a long, 0 at start, and has no Java methods.
 */
package com.beltenor.p2pproxy;

/**
 * A TCP listener of the native P2P proxy that forwards to a peer's address (created by
 * JP2PProxy.createTCPServerProxy).
 */
public class JTCPServerProxy {

	private long adapter = 0;
}
