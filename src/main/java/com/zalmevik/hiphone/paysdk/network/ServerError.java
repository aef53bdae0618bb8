/*
 * Volley error type for a server failure, built either with the server's NetworkResponse attached
 * or without one.
 */
package com.zalmevik.hiphone.paysdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
