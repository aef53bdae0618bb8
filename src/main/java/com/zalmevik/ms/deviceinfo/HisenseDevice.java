/*
 * Turns a discovered network renderer, described by a DLNADevice, into a flat record of the
 * device's identity, address and feature flags. Most values come from the device's model
 * description, a text of key=value entries read by many small static parsers. Each parser scans
 * the whole text on its own and returns a fixed fallback when the text is null or the key is
 * absent. The two static toHisenseDeviceInfo converters pick a display name or drop the device
 * based on case-insensitive markers in that text. They then fill every field through the public
 * setters. The rest of the class is plain getters and setters over that state.
 */
package com.zalmevik.ms.deviceinfo;

import android.text.TextUtils;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One discovered device's attributes, mutable through setters and built mostly by the static
 * toHisenseDeviceInfo converters. Instances hold no links to each other. The per-key parsers are
 * private, so outside code sees only the getters and setters.
 */
public class HisenseDevice {
    private static final String TAG = "HisenseDevice";

    /**
     * These initial values last only on instances never passed through a converter. Each converter
     * overwrites every field except deviceIconUrl with the parsers' own fallbacks, which often
     * differ from these. For example, a description with no country= key leaves country as ""
     * rather than the value written here.
     */
    private String deviceName = "TV";
    private String deviceId = "0000";
    private String deviceIconUrl = "";
    private String deviceIp = "0.0.0.0";
    private String devicePortDlna = "38400";
    private String deviceMac = "000000000000";
    private String deviceMacEthernet = "000000000000";
    private String deviceMacWifi = "000000000000";

    /**
     * Set by the converters from getDeviceType: 0 when the description contains "CAP", otherwise
     * 1.
     */
    private int deviceType = 1; // 1:TV 0:CAP
    /**
     * When the matching key is missing, the converters store 0 for the transport protocol and 3
     * for the platform, not these initial values.
     */
    private int device_transProtocol = 2;
    private int device_platform = 0;
    private String conf_version = "0.0";
    /**
     * Kept as raw text from the mqttport= key and never checked to be numeric; the parser's
     * fallback equals this initial value.
     */
    private String mqttport = "36669";
    private String device_region = "6";
    private String device_country = "CAN";
    private String device_modelname = "";
    private String device_version = "V000";
    private String device_language = "eng";
    /**
     * Holds only the last digit of the remote_type= value. The digits before it feed
     * handleGameSupport and senserGameSupport instead.
     */
    private int remoteType = 0;

    /**
     * Handle and senser flags are derived from remote_type= digits. The other flags each come from
     * their own key in the model description.
     */
    private boolean handleGameSupport = false;
    private boolean senserGameSupport = false;
    private boolean voiceControlSupport = false;
    private boolean inputMethodSupport = false;
    private boolean numerickeySupport = false;
    private boolean jubaokeySupport = false;
    private boolean doubleWechatTV = false;
    private boolean wirelessHeadsetSupport = false;
    private boolean mCapShareSupport = false;
    private boolean mChangeTvNameSupport = false;
    private boolean emanualSupport = false;
    private boolean network_wakeupSupport = false;

    public String getConfVersion() {
        return this.conf_version;
    }

    public void setConfVersion(String conf_version) {
        this.conf_version = conf_version;
    }

    public String getMac() {
        return this.deviceMac;
    }

    public void setMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMacWifi() {
        return this.deviceMacWifi;
    }

    public void setMacWifi(String deviceMacWifi) {
        this.deviceMacWifi = deviceMacWifi;
    }

    public String getDeviceMacEthernet() {
        return this.deviceMacEthernet;
    }

    public void setMacEthernet(String deviceMacEthernet) {
        this.deviceMacEthernet = deviceMacEthernet;
    }

    public String getDevicID() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevicIcon() {
        return this.deviceIconUrl;
    }

