/*
 * Drives the scan loop from the thread that builds this handler. The constructor starts a
 * DecodeThread and the camera preview, then hands one preview frame to the decode thread's handler
 * with the R.id.decode tag. handleMessage expects either decode_succeeded carrying a Result in
 * obj, or decode_failed. A failure requests exactly one more frame, while a success passes the
 * Result to the activity and asks for nothing more. quitSynchronously stops the preview and the
 * thread and drops any results still queued here.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.camera.CameraManager;
import com.zalmevik.hiphone.webappbase.decode.DecodeThread;

/**
 * The scanner screen's handler on the main thread: starts the preview and the decode thread, feeds
 * it one frame at a time until a code is found, and passes the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager,
                                  int decodeMode) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();

        // Start the preview and ask for the first frame to decode.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        // Only one frame is asked for here, and the next one is asked for only in handleMessage
        // after a failed decode, so the decode thread gets one frame per round trip.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // No new frame is requested after a success, so this handler stops feeding frames once
            // a code has been decoded.
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in that frame; decode the next one.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * Stops the preview and the decode thread, and drops results that are still queued.
     */
    public void quitSynchronously() {
        cameraManager.stopPreview();
        // The quit message goes through the decode thread's own handler, so it is handled after
        // any frame message already queued there.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // The decode thread finishes its current frame first; half a second is plenty.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Go on tidying up even if the wait was cut short.
        }

        // A result sent just before the decode thread stopped may still sit in this handler's
        // queue. Removing it stops handleDecode, or a new frame request, from running after
        // shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
