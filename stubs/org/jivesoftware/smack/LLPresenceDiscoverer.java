// Stand-in for LLPresenceDiscoverer of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the presences found on the local network by service name and tells the presence listeners
 * when one comes or goes. A discovery mechanism (see {@link JmDNSService}) feeds it.
 */
public class LLPresenceDiscoverer {

    private final Map<String, LLPresence> presences = new ConcurrentHashMap<String, LLPresence>();
    private final List<LLPresenceListener> listeners = new CopyOnWriteArrayList<LLPresenceListener>();

    public void addPresenceListener(LLPresenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The known presences; a live view, so clearing it forgets them. */
    public Collection<LLPresence> getPresences() {
        return presences.values();
    }

    public LLPresence getPresence(String serviceName) {
        return serviceName == null ? null : presences.get(serviceName);
    }

    /**
     * A presence was found or resolved anew; what it lacks is kept from before, and the listeners
     * hear of it unless nothing changed.
     */
    protected void presenceAdded(LLPresence presence) {
        LLPresence earlier = presences.put(presence.getServiceName(), presence);
        if (earlier != null) {
            presence.setHost(presence.getHost() == null ? earlier.getHost() : presence.getHost());
            presence.setNick(presence.getNick() == null ? earlier.getNick() : presence.getNick());
            presence.setType(presence.getType() == null ? earlier.getType() : presence.getType());
            presence.setNode(presence.getNode() == null ? earlier.getNode() : presence.getNode());
        }
        if (earlier != null && same(earlier.getHost(), presence.getHost()) && earlier.getPort() == presence.getPort()
                && same(earlier.getNick(), presence.getNick()) && same(earlier.getType(), presence.getType())) {
            return;
        }
        for (LLPresenceListener listener : listeners) {
            listener.presenceNew(presence);
        }
    }

    /** The presence of that name left the network. */
    protected void presenceRemoved(String serviceName) {
        LLPresence presence = presences.remove(serviceName);
        if (presence == null) {
            presence = new LLPresence(serviceName);
        }
        for (LLPresenceListener listener : listeners) {
            listener.presenceRemove(presence, true);
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    void devicesChanged(List<String> devices, boolean added, String serviceName) {
        for (LLPresenceListener listener : listeners) {
            listener.notifyCurrentHostDevice(new ArrayList<String>(devices), added, serviceName);
        }
    }
}
