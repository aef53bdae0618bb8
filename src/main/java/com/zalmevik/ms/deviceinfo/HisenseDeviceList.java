/*
 * Keeps one process-wide list of devices in a static ArrayList that every method reads or changes
 * in place, so all callers share the same contents. Lookups scan the list from the front and
 * return the first device whose name or address matches, or null when none does.
 */
package com.zalmevik.ms.deviceinfo;

import java.util.ArrayList;

public class HisenseDeviceList {
    /**
     * Shared by every caller. getDeviceList returns this same object, so changes made through the
     * returned reference show up in every lookup here.
     */
    private static ArrayList<HisenseDevice> deviceList = new ArrayList<>();

    public static ArrayList<HisenseDevice> getDeviceList() {
        return deviceList;
    }

    public static void deviceListClear() {
        try {
            deviceList.clear();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Empties and refills the existing list rather than swapping in a new object, so references
     * already taken from getDeviceList see the new entries.
     */
    public static void addAll(ArrayList<HisenseDevice> list) {
        deviceList.clear();
        deviceList.addAll(list);
    }

    public static void add(HisenseDevice device) {
        deviceList.add(device);
    }

    public static void remove(int index) {
        // ArrayList.remove(int) throws IndexOutOfBoundsException for an index below 0 or at or
        // above getDeviceCount().
        deviceList.remove(index);
    }

    public static int getDeviceCount() {
        return deviceList.size();
    }

    public static HisenseDevice getDeviceByName(String name) {
        HisenseDevice tempDevice = null;

        for(int h = 0; h < deviceList.size(); ++h) {
            try {
                tempDevice = deviceList.get(h);
                if (tempDevice != null && name.equals(tempDevice.getName())) {
                    break;
                }

                // Reset so that a non-matching element is not returned when the loop ends. For
                // example, with [A, B] and name "B": A fails, so tempDevice goes back to null; B
                // matches and breaks, so B is returned.
                tempDevice = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tempDevice;
    }

    public static HisenseDevice getDeviceByIp(String ip) {
        for(int h = 0; h < getDeviceCount(); ++h) {
            HisenseDevice device = deviceList.get(h);
            // Null entries are skipped. There is no try here, so a null ip throws
            // NullPointerException once a non-null entry is reached.
            if (device != null && ip.equals(device.getIp())) {
                return device;
            }
        }

        return null;
    }
}
