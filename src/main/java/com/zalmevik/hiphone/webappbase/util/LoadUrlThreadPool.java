/*
 * Static holder for a one-thread executor created on first use, so submitted tasks run one at a
 * time in submission order.
 */
package com.zalmevik.hiphone.webappbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadUrlThreadPool {
    private static ExecutorService loadUrlThreadPool = null;
    public static boolean sIsShutdown = false;

    private static ExecutorService getLoadUrlThreadPool() {
        if (loadUrlThreadPool == null) {
            loadUrlThreadPool = Executors.newFixedThreadPool(1);
            sIsShutdown = false;
        }
        return loadUrlThreadPool;
    }

    public static void addLoadUrlTask(Runnable runnable) {
        getLoadUrlThreadPool().execute(runnable);
    }

    /**
     * Interrupts running work and drops queued tasks, then clears the field so the next
     * addLoadUrlTask builds a new pool and resets sIsShutdown.
     */
    public static void shutdownNow() {
        try {
            if (loadUrlThreadPool != null) {
                loadUrlThreadPool.shutdownNow();
                sIsShutdown = true;
                loadUrlThreadPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
