package com.hpplay.sdk.source.browse.api;

/**
 * Stands in for the Lelink casting SDK's found receiver (SDK not served): here a DLNA renderer
 * found on the local network.
 */
public class LelinkServiceInfo {
    private final String uid;
    private final String name;
    private final String ip;
    private final String mac;
    private final String types;
    private volatile boolean connect;

    public LelinkServiceInfo(String uid, String name, String ip, String mac, String types) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        this.types = types;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getTypes() {
        return types;
    }

    /** Found by a search on the local network. */
    public boolean isLocalWifi() {
        return true;
    }

    /** Answered the last search. */
    public boolean isOnLine() {
        // Fixed at true here, as is isLocalWifi, whatever the receiver's state; the real SDK
        // reports its actual online state.
        return true;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{uid=" + uid + ", name=" + name + ", ip=" + ip + ", types=" + types + "}";
    }
}
