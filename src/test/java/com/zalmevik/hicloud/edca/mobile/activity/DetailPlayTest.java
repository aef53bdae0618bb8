package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Course detail playback from a course tile of the main screen, on the host AppStart.onWifi sets up;
 * the window system's part, the player's surface, is created here.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPlayTest {
    private PortalServer portal;
    private Application app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        BaseApplication.putLocalLastChannel(app, 11, "");
        AppStart.onWifi();
        List<Activity> shown = AppStart.launch(8000);
        main = shown.get(shown.size() - 1);
        final Intent[] next = new Intent[1];
        // a busy machine may keep the splash up longer
        while (!(main instanceof MainActivity) && waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        })) {
            shown = AppStart.follow(next[0], 100);
            main = shown.get(shown.size() - 1);
        }
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.masterViewTitleNew != null;
            }
        });
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /** Runs the main looper (and the clock) until the condition holds, at most the given play time. */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        for (long played = 0; played <= millis && System.currentTimeMillis() < end; played += 100) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }

    private DetailActivity openCourse(String title) throws Exception {
        for (MasterViewNew view : BaseApplication.masterViewTitleNew) {
            for (TilesNew tile : view.getTiles()) {
                if (title.equals(tile.getFacets()[0].getTitle())) {
                    GetInItDataUtil.targetNewUIActivityByTypeCode(main, tile.getFacets()[0], 0);
                    Intent intent = shadowOf(app).getNextStartedActivity();
                    final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
                    waitFor(8000, new Callable<Boolean>() {
                        public Boolean call() {
                            return surface(detail.getWindow().getDecorView()) != null;
                        }
                    });
                    createSurface(detail);
                    return detail;
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The window system's part: the player's surface comes into being. */
    static void createSurface(Activity activity) {
        SurfaceView view = surface(activity.getWindow().getDecorView());
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : AppStart.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void anEpisodePlaysAndItsHistoryRowIsListed() throws Exception {
        final DetailActivity detail = openCourse("古诗启蒙");
        assertTrue("the first episode plays past 00:00:05", waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.current_play_time_tv).compareTo("00:00:05") >= 0;
            }
        }));
        Map<String, String> start = portal.getPlayNotifies().get(0);
        assertEquals("1001", start.get("mediaId"));
        assertEquals("100101", start.get("videoId"));

        detail.findViewById(R.id.next_iv).performClick();
        final Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.texts(history.getWindow().getDecorView()).contains("古诗启蒙");
            }
        }));
        List<String> texts = AppStart.texts(history.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("今天"));
        assertTrue(texts.toString(), texts.contains("观看至第01集第0分钟"));
    }

    @Test
    public void aTrialEpisodeStopsAtItsSecondsWithTheBuyPrompt() throws Exception {
        final DetailActivity detail = openCourse("宋词入门");
        assertTrue("the trial stops with the buy prompt", waitFor(40000, new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains(app.getString(R.string.fee_fail));
            }
        }));
        String stoppedAt = text(detail, R.id.current_play_time_tv);
        assertTrue(stoppedAt, stoppedAt.compareTo("00:00:30") >= 0 && stoppedAt.compareTo("00:00:32") <= 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_tip_ll).getVisibility());
    }
}
