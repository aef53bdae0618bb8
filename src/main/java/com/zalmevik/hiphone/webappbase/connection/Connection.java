/*
 * connectToServer starts a new thread. That thread opens the socket, delivers a ConnectSuccess
 * message it builds itself, calls the listener, and then reads lines until the peer closes. send
 * writes through the writer that thread set up, so mSocket and mWriter are shared between the
 * thread and callers of send and close. Whenever the read loop ends, for any reason, the thread's
 * socket is closed.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One socket to a TV. Messages are JSON objects, one per line; each line read is passed to the
 * handler in a Bundle under Communication.MESSAGE.
 */
public class Connection {

    private static final String TAG = "Connection";

    public interface ConnectionListener {
        void onConnection();
    }

    /**
     * Read on every delivery, so setHandler redirects later messages without reconnecting.
     */
    private Handler mHandler;
    private Socket mSocket;
    private PrintWriter mWriter;

    public Connection(Handler handler) {
        this.mHandler = handler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void connectToServer(final InetAddress address, final int port, final ConnectionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = new Socket(address, port);
                    mSocket = socket;
                    // Auto-flush is on, so each println in send goes out at once.
                    mWriter = new PrintWriter(socket.getOutputStream(), true);
                    JSONObject success = new JSONObject();
                    // The success notice travels the same path as lines from the server, so the
                    // handler receives it as the first message.
                    success.put(Communication.MESSAGE_TYPE, Communication.ConnectSuccess.TYPE);
                    deliver(success.toString());
                    if (listener != null) {
                        listener.onConnection();
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // readLine returns null when the TV closes the connection, which ends the
                    // loop.
                    while ((line = reader.readLine()) != null) {
                        deliver(line);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "connectToServer: " + e);
                } finally {
                    // If close or a newer connection has replaced mSocket, only this thread's own
                    // socket is closed and the newer fields are left alone.
                    if (socket == mSocket) {
                        close();
                    } else if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close: " + e);
                        }
                    }
                }
            }
        }).start();
    }

    public void send(String message) {
        // Messages sent before the connection is up, or after close, are dropped without notice.
        if (mWriter != null) {
            mWriter.println(message);
        }
    }

    public void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
            mSocket = null;
            mWriter = null;
        }
    }

    private void deliver(String message) {
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString(Communication.MESSAGE, message);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
