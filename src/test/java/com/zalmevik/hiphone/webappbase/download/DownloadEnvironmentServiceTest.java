package com.zalmevik.hiphone.webappbase.download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric on SDK 35 with AndroidManifest.xml. setUp, tearDown and every test body
 * here are empty, so each test passes as soon as the runner starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadEnvironmentServiceTest {
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getAppDownloadDirLeftSize() throws Exception {
    }

    @Test
    public void getAppDownloadDirMaxSize() throws Exception {
    }

    @Test
    public void getAppDownloadStorageLeftSize() throws Exception {
    }

    @Test
    public void getAvailableStorageSizeForAppDownload() throws Exception {
    }

    @Test
    public void isDownloadToDataFiles() throws Exception {
    }

}
