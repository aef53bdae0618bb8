/*
 * The constructor decides once whether the focus mode needs explicit autoFocus calls, then starts
 * the first pass. Each onAutoFocus posts focusTask, which calls start again, so passes repeat
 * every AUTO_FOCUS_INTERVAL_MS. stop ends the loop: it sets stopped, removes any pending task and
 * cancels a pass in progress. All three entry points lock on this object, so the flags stay
 * consistent between camera callbacks and callers.
 */
package com.zalmevik.hiphone.webappbase.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Keeps the camera focused while the preview runs: after each auto focus pass it asks for the next
 * one a little later, until stopped.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final Handler handler;
    private final boolean useAutoFocus;
    /**
     * Once true it is never reset, so a stopped manager cannot restart; CameraManager creates a
     * new one for each preview.
     */
    private boolean stopped;
    /**
     * True while a pass is outstanding, so start never issues a second autoFocus before the first
     * reports back.
     */
    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * Starts focusing at once if the camera is in a focus mode that needs auto focus calls.
     */
    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        // Auto focus results arrive on the main thread, so the next pass is scheduled there too.
        handler = new Handler(context.getMainLooper());
        String currentFocusMode = camera.getParameters().getFocusMode();
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(currentFocusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(currentFocusMode);
        Log.i(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + useAutoFocus);
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // The success flag is ignored; the next pass is scheduled either way, two seconds later.
        focusing = false;
        if (!stopped) {
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    synchronized void start() {
        if (useAutoFocus && !stopped && !focusing) {
            try {
                camera.autoFocus(this);
                focusing = true;
            } catch (RuntimeException re) {
                // Some cameras refuse auto focus now and then; try again later.
                Log.w(TAG, "Unexpected exception while focusing", re);
                handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }
    }
}
