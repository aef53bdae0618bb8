package com.zalmevik.multiscreen.dlna.enums;

/**
 * Stands in for the vendor DLNA library's enum (a device appearing on or leaving the network).
 */
public enum DLNADeviceStatus {
    DLNA_DEV_STATUS_ONLINE, DLNA_DEV_STATUS_OFFLINE
}
