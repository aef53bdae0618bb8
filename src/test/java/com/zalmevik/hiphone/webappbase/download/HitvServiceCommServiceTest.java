/*
 * Exercises HitvServiceCommService by building two instances, one with the constructor argument 1
 * and one with 0, and calling the report methods on each with a default NotifyTask and a default
 * DownloadTask. Results are discarded and the twenty test bodies are empty. A test therefore fails
 * only if a call in setUp throws, and setUp runs before each of them.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.remoteservice.bean.NotifyTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HitvServiceCommServiceTest {
    @Before
    public void setUp() throws Exception {
        HitvServiceCommService service = new HitvServiceCommService(1);
        // Both task objects are created once and shared by every call on both instances, so any
        // state a call leaves on them carries into the later calls.
        NotifyTask notifyTask = new NotifyTask();
        DownloadTask downloadTask = new DownloadTask();
        // Eight report methods are called with the NotifyTask: app install finish, install start
        // and uninstall, and download cancel, finish, pause, resume and start.
        service.reportAppInstallFinish(notifyTask);
        service.reportAppInstallStart(notifyTask);
        service.reportAppUninstalled(notifyTask);
        service.reportDownloadCancel(notifyTask);
        service.reportDownloadFinish(notifyTask);
        service.reportDownloadPause(notifyTask);
        service.reportDownloadResume(notifyTask);
        service.reportDownloadStart(notifyTask);
        // Twelve report methods are called with the DownloadTask: the eight above plus failed,
        // install finish, patching and progress, which appear here only in their DownloadTask
        // form.
        service.reportAppInstallFinish(downloadTask);
        service.reportAppInstallStart(downloadTask);
        service.reportAppUninstalled(downloadTask);
        service.reportDownloadCancel(downloadTask);
        service.reportDownloadFailed(downloadTask);
        service.reportDownloadFinish(downloadTask);
        service.reportDownloadInstallFinish(downloadTask);
        service.reportDownloadPatching(downloadTask);
        service.reportDownloadPause(downloadTask);
        service.reportDownloadProgress(downloadTask);
        service.reportDownloadResume(downloadTask);
        service.reportDownloadStart(downloadTask);
        // Only the instance built with 1 runs the retry and notify-task calls.
        service.retryNotifyHitvService();
        // A notify task is inserted and then the list is read back, so getNotifyTasks runs after
        // an insert on this instance.
        service.insertNotifyTask(notifyTask);
        service.getNotifyTasks();
        // The second instance, built with 0, gets the same twenty report calls in the same order,
        // reusing the task objects already passed to the first instance.
        HitvServiceCommService service1 = new HitvServiceCommService(0);
        service1.reportAppInstallFinish(notifyTask);
        service1.reportAppInstallStart(notifyTask);
        service1.reportAppUninstalled(notifyTask);
        service1.reportDownloadCancel(notifyTask);
        service1.reportDownloadFinish(notifyTask);
        service1.reportDownloadPause(notifyTask);
        service1.reportDownloadResume(notifyTask);
        service1.reportDownloadStart(notifyTask);
        service1.reportAppInstallFinish(downloadTask);
        service1.reportAppInstallStart(downloadTask);
        service1.reportAppUninstalled(downloadTask);
        service1.reportDownloadCancel(downloadTask);
        service1.reportDownloadFailed(downloadTask);
        service1.reportDownloadFinish(downloadTask);
        service1.reportDownloadInstallFinish(downloadTask);
        service1.reportDownloadPatching(downloadTask);
        service1.reportDownloadPause(downloadTask);
        service1.reportDownloadProgress(downloadTask);
        service1.reportDownloadResume(downloadTask);
        service1.reportDownloadStart(downloadTask);
    }

    @After
    public void tearDown() throws Exception {

    }

    /**
     * Tests with a trailing 1 have empty bodies like their unnumbered partners, so each pair
     * differs only in name.
     */
    @Test
    public void reportAppInstallFinish() throws Exception {
    }

    @Test
    public void reportAppInstallFinish1() throws Exception {
    }

    @Test
    public void reportAppInstallStart() throws Exception {
    }

    @Test
    public void reportAppInstallStart1() throws Exception {
    }

    @Test
    public void reportAppUninstalled() throws Exception {
    }

    @Test
    public void reportDownloadCancel() throws Exception {
    }

    @Test
    public void reportDownloadCancel1() throws Exception {
    }

    @Test
    public void reportDownloadFailed() throws Exception {
    }

    @Test
    public void reportDownloadFinish() throws Exception {
    }

    @Test
    public void reportDownloadFinish1() throws Exception {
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
    public void reportDownloadPause1() throws Exception {
    }

    @Test
    public void reportDownloadProgress() throws Exception {
    }

    @Test
    public void reportDownloadResume() throws Exception {
    }

    @Test
    public void reportDownloadResume1() throws Exception {
    }

    @Test
    public void reportDownloadStart() throws Exception {
    }

    @Test
    public void reportDownloadStart1() throws Exception {
    }

    /**
     * Empty like the rest, so retryNotifyHitvService is only reached through setUp.
     */
    @Test
    public void retryNotifyHitvService() throws Exception {
    }

}
