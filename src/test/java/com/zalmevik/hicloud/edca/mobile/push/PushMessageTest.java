/*
 * Exercises the push message service from the app start to a notification tap, and the handler's
 * max-id bookkeeping on its own. The first test takes the service intent the launch recorded, runs
 * the service, waits for notifications by id and follows the first one's content intent through
 * ThirdPartnerEntryActivity to the detail screen. The second test drives MessageServiceHandler
 * directly: it pulls from the current max id, updates the id from the result, then pulls again.
 * tearDown destroys the service if a test created it, then stops the portal.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.activity.ThirdPartnerEntryActivity;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Push messages: the start signs on and starts the message service, whose pull turns each new
 * message for this app into a notification that opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private PortalServer portal;
    private Application app;
    /**
     * Kept so tearDown can destroy the service; it stays null in tests that never start it.
     */
    private ServiceController<MessageService> service;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /**
     * Polls the shadow notification manager for the id for up to 8 s, stepping the looper 100 ms
     * at a time, and returns null if the notification never appears.
     */
    private Notification waitForNotification(int id) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 8000;
        while (shadowOf(manager).getNotification(id) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheCourse() throws Exception {
        AppStart.launch(6000);
        // The launch must have recorded the message service as its next started service;
        // Robolectric does not run it, so it is created and started here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);

        // Ids 1 and 2 are the first two notifications; the check for id 3 waits its full 8 s
        // before it gets null.
        Notification notification = waitForNotification(1);
        assertNotNull(notification);
        assertNotNull(waitForNotification(2));
        // the third message is for another package
        assertNull(waitForNotification(3));

        // The saved intent of the content pending intent is what a tap would fire.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ThirdPartnerEntryActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(ThirdPartnerEntryActivity.class, tap).setup();
        Intent next = null;
        List<String> opened = new ArrayList<String>();
        long end = System.currentTimeMillis() + 8000;
        // Each round drains every activity started so far, so the detail screen is found even if
        // the entry screen starts others first; the loop stops when it appears or after 8 s.
        while (!opened.contains(DetailActivity.class.getName()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                opened.add(next.getComponent().getClassName());
                if (DetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                    // The detail screen must open on the course the message named.
                    assertEquals("1001", next.getStringExtra("mediaId"));
                }
            }
        }
        assertTrue(opened.toString(), opened.contains(DetailActivity.class.getName()));
    }

    @Test
    public void nothingNewerThanMaxIdMeansNoMessage() throws Exception {
        // Builds a handler from an empty SDK info and a license list that holds only this app's
        // package.
        MessageServiceHandler handler = MessageServiceHandler.getInstance(new HiSDKInfo());
        PackageBean license = new PackageBean();
        license.setPackageName(app.getPackageName());
        List<PackageBean> licenses = new ArrayList<PackageBean>();
        licenses.add(license);

        // updateMaxId returns two items from the pull and moves the max id to 2, so a second pull
        // from 2 finds nothing newer.
        assertEquals(2, handler.updateMaxId(handler.getMsg(licenses, handler.getMaxId())).size());
        assertEquals(2L, handler.getMaxId());
        assertTrue(handler.getMsg(licenses, handler.getMaxId()).isEmpty());
    }
}
