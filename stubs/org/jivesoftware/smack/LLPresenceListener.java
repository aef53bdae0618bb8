// Stand-in for LLPresenceListener of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

import java.util.List;

/**
 * Told by an {@link LLService} when a presence on the local network appears or goes, and when the
 * set of devices holding a connection to this one changes.
 */
public interface LLPresenceListener {

    /** A presence was discovered or resolved anew. */
    void presenceNew(LLPresence presence);

    /** A presence left; {@code removed} is true when it is gone from the network. */
    void presenceRemove(LLPresence presence, boolean removed);

    /**
     * The devices connected to this one changed.
     *
     * @param devices service names of the devices connected now
     * @param added true when {@code serviceName} connected, false when it went
     * @param serviceName the device that connected or went
     */
    void notifyCurrentHostDevice(List<String> devices, boolean added, String serviceName);
}
