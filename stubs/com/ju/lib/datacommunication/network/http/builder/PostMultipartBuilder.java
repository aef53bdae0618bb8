// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A POST whose body is multipart form data made of text fields, in the order added. The
 * boundary is chosen when the request is sent and added to the content type.
 */
public class PostMultipartBuilder extends RequestBuilder {
    private String mContentType = "multipart/form-data";
    private final List<String[]> mParts = new ArrayList<String[]>();

    public PostMultipartBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    /** A null value is sent as an empty field. */
    public PostMultipartBuilder addFormDataPart(String name, String value) {
        mParts.add(new String[] {name, value == null ? "" : value});
        return this;
    }

    @Override
    public HiResponse execute() throws HttpException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder body = new StringBuilder();
        for (String[] part : mParts) {
            body.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part[0]).append("\"\r\n")
                    .append("Content-Type: text/plain; charset=utf-8\r\n\r\n")
                    .append(part[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        return post(mContentType + "; boundary=" + boundary, body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
