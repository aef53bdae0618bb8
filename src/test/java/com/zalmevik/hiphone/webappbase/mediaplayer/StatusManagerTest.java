/*
 * Sets and reads the shared StatusManager status under Robolectric, with setUp writing IDLE and
 * tearDown reading it back.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StatusManagerTest {
    @Before
    public void setUp() throws Exception {
        // Writes IDLE before every test; the value is static, so it stays set after the test ends.
        setStatus();
    }

    @After
    public void tearDown() throws Exception {
        getStatus();
    }

    @Test
    public void getStatus() throws Exception {
        StatusManager.getStatus();
    }

    @Test
    public void setStatus() throws Exception {

        StatusManager.setStatus(StatusManager.Status.IDLE);
    }

}
