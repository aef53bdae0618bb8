/*
 * Exercises CameraConfigurationManager only in setUp. The four test methods are empty, so each
 * test fails only if setUp throws.
 */
package com.zalmevik.hiphone.webappbase.camera;

import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraConfigurationManagerTest {

    @Before
    public void setUp() throws Exception {
        // These are the empty test methods of this class, not the manager's methods, so they have
        // no effect.
        initFromCameraParameters();
        setDesiredCameraParameters();
        getCameraResolution();
        getScreenResolution();

        CameraConfigurationManager manager = new CameraConfigurationManager(RuntimeEnvironment.application);
        // Both resolutions are read before initFromCameraParameters, so they run on a manager that
        // has not yet seen any camera.
        manager.getCameraResolution();
        manager.getScreenResolution();

        Camera camera = Camera.open();
        // The manager's setDesiredCameraParameters is never called. Only the empty test method of
        // that name runs above.
        manager.initFromCameraParameters(camera);
    }

    @Test
    public void getCameraResolution() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getScreenResolution() throws Exception {

    }

    @Test
    public void initFromCameraParameters() throws Exception {

    }

    @Test
    public void setDesiredCameraParameters() throws Exception {

    }

}
