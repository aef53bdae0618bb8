/*
 * Runs one download on a pool thread. run calls prepare, which lets the listener update the
 * caller's task and copies its URL across, and then download, which loops over attempt and, once
 * all bytes are present, complete. attempt opens the connection, checks the response code and free
 * space, and streams bytes into the partial file; it returns a code that download turns into
 * finishing, a retry or a failure. Every state change goes through DownloadService, which ignores
 * this worker once another worker, or none, is mapped for its task. stop may be called from any
 * thread and reaches the running thread through the volatile flags and the connection field.
 */
package com.zalmevik.hitv.download.service;


import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.download.bean.PrepareDownloadListener;
import com.zalmevik.hitv.hicommonconst.HiCommonConst;
import com.zalmevik.hitv.hicommonconst.HiCommonConst.DownloadResult;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads one task over HttpURLConnection into its partial file (save file + ".tmp"), resuming
 * with a Range request from the partial file's length. Progress is reported every
 * HiCommonConst.DOWNLOADPROGRESSINTERVAL ms. Network errors are retried
 * DOWNLOADNETWORKERRORRETRYTIMES times and server errors DOWNLOADOTHERERRORRETRYTIMES times, each
 * after its retry interval; other errors fail the task at once. stop() ends the work without any
 * report, since whoever stops a worker reports the new state itself.
 */
class DownloadWorker implements Runnable {

    private static final String TAG = "DownloadWorker";
    /**
     * Buffer size for both the network stream and the md5 pass: 16 KiB.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * open makes one request plus at most this many redirects, so six requests in all.
     */
    private static final int MAX_REDIRECTS = 5;
    /** Progress reports between two database writes of the downloaded size. */
    private static final int REPORTS_PER_SAVE = 5;
    /** The worker was stopped; nothing more is reported. */
    private static final int RESULT_STOPPED = Integer.MIN_VALUE;
    /** All bytes are in the partial file. */
    private static final int RESULT_COMPLETE = DownloadResult.DOWNLOADFINISHED;

    private final DownloadService service;
    /**
     * The stored task object; DownloadService maps it to this worker and checks that mapping on
     * every callback.
     */
    final DownloadTask task;
    /** The object the caller passed, which its prepare listener may change. */
    private final DownloadTask requested;
    private final PrepareDownloadListener prepareListener;
    /**
     * Used only for wait and notify between waitFor and stop.
     */
    private final Object waitLock = new Object();
    /**
     * Volatile because stop sets it from another thread while the download loops poll it.
     */
    private volatile boolean stopped;
    /**
     * True only while run is inside its try block; onWorkerExit reads it through isRunning for the
     * currently mapped worker.
     */
    private volatile boolean running;
    /** The open connection, so stop() can break a blocked read. */
    private volatile HttpURLConnection connection;

    DownloadWorker(DownloadService service, DownloadTask task, DownloadTask requested,
                   PrepareDownloadListener prepareListener) {
        this.service = service;
        this.task = task;
        this.requested = requested;
        this.prepareListener = prepareListener;
    }

