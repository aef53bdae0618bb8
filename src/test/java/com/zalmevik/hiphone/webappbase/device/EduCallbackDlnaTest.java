/*
 * Holds four empty Robolectric tests, and setup and teardown do nothing, so each test passes once
 * the runner starts.
 */
package com.zalmevik.hiphone.webappbase.device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * setUp calls nothing here, so each test runs on its own.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 35)
public class EduCallbackDlnaTest {
    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void get_Msgtype() throws Exception {
    }

    @Test
    public void integerMsgname() throws Exception {
    }

    @Test
    public void msginfo() throws Exception {
    }

    @Test
    public void renderinfo() throws Exception {
    }

    /**
     * tearDown is empty, so no state is reset between tests.
     */
    @After
    public void tearDown() throws Exception {
    }

}
