/*
 * Holds one search response: a timestamp, a search id, a total count and an array of MediaInfo
 * items, all set and read through plain accessors with no checks.
 */
package com.zalmevik.sdk.domain;

/**
 * 搜索结果
 */
public class GetResult {
    private long ts;
    private String search_id;
    private int total;
    private MediaInfo[] medias;

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    /**
     * getMedias and GetMedias both return the same stored array reference, so changes made through
     * either are seen by the other.
     */
    public MediaInfo[] getMedias() {
        return medias;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MediaInfo[] GetMedias() {
        return medias;
    }

    public void setMedias(MediaInfo[] medias) {
        this.medias = medias;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
