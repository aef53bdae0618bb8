package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The main screen's tabs on the portal's data, and the role selection that gives it a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // a fresh process signs on again, and gets this portal as its domain
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        SettingPreference.setShowUserGuide(false);
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /**
     * Advances looper time in 100 ms steps, millis / 100 of them, and drops any remainder. For
     * example, idle(1500) runs 15 steps: 1.5 s of looper time and about 750 ms of real sleep.
     */
    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void touch(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1, 1) is dispatched, with no matching up event.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void withAChannelTheThreeTabsShowThePortalsData() throws Exception {
        BaseApplication.putLocalLastChannel(RuntimeEnvironment.getApplication(), 11, "");
        List<Activity> shown = AppStart.launch(8000);
        Activity main = shown.get(shown.size() - 1);
        assertTrue(main instanceof MainActivity);
        List<String> texts = AppStart.texts(main.getWindow().getDecorView());
        assertTrue(texts.contains("语文"));
        assertTrue(texts.contains("数学"));
        // The portal's request log shows the category request was made.
        assertTrue(portal.getLog().toString().contains("/role/category/101"));

        // The test tab lists roles with an add tile; the personal tab follows.
        main.findViewById(R.id.ll_bottom_test).performClick();
        idle(1500);
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("＋ 添加角色"));
        main.findViewById(R.id.ll_bottom_personal).performClick();
        idle(1500);
        // the hotline comes from the init data that the hub saved
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("客服电话 400-000-0000"));
    }

    @Test
    public void withoutAChannelRoleSelectionGivesMainItsChannel() throws Exception {
        List<Activity> shown = AppStart.launch(8000);
        // Without a saved channel, launch shows three screens: index 1 is main and index 2 is role
        // selection.
        Activity main = shown.get(1);
        Activity roles = shown.get(2);
        assertTrue(main instanceof MainActivity);
        assertTrue(roles instanceof GetNewRoleActivity);

        touch(roles, R.id.role_get_new_next);
        Intent infoIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(GetNewRoleInfoActivity.class, infoIntent).setup().get();
        idle(1000);
        touch(info, R.id.role_get_new_ok);
        idle(2000);
        // Result code 10011 goes up the chain from role info to role selection to main, and each
        // step is checked before the next.
        assertEquals(10011, shadowOf(info).getResultCode());
        Intent channel = shadowOf(info).getResultIntent();

        shadowOf(roles).receiveResult(infoIntent, 10011, channel);
        assertEquals(10011, shadowOf(roles).getResultCode());
        // Main receives the roles screen's result against the intent that started that screen.
        shadowOf(main).receiveResult(roles.getIntent(), 10011, shadowOf(roles).getResultIntent());
        idle(3000);
        // A positive channel id shows the chosen role reached the application state.
        assertTrue(BaseApplication.currentChannelID > 0);
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("语文"));
    }

    @Test
    public void switchingToABookmarkWithoutKeepingTheCurrentRoleMakesItTheCurrentTile() throws Exception {
        BaseApplication.putLocalLastChannel(RuntimeEnvironment.getApplication(), 11, "");
        Channel bookmark = new Channel();
        bookmark.setChannel_id(12);
        // Channel 12 is stored as a bookmarked role alongside the saved current channel 11.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertRole(bookmark);
        List<Activity> shown = AppStart.launch(8000);
        Activity main = shown.get(shown.size() - 1);
        main.findViewById(R.id.ll_bottom_test).performClick();
        idle(1500);
        RecyclerView roles = (RecyclerView) main.findViewById(R.id.role_channel_select_recycler_view);
        // the current role, the bookmark and the add tile
        assertEquals(3, roles.getAdapter().getItemCount());

        // Position 1 is the bookmark, in the adapter order the comment above gives.
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The dialog's cancel button is the choice not to keep the current role.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton).performClick();
        idle(500);
        assertEquals(12, BaseApplication.currentChannelID);
        // the bookmark is now the current role; the role left unkept is gone
        assertEquals(2, roles.getAdapter().getItemCount());
    }
}
