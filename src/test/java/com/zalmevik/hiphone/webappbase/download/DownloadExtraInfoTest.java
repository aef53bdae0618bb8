/*
 * Declares a single empty test for toJsonString under Robolectric at SDK 35. With setUp and
 * tearDown also empty, the test passes as soon as the runner starts it.
 */
package com.zalmevik.hiphone.webappbase.download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadExtraInfoTest {
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void toJsonString() throws Exception {
    }

}
