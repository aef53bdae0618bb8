// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.core;

/**
 * A request that could not be sent or whose answer could not be read.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
