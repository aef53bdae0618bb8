/*
 * Callbacks for roster subscription changes, each given the Presence that set it off.
 */
package com.beltenor.base.providers.roster;

import android.content.Context;

import org.jivesoftware.smack.packet.Presence;

/**
 * Told of friend requests (subscribe presences) and of friends leaving (unsubscribe).
 */
public interface SubFriendRelationship {

	/** Tells the user of the request, with a notification in the given context. */
	void notifyAddSubscribeMsg(Context context, Presence p);

	/**
	 * The same request notice, without a Context supplied by the caller.
	 */
	void notifyAddSubscribeMsg(Presence p);

	void notifyUnsubscribeMsg(Presence p);
}
