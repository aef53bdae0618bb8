/*
 * Filesystem helpers for the downloaded package. One relaxes permissions on a path so another
 * process can read it; the other computes a file's MD5 as a hex string. Both report their outcome
 * as a return value rather than throwing.
 */
package com.zalmevik.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil
{
    private static final String TAG = FileUtil.class.getSimpleName() + "Tag";

    /**
     * Makes path readable and searchable by everyone (the package installer reads the apk from
     * it) and writable by the app. Returns whether the path can then be written.
     */
    public static boolean chmodPath(String path)
    {
        File file = new File(path);
        // ownerOnly false grants read and execute to all users, while ownerOnly true on the write
        // call keeps writing to the owner.
        file.setReadable(true, false);
        file.setExecutable(true, false);
        file.setWritable(true, true);
        SUSLog.d(TAG, "chmodPath " + path);
        // The individual setter results are ignored; only final writability is reported.
        return file.canWrite();
    }

    /**
     * The md5 of the file in lower-case hex, or "" when it cannot be read.
     */
    public static String getFileMd5(String path)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // A file stream's read returns -1 only at end of file, so the loop stops exactly
            // there.
            while ((n = in.read(buffer)) > 0)
            {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest())
            {
                // Masking turns the signed byte into 0–255, so each byte prints as exactly two hex
                // digits; for example, -1 becomes 255 and prints "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            SUSLog.d(TAG, "getFileMd5 exception " + e);
            // Any failure, including a missing file, yields "", which never equals a real
            // 32-character digest.
            return "";
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
