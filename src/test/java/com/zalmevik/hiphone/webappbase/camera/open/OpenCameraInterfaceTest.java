/*
 * setUp calls OpenCameraInterface's open with no argument and with 0, and ignores both results.
 * The test methods are empty, so each test fails only if setUp throws.
 */
package com.zalmevik.hiphone.webappbase.camera.open;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OpenCameraInterfaceTest {
    @Before
    public void setUp() throws Exception {
        // Runs the empty test methods open and open1, which do nothing here.
        open();
        open1();
        OpenCameraInterface.open();
        OpenCameraInterface.open(0);
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void open() throws Exception {

    }

    @Test
    public void open1() throws Exception {

    }

}
