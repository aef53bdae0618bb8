/*
 * Holder read from JSON. Only hd and play_url have setters; the four id fields are read-only and
 * keep whatever the deserializer put in them, or null.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * One entry of a video's android_play_url list: a partner's play address with its quality (hd)
 * and the partner's media, program and rate ids. Filled by Gson from the detail data.
 */
public class PartnerPlayParam {

    /**
     * Quality level of this address; it is 0 when the JSON leaves it out.
     */
    private int hd;
    private String play_url;
    private String media_id;
    private String mediaCodeRate;
    private String program_id;
    private String mediaUsageCode;

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMediaCodeRate() {
        return mediaCodeRate;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getMediaUsageCode() {
        return mediaUsageCode;
    }
}
