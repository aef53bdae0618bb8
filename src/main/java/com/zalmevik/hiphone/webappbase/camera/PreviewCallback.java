/*
 * CameraManager sets a handler and message code before each one-shot request, and clears them when
 * the preview stops. The frame's size comes from the shared CameraConfigurationManager.
 */
package com.zalmevik.hiphone.webappbase.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame to the handler set by {@link #setHandler}, then forgets the handler, so
 * each request delivers a single frame.
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    /**
     * Sends the frame with its width in arg1 and its height in arg2.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // Copied to a local, so the null check and the send use the same handler even if
        // setHandler runs in between.
        Handler thePreviewHandler = previewHandler;
        // A frame that arrives with no handler set, or before a size was chosen, is dropped.
        if (cameraResolution != null && thePreviewHandler != null) {
            Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
