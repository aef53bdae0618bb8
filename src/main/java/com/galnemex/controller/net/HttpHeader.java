/*
 * A mutable holder for a request's content type and extra header map, which HttpConnection reads
 * when it opens the connection.
 */
package com.galnemex.controller.net;

import java.util.Map;

public class HttpHeader {

    private String contentType;

    /**
     * Used only by the no-argument constructor.
     */
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";

    private Map<String, String> headerParams;

    /**
     * Leaves headerParams null, which HttpConnection treats as no extra headers.
     */
    public HttpHeader() {
        super();
        contentType = DEFAULT_CONTENT_TYPE;
    }

    /**
     * headerParams stays null here as well.
     */
    public HttpHeader(String contentType) {
        super();
        this.contentType = contentType;
    }

    public HttpHeader(String contentType, Map<String, String> headerParams) {
        super();
        this.contentType = contentType;
        this.headerParams = headerParams;
    }

    /**
     * Returns contentType<br>
     * @return contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Set header params
     * @param aEntity
     */
    public void setHeaderParams(Map<String, String> aEntity) {
        // Stores the caller's map reference, so later changes to that map show up in requests sent
        // afterwards.
        headerParams = aEntity;
    }

    /**
     * Returns header params<br>
     * @return header params
     */
    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    @Override
    public String toString() {
        return "MGHeader [contentType=" + contentType + ", headerParams=" + headerParams + "]";
    }

}
