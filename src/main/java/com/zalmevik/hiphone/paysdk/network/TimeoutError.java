package com.zalmevik.hiphone.paysdk.network;

import com.android.volley.VolleyError;

/** Indicates that the server did not respond in the expected time window. */
public class TimeoutError extends VolleyError {}