    public void setDeviceIcon(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    public String getIp() {
        return this.deviceIp;
    }

    /**
     * The converters can store null here when the device URI is null or has no ':' separator.
     */
    public void setIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDlnaPort() {
        return this.devicePortDlna;
    }

    /**
     * The converters can store null here when the URI has fewer than two ':' separators.
     */
    public void setDlnaPort(String devicePortDlna) {
        this.devicePortDlna = devicePortDlna;
    }

    public String getName() {
        return this.deviceName;
    }

    public void setName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPlatform() {
        return this.device_platform;
    }

    public void setPlatform(int platform) {
        this.device_platform = platform;
    }

    public String getMqttport() {
        return this.mqttport;
    }

    public void setMqttport(String mqttport) {
        this.mqttport = mqttport;
    }

    public int getTransProtocol() {
        return this.device_transProtocol;
    }

    public void setTransProtocol(int transProtocol) {
        this.device_transProtocol = transProtocol;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getRegion() {
        return this.device_region;
    }

    public void setRegion(String region) {
        this.device_region = region;
    }

    public String getCountry() {
        return this.device_country;
    }

    public void setCountry(String country) {
        this.device_country = country;
    }

    public String getModelName() {
        return this.device_modelname;
    }

    public void setModelname(String modelname) {
        this.device_modelname = modelname;
    }

    public String getTv_version() {
        return this.device_version;
    }

    public void setTv_version(String tv_version) {
        this.device_version = tv_version;
    }

    public String getLanguage() {
        return this.device_language;
    }

    public void setLanguage(String language) {
        this.device_language = language;
    }

    public boolean isEmanualSupport() {
        return this.emanualSupport;
    }

    public void setEmanualSupport(boolean emanualSupport) {
        this.emanualSupport = emanualSupport;
    }

    public boolean isWakeupSupport() {
        return this.network_wakeupSupport;
    }

    public void setWakeupSupport(boolean wakeupsupport) {
        this.network_wakeupSupport = wakeupsupport;
    }

    public boolean isVoiceControlSupport() {
        return this.voiceControlSupport;
    }

    public void setVoiceControlSupport(boolean voiceControlSupport) {
        this.voiceControlSupport = voiceControlSupport;
    }

    public boolean isInputMethodSupport() {
        return this.inputMethodSupport;
    }

    public void setInputMethodSupport(boolean inputMethodSupport) {
        this.inputMethodSupport = inputMethodSupport;
    }

    public boolean isWirelessHeadsetSupport() {
        return this.wirelessHeadsetSupport;
    }

    public void setWirelessHeadsetSupport(boolean wirelessHeadsetSupport) {
        this.wirelessHeadsetSupport = wirelessHeadsetSupport;
    }

    public boolean isCapShareSupport() {
        return this.mCapShareSupport;
    }

    public void setCapShareSupport(boolean capshareSupport) {
        this.mCapShareSupport = capshareSupport;
    }

    public boolean isChangeNameSupport() {
        return this.mChangeTvNameSupport;
    }

    public void setChangeNameSupport(boolean changeTvNameSupport) {
        this.mChangeTvNameSupport = changeTvNameSupport;
    }

    public int getRemoteType() {
        return this.remoteType;
    }

    public void setRemoteType(int remotetype) {
        this.remoteType = remotetype;
    }

    public boolean isHandleGameSupport() {
        return this.handleGameSupport;
    }

    /**
     * Writes handleGameSupport, which is read back through isHandleGameSupport; the setter and
     * getter names differ.
     */
    public void setSupportHandleRemote(boolean supportHandleremote) {
        this.handleGameSupport = supportHandleremote;
    }

    public boolean isSenserGameSupport() {
        return this.senserGameSupport;
    }

    /**
     * Writes senserGameSupport, which is read back through isSenserGameSupport.
     */
    public void setSupportSenserRemote(boolean supportSenserremote) {
        this.senserGameSupport = supportSenserremote;
    }

    public boolean isNumerickeySupport() {
        return this.numerickeySupport;
    }

    public void setNumerickeySupport(boolean numerickeySupport) {
        this.numerickeySupport = numerickeySupport;
    }

    public boolean isJubaoKeySupport() {
        return this.jubaokeySupport;
    }

    public void setJubaokeySupport(boolean jubaokeySupport) {
        this.jubaokeySupport = jubaokeySupport;
    }

    public boolean isDoubleWechatTV() {
        return this.doubleWechatTV;
    }

    public void setDoubleWechatTV(boolean doubleWechat) {
        Log.d(TAG, "setDoubleWechat == " + doubleWechatTV);
        this.doubleWechatTV = doubleWechat;
    }

    /**
     * Returns the index of the first newline, or the text length if there is none, so a value runs
     * to the end of its line. Callers pass text already cut to start at their key, so the newline
     * found is the one ending that key's own entry. Only "\n" ends a value; a carriage return or
     * trailing spaces before it stay in the value.
     */
    private static int valueEnd(String text) {
        int end = text.indexOf("\n");
        return end < 0 ? text.length() : end;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so all of
     * these give defaultValue. For example "2" gives 2, and "2\r" or "" gives the default.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Case-sensitive check anywhere in the text, so a lowercase "cap" does not count here. Null
     * gives 1, the same as a description without "CAP".
     */
    private static int getDeviceType(String modelDescription) {
        if (null == modelDescription) {
            return 1;
        }
        if (modelDescription.contains("CAP")) {
            return 0;
        }
        return 1;
    }

    /**
     * Reads the integer after transport_protocol=. For "platform=2\ntransport_protocol=5\n" the
     * value is "5", giving 5. A missing key, null text or a non-numeric value all give 0.
     */
    private static int getTransProtocoType(String modelDescription) {
        if (null == modelDescription) {
            return 0;
        }
        if (modelDescription.contains("transport_protocol=")) {
            int startIndex = modelDescription.indexOf("transport_protocol=");
            // Cutting the text to start at the key makes the next indexOf return 0, and lets
            // valueEnd find the newline ending this entry rather than an earlier line. The other
            // parsers repeat this same cut-then-index pattern.
            modelDescription = modelDescription.substring(startIndex);
            int port_start = modelDescription.indexOf("transport_protocol=");
            int TransProtocoType_start = port_start + "transport_protocol=".length();
            int TransProtocoType_end = valueEnd(modelDescription);
            String transProtocoTypeStr = modelDescription.substring(TransProtocoType_start, TransProtocoType_end);
            return parseIntOrDefault(transProtocoTypeStr, 0);
        } else {
            return 0;
        }
    }

    /**
     * Same scan as the transport protocol, but the fallback is 3 for null text, an absent key or a
     * non-numeric value. getVoiceSupport and getInputSupport also call this, so a changed fallback
     * alters their result when the platform key is missing.
     */
    private static int getPlatform(String modelDescription) {
        if (null == modelDescription) {
            return 0;
        }
        if (modelDescription.contains("platform=")) {
            int startIndex = modelDescription.indexOf("platform=");
            modelDescription = modelDescription.substring(startIndex);
            int port_start = modelDescription.indexOf("platform=");
            int Platform_start = port_start + "platform=".length();
            int Platform_end = valueEnd(modelDescription);
            String platformStr = modelDescription.substring(Platform_start, Platform_end);
            return parseIntOrDefault(platformStr, 3);
        } else {
            return 3;
        }
    }

    /**
     * Returns the conf_version= value verbatim, with no numeric check. It gives "0" on null text
     * or a missing key, which differs from the field's initial "0.0". An empty entry such as
     * "conf_version=\n" gives "".
     */
    private static String getConfVersion(String modelDescription) {
        if (null == modelDescription) {
            return "0";
        }
        if (modelDescription.contains("conf_version=")) {
            int startIndex = modelDescription.indexOf("conf_version=");
            modelDescription = modelDescription.substring(startIndex);
            int port_start = modelDescription.indexOf("conf_version=");
            int conf_version_start = port_start + "conf_version=".length();
            int conf_version_end = valueEnd(modelDescription);
            String conf_version = modelDescription.substring(conf_version_start, conf_version_end);
            return conf_version;
        } else {
            return "0";
        }
    }

    /**
     * Returns the mqttport= value as text. It falls back to "36669" on null text or a missing key,
     * but an empty or non-numeric value is returned as is.
     */
    private static String getMqttPort(String modelDescription) {
        if (null == modelDescription) {
            return "36669";
        }
        if (modelDescription.contains("mqttport=")) {
            int startIndex = modelDescription.indexOf("mqttport=");
            modelDescription = modelDescription.substring(startIndex);
            int port_start = modelDescription.indexOf("mqttport=");
            int mqttport_start = port_start + "mqttport=".length();
            int mqttport_end = valueEnd(modelDescription);
            String portStr = modelDescription.substring(mqttport_start, mqttport_end);
            return portStr;
        } else {
            return "36669";
        }
    }

    /**
     * Returns the text after "mac=" unchanged, or "" when absent. Because "macEthernet=" and
     * "macWifi=" do not contain "mac=", those keys are not picked up here.
     */
    private static String getMacaddr(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("mac=")) {
            int startIndex = modelDescription.indexOf("mac=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("mac=");
            int key_value_msg_start = key_mac_start + "mac=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String macaddr = modelDescription.substring(key_value_msg_start, key_value_msg_end);

            return macaddr;
        }
        return "";
    }

    /**
     * Same scan for the macEthernet= key; the value is not normalised and is "" when the key or
     * the text is missing.
     */
    private static String getMacEthernetaddr(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("macEthernet=")) {
            int startIndex = modelDescription.indexOf("macEthernet=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("macEthernet=");
            int key_value_msg_start = key_mac_start + "macEthernet=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String macaddr = modelDescription.substring(key_value_msg_start, key_value_msg_end);

            return macaddr;
        }
        return "";
    }

    /**
     * Same scan for the macWifi= key, with "" as the fallback.
     */
    private static String getMacWifiaddr(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("macWifi=")) {
            int startIndex = modelDescription.indexOf("macWifi=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("macWifi=");
            int key_value_msg_start = key_mac_start + "macWifi=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String macaddr = modelDescription.substring(key_value_msg_start, key_value_msg_end);

            return macaddr;
        }
        return "";
    }

    /**
     * Returns the country= value verbatim, or "" when missing. Through the converters this
     * replaces the field's non-empty initial value.
     */
    private static String getCountry(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("country=")) {
            int startIndex = modelDescription.indexOf("country=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("country=");
            int key_value_msg_start = key_mac_start + "country=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String country = modelDescription.substring(key_value_msg_start, key_value_msg_end);
            return country;
        }
        return "";
    }

    /**
     * Returns the region= value as text, or "" when missing; the field's initial value is
     * therefore lost after conversion.
     */
    private static String getRegion(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("region=")) {
            int startIndex = modelDescription.indexOf("region=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("region=");
            int key_value_msg_start = key_mac_start + "region=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String region = modelDescription.substring(key_value_msg_start, key_value_msg_end);
            return region;
        }
        return "";
    }

    /**
     * Returns the tv_version= value unchanged, or "" when missing.
     */
    private static String getTvVersion(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("tv_version=")) {
            int startIndex = modelDescription.indexOf("tv_version=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("tv_version=");
            int key_value_msg_start = key_mac_start + "tv_version=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String tvversion = modelDescription.substring(key_value_msg_start, key_value_msg_end);
            return tvversion;
        }
        return "";
    }

    /**
     * Returns the language= value unchanged, or "" when missing.
     */
    private static String getLanguage(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("language=")) {
            int startIndex = modelDescription.indexOf("language=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("language=");
            int key_value_msg_start = key_mac_start + "language=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String language = modelDescription.substring(key_value_msg_start, key_value_msg_end);
            return language;
        }
        return "";
    }

    /**
     * Returns the model_name= value unchanged, or "" when missing.
     */
    private static String getModelName(String modelDescription) {
        if (null == modelDescription) {
            return "";
        }

        if (modelDescription.contains("model_name=")) {
            int startIndex = modelDescription.indexOf("model_name=");
            modelDescription = modelDescription.substring(startIndex);

            int key_mac_start = modelDescription.indexOf("model_name=");
            int key_value_msg_start = key_mac_start + "model_name=".length();
            int key_value_msg_end = valueEnd(modelDescription);

            String model_name = modelDescription.substring(key_value_msg_start, key_value_msg_end);
            return model_name;
        }
        return "";
    }

    private static String getHostIp(String devIpInfo) {
        if (null == devIpInfo) {
            return null;
        }

        String[] result = devIpInfo.split(":");
        if (result.length < 2) {
            return null;
        }

        int ip_start = result[1].indexOf("//") + 2;
        String ostIpStr = result[1].substring(ip_start);
        Log.v(TAG, "getHostIp " + ostIpStr);
        return ostIpStr;
    }

    private static String getHostDlnaPort(String devIpInfo) {
        if (null == devIpInfo) {
            return null;
        }

        String temp = null;
        String[] result = devIpInfo.split(":");
        if (result.length < 3) {
            return null;
        }
        int port_end = result[2].indexOf("/");
        temp = port_end < 0 ? result[2] : result[2].substring(0, port_end);
        return temp;
    }

    /**
     * Only the last character of the remote_type= value is parsed. For "remote_type=101" the last
     * digit "1" gives 1. An empty value, a non-digit last character, a missing key or null text
     * give 0.
     */
    private static int getRemoteType(String modelDescription) {
        if (null == modelDescription) {
            return 0;
        }
        if (modelDescription.contains("remote_type=")) {
            int startIndex = modelDescription.indexOf("remote_type=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("remote_type=");
            int remote_value_start = remote_start + "remote_type=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            int type = 0;
            Log.v(TAG, "getRemoteType remote.length()==" + remote.length());
            if (remote.length() > 0) {
                Log.v(TAG, "getRemoteType==" + remote.substring(remote.length() - 1));
                type = parseIntOrDefault(remote.substring(remote.length() - 1), 0);
            }
            return type;
        } else {
            return 0;
        }
    }

    /**
     * Looks at the second-to-last character of the remote_type= value and treats anything other
     * than "0" as supported. For "101" that character is "0", giving false; for "110" it is "1",
     * giving true.
     */
    private static boolean getHandleGameSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        if (modelDescription.contains("remote_type=")) {
            int startIndex = modelDescription.indexOf("remote_type=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("remote_type=");
            int remote_value_start = remote_start + "remote_type=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            boolean type = false;
            Log.v(TAG, "getHandleGameSupport remote.length()==" + remote.length());
            // A value shorter than two characters has no such digit, so it reads as unsupported
            // rather than throwing.
            if (remote.length() > 1) {
                Log.v(TAG, "getHandleGameSupport==" + remote.substring(remote.length() - 2, remote.length() - 1));
                if (!remote.substring(remote.length() - 2, remote.length() - 1).equals("0")) {
                    type = true;
                } else {
                    type = false;
                }
            } else {
                type = false;
            }
            return type;
        } else {
            return false;
        }
    }

    /**
     * Uses the third-to-last character of remote_type=, so "101" gives true. Values shorter than
     * three characters, such as "11", give false. Together with the two readers above, the value
     * is read as digits counted from the right.
     */
    private static boolean getSenserGameSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        if (modelDescription.contains("remote_type=")) {
            int startIndex = modelDescription.indexOf("remote_type=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("remote_type=");
            int remote_value_start = remote_start + "remote_type=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            boolean type = false;
            Log.v(TAG, "getSenserGameSupport remote.length()==" + remote.length());
            if (remote.length() > 2) {
                Log.v(TAG, "getSenserGameSupport==" + remote.substring(remote.length() - 3, remote.length() - 2));
                if (!remote.substring(remote.length() - 3, remote.length() - 2).equals("0")) {
                    type = true;
                } else {
                    type = false;
                }
            } else {
                type = false;
            }
            return type;
        } else {
            return false;
        }
    }

    /**
     * Any numerickey= value other than exactly "0" counts as supported, including an empty one
     * from "numerickey=\n" or text such as "no". Only a missing key or null text gives false.
     */
    private static boolean getnumericKey(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean numericKeySupport = false;
        if (modelDescription.contains("numerickey=")) {
            int startIndex = modelDescription.indexOf("numerickey=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("numerickey=");
            int remote_value_start = remote_start + "numerickey=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            if (!remote.equals("0")) {
                numericKeySupport = true;
            } else {
                numericKeySupport = false;
            }
            return numericKeySupport;
        } else {
            return false;
        }

    }

    /**
     * Same rule as the numeric key: everything except "0" is true, and an absent key is false.
     */
    private static boolean getjubaoKeySupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean jubaokeySupport = false;
        if (modelDescription.contains("jubaokey=")) {
            int startIndex = modelDescription.indexOf("jubaokey=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("jubaokey=");
            int remote_value_start = remote_start + "jubaokey=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            Log.v(TAG, "getjubaokey==" + remote);
            if (!remote.equals("0")) {
                jubaokeySupport = true;
            } else {
                jubaokeySupport = false;
            }
            return jubaokeySupport;
        } else {
            return false;
        }

    }

    /**
     * Unlike the other flag readers, only a value of exactly "1" gives true; "0", "2", "" or
     * "true" all give false.
     */
    private static boolean getDoubleWechat(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean doublewechatTV = false;
        if (modelDescription.contains("doublewechattv=")) {
            int startIndex = modelDescription.indexOf("doublewechattv=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("doublewechattv=");
            int remote_value_start = remote_start + "doublewechattv=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            Log.v(TAG, "doublewechattv==" + remote);
            if (remote.equals("1")) {
                doublewechatTV = true;
            } else {
                doublewechatTV = false;
            }
            return doublewechatTV;
        } else {
            return false;
        }

    }

    /**
     * Any emanual= value except "0" is true; a missing key or null text is false.
     */
    private static boolean getEmanualSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean emanualSupport = false;
        if (modelDescription.contains("emanual=")) {
            int startIndex = modelDescription.indexOf("emanual=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("emanual=");
            int remote_value_start = remote_start + "emanual=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            if (!remote.equals("0")) {
                emanualSupport = true;
            } else {
                emanualSupport = false;
            }
            return emanualSupport;
        } else {
            return false;
        }

    }

    /**
     * Same rule for network_wakeup=: anything but "0" is supported.
     */
    private static boolean getWakeupSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean wakeupSupport = false;
        if (modelDescription.contains("network_wakeup=")) {
            int startIndex = modelDescription.indexOf("network_wakeup=");
            modelDescription = modelDescription.substring(startIndex);
            int remote_start = modelDescription.indexOf("network_wakeup=");
            int remote_value_start = remote_start + "network_wakeup=".length();
            int remote_value_end = valueEnd(modelDescription);
            String remote = modelDescription.substring(remote_value_start, remote_value_end);
            if (!remote.equals("0")) {
                wakeupSupport = true;
            } else {
                wakeupSupport = false;
            }
            return wakeupSupport;
        } else {
            return false;
        }

    }

    /**
     * Three outcomes: no "voice" text at all gives false; "voice" without "voice=" means
     * supported; "voice=" is judged by its value like the other flags. In both of the last two
     * cases, a platform parsed as 1 forces false.
     */
    private static boolean getVoiceSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean voiceSupport = false;
        if (modelDescription.contains("voice")) {
            if (modelDescription.contains("voice=")) {
                // The platform check runs before the text is cut at the voice key, so getPlatform
                // still sees the whole description. Moving it after the cut would miss a platform=
                // entry that comes earlier in the text.
                if (getPlatform(modelDescription) == 1) {
                    return false;
                }
                int startIndex = modelDescription.indexOf("voice=");
                modelDescription = modelDescription.substring(startIndex);
                int remote_start = modelDescription.indexOf("voice=");
                int remote_value_start = remote_start + "voice=".length();
                int remote_value_end = valueEnd(modelDescription);
                String remote = modelDescription.substring(remote_value_start, remote_value_end);
                if (!remote.equals("0")) {
                    voiceSupport = true;
                } else {
                    voiceSupport = false;
                }
                return voiceSupport;
            } else {
                // Key present without a value: supported unless platform is 1
                if (getPlatform(modelDescription) == 1) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Matches "wire" anywhere, so the word alone, even as part of longer text, counts as
     * supported. An explicit "wire=" is judged by its value. No platform rule applies here.
     */
    private static boolean getWirelessHeadsetSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean wirelessHeadsetSupport = false;
        if (modelDescription.contains("wire")) {
            if (modelDescription.contains("wire=")) {
                int startIndex = modelDescription.indexOf("wire=");
                modelDescription = modelDescription.substring(startIndex);
                int remote_start = modelDescription.indexOf("wire=");
                int remote_value_start = remote_start + "wire=".length();
                int remote_value_end = valueEnd(modelDescription);
                String remote = modelDescription.substring(remote_value_start, remote_value_end);
                if (!remote.equals("0")) {
                    wirelessHeadsetSupport = true;
                } else {
                    wirelessHeadsetSupport = false;
                }
                return wirelessHeadsetSupport;
            } else {
                // Key present without a value: supported
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Same shape as the voice reader: "input" alone means supported, "input=0" means not, and
     * platform 1 forces false in both cases. The platform check again precedes the cut so it scans
     * the full text.
     */
    private static boolean getInputSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean inputSupport = false;
        if (modelDescription.contains("input")) {
            if (modelDescription.contains("input=")) {
                if (getPlatform(modelDescription) == 1) {
                    return false;
                }
                int startIndex = modelDescription.indexOf("input=");
                modelDescription = modelDescription.substring(startIndex);
                int remote_start = modelDescription.indexOf("input=");
                int remote_value_start = remote_start + "input=".length();
                int remote_value_end = valueEnd(modelDescription);
                String remote = modelDescription.substring(remote_value_start, remote_value_end);
                if (!remote.equals("0")) {
                    inputSupport = true;
                } else {
                    inputSupport = false;
                }
                return inputSupport;
            } else {
                if (getPlatform(modelDescription) == 1) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Any lowercase "cap" in the text, even inside another word, means supported unless a "cap="
     * entry holds "0". This check is case-sensitive and separate from the uppercase "CAP" test in
     * getDeviceType.
     */
    private static boolean getcapshareSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean capshareSupport = false;
        if (modelDescription.contains("cap")) {
            if (modelDescription.contains("cap=")) {
                int startIndex = modelDescription.indexOf("cap=");
                modelDescription = modelDescription.substring(startIndex);
                int remote_start = modelDescription.indexOf("cap=");
                int remote_value_start = remote_start + "cap=".length();
                int remote_value_end = valueEnd(modelDescription);
                String remote = modelDescription.substring(remote_value_start, remote_value_end);
                if (!remote.equals("0")) {
                    capshareSupport = true;
                } else {
                    capshareSupport = false;
                }
                return capshareSupport;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * "setname" without "=" means supported; "setname=0" means not; any other value means
     * supported.
     */
    private static boolean getchangeTvNameSupport(String modelDescription) {
        if (null == modelDescription) {
            return false;
        }
        boolean changeTvNameSupport = false;
        if (modelDescription.contains("setname")) {
            if (modelDescription.contains("setname=")) {
                int startIndex = modelDescription.indexOf("setname=");
                modelDescription = modelDescription.substring(startIndex);
                int remote_start = modelDescription.indexOf("setname=");
                int remote_value_start = remote_start + "setname=".length();
                int remote_value_end = valueEnd(modelDescription);
                String remote = modelDescription.substring(remote_value_start, remote_value_end);
                if (!remote.equals("0")) {
                    changeTvNameSupport = true;
                } else {
                    changeTvNameSupport = false;
                }
                return changeTvNameSupport;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * dst is compiled as a regular expression with case folding, so a marker containing regex
     * metacharacters would not match literally. A null or empty src gives false before any pattern
     * is built.
     */
    private static boolean containsIgnoreA(String src, String dst) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        Pattern pattern = Pattern.compile(dst, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(src);
        return matcher.find();
    }

    /**
     * Builds one record from a discovered device and returns null for devices matching either of
     * the two excluded markers. Callers must check for null. getModelDescription is called many
     * times, and the model description is expected to stay the same across these calls.
     */
    public static HisenseDevice toHisenseDeviceInfo(DLNADevice dlnaDeviceInfo) {
        HisenseDevice hisenseDeviceInfo = new HisenseDevice();

        Log.v(TAG, "dev_name==" + dlnaDeviceInfo.getFriendlyName());
        Log.v(TAG, "dev_ipinfo==" + dlnaDeviceInfo.getUri());
        Log.v(TAG, "dev_renderinfo==" + dlnaDeviceInfo.getModelDescription());

        // Markers are tested in this order and the first match wins. A description matching the
        // first marker and also an excluded one is still kept and named with the fixed prefix.
        if (containsIgnoreA(dlnaDeviceInfo.getModelDescription(), "lebo media render")) {
            Log.d(TAG, "CONTAINS LEBO CONTINUE");
            Log.d(TAG, "id == " + dlnaDeviceInfo.getUdn());
            // With no UDN the display name becomes the fixed prefix followed by the friendly name.
            if (null == dlnaDeviceInfo.getUdn() || 0 == dlnaDeviceInfo.getUdn().length()) {
                hisenseDeviceInfo.setName("乐播投屏" + dlnaDeviceInfo.getFriendlyName());
            } else {
                int len = dlnaDeviceInfo.getUdn().length();
                try {
                    // Appends the last four characters of the UDN, so "uuid:ab-1234" gives the
                    // prefix plus "1234". A UDN shorter than four characters makes substring
                    // throw, and the catch falls back to the friendly name.
                    hisenseDeviceInfo.setName("乐播投屏" + dlnaDeviceInfo.getUdn().substring(len - 4, len));
                } catch (Exception s) {
                    hisenseDeviceInfo.setName("乐播投屏" + dlnaDeviceInfo.getFriendlyName());
                }
            }
        } else if (containsIgnoreA(dlnaDeviceInfo.getModelDescription(), "TVGUO Media Renderer")) {
            return null;
        } else if (containsIgnoreA(dlnaDeviceInfo.getModelDescription(), "CIBN")) {
            return null;
        } else {
            // Unmarked devices keep their friendly name unchanged, even when that is null.
            hisenseDeviceInfo.setName(dlnaDeviceInfo.getFriendlyName());
        }
        // Each parser below rescans the full description on its own and shares no state, so the
        // order of these setter calls does not change the result. The ID stored is the full UDN
        // even when the name uses only its tail.
        hisenseDeviceInfo.setDeviceId(dlnaDeviceInfo.getUdn());
        // The address and port come from the device URI, not the description, and may be null when
        // the URI lacks the expected ':' parts.
        hisenseDeviceInfo.setIp(getHostIp(dlnaDeviceInfo.getUri()));
        hisenseDeviceInfo.setDlnaPort(getHostDlnaPort(dlnaDeviceInfo.getUri()));
        // From here on every value is read from the model description; each parser handles null
        // text by returning its fallback.
        hisenseDeviceInfo.setDeviceType(getDeviceType(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setMac(getMacaddr(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setMacEthernet(getMacEthernetaddr(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setMacWifi(getMacWifiaddr(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setRemoteType(getRemoteType(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setTransProtocol(getTransProtocoType(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setPlatform(getPlatform(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setConfVersion(getConfVersion(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setMqttport(getMqttPort(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setCountry(getCountry(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setRegion(getRegion(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setTv_version(getTvVersion(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setLanguage(getLanguage(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setModelname(getModelName(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setEmanualSupport(getEmanualSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setWakeupSupport(getWakeupSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setNumerickeySupport(getnumericKey(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setJubaokeySupport(getjubaoKeySupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setDoubleWechatTV(getDoubleWechat(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setSupportHandleRemote(getHandleGameSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setSupportSenserRemote(getSenserGameSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setInputMethodSupport(getInputSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setVoiceControlSupport(getVoiceSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setWirelessHeadsetSupport(getWirelessHeadsetSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setCapShareSupport(getcapshareSupport(dlnaDeviceInfo.getModelDescription()));
        hisenseDeviceInfo.setChangeNameSupport(getchangeTvNameSupport(dlnaDeviceInfo.getModelDescription()));

        return hisenseDeviceInfo;
    }

    /**
     * List form of the converter with the same per-device logic written inline, so the two must be
     * kept in step to give the same results. Excluded devices are skipped rather than stored as
     * nulls, and output order follows input order.
     */
    public static ArrayList<HisenseDevice> toHisenseDeviceInfo(ArrayList<DLNADevice> devicesIn) {
        ArrayList<HisenseDevice> devicesOut = new ArrayList<HisenseDevice>();
        int i = 0;

        int deviceNum = devicesIn.size();
        // An empty input list gives null, not an empty list. A list where every device is excluded
        // gives an empty list instead.
        if (0 == deviceNum) {
            return null;
        }
        Log.v(TAG, "toHisenseDeviceInfo deviceNum==" + deviceNum);

        for (i = 0; i < deviceNum; i++) {
            // A fresh record is made on each pass, so records never share state. A skipped
            // device's half-built record is simply dropped.
            HisenseDevice hisenseDeviceInfo = new HisenseDevice();

            Log.v(TAG, "dev_name==" + devicesIn.get(i).getFriendlyName());
            Log.v(TAG, "dev_ipinfo==" + devicesIn.get(i).getUri());
            Log.v(TAG, "dev_renderinfo==" + devicesIn.get(i).getModelDescription());
            if (containsIgnoreA(devicesIn.get(i).getModelDescription(), "lebo media render")) {
                Log.d(TAG, "CONTAINS LEBO CONTINUE");
                Log.d(TAG, "id == " + devicesIn.get(i).getUdn());
                if (null == devicesIn.get(i).getUdn() || 0 == devicesIn.get(i).getUdn().length()) {
                    hisenseDeviceInfo.setName("乐播投屏" + devicesIn.get(i).getFriendlyName());
                } else {
                    int len = devicesIn.get(i).getUdn().length();
                    try {
                        // Same naming rule as the single converter: the last four UDN characters,
                        // or the friendly name when the UDN is too short.
                        hisenseDeviceInfo.setName("乐播投屏" + devicesIn.get(i).getUdn().substring(len - 4, len));
                    } catch (Exception e) {
                        hisenseDeviceInfo.setName("乐播投屏" + devicesIn.get(i).getFriendlyName());
                    }
                }
            } else if (containsIgnoreA(devicesIn.get(i).getModelDescription(), "TVGUO Media Renderer")) {
                // Excluded devices leave no entry, so output indices need not match input indices.
                continue;
            } else if (containsIgnoreA(devicesIn.get(i).getModelDescription(), "CIBN")) {
                continue;
            } else {
                hisenseDeviceInfo.setName(devicesIn.get(i).getFriendlyName());
            }
            // The same field filling as the single-device converter, applied to the current
            // element; the setter order again has no effect.
            hisenseDeviceInfo.setDeviceId(devicesIn.get(i).getUdn());
            hisenseDeviceInfo.setIp(getHostIp(devicesIn.get(i).getUri()));
            hisenseDeviceInfo.setDlnaPort(getHostDlnaPort(devicesIn.get(i).getUri()));
            hisenseDeviceInfo.setDeviceType(getDeviceType(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setMac(getMacaddr(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setMacEthernet(getMacEthernetaddr(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setMacWifi(getMacWifiaddr(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setRemoteType(getRemoteType(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setTransProtocol(getTransProtocoType(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setPlatform(getPlatform(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setConfVersion(getConfVersion(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setMqttport(getMqttPort(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setCountry(getCountry(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setRegion(getRegion(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setTv_version(getTvVersion(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setLanguage(getLanguage(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setModelname(getModelName(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setEmanualSupport(getEmanualSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setWakeupSupport(getWakeupSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setNumerickeySupport(getnumericKey(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setJubaokeySupport(getjubaoKeySupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setDoubleWechatTV(getDoubleWechat(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setSupportHandleRemote(getHandleGameSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setSupportSenserRemote(getSenserGameSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setInputMethodSupport(getInputSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setVoiceControlSupport(getVoiceSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo
                    .setWirelessHeadsetSupport(getWirelessHeadsetSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setCapShareSupport(getcapshareSupport(devicesIn.get(i).getModelDescription()));
            hisenseDeviceInfo.setChangeNameSupport(getchangeTvNameSupport(devicesIn.get(i).getModelDescription()));

            // Only devices that passed the marker checks reach this add.
            devicesOut.add(hisenseDeviceInfo);
        }

        return devicesOut;
    }

}
