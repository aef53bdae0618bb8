/*
 * Callback for LAN chat messages, one call per message.
 */
package com.beltenor.base.lan.listener;

/**
 * Given each chat message a LAN peer sends: the peer's service name and the body.
 */
public interface IgrsLanMessageListener {

	void processMessage(String serviceName, String body);
}
