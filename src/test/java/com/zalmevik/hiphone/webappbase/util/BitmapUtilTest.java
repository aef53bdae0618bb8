/*
 * Runs ImageUtil.getFitBitmap once before each test under Robolectric at SDK 35, using a fixed
 * path and target size.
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
public class BitmapUtilTest {
    /**
     * Passes a directory path with a 100 by 100 target size.
     */
    @Before
    public void setUp() throws Exception {
        // The returned value is discarded, so setUp fails only if the call throws.
        ImageUtil.getFitBitmap("/data/data", 100, 100);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getFitBitmap() throws Exception {
    }
}
