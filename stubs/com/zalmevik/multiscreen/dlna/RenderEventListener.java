package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;

/**
 * Stands in for the vendor DLNA library's render event listener: told of each change made on a
 * monitored renderer.
 */
public interface RenderEventListener {
    int onEvent(String deviceID, DLNARenderEventType eventType, String eventValue);
}
