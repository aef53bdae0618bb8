/*
 * setUp only calls the two empty test methods, and both tests are empty. No PreviewCallback is
 * created, so each test passes unless the runner fails.
 */
package com.zalmevik.hiphone.webappbase.camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PreviewCallbackTest {
    @Before
    public void setUp() throws Exception {
        setHandler();
        onPreviewFrame();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void onPreviewFrame() throws Exception {
    }

    @Test
    public void setHandler() throws Exception {
    }

}
