/*
 * Thin facade that pairs one NetworkDiscovery with one Connection. The handler passed in receives
 * every line from the connected TV.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.Map;

/**
 * Discovery of TVs and one connection to the chosen TV.
 */
public class ConnectionWrapper {

    private NetworkDiscovery mNetworkDiscovery;
    private Connection mConnection;

    public ConnectionWrapper(Context context, Handler handler) {
        mNetworkDiscovery = new NetworkDiscovery(context);
        mConnection = new Connection(handler);
    }

    public void findServers(NetworkDiscovery.OnFoundListener listener) {
        mNetworkDiscovery.findServers(listener);
    }

    public void stopNetworkDiscovery() {
        mNetworkDiscovery.reset();
    }

    public void connectToServer(InetAddress address, int port, Connection.ConnectionListener listener) {
        // Closing first keeps only one socket active. The old read thread then ends, and its
        // finally block sees that mSocket no longer holds its socket.
        mConnection.close();
        mConnection.connectToServer(address, port, listener);
    }

    public void send(Map map) {
        // The map is written as one JSON line.
        mConnection.send(new JSONObject(map).toString());
    }

    public void setHandler(Handler handler) {
        mConnection.setHandler(handler);
    }
}
