/*
 * Runs SelfUpgrader end to end under Robolectric. upgrade only records a service start, which the
 * test turns into a running SelfUpgradeService. Each later step shows up as a recorded activity
 * start, which the test polls for and then builds or inspects. The offered screen must show 1.1
 * with a target code of 2, and its positive button must lead to an ACTION_VIEW install intent for
 * a file of exactly Global.getApkSize() bytes.
 */
package com.zalmevik.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.upgrade.ui.SelfUpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The self-upgrade screen from SelfUpgrader: the newer version of the upgrade stand-in is offered,
 * its package downloaded (by ranges) and checked, then installed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpgraderTest {
    /**
     * Held so that tearDown can destroy the service the test built.
     */
    private ServiceController<SelfUpgradeService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Polls for up to 20 s, advancing the main looper 100 ms each round, and fails with "timed
     * out" if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    @Test
    public void theNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Gives the files directory 100000 total, free and available blocks, so free-space queries
        // there do not see zero.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        SelfUpgrader.upgrade(app, "token", 1, com.zalmevik.hicloud.edca.mobile.R.drawable.ic_launcher_edu,
                com.zalmevik.hicloud.edca.mobile.R.string.app_name, "", null);
        // Robolectric only records the service start, so the intent is taken and the service is
        // built and started from it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SelfUpgradeService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(SelfUpgradeService.class, start).create().startCommand(0, 1);

        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition stores it in
        // next[0] for use after the wait.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SelfUpgradeActivity.class.getName(), next[0].getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SelfUpgradeActivity.class, next[0]).setup().get();
        assertEquals(2, Global.getTargetVerCode());
        assertTrue(AppStart.texts(screen.getWindow().getDecorView()).toString().contains("1.1"));
        // Accepting starts the download; the next recorded start is the install.
        screen.findViewById(R.id.positive_btn).performClick();

        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        File apk = new File(next[0].getData().getPath());
        // The downloaded file's length must equal the package size Global holds.
        assertEquals(Global.getApkSize(), apk.length());
    }
}
