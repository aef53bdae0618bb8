/*
 * Supplies the storage limits a download service checks before saving files. The five instance
 * methods hold neutral defaults (internal directory off, no fixed free size, no reserve, no total
 * cap) for a subclass to override. The static helpers measure free bytes, and all of them end in
 * getAvailableSize, which climbs to an existing directory before asking for usable space. Both
 * device-wide helpers turn any exception into 0, so a caller sees no room rather than a crash.
 */
package com.zalmevik.hitv.environment;

import android.os.Environment;

import java.io.File;

/**
 * Storage limits for downloads. The download service reads the instance methods, which an app
 * overrides to set its own limits; the static methods report free space on the device.
 */
public class EnvironmentService {

    /**
     * @return true to save downloads in the app's internal files directory instead of external
     *         storage
     */
    public boolean isDownloadToDataFiles() {
        return false;
    }

    /**
     * @return a fixed number of bytes to treat as free for downloads, or 0 or less to measure the
     *         free space of the download directory
     */
    public long getAvailableStorageSizeForAppDownload() {
        return 0L;
    }

    /**
     * @return bytes that must stay free in the app's internal files directory when downloads are
     *         saved there
     */
    public long getAppDownloadDirLeftSize() {
        return 0L;
    }

    /**
     * @return the most bytes all download tasks together may take
     */
    public long getAppDownloadDirMaxSize() {
        // Long.MAX_VALUE places no cap on the combined size of download tasks.
        return Long.MAX_VALUE;
    }

    /**
     * @return bytes that must stay free on external storage when downloads are saved there
     */
    public long getAppDownloadStorageLeftSize() {
        return 0L;
    }

    /**
     * @return free bytes on the primary external storage, or 0 when it is not mounted
     */
    public static long getAvailableExternalMemorySize() {
        try {
            // Any state other than MEDIA_MOUNTED gives 0, including storage that is mounted
            // read-only.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0L;
            }
            return getAvailableSize(Environment.getExternalStorageDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * @return free bytes on the internal data partition
     */
    public static long getAndroidDataAvailableMemorySize() {
        try {
            return getAvailableSize(Environment.getDataDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * @return bytes this app may still write on the volume holding path; for a path that does not
     *         exist yet its nearest existing parent is measured; 0 for null
     */
    public static long getAvailableSize(File path) {
        File dir = path;
        // Walk up until a directory exists. For /a/b/c.tmp where only /a exists, the loop steps to
        // /a/b and then to /a, and the volume of /a is measured. A relative path whose parents run
        // out ends as null and so gives 0.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // getUsableSpace counts only the bytes this process may write, which can be fewer than the
        // volume's free bytes.
        return dir == null ? 0L : dir.getUsableSpace();
    }
}
