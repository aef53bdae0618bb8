/*
 * Calls five static size helpers on DownloadSizeUtil once in setUp and discards their results. The
 * five test bodies are empty, so a test fails only if one of those calls throws under Robolectric
 * at SDK 35.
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
public class DownloadSizeUtilTest {
    @Before
    public void setUp() throws Exception {
        // JUnit runs this setUp before every test, so the whole sequence of five calls executes
        // five times per class run.
        DownloadSizeUtil.getAvailableSize();
        DownloadSizeUtil.getAvailableSizeStr();
        DownloadSizeUtil.getSizeByStr(1000L);
        DownloadSizeUtil.getTotalDownloadedSize();
        DownloadSizeUtil.getTotalDownloadedSizeStr();

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getAvailableSize() throws Exception {
    }

    @Test
    public void getAvailableSizeStr() throws Exception {
    }

    @Test
    public void getSizeByStr() throws Exception {
    }

    @Test
    public void getTotalDownloadedSize() throws Exception {
    }

    @Test
    public void getTotalDownloadedSizeStr() throws Exception {
    }

}
