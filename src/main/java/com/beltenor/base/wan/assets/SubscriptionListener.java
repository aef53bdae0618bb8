/*
 * One method judges a subscription request, passed in as its presence, and answers accept or
 * reject.
 */
package com.beltenor.base.wan.assets;

import org.jivesoftware.smack.packet.Presence;

/**
 * Decides on a subscription request from another account.
 */
public interface SubscriptionListener {

	enum SubscriptionReply {
		accept, reject
	}

	SubscriptionReply processSubscription(Presence presence);
}
