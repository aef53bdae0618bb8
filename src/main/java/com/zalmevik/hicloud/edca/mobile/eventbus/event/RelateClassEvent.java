/*
 * Event object holding a media id and an integer position, both set by the constructor and read
 * back through getters.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus.event;

public class RelateClassEvent {
    String mediaId;
    int position;

    public String getMediaId() {
        return mediaId;
    }

    public int getPosition() {
        return position;
    }

    public RelateClassEvent(String mediaId, int position) {
        this.mediaId = mediaId;
        this.position = position;
    }
}
