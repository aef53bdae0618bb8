/*
 * Drives CameraManager under Robolectric at SDK 35: setUp builds one from the test application,
 * reads its state, starts and stops the preview, sets camera id 0 and closes the driver. The ten
 * test methods are empty, so each test passes unless setUp throws.
 */
package com.zalmevik.hiphone.webappbase.camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraManagerTest {
    @Before
    public void setUp() throws Exception {
        // Each of these calls just runs an empty test body and does nothing, and setUp repeats
        // this whole sequence before each of the ten tests.
        openDriver();
        isOpen();
        closeDriver();
        setManualCameraId();
        startPreview();
        stopPreview();
        requestPreviewFrame();
        getCamera();
        getCameraResolution();
        getPreviewSize();

        // The context is Robolectric's test application. No Activity is needed to build a
        // CameraManager.
        CameraManager myCamera = new CameraManager(RuntimeEnvironment.application);
        // openDriver is never called on this instance, so these reads and the preview calls act on
        // a manager that was only constructed.
        myCamera.isOpen();
        myCamera.getCamera();
        myCamera.getPreviewSize();
        myCamera.getCameraResolution();
        myCamera.startPreview();
        myCamera.stopPreview();
        // Camera id 0 is set after the preview has been stopped and before the driver is closed.
        myCamera.setManualCameraId(0);
        myCamera.closeDriver();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void closeDriver() throws Exception {

    }

    @Test
    public void getCamera() throws Exception {

    }

    @Test
    public void getCameraResolution() throws Exception {

    }

    @Test
    public void getPreviewSize() throws Exception {

    }

    @Test
    public void isOpen() throws Exception {

    }

    @Test
    public void openDriver() throws Exception {

    }

    @Test
    public void requestPreviewFrame() throws Exception {

    }

    @Test
    public void setManualCameraId() throws Exception {

    }

    @Test
    public void startPreview() throws Exception {

    }

    @Test
    public void stopPreview() throws Exception {

    }
}
