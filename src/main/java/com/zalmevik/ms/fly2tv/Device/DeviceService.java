package com.zalmevik.ms.fly2tv.Device;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the web pages when the connected TV changes: HisenseDeviceManager reports each new current
 * device here, and every registered callback hears whether one is connected and when its id
 * changed.
 */
public class DeviceService {
    private static final List<deviceCallback> sCallbacks = new CopyOnWriteArrayList<>();

    public interface deviceCallback {
        void TVConnectStateChange(boolean connected);

        void TVIdChange();
    }

    public static void addDeviceCallBack(deviceCallback callback) {
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void removeDeviceCallback(deviceCallback callback) {
        sCallbacks.remove(callback);
    }

    /** Called with the previous and the new current device (either may be null). */
    public static void onCurrentDeviceChanged(HisenseDevice previous, HisenseDevice current) {
        String oldId = previous == null ? null : previous.getDevicID();
        String newId = current == null ? null : current.getDevicID();
        for (deviceCallback callback : sCallbacks) {
            if ((previous == null) != (current == null)) {
                callback.TVConnectStateChange(current != null);
            }
            if (oldId == null ? newId != null : !oldId.equals(newId)) {
                callback.TVIdChange();
            }
        }
    }
}
