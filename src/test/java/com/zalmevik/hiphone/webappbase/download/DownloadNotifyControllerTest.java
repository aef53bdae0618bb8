/*
 * Declares fourteen JUnit tests under Robolectric at SDK 35, each named after a notify-controller
 * operation but with an empty body. setUp and tearDown are also empty and no code here calls the
 * controller, so every test passes once the runner has started the Android environment.
 */
package com.zalmevik.hiphone.webappbase.download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each test runs on Robolectric's SDK 35 framework, using AndroidManifest.xml.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadNotifyControllerTest {
    /**
     * Runs before each of the fourteen tests. Anything added here therefore runs fourteen times
     * per class run, and state set here is rebuilt for every test.
     */
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void addDownloadListener() throws Exception {
    }

    @Test
    public void removeDownloadListener() throws Exception {
    }

    @Test
    public void reportDownloadStart() throws Exception {
    }

    @Test
    public void reportDownloadResume() throws Exception {
    }

    @Test
    public void reportDownloadPause() throws Exception {
    }

    @Test
    public void reportDownloadCancel() throws Exception {
    }

    @Test
    public void reportDownloadFinish() throws Exception {
    }

    @Test
    public void sendNotification() throws Exception {
    }

    @Test
    public void reportDownloadFailed() throws Exception {
    }

    @Test
    public void reportDownloadPatching() throws Exception {
    }

    @Test
    public void reportDownloadProgress() throws Exception {
    }

    @Test
    public void reportDownloadInstallFinish() throws Exception {
    }

    @Test
    public void reportDownloadWaiting() throws Exception {
    }

}
