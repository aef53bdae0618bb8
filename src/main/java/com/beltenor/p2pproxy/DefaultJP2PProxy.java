/*
 * Extends the native P2P proxy with listener bookkeeping for incoming connections. A caller
 * registers a listener under a peer JID. When a connection from that peer is accepted,
 * onAcceptConnection attaches the listener and removes its entry. connectCounterpart opens
 * outgoing connections from a parameter map. A repeating timer task calls checkProxyRunning, which
 * drops entries in proxyMaps whose connection state equals CHANNEL_ERR_NONE.
 */
package com.beltenor.p2pproxy;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.TaskEngine;

import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultJP2PProxy extends JP2PProxy {
    /**
     * The field is static, so every instance shares one value, and each signalling connect
     * overwrites it.
     */
    private static String p2pJid;
    private Map<String, JP2PConnection> proxyMaps = new ConcurrentHashMap<String, JP2PConnection>();
    private ProviderRemoteService context;
    private TaskEngine taskEngine;
    private TimerTask timerTask;

    public DefaultJP2PProxy(ProviderRemoteService context) {
        super();
        this.context = context;
        taskEngine = TaskEngine.getInstance();
        if (timerTask != null)
            timerTask.cancel();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkProxyRunning();
            }
        };
        // The task is scheduled with a first delay of 10 and a period of 10000, in whatever time
        // units TaskEngine uses.
        taskEngine.schedule(timerTask, 10, 10000);
    }

    @Override
    public void onAcceptConnection(JP2PConnection conn) {
        Set<String> keys = mapConnections.keySet();
        for (String key : keys) {
            // This matches the same JID or that JID with a resource: a key "a@b/r" matches peer "a@b". Only the first match is
            // used, and it is removed, so one registration serves one accepted connection.
            if (key.equals(conn.peerJid()) || key.startsWith(conn.peerJid() + "/")) {
                conn.registerListener(mapConnections.get(key));
                mapConnections.remove(key);
                break;
            }
        }
    }

    @Override
    public void onSignallingServerDisconnect(int err, int error) {
    }

    @Override
    public void onSignallingServerConnect(String jid) {
        DefaultJP2PProxy.p2pJid = jid;
    }

    /**
     * The map must contain peerJid, targetIp and targetPort. Integer.parseInt throws
     * NumberFormatException if targetPort is missing or not numeric. The call passes 1 as
     * initiative and attaches the whole map to the connection.
     */
    public void connectCounterpart(Map<String, String> map, JP2PConnectionListener listener) {
        //调用底层的
        JP2PConnection connection = createConnection(map.get("peerJid"),
                map.get("targetIp"), Integer.parseInt(map.get("targetPort")), 1, map);
        if (connection != null) {
            JP2PConnectionListener l = listener;
            // The listener is registered before connect() so that it is already attached when the
            // connection starts.
            connection.registerListener(l);
            connection.connect();
        }
    }

    /**
     * Entries are keyed by a peer JID, optionally with a resource. Registering again under the
     * same key replaces the earlier listener.
     */
    private Map<String, JP2PConnectionListener> mapConnections = new ConcurrentHashMap<String, JP2PConnectionListener>();

    public void registerConnectionListener(String peerJid, JP2PConnectionListener listener) {
        mapConnections.put(peerJid, listener);
    }

    public void checkProxyRunning() {
        Set<String> keys = proxyMaps.keySet();
        for (String key : keys) {
            JP2PConnection connection = proxyMaps.get(key);
            if (connection.getState() == JP2PProxy.CHANNEL_ERR_NONE) {
                // Removing entries while iterating is allowed here because ConcurrentHashMap's key
                // set iterator tolerates concurrent changes.
                proxyMaps.remove(key);
            }
        }
    }
}
