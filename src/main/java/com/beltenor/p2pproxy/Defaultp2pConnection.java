/*
 * Implements the connection listener callbacks. onConnect does nothing. onDisconnect copies the
 * closing connection's peer JID, id, initiative flag, and target and relay addresses into a new
 * P2PMessage.
 */
package com.beltenor.p2pproxy;

public class Defaultp2pConnection implements JP2PConnectionListener {

    /**
     * This is a plain data holder with public fields. onDisconnect leaves err, subcode, jid and
     * filepath at their defaults.
     */
    public static class P2PMessage {
        public int err;
        public int subcode;
        public String peerJid;
        public long cid;
        public boolean initiative;
        public String targetIp;
        public int targetPort;
        public String relayIp;
        public int relayPort;
        public String jid;
        public String filepath;
    }


    @Override
    public void onConnect(JP2PConnection conn) {
    }


    @Override
    public void onDisconnect(JP2PConnection conn, int err) {
        P2PMessage p2PMessage = new P2PMessage();
        p2PMessage.peerJid = conn.peerJid();
        p2PMessage.cid = conn.id();
        p2PMessage.initiative = conn.initiative();
        p2PMessage.targetIp = conn.targetIp();
        p2PMessage.targetPort = conn.targetPort();
        p2PMessage.relayIp = conn.relayIp();
        p2PMessage.relayPort = conn.relayPort();

    }

}
