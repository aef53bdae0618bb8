package com.zalmevik.ms.Utils;

/**
 * Byte-array to number conversions for the TV's binary MQTT payloads (big-endian, network order).
 */
public class BytesTransUtils {
    private static BytesTransUtils instance;

    public static synchronized BytesTransUtils getInstance() {
        if (instance == null) {
            instance = new BytesTransUtils();
        }
        return instance;
    }

    /** The first four bytes as a signed int, most significant first. */
    public int getInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
                | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
