package com.zalmevik.hitv.util;

import com.zalmevik.hitv.hicommonconst.HiCommonConst;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two fixed-size pools: the download pool runs file downloads, at most downloadNum at once, and
 * queues the rest; the tiny pool runs short background jobs such as deleting files. Both are
 * created with default sizes on first use if initDownloadThreadPool was not called.
 */
public class DownloadThreadPool {

    private static final int DEFAULT_DOWNLOAD_NUM = 1;

    private static volatile ThreadPoolExecutor sDownloadPool;
    private static volatile ThreadPoolExecutor sTinyPool;

    /**
     * Creates the pools. Later calls are ignored, so sizes are fixed by the first call.
     */
    public static synchronized void initDownloadThreadPool(int downloadNum, int tinyNum) {
        if (sDownloadPool == null) {
            sDownloadPool = createPool(Math.max(1, downloadNum), "download");
        }
        if (sTinyPool == null) {
            sTinyPool = createPool(Math.max(1, tinyNum), "download-tiny");
        }
    }

    private static ThreadPoolExecutor createPool(int size, final String name) {
        return new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
    }

    private static synchronized void ensurePools() {
        initDownloadThreadPool(DEFAULT_DOWNLOAD_NUM, HiCommonConst.TINYDOWNLOADTASKNUM);
    }

    /**
     * @return how many downloads are queued behind the running ones; 0 before the pool exists
     */
    public static synchronized long getWaitingNum() {
        return sDownloadPool == null ? 0L : sDownloadPool.getQueue().size();
    }

    /**
     * Runs a download now if a download thread is free, otherwise queues it.
     */
    public static void execute(Runnable runnable) {
        ensurePools();
        sDownloadPool.execute(runnable);
    }

    /**
     * Takes a download out of the queue before it starts.
     *
     * @return true when it was still queued
     */
    public static boolean remove(Runnable runnable) {
        ensurePools();
        return sDownloadPool.remove(runnable);
    }

    /**
     * Runs a short job on the tiny pool.
     */
    public static void executeTiny(Runnable runnable) {
        ensurePools();
        sTinyPool.execute(runnable);
    }
}
