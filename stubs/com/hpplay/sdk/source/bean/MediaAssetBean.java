package com.hpplay.sdk.source.bean;

/** Stands in for the Lelink casting SDK's media description (SDK not served): name and address. */
public class MediaAssetBean {
    private String name;
    private String uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
