// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.core.signature;

import java.util.Map;

/**
 * Signs a JSON request body: header {@value #HEADER} is set to the MD5 of the body as sent
 * ({@link HiCloudKey#encyptStringMD5(String)}), replacing any value set before.
 */
public class JsonSignature {
    private static final String HEADER = "X-Sign-For";

    private JsonSignature() {
    }

    public static JsonSignature createJsonSignature() {
        return new JsonSignature();
    }

    /**
     * Called by the request builder once the body is complete.
     */
    public void sign(Map<String, String> headers, String body) {
        headers.put(HEADER, HiCloudKey.encyptStringMD5(body));
    }
}
