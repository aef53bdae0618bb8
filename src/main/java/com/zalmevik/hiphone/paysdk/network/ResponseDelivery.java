package com.zalmevik.hiphone.paysdk.network;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * Interface responsible for delivering parsed responses back to the main
 * thread.
 */
public interface ResponseDelivery {
	/**
	 * Parses a response from the network or cache and delivers it.
	 */
	public void postResponse(Request<?> request, Response<?> response);

	/**
	 * Parses a response from the network or cache and delivers it. The provided
	 * Runnable will be executed after delivery.
	 */
	public void postResponse(Request<?> request, Response<?> response,
			Runnable runnable);

	/**
	 * Posts an error for the given request.
	 */
	public void postError(Request<?> request, VolleyError error);
}