    /**
     * Makes the worker end as soon as possible, also out of a retry wait or a blocked read.
     */
    void stop() {
        // The flag is set before notifying, and waitFor checks it under the same lock, so a stop
        // that comes just before the wait is not lost.
        stopped = true;
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                // Disconnecting from another thread makes a blocked read throw IOException, which
                // attempt turns into RESULT_STOPPED because stopped is already true.
                conn.disconnect();
            } catch (Exception e) {
                HiLog.i(TAG, "disconnect error " + e);
            }
        }
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // A worker stopped while still queued exits without touching the task, and onWorkerExit is
        // not called in that case.
        if (stopped) {
            return;
        }
        running = true;
        task.setThreadStart(true);
        try {
            prepare();
            download();
        } catch (Throwable t) {
            HiLog.e(TAG, "download error " + t);
            service.onFailed(this, DownloadResult.OTHERERROR);
        } finally {
            running = false;
            // Always runs last, after running is cleared, so the service sees this thread as
            // ended.
            service.onWorkerExit(this);
        }
    }

    private void prepare() {
        if (prepareListener == null || stopped) {
            return;
        }
        try {
            // A listener failure is only logged, and the download goes on with the URL the task
            // already has.
            prepareListener.prepareToDownload();
        } catch (Exception e) {
            HiLog.e(TAG, "prepareToDownload error " + e);
        }
        // Only a non-null URL replaces the stored one; when both are the same object, the listener
        // has already changed the task itself.
        if (requested != task && requested.getAppDownloadUrl() != null) {
            task.setAppDownloadUrl(requested.getAppDownloadUrl());
        }
        // The task is saved so the new URL is kept, unless this worker was stopped meanwhile.
        service.onPrepared(this);
    }

    private void download() {
        // Each counter persists over the attempts of this run, so network and server errors have
        // separate budgets; a new worker starts both at 0.
        int networkRetries = 0;
        int otherRetries = 0;
        while (!stopped) {
            int result = attempt();
            // complete checks and moves the file, yielding EXECSUCC, RESULT_STOPPED or an error
            // code that goes through the retry rules below.
            if (result == RESULT_COMPLETE) {
                result = complete();
            }
            // stopped is checked as well, so an error caused by stop is neither retried nor
            // reported.
            if (result == DownloadResult.EXECSUCC || result == RESULT_STOPPED || stopped) {
                return;
            }
            // Each retry calls attempt again, which resumes from the partial file's current
            // length. When a budget is used up, or the code is neither a network nor a server
            // error, onFailed receives the code.
            if (isNetworkError(result) && networkRetries < HiCommonConst.DOWNLOADNETWORKERRORRETRYTIMES) {
                networkRetries++;
                HiLog.i(TAG, "network error " + result + ", retry " + networkRetries + " " + task);
                waitFor(HiCommonConst.DOWNLOADNETWORKERRORRETRYINTERVAL);
            } else if (result == DownloadResult.OTHERERROR && otherRetries < HiCommonConst.DOWNLOADOTHERERRORRETRYTIMES) {
                otherRetries++;
                HiLog.i(TAG, "server error, retry " + otherRetries + " " + task);
                waitFor(HiCommonConst.DOWNLOADOTHERERRORRETRYINTERVAL);
            } else {
                service.onFailed(this, result);
                return;
            }
        }
    }

    private static boolean isNetworkError(int result) {
        return result == DownloadResult.NETWORKSTATEERROR || result == DownloadResult.NETWORKCONNECTERROR;
    }

    private void waitFor(long millis) {
        synchronized (waitLock) {
            if (stopped) {
                return;
            }
            try {
                // Returns early when stop notifies; a spurious wakeup only shortens the wait.
                waitLock.wait(millis);
            } catch (InterruptedException e) {
                // An interrupt ends the worker like stop, but the worker stays mapped, so
                // onWorkerExit marks the task failed.
                stopped = true;
            }
        }
    }

    /**
     * One connection: request the rest of the file and append it to the partial file.
     *
     * @return RESULT_COMPLETE when every byte is in the partial file, RESULT_STOPPED, or a
     *         DownloadResult error code
     */
    private int attempt() {
        if (!service.isNetworkAvailable()) {
            return DownloadResult.NETWORKSTATEERROR;
        }
        String address = task.getAppDownloadUrl();
        if (address == null || address.trim().length() == 0) {
            return DownloadResult.NULLDOWNLOADURL;
        }
        File dir = new File(task.getSavePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return DownloadResult.APPDOWNLOADPATHERROR;
        }
        File tempFile = DownloadService.tempFile(task);
        // The partial file's length is the resume offset; for example, 3 MB on disk makes open
        // request bytes=3145728-.
        long start = tempFile.exists() ? tempFile.length() : 0L;

        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            try {
                // A malformed address fails with ERRORDOWNLOADURL, which download does not retry.
                conn = open(address.trim(), start);
            } catch (MalformedURLException e) {
                return DownloadResult.ERRORDOWNLOADURL;
            }
            if (conn == null) {
                // null means too many redirects, or a redirect without a Location header.
                return DownloadResult.ERRORDOWNLOADURL;
            }
            // The connection is published so stop can disconnect it, and stopped is checked after
            // that so a stop between open and here is not missed.
            connection = conn;
            if (stopped) {
                return RESULT_STOPPED;
            }
            int code = conn.getResponseCode();
            long length = contentLength(conn);
            long total;
            // A SUCCESSCONTINUE response continues from start, so its length counts only the
            // remaining bytes: start 3 MB plus 7 MB sent gives total 10 MB. An unknown length
            // leaves total at -1.
            if (code == HiCommonConst.SUCCESSCONTINUE) {
                total = length >= 0 ? start + length : -1L;
            } else if (code == HiCommonConst.SUCCESSCONNECT) {
                // The server sent the whole file, so the partial file starts over.
                start = 0L;
                // A missing Content-Length makes total -1; the space check then asks for 0 bytes,
                // and completion rests only on the stream ending.
                total = length;
            } else if (code == HiCommonConst.FILEOVERSIZE) {
                // If the partial file already reaches the known app size, nothing is left to
                // fetch. Otherwise the partial file is discarded and the retry starts from byte 0.
                if (task.getAppSize() > 0 && start >= task.getAppSize()) {
                    return RESULT_COMPLETE;
                }
                FileUtil.deleteDownloadFile(tempFile);
                task.setDownloadSize(0L);
                return DownloadResult.OTHERERROR;
            } else if (code == HiCommonConst.REQUESTFILENOTEXIST) {
                // The response code itself becomes the result; download does not retry it and
                // passes it to onFailed.
                return HiCommonConst.REQUESTFILENOTEXIST;
            } else if (code >= HiCommonConst.SERVICEINTERNALERROR) {
                // Codes at or above SERVICEINTERNALERROR are retried under the server-error
                // budget.
                return DownloadResult.OTHERERROR;
            } else {
                HiLog.e(TAG, "http " + code + " " + task);
                // Any other code fails as ERRORDOWNLOADURL without a retry.
                return DownloadResult.ERRORDOWNLOADURL;
            }
            if (total > 0) {
                // Only a known positive total replaces the app size; otherwise the stored size is
                // kept.
                task.setAppSize(total);
            }
            // Space is checked again with the bytes this response will actually write.
            int space = service.checkSpace(task, total > 0 ? total - start : 0L);
            if (space != DownloadResult.EXECSUCC) {
                return space;
            }
            in = conn.getInputStream();
            try {
                out = new RandomAccessFile(tempFile, "rw");
                if (start == 0) {
                    // For a whole-file response, the old partial data is truncated so no stale
                    // tail is left if the new file is shorter.
                    out.setLength(0L);
                }
                out.seek(start);
            } catch (IOException e) {
                return DownloadResult.FILEWRITEERROR;
            }
            long position = start;
            task.setDownloadSize(position);
            byte[] buffer = new byte[BUFFER_SIZE];
            // Monotonic time, so the speed is not skewed by changes to the wall clock.
            long lastTime = uptimeMillis();
            long lastPosition = position;
            int reports = 0;
            while (!stopped) {
                int read = in.read(buffer);
                if (read < 0) {
                    break;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    return DownloadResult.FILEWRITEERROR;
                }
                position += read;
                task.setDownloadSize(position);
                long now = uptimeMillis();
                if (now - lastTime >= HiCommonConst.DOWNLOADPROGRESSINTERVAL) {
                    // Bytes per second over the last interval; for example, 524288 bytes in 2000
                    // ms gives 262144.
                    task.setSpeed((position - lastPosition) * 1000L / (now - lastTime));
                    lastTime = now;
                    lastPosition = position;
                    reports++;
                    // Every REPORTS_PER_SAVE-th report also writes the size to the database;
                    // between writes the progress exists only in memory and in reports.
                    service.onProgress(this, reports % REPORTS_PER_SAVE == 0);
                }
            }
            if (stopped) {
                return RESULT_STOPPED;
            }
            if (total > 0 && position < total) {
                // The stream ended early; the next attempt resumes from here.
                return DownloadResult.NETWORKCONNECTERROR;
            }
            // With an unknown total, any clean end of stream counts as complete, and only an md5
            // check, when present, confirms the file.
            return RESULT_COMPLETE;
        } catch (IOException e) {
            // An IOException after stop comes from the disconnect and is not reported as an error.
            if (stopped) {
                return RESULT_STOPPED;
            }
            HiLog.i(TAG, "connection error " + e + " " + task);
            return DownloadResult.NETWORKCONNECTERROR;
        } finally {
            close(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    HiLog.e(TAG, "close error " + e);
                }
            }
            // The field is cleared before disconnecting, so a later stop does not act on this
            // finished connection.
            connection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Checks the md5 when the task has one, then hands the file to the service.
     */
    private int complete() {
        File tempFile = DownloadService.tempFile(task);
        String expected = task.getMd5();
        if (expected != null && expected.trim().length() > 0) {
            expected = expected.trim();
            // The optional MD5_PREFIX is stripped, and the comparison ignores case because md5
            // returns lowercase hex.
            if (expected.startsWith(HiCommonConst.MD5_PREFIX)) {
                expected = expected.substring(HiCommonConst.MD5_PREFIX.length());
            }
            String actual = md5(tempFile);
            if (!expected.equalsIgnoreCase(actual)) {
                HiLog.e(TAG, "md5 mismatch " + actual + " != " + expected + " " + task);
                // On a mismatch the partial file is deleted, so the next start downloads from byte
                // 0; download does not retry this code.
                FileUtil.deleteDownloadFile(tempFile);
                task.setDownloadSize(0L);
                return DownloadResult.MD5_VERIFICATION_FAILED;
            }
        }
        int result = service.onFinished(this, tempFile);
        // -1 from the service means this worker was stopped meanwhile; RESULT_STOPPED makes
        // download return without any report.
        return result == -1 ? RESULT_STOPPED : result;
    }

    /**
     * Opens the connection, following up to MAX_REDIRECTS redirects, also between http and https.
     *
     * @return the connection with its response received, or null after too many redirects
     */
    private HttpURLConnection open(String address, long start) throws IOException {
        URL url = new URL(address);
        // i runs from 0 to MAX_REDIRECTS inclusive: the first request plus up to five redirects.
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(HiCommonConst.DOWNLOADCONNECTTIMEOUT);
            conn.setReadTimeout(HiCommonConst.DOWNLOADREADDATATIMEOUT);
            // Redirects are followed by hand because HttpURLConnection will not follow a redirect
            // that switches between http and https.
            conn.setInstanceFollowRedirects(false);
            // Identity encoding keeps Content-Length and the Range offsets counting bytes of the
            // file itself, not of a compressed body.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (start > 0) {
                // The Range header is set on every request, so the server reached after redirects
                // also receives it.
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (location == null) {
                    return null;
                }
                // A relative Location is resolved against the current URL.
                url = new URL(url, location);
                continue;
            }
            return conn;
        }
        return null;
    }

    /**
     * Monotonic milliseconds for measuring progress intervals.
     */
    private static long uptimeMillis() {
        return System.nanoTime() / 1000000L;
    }

    private static long contentLength(HttpURLConnection conn) {
        // The header is parsed as a long because getContentLength returns an int and cannot
        // represent files larger than 2 GiB.
        String value = conn.getHeaderField("Content-Length");
        if (value == null) {
            return -1L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, giving 32 characters for an MD5 digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            HiLog.e(TAG, "md5 error " + e);
            // After a read error this result cannot equal the non-blank expected hash, so complete
            // treats it as a mismatch.
            return "";
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // Nothing more to do with a stream that is being dropped.
            }
        }
    }
}
