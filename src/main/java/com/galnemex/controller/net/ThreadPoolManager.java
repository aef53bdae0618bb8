/*
 * Lazily creates and hands out fixed-size worker pools: large with 5 threads, medium with 3, small
 * with 2, plus single-thread pools keyed by name. Each getter takes its own lock, so two callers
 * always get the same instance. A ThreadPool builds its ThreadPoolExecutor on the first execute
 * and builds a new one after shutdown, so a pool stays usable after it is cancelled.
 */
package com.galnemex.controller.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public final static String DEFAULT_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

    private static Object largeLock = new Object();

    public static ThreadPool getLargePool() {
        synchronized (largeLock) {
            if (largePool == null) {
                // The keep-alive is 5 ms, but core and maximum sizes are equal, so threads never
                // time out.
                largePool = new ThreadPool(5, 5, 5);
            }
            return largePool;
        }
    }

    private static ThreadPool largePool;

    private static ThreadPool smallPool = null;

    private static Object smallLock = new Object();

    public static ThreadPool getSmallPool() {
        synchronized (smallLock) {
            if (smallPool == null) {
                smallPool = new ThreadPool(2, 2, 5);
            }
            return smallPool;
        }
    }

    private static ThreadPool mediumPool = null;

    private static Object mediumLock = new Object();

    public static ThreadPool getMediumPool() {
        synchronized (mediumLock) {
            if (mediumPool == null) {
                mediumPool = new ThreadPool(3, 3, 5);
            }
            return mediumPool;
        }
    }

    public static ThreadPool getDefaultPool() {
        return getNamedPool(DEFAULT_POOL_NAME);
    }

    /**
     * Each named pool has one thread, so tasks given to the same name run one at a time in
     * submission order.
     */
    private static Map<String, ThreadPool> namedPools = new HashMap<String, ThreadPool>();

    private static Object namedLock = new Object();

    /**
     * Pools are never removed, so each new name adds a pool that stays for the life of the
     * process.
     */
    public static ThreadPool getNamedPool(String aName) {
        synchronized (namedLock) {
            ThreadPool pool = namedPools.get(aName);
            if (pool == null) {
                pool = new ThreadPool(1, 1, 5);
                namedPools.put(aName, pool);
            }
            return pool;
        }
    }

    public static class ThreadPool {
        private ThreadPoolExecutor executor;

        private int corePoolSize;

        private int maxPoolSize;

        private long keepAliveTime;

        /**
         * Same check as shutdownNow but not synchronized, so it can race with execute replacing
         * the executor.
         */
        public void shutdownPool() {
            // isTerminating implies isShutdown, so this is true while the executor is running or
            // still shutting down, but not once it has terminated.
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                executor.shutdownNow();
            }
        }

        /**
         * @param aCorePoolSize
         * @param aMaxPoolSize
         * @param aKeepAliveTime 线程存活时长
         */
        private ThreadPool(int aCorePoolSize, int aMaxPoolSize, long aKeepAliveTime) {
            corePoolSize = aCorePoolSize;
            maxPoolSize = aMaxPoolSize;
            keepAliveTime = aKeepAliveTime;
        }

        /**
         * Null tasks are ignored without error.
         */
        synchronized public void execute(Runnable aTask) {
            if (aTask == null) {
                return;
            }
            if (executor == null || executor.isShutdown()) {
                // The queue is unbounded, so the thread count never goes above the core size and
                // tasks wait in the queue instead.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }

            executor.execute(aTask);
        }

        synchronized public void shutdownNow() {
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                executor.shutdownNow();
            }
        }

        /**
         * Removes only a task that is still waiting in the queue. A task that is already running
         * keeps going.
         */
        synchronized public void removeTask(Runnable r) {
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                executor.getQueue().remove(r);
            }
        }

        synchronized public boolean containsTask(Runnable r) {
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                return executor.getQueue().contains(r);
            }
            return false;
        }
    }
}
