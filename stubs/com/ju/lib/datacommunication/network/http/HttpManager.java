// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.PostMultipartBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;

/**
 * Entry point: hands out a new request builder for each call.
 */
public class HttpManager {
    private static final HttpManager sHttpApi = new HttpManager();

    private HttpManager() {
    }

    public static HttpManager getHttpApi() {
        return sHttpApi;
    }

    /** A POST whose body is one string. */
    public PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A POST whose body is multipart form data. */
    public PostMultipartBuilder postMultipart() {
        return new PostMultipartBuilder();
    }
}
