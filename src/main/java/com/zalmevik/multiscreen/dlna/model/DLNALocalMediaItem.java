/*
 * Value object for a local file to cast. Title, path and type are fixed by the constructor, and
 * only the path can be replaced later. toString lists all three fields for logging.
 */
package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;

/**
 * A file on the phone to push to a renderer: its title, path and media type.
 */
public class DLNALocalMediaItem {
    private String title;
    private String uri;
    /**
     * The MEDIA_TYPE_VIEDO default never survives, because the only constructor always overwrites
     * it, even with a null type.
     */
    private DLNAMediaType type = DLNAMediaType.MEDIA_TYPE_VIEDO;

    public DLNALocalMediaItem(String title, String uri, DLNAMediaType type) {
        this.title = title;
        this.uri = uri;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "DLNALocalMediaItem [title=" + title + ", uri=" + uri + ", type=" + type + "]";
    }
}
