/*
 * Static helper with no state; CameraManager passes -1 unless a camera id was set manually.
 */
package com.zalmevik.hiphone.webappbase.camera.open;

import android.hardware.Camera;
import android.util.Log;

/**
 * Opens the device camera: a requested one by id, or else the first back-facing one.
 */
public final class OpenCameraInterface {
    private static final String TAG = OpenCameraInterface.class.getName();

    private OpenCameraInterface() {
    }

    /**
     * Opens the camera with the given id. A negative id means "no preference": the first
     * back-facing camera is opened, or camera 0 if there is none.
     *
     * @return the opened camera, or null if there is no camera or the requested id does not exist
     */
    public static Camera open(int cameraId) {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            Log.w(TAG, "No cameras!");
            return null;
        }

        // explicitRequest decides what an id that is too large means: null for a requested id,
        // camera 0 after the search.
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            int index = 0;
            // For example, with camera 0 facing front and camera 1 facing back, the loop stops at
            // 1. With only a front camera the loop runs out, and index ends equal to numCameras.
            while (index < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
                index++;
            }
            cameraId = index;
        }

        Camera camera;
        if (cameraId < numCameras) {
            Log.i(TAG, "Opening camera #" + cameraId);
            // Camera.open throws a RuntimeException if the camera is in use or cannot be reached;
            // this method does not catch it.
            camera = Camera.open(cameraId);
        } else if (explicitRequest) {
            Log.w(TAG, "Requested camera does not exist: " + cameraId);
            camera = null;
        } else {
            Log.i(TAG, "No camera facing back; returning camera #0");
            camera = Camera.open(0);
        }
        return camera;
    }

    /**
     * Opens the first back-facing camera, or camera 0 if there is none.
     */
    public static Camera open() {
        return open(-1);
    }
}
