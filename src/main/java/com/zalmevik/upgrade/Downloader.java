/*
 * Downloads a file over HTTP into a temporary file next to the target and renames it into place on
 * success, resuming partial downloads with a byte Range request. download picks the resume point
 * from the temp file's length and calls downloadByStream for up to three attempts, retrying only
 * when an exception ended an attempt. downloadByStream writes at the resume offset, publishes
 * whole-percent progress through Global, and stops early once SelfUpgradeService.sInstance becomes
 * null. Both methods return integer status codes, with 0 meaning success.
 */
package com.zalmevik.upgrade;

import com.zalmevik.upgrade.util.SUSLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName() + "Tag";
    /**
     * Bytes stepped back from the end of a partial temp file before resuming, so the tail of an
     * interrupted write is fetched again: a 50000-byte temp file resumes at 39760, while one of
     * 10240 bytes or less restarts from 0.
     */
    private static final long RE_DOWNLOAD_SIZE = 10L * 1024;  // KB
    private static final int DOWNLOAD_RETRY_TIMES = 3;
    /**
     * Consecutive zero-byte reads allowed before giving up with code 4.
     */
    private static final int MAX_ZERO_NUM = 100;
    private static final int MAX_BUFFER_SIZE = 1024;


    /**
     * Returns 0 when the target already exists or the download completed, otherwise the code from
     * the last downloadByStream attempt.
     */
    public static int download(String downloadUrl, long fileSize,
            String downloadPath, String tmpFilePath) {
        SUSLog.d(TAG, "download downloadURL = " + downloadUrl + " fileSize = "
                + fileSize + " downloadPath = " + downloadPath
                + " tmpFilePath = " + tmpFilePath);

        File dowloadFile = new File(downloadPath); 
        if (dowloadFile.exists()) {
            SUSLog.d(TAG, downloadPath + " already exist");
            return 0;
        }
        
        // The tmpFilePath argument is always replaced by the target path plus .tmp, so a later
        // call finds the same partial file to resume.
        tmpFilePath = downloadPath + ".tmp";
        SUSLog.d(TAG, "tmpFilePath = " + tmpFilePath);
        
        File tmpFile = new File(tmpFilePath);
        int downloadResultCode = -1;
        for (int i = 0; i < DOWNLOAD_RETRY_TIMES; i++) {
            // Reset on every attempt, so a retry resumes from whatever the previous attempt left
            // on disk.
            long lastDownloadSize = 0;
            boolean shouldRetry = false;
            if (tmpFile.exists()) {
                lastDownloadSize = tmpFile.length();
                SUSLog.d(TAG, tmpFilePath + " exist! lastDownloadSize = " + lastDownloadSize);
                if ((lastDownloadSize - RE_DOWNLOAD_SIZE) > 0) {
                    lastDownloadSize = lastDownloadSize - RE_DOWNLOAD_SIZE;
                } else {
                    lastDownloadSize = 0;
                }
            } else {
                SUSLog.d(TAG, "no tmpFile download from 0");
            }

            downloadResultCode = downloadByStream(downloadUrl, fileSize,
                    lastDownloadSize, tmpFile);
            SUSLog.d(TAG, "downloadResultCode = " + downloadResultCode);
            
            // Codes 7 and 8 come from caught exceptions; every other code, including 10 when the
            // service is gone, ends the loop at once.
            if ((8 == downloadResultCode)
                    || (7 == downloadResultCode)) {
                shouldRetry = true;
                SUSLog.d(TAG, "exception ocurred during downloading! " +
                		"It probably caused by network problem, so we try to redownload");
            }
            
            if (!shouldRetry) {
                SUSLog.d(TAG, "shouldRetry is false, so we break download here");
                break;
            }
        }

        // The temp file is renamed only after a full success; on failure it stays for a later call
        // to resume.
        if (downloadResultCode == 0) {
            SUSLog.d(TAG, "Download success! File size is " + tmpFile.length()
                    +" renameTo " + dowloadFile.getAbsolutePath());
            tmpFile.renameTo(dowloadFile);
        }

        return downloadResultCode;
    }
    
    /**
     * Status codes: 1 bad URL, 2 no connection, 3 response neither 200 nor 206, 4 too many empty
     * reads, 5 no stream, 7 I/O error, 8 any other exception, 10 service gone, 0 complete.
     */
    private static int downloadByStream(String downloadURL, long fileSize,
            long downloadPointer, File tmpFile) {

        SUSLog.d(TAG, "downloadByStream downloadURL = "
                + downloadURL + " fileSize = " + fileSize + " downloadPointer = "
                + downloadPointer + " tmpFile = " + tmpFile);

        URL url = null;
        try {
            url = new URL(downloadURL);
        } catch (MalformedURLException e) {
            SUSLog.d(TAG, "MalformedURLException occurred");
            e.printStackTrace();
            return 1;
        }

        HttpURLConnection connection = null;
        InputStream stream = null;
        RandomAccessFile file = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            if (connection == null) {
                SUSLog.d(TAG, "connection is null");
                return 2;
            }

            connection.setConnectTimeout(6000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", url.toString());
            connection.setRequestProperty("Charset", "UTF-8");
            // The range is inclusive at both ends: resuming at 39760 of a 100000-byte file asks
            // for bytes=39760-99999.
            String range = "bytes=" + downloadPointer + "-" + (fileSize - 1);
            SUSLog.d(TAG, "range = " + range);
            connection.setRequestProperty("Range", range);

            SUSLog.d(TAG, "connecting");
            connection.connect();
            final int responseCode = connection.getResponseCode();
            SUSLog.d(TAG, "responseCode = " + responseCode);
            if (responseCode != 200 && responseCode != 206) {
                SUSLog.d(TAG, "ResponseCode from server connect Error");
                return 3;
            }

            // A 200 response carries the whole file from byte 0, so the write offset goes back to
            // the start to match it.
            if (responseCode != 206) {
                SUSLog.d(TAG, "server do not support break download");
                downloadPointer = 0;
            }

            file = new RandomAccessFile(tmpFile, "rw");

            file.seek(downloadPointer);
            SUSLog.d(TAG, "file.seek to " + downloadPointer);
            stream = connection.getInputStream();
            if (stream == null) {
                SUSLog.d(TAG, "stream is null");
                return 5;
            }

            final long remainingSize = fileSize - downloadPointer;
            // At most 1024 bytes, or the exact remainder when that is smaller.
            byte[] buffer = new byte[(remainingSize > MAX_BUFFER_SIZE) ? MAX_BUFFER_SIZE : (int) remainingSize];
            int bytesRead = 0;
            int countZeroNum = 0;
            int oldPrecent = 0;
            // Ends when the remaining size reaches zero or when the service instance is cleared;
            // the second case is reported as 10 below.
            while (SelfUpgradeService.sInstance != null) {
                final long remainingSize2 = fileSize - downloadPointer;
                if (remainingSize2 <= 0) {
                    // whole file received
                    break;
                }
                // Shrinking the buffer to the exact remainder keeps reads from going past
                // fileSize: with 2500 bytes in all and 2048 written, the last buffer holds 452.
                if (remainingSize2 <= MAX_BUFFER_SIZE) {
                    buffer = new byte[(int) remainingSize2];
                }
                bytesRead = stream.read(buffer);
                // An early end of stream is turned into an IOException, so it becomes code 7 and
                // download retries.
                if (bytesRead < 0) {
                    SUSLog.d(TAG, "read = " + bytesRead + " break download");
                    throw new IOException("stream ended at " + downloadPointer + " of " + fileSize);
                } else if (bytesRead == 0) {
                    countZeroNum++;
                } else {
                    countZeroNum = 0;
                }

                if (countZeroNum > MAX_ZERO_NUM) {
                    SUSLog.d(TAG, "countZeroNum = " + countZeroNum);
                    return 4;
                } else {
                      // A zero-byte read writes nothing and leaves the pointer where it was, so it
                      // only advances countZeroNum.
                      file.write(buffer, 0, bytesRead);
                      downloadPointer = downloadPointer + bytesRead;
                      // Whole-number percent, truncated: 512000 of 1024000 bytes gives 50; only a
                      // change triggers the log line and the Global update.
                      final int newPrecent = (int)((downloadPointer * 100) / fileSize);

                    if (oldPrecent != newPrecent) {
                        SUSLog.d(TAG, " read = " + bytesRead + " downloadPointer = "
                                + downloadPointer + " tmpfileSize = " + file.length());
                    
                        oldPrecent = newPrecent;
                        Global.setDownloadedPercent(newPrecent);
                    }
                }
            }
            
            if (SelfUpgradeService.sInstance == null) {
                return 10;
            }

        } catch (final IOException e) {
            SUSLog.d(TAG, "IOException ocurred");
            e.printStackTrace();
            return 7;
        } catch (final Exception e) {
            SUSLog.d(TAG, "except IOException");
            e.printStackTrace();
            return 8;
        } finally {
            if (file != null) {
                try {
                    SUSLog.d(TAG, "close RandomAccessFile");
                    file.close();
                } catch (Exception e) {
                    SUSLog.d(TAG, "file.close() exception");
                    e.printStackTrace();
                }
            }

            if (stream != null) {
                try {
                    SUSLog.d(TAG, "close stream");
                    stream.close();
                } catch (Exception e) {
                    SUSLog.d(TAG, "stream.close()");
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                SUSLog.d(TAG, "connection.disconnect()");
                connection.disconnect();
            }
        }

        return 0;
    }
}
