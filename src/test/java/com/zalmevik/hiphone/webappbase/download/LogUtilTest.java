/*
 * Installs into the LogUtil singleton a LogService whose nine callbacks all do nothing, then calls
 * each of LogUtil's nine report methods once with the same default DownloadTask. The twelve test
 * bodies are empty, so a test fails only if setLogService or a report call throws. Because setUp
 * runs before each test, a new anonymous LogService replaces the previous one twelve times per
 * class run.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogUtilTest {
    @Before
    public void setUp() throws Exception {
        // One default-constructed task is shared by all nine report calls.
        DownloadTask task = new DownloadTask();
        // Set before any report call below. Every override has an empty body, so the service
        // itself records nothing.
        LogUtil.getInstance().setLogService(new LogService() {
            @Override
            public void reportDownloadCancel(DownloadTask task) {
            }

            @Override
            public void reportDownloadFailed(DownloadTask task) {

            }

            @Override
            public void reportDownloadFinish(DownloadTask task) {

            }

            @Override
            public void reportDownloadInstallFinish(DownloadTask task) {

            }

            @Override
            public void reportDownloadPatching(DownloadTask task) {

            }

            @Override
            public void reportDownloadPause(DownloadTask task) {

            }

            @Override
            public void reportDownloadProgress(DownloadTask task) {

            }

            @Override
            public void reportDownloadResume(DownloadTask task) {

            }

            @Override
            public void reportDownloadStart(DownloadTask task) {

            }
        });
        // getInstance is called afresh for each report rather than being held in a local variable.
        LogUtil.getInstance().reportDownloadCancel(task);
        LogUtil.getInstance().reportDownloadFailed(task);
        LogUtil.getInstance().reportDownloadFinish(task);
        LogUtil.getInstance().reportDownloadInstallFinish(task);
        LogUtil.getInstance().reportDownloadPatching(task);
        LogUtil.getInstance().reportDownloadPause(task);
        LogUtil.getInstance().reportDownloadResume(task);
        LogUtil.getInstance().reportDownloadStart(task);
        // Progress is reported last, after start, which comes eighth, so the call order here does
        // not follow the order of the overrides above.
        LogUtil.getInstance().reportDownloadProgress(task);

    }

    @After
    public void tearDown() throws Exception {

    }

    /**
     * Empty, like the other eleven tests, so the singleton is only reached through setUp.
     */
    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void setLogService() throws Exception {
    }

    @Test
    public void reportDownloadStart() throws Exception {
    }

    @Test
    public void reportDownloadPause() throws Exception {
    }

    @Test
    public void reportDownloadResume() throws Exception {
    }

    @Test
    public void reportDownloadFinish() throws Exception {
    }

    @Test
    public void reportDownloadCancel() throws Exception {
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
    public void getLogService() throws Exception {
    }

}
