// Stand-in for RosterDevicesPacket, an addition of the Smack fork the IGRS base service was built on (no registry serves that fork).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An IQ listing the devices of a roster, each with its type, vendor and model. */
public class RosterDevicesPacket extends IQ {

    private final List<DeviceItem> items = new ArrayList<DeviceItem>();

    public List<DeviceItem> getRosterItems() {
        synchronized (items) {
            return Collections.unmodifiableList(new ArrayList<DeviceItem>(items));
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:roster\">");
        for (DeviceItem item : getRosterItems()) {
            buf.append("<item deviceType=\"").append(StringUtils.escapeForXML(item.getDeviceType()))
                    .append("\" deviceVendor=\"").append(StringUtils.escapeForXML(item.getDeviceVendor()))
                    .append("\" deviceModel=\"").append(StringUtils.escapeForXML(item.getDeviceModel())).append("\"/>");
        }
        return buf.append("</query>").toString();
    }

    /** One device of the roster. */
    public static class DeviceItem {

        private final String deviceType;
        private final String deviceVendor;
        private final String deviceModel;

        public DeviceItem(String deviceType, String deviceVendor, String deviceModel) {
            this.deviceType = deviceType;
            this.deviceVendor = deviceVendor;
            this.deviceModel = deviceModel;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceVendor() {
            return deviceVendor;
        }

        public String getDeviceModel() {
            return deviceModel;
        }
    }
}
