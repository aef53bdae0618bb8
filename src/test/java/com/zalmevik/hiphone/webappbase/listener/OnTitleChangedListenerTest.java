package com.zalmevik.hiphone.webappbase.listener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric at SDK 35 with the test manifest, so Android classes resolve
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OnTitleChangedListenerTest {
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onTitleChanged() throws Exception {

    }
}
