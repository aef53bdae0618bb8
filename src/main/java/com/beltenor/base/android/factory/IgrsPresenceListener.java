/*
 * One method, given the device id and the new Smack presence type.
 */
package com.beltenor.base.android.factory;

import org.jivesoftware.smack.packet.Presence;

/**
 * Told when a device's presence changes.
 */
public interface IgrsPresenceListener {

	void processPresence(String deviceId, Presence.Type type);
}
