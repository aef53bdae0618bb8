/*
 * A plain holder for a device's bind reply, with both fields null until set.
 */
package com.beltenor.base.wan.assets;

import org.jivesoftware.smack.packet.Presence;

/**
 * A device's answer to a bind request: its bare jid and the presence type it answered with.
 */
public class ReplayBindReference {

	private String jid;
	/**
	 * The presence type taken as the answer; this class gives its values no meaning of its own.
	 */
	private Presence.Type result;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public Presence.Type getResult() {
		return result;
	}

	public void setResult(Presence.Type result) {
		this.result = result;
	}
}
