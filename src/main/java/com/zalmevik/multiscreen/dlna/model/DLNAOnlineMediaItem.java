/*
 * Value object for a network resource to cast. It is built either empty and then filled through
 * its setters, or whole in one call. Only the title and the address can be changed afterwards, and
 * toString leaves the cover address out.
 */
package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;

/**
 * A network resource to push to a renderer: its title, address, cover address and media type.
 */
public class DLNAOnlineMediaItem {
    private String title;
    private String uri;
    private String albumArtUri;
    /**
     * This MEDIA_TYPE_VIEDO default holds only for the no-argument constructor; the four-argument
     * one replaces it, even with null.
     */
    private DLNAMediaType type = DLNAMediaType.MEDIA_TYPE_VIEDO;

    public DLNAOnlineMediaItem() {
    }

    public DLNAOnlineMediaItem(String title, String uri, String albumArtUri, DLNAMediaType type) {
        this.title = title;
        this.uri = uri;
        this.albumArtUri = albumArtUri;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "DLNAOnlineMediaItem [title=" + title + ", uri=" + uri + ", type=" + type + "]";
    }
}
