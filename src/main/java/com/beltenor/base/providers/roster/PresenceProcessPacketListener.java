/*
 * Reacts to incoming presence packets that ask to subscribe to or unsubscribe from the local user,
 * but only while the subscription mode is manual; other presence types, and all packets in any
 * other mode, are ignored. For each such request it builds a reply presence addressed to the
 * sender and hands it to every registered SubFriendRelationship listener, choosing the add or the
 * unsubscribe callback. The unsubscribe reply is also sent, but only once setConnection has
 * supplied a connection.
 */
package com.beltenor.base.providers.roster;

import com.beltenor.base.protocol.IQImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 处理好友关系消息
 */
public class PresenceProcessPacketListener implements PacketListener {

	/**
	 * Shared by all instances; each instance reads it once, at construction, to set its own mode.
	 */
	private static Roster.SubscriptionMode defaultSubscriptionMode = Roster.SubscriptionMode.manual;

	/**
	 * 默认手动处理好友添加请求
	 */
	private Roster.SubscriptionMode subscriptionMode = getDefaultSubscriptionMode();

	/**
	 * Copy-on-write, so the notify loop iterates a snapshot and a listener may add or remove
	 * listeners from inside its callback without breaking the iteration.
	 */
	private List<SubFriendRelationship> preFriendsJoinListener = new CopyOnWriteArrayList<SubFriendRelationship>();

	private Connection connection;

	public PresenceProcessPacketListener() {
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {

		// The cast assumes only Presence packets reach this listener; any other packet type throws
		// ClassCastException here.
		Presence presence = (Presence) packet;

		if (presence.getType() == Presence.Type.subscribe) {// 添加好友请求
			if (subscriptionMode == Roster.SubscriptionMode.manual) {// 手动通过

				// Listeners receive this prepared subscribed reply, addressed to the requester,
				// rather than the incoming request; this method does not send it.
				Presence p = new Presence(Presence.Type.subscribed);
				p.setTo(presence.getFrom());

				String parter = presence.getFrom();
				String status = presence.getStatus();
				String substring = "<parter>" + parter + "</parter><status>"
						+ status + "</status>";
				IQImpl iq = new IQImpl("subscribe",
						"http://www.igrs.org/spec2.0/basic#SUBSRIBE", substring) {
				};
				iq.setType(IQ.Type.RESULT);
				notifyAllPreFriendsJoinListener(p, true);

			}

		} else if (presence.getType() == Presence.Type.unsubscribe) {// 取消好友请求
			if (subscriptionMode == Roster.SubscriptionMode.manual) {
				Presence p = new Presence(Presence.Type.unsubscribed);
				p.setTo(presence.getFrom());
				// Without a connection the unsubscribed reply is not sent, yet listeners are still
				// notified below.
				if (connection != null)
					connection.sendPacket(p);
				notifyAllPreFriendsJoinListener(p, false);
			}
		}

	}

	public static Roster.SubscriptionMode getDefaultSubscriptionMode() {
		return defaultSubscriptionMode;
	}

	public void addPreFriendsJoinListener(SubFriendRelationship subFriendRelationship) {
		preFriendsJoinListener.add(subFriendRelationship);
	}
	
	public void removePreFriendsJoinListener(SubFriendRelationship subFriendRelationship) {
		preFriendsJoinListener.remove(subFriendRelationship);
	}
	
	/**
	 * A true add calls notifyAddSubscribeMsg on each listener and false calls
	 * notifyUnsubscribeMsg, in registration order.
	 */
	private void notifyAllPreFriendsJoinListener(Presence presence,
			boolean add) {
		for (SubFriendRelationship s : preFriendsJoinListener) {
			if (add)
				s.notifyAddSubscribeMsg(presence);
			else
				s.notifyUnsubscribeMsg(presence);
		}
	}

}
