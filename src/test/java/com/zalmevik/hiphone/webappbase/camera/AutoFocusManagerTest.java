/*
 * Exercises AutoFocusManager only through setUp. setUp opens a camera, builds a manager with the
 * application context, reports a successful autofocus and stops the manager. The three test
 * methods are empty, so each test fails only if setUp or tearDown throws.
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

/**
 * Runs on the JVM under Robolectric at SDK 35, using the named manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoFocusManagerTest {
    @Before
    public void setUp() throws Exception {
        final AutoFocusManager manager;
        // These calls run the empty test methods directly. They do nothing here and also run on
        // their own as tests.
        onAutoFocus();
        start();
        Camera camera = Camera.open();
        manager = new AutoFocusManager(RuntimeEnvironment.application,camera);
        // Calls the focus callback with success true on the camera passed to the constructor,
        // before stop.
        manager.onAutoFocus(true,camera);
        manager.stop();
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void onAutoFocus() throws Exception {

    }

    @Test
    public void start() throws Exception {

    }

    @Test
    public void stop() throws Exception {

    }

}
