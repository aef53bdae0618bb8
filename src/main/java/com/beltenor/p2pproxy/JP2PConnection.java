/*
 * The Java side of a native connection. Its native methods return the connection's state, ids and
 * addresses, and the native side calls onConnect and onDisconnect, which pass each event to the
 * one registered listener.
 */
package com.beltenor.p2pproxy;

import java.util.Map;

/**
 * One connection of the native P2P proxy (created by JP2PProxy.createConnection); its state and
 * endpoints live on the native side. The listener and the request parameters are kept here.
 */
public class JP2PConnection {

	/**
	 * No Java code here reads or writes it; it starts at 0.
	 */
	private long adapter = 0;

	private JP2PConnectionListener listener;

	/**
	 * Held for callers and returned as the same map reference, not a copy.
	 */
	private Map<String, String> params;

	public native void connect();

	public native int getState();

	public native long id();

	public native boolean initiative();

	public native String peerJid();

	public native String targetIp();

	public native int targetPort();

	public native String relayIp();

	public native int relayPort();

	/**
	 * Replaces any earlier listener, so only one is told at a time.
	 */
	public void registerListener(JP2PConnectionListener listener) {
		this.listener = listener;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/** Called from the native side when the connection is up. */
	void onConnect() {
		// Events that arrive before a listener is registered are dropped.
		if (listener != null) {
			listener.onConnect(this);
		}
	}

	/** Called from the native side when the connection is closed. */
	void onDisconnect(int err) {
		if (listener != null) {
			listener.onDisconnect(this, err);
		}
	}
}
