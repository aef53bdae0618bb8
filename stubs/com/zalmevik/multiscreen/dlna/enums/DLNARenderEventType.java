package com.zalmevik.multiscreen.dlna.enums;

/**
 * Stands in for the vendor DLNA library's enum (a change made on a monitored renderer).
 */
public enum DLNARenderEventType {
    DLNA_RENDER_EVENT_PUSHED, DLNA_RENDER_EVENT_PLAY, DLNA_RENDER_EVENT_PAUSE, DLNA_RENDER_EVENT_STOP, DLNA_RENDER_EVENT_SEEK, DLNA_RENDER_EVENT_VOLUME, DLNA_RENDER_EVENT_MUTE
}
