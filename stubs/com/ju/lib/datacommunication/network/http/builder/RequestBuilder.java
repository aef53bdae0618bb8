// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every request has: the address, the headers and an optional signature. {@link #execute()}
 * sends it synchronously, so it must not run on the main thread.
 */
public abstract class RequestBuilder {
    private static final int TIMEOUT_MS = 15000;

    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private JsonSignature mSignature;

    public RequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    /**
     * Signs the body when the request is sent, after it is complete.
     */
    public RequestBuilder signature(JsonSignature signature) {
        mSignature = signature;
        return this;
    }

    public abstract HiResponse execute() throws HttpException;

    /**
     * POSTs the body and reads the whole answer. Any I/O failure, including an unreachable host,
     * becomes an {@link HttpException}; an HTTP error status does not.
     */
    protected HiResponse post(String contentType, byte[] body) throws HttpException {
        if (mUrl == null) {
            throw new HttpException("no url", null);
        }
        if (mSignature != null) {
            mSignature.sign(mHeaders, new String(body, StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            return new HiResponse(code, readAll(in));
        } catch (IOException e) {
            throw new HttpException("POST " + mUrl + " failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
