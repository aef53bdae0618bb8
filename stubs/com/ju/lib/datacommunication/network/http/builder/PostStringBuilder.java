// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;

import java.nio.charset.StandardCharsets;

/**
 * A POST whose body is one string, sent as UTF-8.
 */
public class PostStringBuilder extends RequestBuilder {
    private String mContent = "";
    private String mContentType = "text/plain";

    public PostStringBuilder content(String content) {
        mContent = content == null ? "" : content;
        return this;
    }

    public PostStringBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    @Override
    public HiResponse execute() throws HttpException {
        return post(mContentType + "; charset=utf-8", mContent.getBytes(StandardCharsets.UTF_8));
    }
}
