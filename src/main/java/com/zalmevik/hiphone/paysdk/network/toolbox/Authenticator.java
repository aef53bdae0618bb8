package com.zalmevik.hiphone.paysdk.network.toolbox;

import com.android.volley.AuthFailureError;

/**
 * getAuthToken is synchronous, so the caller waits until a token arrives or AuthFailureError is
 * thrown; invalidateAuthToken lets a rejected token be dropped before asking again.
 */
public interface Authenticator {

    /**
     * Synchronously retrieves an authentication token. If retrieving the token
     * must launch an intent for user interaction, then this will return an {@link
     * AuthFailureError} containing a suitable intent.
     * @return String containing the authentication token to use in the {@link
     *  Request#getHeaders()}
     * @throws AuthFailureError If authentication took place and attempts to authenticate without
     *  leaving user interaction fail.
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided authentication token.
     * @param oldToken String containing an authentication token
     */
    public void invalidateAuthToken(String oldToken);
}
