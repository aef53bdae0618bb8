package com.zalmevik.hiphone.paysdk.network;

import com.android.volley.VolleyError;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * 
     * @param error
     *            The error code of the last attempt.
     * @throws VolleyError
     *             In the event that the retry could not be performed (for
     *             example if we ran out of attempts), the passed in error is
     *             thrown.
     */
    public void retry(VolleyError error) throws VolleyError;
}
