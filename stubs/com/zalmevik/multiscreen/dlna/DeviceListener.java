package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;

/**
 * Stands in for the vendor DLNA library's device listener: told when a device comes online or
 * goes offline.
 */
public interface DeviceListener {
    int onStatus(DLNADevice device, DLNADeviceStatus status);
}
