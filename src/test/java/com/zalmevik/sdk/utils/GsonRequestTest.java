/*
 * Fetches the init reply from a PortalServer over HTTP, then hands its bytes to
 * GsonRequest.parseNetworkResponse twice. As served, the reply parses and its API mapping holds
 * key 9001; with one value changed, the response must fail. The portal is stopped as soon as the
 * body is read, because parsing needs no network.
 */
package com.zalmevik.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Every portal reply passes the signature check before it is parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    @Test
    public void aReplyIsParsedOnlyWhenItsSignatureMatches() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start(0);
        String body;
        // The body is read once from the live server and reused for both parses.
        try (InputStream in = new URL("http://" + portal.getAddress() + PortalServer.INIT_PATH).openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            portal.stop();
        }
        // The URL is never requested, since parseNetworkResponse is called directly below.
        GsonRequest<InitializationNew> request = new GsonRequest<InitializationNew>(
                "http://localhost/", InitializationNew.class, null, null, null, null);

        Response<InitializationNew> signed = request.parseNetworkResponse(reply(body));
        assertTrue(signed.isSuccess());
        assertTrue(signed.result.getApiMapping().containsKey("9001"));

        // replaceFirst changes only the first 9001 and leaves the rest of the body as served, so
        // the content no longer matches what was signed.
        String tampered = body.replaceFirst("9001", "9002");
        assertFalse(request.parseNetworkResponse(reply(tampered)).isSuccess());
    }

    /**
     * Wraps a body as a Volley response with a UTF-8 JSON content type, so the charset used to
     * decode it matches the bytes.
     */
    private static NetworkResponse reply(String body) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8), headers);
    }
}
