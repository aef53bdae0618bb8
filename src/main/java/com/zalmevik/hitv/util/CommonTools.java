package com.zalmevik.hitv.util;

import com.zalmevik.hitv.download.bean.DownloadState;
import com.zalmevik.hitv.download.bean.DownloadTask;

import java.io.File;

/**
 * Small string and task checks shared by the http and download code.
 */
public class CommonTools {

    /**
     * @return true for null, "" and strings of only whitespace
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Tells whether str matches one of items. With contain true a match is any item that occurs
     * inside str; with contain false str must equal the item. A null str or items never matches,
     * and null items are skipped.
     */
    public static boolean isExist(String str, String[] items, boolean contain) {
        if (str == null || items == null) {
            return false;
        }
        for (String item : items) {
            if (item == null) {
                continue;
            }
            if (contain ? str.contains(item) : str.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each backslash-u escape of four hex digits, such as the six characters of
     * "\u4e2d", with the character it names. Anything else, including a malformed escape, is
     * copied unchanged. A null input returns null.
     */
    public static String decodeUnicode(String str) {
        if (str == null || str.indexOf("\\u") < 0) {
            return str;
        }
        int len = str.length();
        StringBuilder sb = new StringBuilder(len);
        int i = 0;
        while (i < len) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < len && str.charAt(i + 1) == 'u' && isHex(str, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start, int end) {
        if (end > str.length()) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when the task is in the finished state and its saved file is on disk
     */
    public static boolean isDownloadTaskFinish(DownloadTask task) {
        if (task == null || task.getState() != DownloadState.FINISHED) {
            return false;
        }
        File file = task.getSaveFile();
        return file != null && file.exists();
    }
}
