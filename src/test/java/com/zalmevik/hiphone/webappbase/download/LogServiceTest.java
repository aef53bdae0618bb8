package com.zalmevik.hiphone.webappbase.download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Nothing here touches LogService. setUp, tearDown and each test body are empty, so every test
 * passes as soon as the runner starts it under SDK 35.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogServiceTest {
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void reportDownloadCancel() throws Exception {
    }

    @Test
    public void reportDownloadFinish() throws Exception {
    }

    @Test
    public void reportDownloadInstallFinish() throws Exception {
    }

    @Test
    public void reportDownloadPatching() throws Exception {
    }

    @Test
    public void reportDownloadPause() throws Exception {
    }

    @Test
    public void reportDownloadResume() throws Exception {
    }

    @Test
    public void reportDownloadFailed() throws Exception {
    }

    @Test
    public void reportDownloadStart() throws Exception {
    }

    @Test
    public void reportDownloadProgress() throws Exception {
    }

}
