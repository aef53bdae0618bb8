/*
 * Mutable description of one HTTP call: base URL, method, query parameters, body and HttpHeader.
 * HttpConnection calls buildUrl for the final address and reads the other fields on a worker
 * thread, so the object should not be changed after it is sent.
 */
package com.galnemex.controller.net;

import java.util.Map;

public class HttpRequest2 {

    private String url;
    private String method;
    private Map<String, String> params;
    private String body;
    private HttpHeader header;

    /**
     * Defaults to GET with a text/plain header, no parameters and an empty body.
     */
    public HttpRequest2(String url) {
        super();
        this.url = url;
        this.method = "GET";
        this.header = new HttpHeader();
        this.params = null;
        this.body = "";
    }

    /**
     * Nothing is checked here. A null header or method makes HttpConnection fail when it sends the
     * request.
     */
    public HttpRequest2(String url, String method, HttpHeader header, Map<String, String> params, String body) {
        super();
        this.url = url;
        this.method = method;
        this.header = header;
        this.params = params;
        this.body = body;
    }

    public String buildUrl() {
        StringBuilder buffer = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            buffer.append("?");
            int index = 0;
            for (String key : params.keySet()) {
                if (index != 0)
                    buffer.append("&");
                buffer.append(key);
                buffer.append("=");
                buffer.append(params.get(key));
                index++;
            }
        }

        // 去除url中的回车和首尾空格
        String targeturl = buffer.toString();
        // Removes only '\n' anywhere in the URL, while trim removes a leading or trailing '\r' or
        // space. Spaces inside the URL are kept.
        targeturl = targeturl.replaceAll("\n", "");
        targeturl = targeturl.trim();
        return targeturl;

    }

    public void setHeader(HttpHeader aHeader) {
        header = aHeader;
    }

    /**
     * Set url
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Set params
     * @param params
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Returns url<br>
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set method
     * @param method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Returns method<br>
     * @return method
     */
    public String getMethod() {
        return method;
    }

    /**
     * Set body
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns header<br>
     * @return header
     */
    public HttpHeader getHeader() {
        return header;
    }

    /**
     * Returns body<br>
     * @return body
     */
    public String getBody() {
        return body;
    }

    /**
     * Returns params<br>
     * @return params
     */
    public Map<String, String> getParams() {
        return params;
    }

}
