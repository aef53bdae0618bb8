package com.zalmevik.multiscreen.dlna.enums;

/**
 * Stands in for the vendor DLNA library's enum (what a pushed resource is).
 */
public enum DLNAMediaType {
    MEDIA_TYPE_VIEDO
}
