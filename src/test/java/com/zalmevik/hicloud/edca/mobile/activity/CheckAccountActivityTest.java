/*
 * Checks the account-check flow. After a sign-in prepared through PurchaseTest, the main screen's
 * own check must open nothing. Once the token is logged out through a separately built in-memory
 * service, the next check must open CheckAccountActivity with the customer id in its message. From
 * that screen, changing account opens the account page, and back sends the finish-app broadcast.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The account check: a signed-on account that is no longer signed on on this device opens the
 * check screen, which leads to the account page or closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAccountActivityTest {
    private PortalServer portal;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        // Blanks the stored login before the app starts, so only signedInBefore decides whether a
        // login exists.
        DatabaseUtil.getConnection(RuntimeEnvironment.getApplication()).insertLogin("", "");
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        BaseApplication.putLocalLastChannel(app, 11, "");
    }

    @After
    public void tearDown() {
        portal.stop();
        DatabaseUtil.getConnection(app).insertLogin("", "");
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    @Test
    public void anAccountSignedOffThisDeviceOpensTheCheckScreen() throws Exception {
        PurchaseTest.signedInBefore(app);
        // Collects every controller launchToMain builds so the screens can be destroyed before the
        // broadcast.
        List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();
        MainActivity main = PurchaseTest.launchToMain(app, built);
        // the main screen's own check finds the account valid: nothing opens
        long end = System.currentTimeMillis() + 10000;
        // Waits in real time until the portal has logged the check request, then idles 2 s twice
        // with a real pause between so the reply is handled before started screens are inspected.
        while (!portal.getLog().contains("GET /vod/account/check") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drains every recorded start; none may be the check screen while the token is still
        // valid.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            assertTrue(started.toString(), !started.getComponent().getClassName().endsWith("CheckAccountActivity"));
        }

        // the account's token is signed off elsewhere; the next check finds it invalid here
        HashMap<String, String> logout = new HashMap<String, String>();
        logout.put("accessToken", BaseApplication.mApp.getmSignonInfo().getToken());
        // Logs out through a separately built service instance; a reply of 0 means the token is
        // now signed off.
        assertEquals(0, new InMemoryAccountService(new HiSDKInfo()).logout(logout).getReply());
        // Calls the check directly instead of waiting for the main screen to repeat it.
        BaseApplication.checkAccount(main);
        Intent check = PurchaseTest.nextStarted(app);
        CheckAccountActivity screen = PurchaseTest.open(check, CheckAccountActivity.class);
        String shown = ((TextView) screen.findViewById(R.id.tv_message)).getText().toString();
        int customerId = BaseApplication.mApp.getmSignonInfo().getCustomerId();
        // The message carries the id in the form ToSBC gives, so the expected text is converted
        // the same way before matching.
        assertTrue(shown, shown.contains(AndroidUtils.ToSBC("（ID：" + customerId + "）")));

        // 切换账号 opens the account page
        screen.findViewById(R.id.change_account).performClick();
        assertEquals(SelfServiceAccount.class.getName(), PurchaseTest.nextStarted(app).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // back sends the finish-app broadcast that every open screen ends on (they are closed
        // first here, as the broadcast ends the process)
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        // Rebuilt from the same intent, because the first check screen finished on the
        // account-page click.
        CheckAccountActivity again = PurchaseTest.open(check, CheckAccountActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        Intent sent = null;
        // Keeps the last broadcast with the finish-app action; any one is enough for the
        // assertion.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.zalmevik.hicloud.check.account.finishapp".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertTrue(sent != null);
    }
}
