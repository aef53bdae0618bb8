/*
 * Holds JUnit tests named for the onError and onFinish callbacks; every body is empty, so each
 * test passes as soon as the runner starts.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric at SDK 35, the same setup as the other callback test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpModeCallbackTest {
    /**
     * Runs before each test but builds no fixture, so the tests share no state.
     */
    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onError() throws Exception {

    }

    @Test
    public void onFinish() throws Exception {

    }

}
