// Stand-in for LLPresence of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

/**
 * The presence of one device on the local network: its service name (the address packets are sent
 * to), host address, nick, device type and node, and the port its link-local stream listens on.
 */
public class LLPresence {

    private String serviceName;
    private String host;
    private String nick;
    private String type;
    private String node;
    private int port;

    public LLPresence(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
