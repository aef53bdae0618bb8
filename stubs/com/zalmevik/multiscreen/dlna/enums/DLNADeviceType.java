package com.zalmevik.multiscreen.dlna.enums;

/**
 * Stands in for the vendor DLNA library's enum (the kind of a found UPnP device (its deviceType URN)).
 */
public enum DLNADeviceType {
    DLNA_DEV_TYPE_SERVER, DLNA_DEV_TYPE_RENDER, DLNA_DEV_TYPE_UNKNOWN
}
