package com.zalmevik.hitv.util;

import java.io.File;

/**
 * File helpers for downloaded files.
 */
public class FileUtil {

    /**
     * Builds a file name from a task name such as a video id. Characters that are not allowed in
     * file names (path separators, control characters and \:*?"<>|) become '_', so "123" stays
     * "123" and "a/b" becomes "a_b". A null or empty name gives "download".
     */
    public static String getFileName(String name) {
        if (name == null || name.trim().length() == 0) {
            return "download";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                sb.append('_');
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Deletes a file, or a directory together with everything under it. A null or missing file is
     * ignored.
     *
     * @return true when nothing is left at that path
     */
    public static boolean deleteDownloadFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDownloadFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
