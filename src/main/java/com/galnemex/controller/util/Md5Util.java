/*
 * MD5 helpers. Files and paths are hashed with a fresh MessageDigest and rendered through
 * BigInteger. Strings are encoded (UTF-8 by default), hashed through one shared digest guarded by
 * the class lock, and rendered by toHex as 32 lowercase hex characters. md5Text uses its own
 * digest and the platform charset.
 */
package com.galnemex.controller.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * md5工具类<br>
 *
 */
public class Md5Util {

    /**
     * A null file gives "". Otherwise the encoding is null.
     */
    public static String md5File(File file) throws Exception {

        if (file != null) {
            return md5File(file, null);
        } else {
            return "";
        }

    }

    /**
     * The result has no leading zeros. If the digest starts with 0x0a, the hex is "a…" with 31
     * characters, unlike md5Hex, which always gives 32.
     */
    public static String md5File(File file, String encoding) throws Exception {
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int numRead = 0;
        // read returns -1 at end of file, which ends the loop.
        while ((numRead = is.read(buffer)) > 0) {
            md5.update(buffer, 0, numRead);
        }
        byte[] md5Code = md5.digest();
        BigInteger bigInt = new BigInteger(1, md5Code);
        String md5Value = bigInt.toString(16);
        is.close();
        return md5Value;
    }

    /**
     * 摘要字符串
     *
     * @param value
     *            , 要摘要的字符串
     * @return 32字符的字符串 摘要结果
     */
    public static final String md5Hex(String value) throws RuntimeException {
        // Uses UTF-8 encoding.
        return toHex(digestString(value, null));
    }

    /**
     * 摘要字符串
     *
     * @param value
     *            , 要摘要的字符串
     * @param encode
     *            , 编码, 默认为utf8
     * @return 32字符的字符串 摘要结果
     */
    public static final String md5Hex(String value, String encode) throws RuntimeException {
        return toHex(digestString(value, encode));
    }

    /**
     * MessageDigest is not thread-safe, so this single shared instance is used only under the
     * Md5Util.class lock. digest() resets it after each call.
     */
    public static final byte[] md5Digest(byte[] value) throws RuntimeException {
        synchronized (Md5Util.class) {
            if (digest == null) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e.toString());
                }
            }
            return digest.digest(value);
        }
    }

    public static String md5FilePath(String filePath) throws Exception {

        // A null path gives "".
        if (filePath != null) {
            return md5FilePath(filePath, null);
        } else {
            return "";
        }

    }

    /**
     * 生成文件的md5
     *
     * @param filePath
     *            文件路径
     * @return String 返回文件md5值，如果文件不存在返回空串
     */
    public static String md5FilePath(String filePath, String encoding) throws Exception {
        File file = new File(filePath);
        // A missing file gives "" rather than an exception.
        if (!file.exists()) {
            return "";
        }
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int numRead = 0;
        while ((numRead = is.read(buffer)) > 0) {
            md5.update(buffer, 0, numRead);
        }
        byte[] md5Code = md5.digest();
        BigInteger bigInt = new BigInteger(1, md5Code);
        // Same rule as md5File: leading zeros are dropped, so the result can be shorter than 32
        // characters.
        String md5Value = bigInt.toString(16);
        is.close();
        return md5Value;
    }

    public static byte[] digestString(String value, String encode) throws RuntimeException {
        byte[] result;
        try {
            // A null value throws NullPointerException. An unknown charset name is rethrown as
            // RuntimeException.
            result = value.getBytes(encode != null ? encode : "utf8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
        return md5Digest(result);
    }

    public static String toHex(byte[] value) {
        int len = value.length;
        char[] cs = new char[len * 2];
        int index = 0;
        for (int i = 0; i < len; i++) {
            // Masking removes the sign, so byte -1 becomes 255, which gives "ff", and 0x0A gives
            // "0a".
            int byt = value[i] & 0xFF;
            cs[index++] = HEX_DIGITS[byt >> 4 & 0xF];
            cs[index++] = HEX_DIGITS[byt & 0xF];
        }
        return new String(cs);
    }

    private static MessageDigest digest = null;
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    /**
     * Encodes with the platform default charset, so the hash of non-ASCII text can differ from
     * md5Hex on the same string. Any exception, including a null input, returns null.
     */
    public static String md5Text(String aString) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Get the handle to the string's bytes
        try {
            byte[] bytes = aString.getBytes();

            // Create the digest, give it the bytes, and get the byte[]
            // containing the MD5 string in bytes
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();

            // Traverse and convert the bytes to a printable digest string
            char[] ahex = new char[bytes.length * 2];
            int count = 0;
            for (byte aByte : bytes) {
                // Masking after the shift gives the high nibble even for negative bytes: -1 >> 4
                // is -1, and -1 & 0xf is 15.
                ahex[count++] = hexDigits[(aByte >> 4) & 0xf];
                ahex[count++] = hexDigits[aByte & 0xf];
            }

            return new String(ahex);
        } catch (Exception e) {
            return null;
        }
    }
}
