/*
 * Static helpers that the upgrade code uses around a download: connectivity checks through the
 * system ConnectivityManager, installed-package lookup, the app's external files directory, and
 * free-space and size checks on a directory. The network and storage-path helpers read
 * Global.getContext(), so Global must hold a context before they are called. The package lookup
 * takes its context as an argument instead.
 */
package com.zalmevik.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.zalmevik.upgrade.Global;

import java.io.File;

/**
 * Network, package and storage helpers. The network checks use the context in Global.
 */
public class CommonMethod
{
    private static final String TAG = CommonMethod.class.getSimpleName() + "Tag";

    /** space that must stay free besides the file, in bytes */
    private static final long RESERVED_SPACE = 10L * 1024 * 1024;

    public static boolean isNetworkConnected()
    {
        NetworkInfo info = getActiveNetworkInfo();
        // An active network is not necessarily connected, so both the null check and isConnected
        // are needed.
        return info != null && info.isConnected();
    }

    public static boolean isWifi()
    {
        NetworkInfo info = getActiveNetworkInfo();
        // Only the type is compared, so this can be true for a Wi-Fi network that is not yet
        // connected; combine it with isNetworkConnected when that matters.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager cm = (ConnectivityManager) Global.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both callers treat null as
        // no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * null when the package is not installed
     */
    public static PackageInfo getPkgInfo(Context context, String pkgName)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            SUSLog.d(TAG, "package not found " + pkgName);
            return null;
        }
    }

    /**
     * The app's own directory on the shared storage, or null when the storage is not mounted.
     */
    public static String getInnerSDCardPath()
    {
        // When storage is not mounted the method returns null at once, the same answer as when
        // getExternalFilesDir yields no directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return null;
        }
        File dir = Global.getContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * Whether the storage holding dir has size bytes free and RESERVED_SPACE to spare.
     */
    public static boolean hasSufficientSpace(long size, String dir)
    {
        try
        {
            StatFs stat = new StatFs(dir);
            // Both factors are longs; for example, 1,000,000 free blocks of 4096 bytes give
            // 4,096,000,000 bytes, beyond the int range.
            long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            SUSLog.d(TAG, "available = " + available + " size = " + size);
            // Example: with 50 MB free, a 45 MB file fails, because 45 MB plus the 10 MB reserve
            // exceeds 50 MB.
            return available >= size + RESERVED_SPACE;
        }
        catch (Exception e)
        {
            // A missing or unreadable directory makes StatFs throw, and that counts as not enough
            // space.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Total size in bytes of the files under dir.
     */
    public static long getDirSize(String dir)
    {
        return getSize(new File(dir));
    }

    private static long getSize(File file)
    {
        if (file.isFile())
        {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a missing path or an I/O error, so such a path adds 0 bytes.
        if (files != null)
        {
            for (File f : files)
            {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir and keeps dir.
     */
    public static void clearDir(String dir)
    {
        File[] files = new File(dir).listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories.
                if (f.isDirectory())
                {
                    clearDir(f.getAbsolutePath());
                }
                // The delete result is ignored, so a file that cannot be removed stays without
                // notice.
                f.delete();
            }
        }
    }
}
