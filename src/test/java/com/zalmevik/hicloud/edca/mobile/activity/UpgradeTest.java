/*
 * Starts the app through the splash to the main screen against a local portal and follows the main
 * screen's update check. setUp registers a receiver that records every update flag broadcast for
 * this package, and gives Robolectric's StatFs figures for the external storage and data
 * directories. startMain grants permissions, launches the splash and builds the main screen from
 * the intent the splash starts. waitFor pumps the main looper until a condition holds. One test
 * follows the offer dialog's continue button through the download service to the install dialog;
 * the other raises the installed version code, so flag 0 is broadcast and no offer appears.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import phone.hitv.android.appupdate.R;
import phone.hitv.android.appupdate.activity.IfInstallDialog;
import phone.hitv.android.appupdate.services.DownloadService;

/**
 * Main's update check against the upgrade stand-in: a newer version is offered, downloaded and
 * offered for install; the installed version is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private PortalServer portal;
    private Application app;
    /** the update flags Main's check broadcast */
    private final List<Integer> flags = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        BaseApplication.putLocalLastChannel(app, 11, "");
        // Registers 1000 blocks as the total, free and available count for both directories, so
        // free-space queries on them return non-zero figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // The action is the reply prefix with this package name appended, so only this app's
        // replies are recorded; a reply without the extra adds -1.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                flags.add(intent.getIntExtra("updateFlag", -1));
            }
        }, new IntentFilter("com.zalmevik.hicloud.update.appUpgradeReply" + app.getPackageName()));
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /** Starts the app from the launcher and opens Main once the splash starts it. */
    private void startMain() throws Exception {
        // Granted before the splash is built, so its creation finds both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        final Intent[] main = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polled; each poll consumes
        // one recorded start, and the first non-null one must be the main screen.
        waitFor(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // Robolectric only records started activities, so the main screen is built here from the
        // recorded intent.
        Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        // The condition is checked before each 100 ms looper step, so one that already holds
        // returns at once; the 20 ms real sleep lets background threads post their results, and
        // after 20 s of wall time the last result decides the assertion.
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndOfferedForInstall() throws Exception {
        startMain();
        // The continue button marks the update offer, so the wait ignores any other dialog that
        // shows first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.continue_ts) != null);
        // Flag 1 goes with the offer; the other test expects 0 when the installed version is
        // current.
        assertEquals(1, (int) flags.get(0));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(notice.getWindow().getDecorView()).contains(app.getString(R.string.new_versioninfo, "1.1")));

        notice.findViewById(R.id.continue_ts).performClick();
        final Intent[] download = new Intent[1];
        // Polled by class, because other services may be recorded before the download service.
        waitFor(() -> (download[0] = shadowOf(app).getNextStartedService()) != null
                && DownloadService.class.getName().equals(download[0].getComponent().getClassName()));
        // Robolectric records the service start without running it, so the service is created and
        // started here.
        Robolectric.buildService(DownloadService.class, download[0]).create().startCommand(0, 1);

        // the package arrives complete, its MD5 matches, and the install is offered
        final List<Intent> started = new ArrayList<Intent>();
        // Every activity started along the way is kept, so the install dialog can be built from
        // the last one, which is the intent that matched.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return next != null && IfInstallDialog.class.getName().equals(next.getComponent().getClassName());
        });
        File apk = new File(phone.hitv.android.appupdate.UpgApplication.downloadJob.getFilePath());
        // The file on disk must be as long as the download job's total size, so the whole package
        // was written.
        assertEquals(phone.hitv.android.appupdate.UpgApplication.downloadJob.getTotalSize(), apk.length());
        Activity install = Robolectric.buildActivity(IfInstallDialog.class, started.get(started.size() - 1)).setup().get();
        assertTrue(AppStart.texts(install.getWindow().getDecorView()).contains(app.getString(R.string.upg_install_now)));
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        // Set on the package manager's own package info before the main screen starts, so its
        // check treats the offered version as already installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        startMain();
        waitFor(() -> !flags.isEmpty());
        assertEquals(0, (int) flags.get(0));
        // Passes when there is no dialog at all or when the latest dialog has no continue button.
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.continue_ts) == null);
    }
}
