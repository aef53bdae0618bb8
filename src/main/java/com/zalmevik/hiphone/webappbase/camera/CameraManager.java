/*
 * The methods work in the order openDriver with a surface, startPreview, requestPreviewFrame any
 * number of times, stopPreview, then closeDriver. Each method checks camera and previewing, and
 * does nothing when called out of turn, except openDriver, which may throw. Every method that
 * touches the camera locks on the manager, so the camera, the preview flag and the
 * AutoFocusManager change together.
 */
package com.zalmevik.hiphone.webappbase.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.zalmevik.hiphone.webappbase.camera.open.OpenCameraInterface;

import java.io.IOException;

/**
 * Owns the camera for the scanner screen: opens and configures it, runs the preview and hands
 * single preview frames to the decoder on request.
 */
public final class CameraManager {
    private final Context context;
    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    /**
     * Set once, so the screen size and preview size are chosen on the first open and reused after
     * the camera is closed and reopened.
     */
    private boolean initialized;
    private boolean previewing;
    /**
     * Camera to open; -1 lets {@link OpenCameraInterface} pick the first back-facing one.
     */
    private int requestedCameraId = -1;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
    }

    /**
     * Opens the camera driver if it is not open yet, configures it and attaches the preview
     * surface.
     *
     * @throws IOException if there is no camera or the surface cannot be attached
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // Reopening after closeDriver goes through here again. A second call while the camera is
        // open reuses it and only reapplies the parameters and the surface.
        if (theCamera == null) {
            theCamera = OpenCameraInterface.open(requestedCameraId);
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }
        configManager.setDesiredCameraParameters(theCamera);
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            // A new AutoFocusManager is made for each preview, since a stopped one never restarts;
            // its constructor already starts the first focus pass.
            autoFocusManager = new AutoFocusManager(context, theCamera);
        }
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            // Focusing is stopped first, so no further pass is posted once the preview is gone.
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler drops any frame request still pending, so no frame reaches the
            // old handler.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame. It arrives in the handler as a message with the given
     * what, the frame bytes in obj, and the frame's width and height in arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // A one-shot callback delivers only the next frame, so each frame needs a new request.
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * The preview frame size in the camera's landscape orientation, null until the driver has
     * been opened.
     */
    public Point getCameraResolution() {
        // Unlike the other getters, this one takes no lock; it reads the size stored by the
        // configuration manager, not the camera's live parameters.
        return configManager.getCameraResolution();
    }

    public synchronized Camera.Size getPreviewSize() {
        if (camera != null) {
            return camera.getParameters().getPreviewSize();
        }
        return null;
    }

    /**
     * Chooses the camera the next {@link #openDriver} opens.
     */
    public synchronized void setManualCameraId(int cameraId) {
        requestedCameraId = cameraId;
    }
}
