/*
 * Builds a default DownloadTask marked FINISHED and passes it through encryptAndPauseVideo and
 * then decryptAndPlayVideo in setUp. The four test bodies are empty, so each fails only if one of
 * those calls throws.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.download.bean.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileCipherUtilTest {
    @Before
    public void setUp() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setState(DownloadContext.FINISHED);
        // Encryption runs before decryption on the same task object, so decryptAndPlayVideo sees
        // whatever state the first call left on it.
        FileCipherUtil.encryptAndPauseVideo(task);
        FileCipherUtil.decryptAndPlayVideo(task);
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void encryptAndPauseVideo() throws Exception {
    }

    @Test
    public void decryptAndPlayVideo() throws Exception {
    }

    @Test
    public void encryptAndPauseVideo1() throws Exception {
    }

    @Test
    public void decryptAndPlayVideo1() throws Exception {
    }

}
