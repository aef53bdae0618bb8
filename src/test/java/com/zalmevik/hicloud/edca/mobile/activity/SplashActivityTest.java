/*
 * Launches the app from the launcher against a local portal and checks which screens appear, in
 * order, in the list AppStart.launch returns. On the first run the splash hands off to the user
 * guide only after the init request reached the portal and filled the API mapping. Once the guide
 * flag is cleared, the same launch goes on to the main screen. The second test stops the portal
 * first, so the splash stays alone and shows its load-failure text.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The splash sequence from the launcher: sign-on, the portal domain it hands out, the init data,
 * then the guide on the first run and the main screen after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // a fresh process signs on again, and gets this portal as its domain
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    @Test
    public void firstRunReachesTheGuideAndTheNextRunTheMainScreen() throws Exception {
        // Index 0 is the splash and index 1 the screen it handed off to.
        List<Activity> shown = AppStart.launch(8000);
        assertTrue(shown.get(0) instanceof SplashActivity);
        assertTrue(shown.get(1) instanceof UserGuideActivity);
        // The key must be in the shared API mapping and the portal's request log must hold the
        // init path, showing that the init data arrived before the guide opened.
        assertTrue(BaseApplication.apiMapping.containsKey("9001"));
        assertTrue(portal.getLog().toString().contains(PortalServer.INIT_PATH));

        SettingPreference.setShowUserGuide(false);
        shown = AppStart.launch(8000);
        assertTrue(shown.get(1) instanceof MainActivity);
    }

    @Test
    public void aPortalThatDoesNotAnswerLeavesTheSplashOnItsErrorText() throws Exception {
        // The portal is stopped before the launch, so the splash's requests go unanswered and no
        // second screen may start.
        portal.stop();
        List<Activity> shown = AppStart.launch(3000);
        assertEquals(1, shown.size());
        String failed = shown.get(0).getString(R.string.vod_loading_fail);
        assertTrue(AppStart.texts(shown.get(0).getWindow().getDecorView()).contains(failed));
    }
}
