/*
 * initFromCameraParameters must run before setDesiredCameraParameters, because the latter applies
 * the cameraResolution the former chose; CameraManager keeps that order with its initialized flag.
 * The chosen size is kept in the camera's landscape orientation, and PreviewCallback reads it to
 * label each frame's width and height.
 */
package com.zalmevik.hiphone.webappbase.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * Reads the screen and camera parameters and picks the preview size and focus mode the scanner
 * uses.
 */
public final class CameraConfigurationManager {
    private static final String TAG = "CameraConfiguration";

    /**
     * Preview sizes below this many pixels are too small to decode from.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * How far a preview size's aspect ratio may differ from the screen's before the preview looks
     * stretched.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and chooses the preview size that best fits it. Both stay null until
     * this has run.
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so on a portrait phone x is the short side.
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Log.i(TAG, "Screen resolution: " + screenResolution);

        // Preview sizes are given in the camera's landscape orientation, while the screen is
        // portrait, so the screen is compared with its long side first.
        Point screenResolutionForCamera = new Point(
                Math.max(screenResolution.x, screenResolution.y),
                Math.min(screenResolution.x, screenResolution.y));
        // For example, a 1080x1920 portrait screen is compared as 1920x1080.
        cameraResolution = findBestPreviewSizeValue(parameters, screenResolutionForCamera);
        Log.i(TAG, "Camera resolution: " + cameraResolution);
    }

    /**
     * Applies the chosen preview size and auto focus, and turns the preview upright for the
     * portrait screen.
     */
    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the camera supports it. Otherwise the current mode stays,
        // and AutoFocusManager then makes no focus calls unless that mode is auto or macro.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // cameraResolution is still null if initFromCameraParameters has not run, and reading its
        // x then throws.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // This rotates only what is drawn on the surface; the frame bytes handed to
        // PreviewCallback stay in landscape order.
        camera.setDisplayOrientation(90);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * Returns the screen's own size if the camera offers it, otherwise the largest size whose
     * aspect ratio is close to the screen's, otherwise the camera's current preview size.
     */
    private Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null) {
            // For example, 1920x1080 gives 1.778. A 1280x720 size also gives 1.778 and passes the
            // 0.15 check, while 640x480 gives 1.333 and is skipped.
            double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
            Camera.Size bestSize = null;
            for (Camera.Size size : supportedPreviewSizes) {
                int pixels = size.width * size.height;
                if (pixels < MIN_PREVIEW_PIXELS) {
                    continue;
                }
                // Sizes are checked in list order, and the first exact screen match wins at once,
                // even if a larger size close in ratio came earlier.
                if (size.width == screenResolution.x && size.height == screenResolution.y) {
                    return new Point(size.width, size.height);
                }
                double aspectRatio = (double) size.width / (double) size.height;
                if (Math.abs(aspectRatio - screenAspectRatio) > MAX_ASPECT_DISTORTION) {
                    continue;
                }
                // Among sizes within the ratio tolerance, the one with most pixels wins; on a tie
                // the earlier one stays.
                if (bestSize == null || pixels > bestSize.width * bestSize.height) {
                    bestSize = size;
                }
            }
            if (bestSize != null) {
                return new Point(bestSize.width, bestSize.height);
            }
        }
        // Used when the list is null or every size is too small or too far off in ratio.
        Camera.Size defaultSize = parameters.getPreviewSize();
        return new Point(defaultSize.width, defaultSize.height);
    }
}
