package com.zalmevik.sdk.utils;

import com.android.volley.Response;

/**
 * One object for both outcomes of a VoD request: it is handed to GsonRequest as its listener
 * and as its error listener.
 */
public interface ApiCallback<T> extends Response.Listener<T>, Response.ErrorListener {
}
