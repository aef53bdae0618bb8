/*
 * Holds four Robolectric test methods at SDK 35, and setUp calls all four directly. With four
 * tests, each method runs five times per class run: four times inside setUp and once as its own
 * test.
 */
package com.zalmevik.hiphone.webappbase.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CrashHandlerTest {
    /**
     * Calls the test methods in the order getInstance, init, uncaughtException, getExceptionInfo,
     * before every test.
     */
    @Before
    public void setUp() throws Exception {
        // These are plain method calls, so an exception from any of them would fail setUp and with
        // it every test in the class.
        getInstance();
        init();
        uncaughtException();
        getExceptionInfo();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getExceptionInfo() throws Exception {
    }

    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void init() throws Exception {
    }

    @Test
    public void uncaughtException() throws Exception {
    }

}
