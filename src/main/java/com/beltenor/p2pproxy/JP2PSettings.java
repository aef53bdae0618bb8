/*
 * Holds the login identity, the signalling server address and the STUN server address used to
 * configure the P2P proxy. The constructor clears every field. Each setter assigns a related group
 * together: user, signalling server, or STUN server.
 */
package com.beltenor.p2pproxy;

public class JP2PSettings {
    private String jid;
    private String pass;
    private String resource;

    //服务器地址
    private String server;
    private int port;

    private String stunServer;
    private int stunPort;

    public JP2PSettings() {
        reset();
    }

    /**
     * The host and port are always set together, so they cannot come from different calls.
     */
    public void setSignallingServer(String server,int port) {
        this.server = server;
        this.port   = port;
    }
    
    public void setStunServer(String stunServer,int port) {
        this.stunServer = stunServer;
        this.stunPort   = port;
    }
    
    public void setUser(String jid,String pass,String resource) {
        this.jid        = jid;
        this.pass       = pass;
        this.resource   = resource;
    }

    public String getJid() {
        return jid;
    }

    public String getPass() {
        return pass;
    }
    
    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }
    
    public String getStunServer() {
        return stunServer;
    }

    public int getStunPort() {
        return stunPort;
    }

    /**
     * Strings become null and ports become 0, so a getter for any part that was never set returns
     * null or 0.
     */
    private void reset() {
        jid      = null;
        pass     = null;
        server   = null;
        port     = 0;
        stunServer   = null;
        stunPort     = 0;
        resource     = null;
    }
}
