/*
 * Runs a scan screen whose camera follows the activity lifecycle: onCreate builds the views, timer
 * and beeper and asks for the camera permission, onResume makes a fresh CameraManager and starts
 * it once both the permission and the preview surface exist, and onPause stops the decode handler
 * and closes the camera. initCamera opens the driver, computes the crop rectangle and then creates
 * the CaptureActivityHandler, which uses getCameraManager, getCropRect and getHandler and calls
 * handleDecode. Any failure to open the camera ends in a dialog that finishes the screen.
 */
package com.zalmevik.hicloud.edca.mobile.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hiphone.webappbase.camera.CameraManager;
import com.zalmevik.hiphone.webappbase.decode.DecodeThread;
import com.zalmevik.hiphone.webappbase.utils.BeepManager;
import com.zalmevik.hiphone.webappbase.utils.CaptureActivityHandler;
import com.zalmevik.hiphone.webappbase.utils.InactivityTimer;

import java.io.IOException;

/**
 * The QR code scanner. Shows the camera preview and decodes frames until a QR code is found inside
 * the scan frame, then finishes with RESULT_OK and the decoded text in the "codedContent" extra.
 * Backing out finishes with RESULT_CANCELED and no data. The screen must be portrait.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Callers read the decoded text from the result intent under this exact key.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Matched in onRequestPermissionsResult; results for any other code are ignored there.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    private CameraManager cameraManager;
    /**
     * Non-null only between a successful initCamera and the next onPause.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private SurfaceView scanPreview;
    private View scanContainer;
    private View scanCropView;

    /**
     * The scan frame in preview frame coordinates, null until the camera has been opened.
     */
    private Rect mCropRect;
    /**
     * True while the preview surface exists: surfaceCreated sets it and surfaceDestroyed clears
     * it, and onResume uses it to choose between starting at once and waiting.
     */
    private boolean isHasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);

        inactivityTimer = new InactivityTimer(this);
        // Kept until onDestroy so the beep is not cut off when the screen finishes right after it.
        beepManager = new BeepManager(this);

        // Reached only on API 23 and up, where requestPermissions exists, because
        // hasCameraPermission is always true below M.
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is released in onPause, so a new CameraManager is made on every resume.
        cameraManager = new CameraManager(getApplication());
        // Cleared so that initCamera builds a new handler for the new camera.
        handler = null;

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still exists and
            // surfaceCreated() will not be called again: start the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Wait for surfaceCreated() to start the camera.
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Stopped and nulled before closeDriver, so getHandler already reports null while the
            // camera shuts down.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        if (!isHasSurface) {
            // The callback was added in onResume only in this case; when the surface exists it
            // stays registered, so surfaceDestroyed can still clear the flag.
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        beepManager.close();
        super.onDestroy();
    }

    /**
     * Once the user has answered the permission dialog, onResume runs again and opens the camera;
     * a refusal ends the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than grantResults, so an answer with empty results,
        // as when the dialog is interrupted, also counts as a refusal.
        if (requestCode == REQUEST_CODE_CAMERA && !hasCameraPermission()) {
            showCameraErrorAndExit();
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The handler the decode thread reports to, null while the camera is not running.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * The part of each preview frame that is decoded: the scan frame on the screen, in the
     * frame's own coordinates. Read on the decode thread.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * A QR code was found: beeps and returns its text to the caller.
     */
    public void handleDecode(Result rawResult) {
        beepManager.playBeepSoundAndVibrate();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(DECODED_CONTENT_KEY, rawResult.getText());
        // The result is set before finish(), because the caller sees only what was set by then.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private boolean hasCameraPermission() {
        // Below Android 6.0 permissions are granted at install, so this is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Guards against a second open when surfaceCreated arrives after onResume has already
        // started the camera.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        // The onResume that follows the dialog retries, since the surface flag is still set.
        if (!hasCameraPermission()) {
            // Still waiting for the permission dialog.
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The crop must be known before the first frame reaches the decode thread.
            initCrop();
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, DecodeThread.QRCODE_MODE);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorAndExit();
        } catch (RuntimeException e) {
            // Camera.open() and the parameter calls throw RuntimeException when the camera is
            // busy or refused.
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorAndExit();
        }
    }

    /**
     * Maps the scan frame from screen coordinates to preview frame coordinates. The preview fills
     * the container and is shown turned a quarter turn clockwise, so the frame's x axis runs down
     * the screen and its y axis runs from the right edge to the left.
     */
    private void initCrop() {
        Point cameraResolution = cameraManager.getCameraResolution();
        int cameraWidth = cameraResolution.x;
        int cameraHeight = cameraResolution.y;

        // Needs laid-out views; a zero container size makes the divisions throw
        // ArithmeticException, which the RuntimeException catch in initCamera turns into the error
        // dialog.
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // Screen y maps to frame x, scaled by cameraWidth / containerHeight; multiplying before
        // the integer division keeps precision.
        int left = scanCropView.getTop() * cameraWidth / containerHeight;
        int right = scanCropView.getBottom() * cameraWidth / containerHeight;
        // Screen x is measured from the right edge and scaled by cameraHeight / containerWidth, so
        // the crop's right edge gives the frame's top.
        int top = (containerWidth - scanCropView.getRight()) * cameraHeight / containerWidth;
        int bottom = (containerWidth - scanCropView.getLeft()) * cameraHeight / containerWidth;

        // Worked example: a 1920x1080 frame, a 1080x1920 container and a crop view at left 240,
        // top 600, right 840, bottom 1200 give Rect(600, 240, 1200, 840).
        mCropRect = new Rect(left, top, right, bottom);
    }

    private void showCameraErrorAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.capture_camera_error));
        // Both the OK button and cancelling the dialog finish the screen; no result is set here,
        // so the caller gets the default RESULT_CANCELED.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first call after a destroy starts the camera, so repeated callbacks do not open
        // it twice.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Size changes are ignored; the crop is computed once, when the camera opens.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        isHasSurface = false;
    }
}
