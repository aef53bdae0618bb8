/*
 * Holds one TCP connection for streaming audio bytes. openClient only stores the address;
 * startClient connects, send writes, and closeClient drops the socket. Any I/O failure closes the
 * connection, after which send does nothing until startClient succeeds again.
 */
package com.zalmevik.voice;

import com.zalmevik.ms.Utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client that streams recorded voice (PCM) to the TV's voice port.
 */
public class RecordClient {
    private static final String TAG = "RecordClient";
    private String ip;
    private int port;
    private Socket socket;
    private OutputStream out;

    public void openClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /** Connects to the address given to openClient; 0 on success, -1 on failure. */
    public int startClient() {
        try {
            socket = new Socket();
            // Gives up after 3000 ms if the peer does not answer, instead of blocking
            // indefinitely.
            socket.connect(new InetSocketAddress(ip, port), 3000);
            out = socket.getOutputStream();
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "startClient " + ip + ":" + port + " " + e);
            // Clears the half-open socket, so send sees out as null and does nothing.
            closeClient();
            return -1;
        }
    }

    public void send(byte[] buffer, int size) {
        // out is null before a successful startClient and after any failure or close; data passed
        // in then is dropped.
        if (out == null) {
            return;
        }
        try {
            out.write(buffer, 0, size);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "send " + e);
            closeClient();
        }
    }

    public void closeClient() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "closeClient " + e);
        }
        // The fields are cleared even if close threw, so the client always returns to the
        // unconnected state.
        socket = null;
        out = null;
    }
}
