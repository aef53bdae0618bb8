/*
 * Builds a lowercase device identifier from system properties, the telephony device ID and the MAC
 * address, and answers a few device configuration questions. getDeviceId reads a prefix property
 * whose characters choose where the code comes from (a production sequence property, the MAC
 * address or the telephony device ID) and how long it is (8 or 32). formatDeviceCode then trims or
 * zero-pads that code, and the prefix goes in front of it. getProp reads system properties by
 * reflection and gives an empty string when the call throws, while isLowMemoryConfiguration and
 * isVISION call SystemProperties directly.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.TimeZone;

public class GetDeviceConfig {


    /**
     * Alphabet for getDeviceCodeBySeq with 34 symbols, so a character's index is its base-34 digit
     * value.
     */
    public static final String CODE = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    public static final String DEVICE_SMARTPHONE = "007";

    /**
     * Any exception, including a missing class or method, is printed and the empty string is
     * returned, so callers test with isEmpty.
     */
    private static String getProp(String prop) {
        Class<?> clz = null;
        Method mthd = null;
        String ret = "";
        try {
            clz = Class.forName("android.os.SystemProperties");
            mthd = clz.getMethod("get", String.class);
            ret = (String) mthd.invoke(null, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getDeviceId(Context context) {
        String mDeviceId;
        // Index 2 of the prefix picks the code length and indices 3..5 pick the source, so a
        // non-empty prefix shorter than 6 characters makes substring throw.
        String prefix = getProp("ro.product.hitdeviceprefix");
        if (TextUtils.isEmpty(prefix)) {
            prefix = "862fff00fffefff00000fffe";

            mDeviceId = getThirdDeviceCode(context);
        } else {

            String deviceCodeType = prefix.substring(3, 6);

            if (deviceCodeType.equals(DEVICE_SMARTPHONE)) {

                mDeviceId = getSerialNO(context);
            } else {

                mDeviceId = getDeviceCode(context);
            }
        }

        // The built-in prefix has '2' at index 2, so the fallback path gets 32 characters; any
        // other character keeps 8, e.g. a 15-digit telephony ID keeps only its last 8 digits.
        String version = String.valueOf(prefix.charAt(2));
        int length = 8;
        if ("2".equals(version)) {
            length = 32;
        }
        mDeviceId = formatDeviceCode(mDeviceId, length);

        mDeviceId = (prefix + mDeviceId).toLowerCase();
        return mDeviceId;

    }

    /**
     * Falls back from the telephony device ID to the MAC address without colons, then to 32 zeros,
     * and normalizes the result to 32 characters.
     */
    private static String getThirdDeviceCode(Context ctx) {

        String deviceCode = getSerialNO(ctx);
        if (deviceCode == null || deviceCode.length() == 0) {
            deviceCode = getMacAddress(ctx);
            if (deviceCode.length() == 0) {
                deviceCode = "00000000000000000000000000000000";
            } else {
                deviceCode = deviceCode.replace(":", "").toLowerCase();
            }
        }
        Log.i("deviceId", "getThirdDeviceCode:= " + deviceCode);
        deviceCode = formatDeviceCode(deviceCode, 32);
        return deviceCode;
    }

    private static String getSerialNO(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            return tm.getDeviceId();
        return null;
    }


    public static String getCurrentTimeZone() {
        String strTimeZone = getProp("persist.sys.timezone");
        if (strTimeZone == null || strTimeZone.length() == 0) {
            strTimeZone = "Asia/Shanghai";
        }
        // TimeZone.getTimeZone returns GMT for an unrecognized ID, which gives "0" below.
        TimeZone tz = TimeZone.getTimeZone(strTimeZone);
        String timeZone = "";
        try {
            // getRawOffset is in milliseconds and excludes daylight saving; integer division
            // truncates toward zero, so a +5:30 zone gives "5".
            timeZone = String.valueOf(tz.getRawOffset() / 3600000);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        if (timeZone == null || timeZone.equals("")) {
            timeZone = "8";
        }
        return timeZone;
    }


    /**
     * Tries the ro property, then the sys property; without a sequence the colon-free MAC is cut
     * or padded to 8 characters, and without a MAC the code is eight zeros.
     */
    private static String getDeviceCode(Context context) {
        String seq = getProp("ro.product.hitdeviceseq");
        if (TextUtils.isEmpty(seq)) {
            seq = getProp("sys.product.hitdeviceseq");
        }

        EduLog.i("deviceId", "getDeviceCode -----seq is : " + seq);
        String deviceCode;
        if (TextUtils.isEmpty(seq)) {
            String mac = getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                deviceCode = formatDeviceCode(mac.replace(":", "").toLowerCase(), 8);
            } else {

                deviceCode = "00000000";
            }
        } else {

            deviceCode = getDeviceCodeBySeq(seq);
        }

        EduLog.i("deviceId", "getDeviceCode:= " + deviceCode);
        return deviceCode;
    }


    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            // Seventeen characters hold six colon-separated hex pairs and drop the trailing
            // newline; if the file can't be opened or read, the Wi-Fi connection info supplies the
            // address.
            mac = loadFileAsString("/sys/class/net/eth0/address").substring(0, 17);
            if (mac == null) {
                mac = "";
            }
        } catch (IOException e) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            if (mac == null) {
                mac = "";
            }
        }
        return mac;
    }

    private static String loadFileAsString(String filePath) throws java.io.IOException {
        StringBuilder fileData = new StringBuilder(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Keeps the last length characters or left-pads with zeros: with length 8, "0123456789"
     * becomes "23456789" and "abc" becomes "00000abc".
     */
    private static String formatDeviceCode(String devicecode, int length) {
        String deviceCode;
        if (devicecode.length() >= length) {
            deviceCode = devicecode.substring(devicecode.length() - length);
        } else {
            deviceCode = leftPadding(devicecode, length);
        }
        return deviceCode;
    }

    private static String leftPadding(String src, int length) {
        int strLen = length - src.length();
        StringBuilder sb = new StringBuilder();
        while (strLen > 0) {
            sb.append("0");
            strLen--;
        }
        sb.append(src);
        return sb.toString();
    }

    private static String getDeviceCodeBySeq(String seq) {
        // Normalizing to 9 characters keeps charAt(0..8) in range; characters outside CODE,
        // lowercase letters included, give index -1, which enters the sums unchanged.
        seq = formatDeviceCode(seq, 9);
        int o1 = CODE.indexOf(seq.charAt(0));
        int o2 = CODE.indexOf(seq.charAt(1));
        int o3 = CODE.indexOf(seq.charAt(2));
        int o4 = CODE.indexOf(seq.charAt(3));
        int o5 = CODE.indexOf(seq.charAt(4));
        int o6 = CODE.indexOf(seq.charAt(5));
        int o7 = CODE.indexOf(seq.charAt(6));
        int o8 = CODE.indexOf(seq.charAt(7));
        int o9 = CODE.indexOf(seq.charAt(8));

        // first three chars: year/month/day, next two: base-34 serial, last four: decimal digits
        long value1 = ((o1 - 1) * 372 + (o2 - 1) * 31 + (o3 - 1)) * 34 * 34 * 10000L;
        // Two base-34 digits give a serial from 0 to 1155, scaled by 10000 so the four decimal
        // digits of value3 fit below it.
        long value2 = (o4 * 34 + o5) * 10000L;
        long value3 = o6 * 1000 + o7 * 100 + o8 * 10 + o9;
        // Example: "111000001" gives value1 0 (each of the first three indexes minus 1), value2 0
        // and value3 1, so the result is "1", which getDeviceId pads to "00000001".
        return Long.toHexString(value1 + value2 + value3);
    }

    private static String sProductName = null;
    private static String xProductName = null;

    /**
     * Both properties are read once and cached; the build product and isVISION are consulted only
     * when the series matches none of the four substrings.
     */
    public static boolean isLowMemoryConfiguration() {
        boolean islow = false;
        if (sProductName == null) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }

        if (sProductName.contains("K370") || sProductName.contains("K680") || sProductName.contains("K600") || sProductName.contains("MTK5507")) {
            islow = true;
            EduLog.i("GetDeviceConfig", "isLowMemory");
        } else {
            if (xProductName == null) {
                xProductName = SystemProperties.get("ro.build.product", "");
            }

            if (xProductName.contains("PX8") || isVISION()) {
                islow = true;
            }
        }
        return islow;
    }


    public static boolean isVISION() {
        String isVision = SystemProperties.get("com.jamdeo.vod_source", "");
        EduLog.i("GetDeviceConfig", "isVision=" + isVision);
        // Returns true when the property is unset or empty, and false whenever it has any value.
        return TextUtils.isEmpty(isVision);
    }
}
