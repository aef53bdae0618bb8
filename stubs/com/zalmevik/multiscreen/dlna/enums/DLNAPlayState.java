package com.zalmevik.multiscreen.dlna.enums;

/**
 * Stands in for the vendor DLNA library's enum (the transport state set on a renderer).
 */
public enum DLNAPlayState {
    DLNA_PLAY_STATE_PLAY, DLNA_PLAY_STATE_PAUSE, DLNA_PLAY_STATE_STOP
}
