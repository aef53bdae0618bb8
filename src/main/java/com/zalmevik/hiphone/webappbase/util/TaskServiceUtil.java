/*
 * Runs Runnables either on a shared background thread pool or on the Android main thread, through
 * one instance. The nested holder is initialized on the first getInstance call, and JVM class
 * initialization makes that creation happen once, even under concurrent calls.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskServiceUtil {

    private final ExecutorService mExecutorService;
    private final Handler mHandler;

    private static class Holder {
        private static final TaskServiceUtil sInstance = new TaskServiceUtil();
    }

    private TaskServiceUtil() {
        // A cached pool creates threads as needed and reuses idle ones, so background tasks do not
        // wait behind each other.
        mExecutorService = Executors.newCachedThreadPool();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskServiceUtil getInstance() {
        return Holder.sInstance;
    }

    public void doBackTask(Runnable r) {
        if (r != null) {
            mExecutorService.submit(r);
        }
    }

    public void doForeTask(Runnable r) {
        if (r != null) {
            mHandler.post(r);
        }
    }
}
