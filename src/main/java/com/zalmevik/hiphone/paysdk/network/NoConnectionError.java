/*
 * Network error type for a missing connection, optionally wrapping the underlying cause.
 */
package com.zalmevik.hiphone.paysdk.network;

import com.android.volley.NetworkError;

public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
