package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.stub.PortalServer;
import com.zalmevik.tv.stub.TvStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * Controllers of every activity built through open, in opening order. The CaptureActivity that
     * scan builds directly is not in this list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // Together with the next line, this clears the sign-on state so the launch below signs on
        // again and takes this portal as its domain.
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        // Saving channel 11 as the last channel makes launch end on the main screen. In
        // MainActivityTest, a launch without a channel also opens role selection.
        BaseApplication.putLocalLastChannel(app, 11, "");
        AppStart.onWifi();
        List<Activity> shown = AppStart.launch(8000);
        // launch returns the shown activities in order, and the last one is taken as the main
        // screen.
        main = shown.get(shown.size() - 1);
        // Tiles arrive asynchronously, and openCourse iterates masterViewTitleNew, so the tests
        // need it non-null before they start. The wait allows up to 30 s of looper time.
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.masterViewTitleNew != null;
            }
        });
    }

    @After
    public void tearDown() {
        // their players and TV discovery end with them
        for (ActivityController<?> screen : screens) {
            // Lifecycle calls run in the order pause, stop, destroy, and all screens go down
            // before the portal stops.
            screen.pause().stop().destroy();
        }
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible. The controller is
        // recorded so tearDown can finish the screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Runs the main looper (and the clock) until the condition holds, at most the given play time. */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        // A wall-clock cap of 60 s bounds the loop alongside the play-time budget. For example,
        // waitFor(30000, c) checks the condition at most 301 times in the loop (played 0, 100, …,
        // 30000) and once more after it.
        long end = System.currentTimeMillis() + 60000;
        for (long played = 0; played <= millis && System.currentTimeMillis() < end; played += 100) {
            if (condition.call()) {
                return true;
            }
            // idleFor moves the paused looper's clock forward 100 ms and runs the tasks that are
            // then due. The short real sleep lets background threads, such as network calls and
            // the player, post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The last check catches a condition that became true on the final idle. On timeout the
        // method returns false instead of throwing, so callers that don't assert simply go on.
        return condition.call();
    }

    private DetailActivity openCourse(String title) throws Exception {
        for (MasterViewNew view : BaseApplication.masterViewTitleNew) {
            for (TilesNew tile : view.getTiles()) {
                // Only each tile's first facet is matched, by exact title. If no tile matches, the
                // loop ends in the AssertionError below.
                if (title.equals(tile.getFacets()[0].getTitle())) {
                    GetInItDataUtil.targetNewUIActivityByTypeCode(main, tile.getFacets()[0], 0);
                    // The navigation's intent is taken from the shadow application's queue and
                    // then built here, because Robolectric does not start it on its own.
                    Intent intent = shadowOf(app).getNextStartedActivity();
                    final DetailActivity detail = open(DetailActivity.class, intent);
                    // The SurfaceView appears only once the detail screen has built its player
                    // layout, and createSurface needs it to exist.
                    waitFor(30000, new Callable<Boolean>() {
                        public Boolean call() {
                            return surface(detail.getWindow().getDecorView()) != null;
                        }
                    });
                    // Robolectric's fake holder never reports a surface by itself, so the
                    // callbacks registered so far are invoked here by hand.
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
        // Iterating a copy keeps callbacks that add or remove holder callbacks during
        // surfaceCreated from disturbing the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Depth-first search in child order that returns the first SurfaceView found, or null when the
     * tree has none.
     */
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
        // Precondition: id names a TextView in the activity's current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked. An empty list comes back when there is none or when
        // it has been dismissed.
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : AppStart.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void anEpisodePlaysAndItsHistoryRowIsListed() throws Exception {
        final DetailActivity detail = openCourse("古诗启蒙");
        assertTrue("the first episode plays past 00:00:05", waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                // Play times are compared as strings. This matches time order because the format
                // is zero-padded HH:MM:SS of fixed width, for example "00:00:10" > "00:00:05".
                return text(detail, R.id.current_play_time_tv).compareTo("00:00:05") >= 0;
            }
        }));
        // The portal records play notices in arrival order, so index 0 is the first episode's
        // start.
        Map<String, String> start = portal.getPlayNotifies().get(0);
        assertEquals("1001", start.get("mediaId"));
        assertEquals("100101", start.get("videoId"));

        detail.findViewById(R.id.next_iv).performClick();
        // Clearing the queue drops intents started by the next-episode click, so the history
        // intent found later is the one from the tab tap.
        shadowOf(app).clearNextStartedActivities();
        withText(main.getWindow().getDecorView(), app.getString(R.string.main_history)).performClick();
        final Activity history = open(HistoryActivity.class, nextStarted(HistoryActivity.class));
        assertTrue(waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.texts(history.getWindow().getDecorView()).contains("古诗启蒙");
            }
        }));
        List<String> texts = AppStart.texts(history.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("今天"));
        assertTrue(texts.toString(), texts.contains("观看至第01集第0分钟"));

        // the row resumes the episode where it was left
        history.findViewById(R.id.root_view).performClick();
        Intent resume = nextStarted(DetailActivity.class);
        assertEquals("100101", resume.getStringExtra("episodeid"));
        final DetailActivity again = open(DetailActivity.class, resume);
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return surface(again.getWindow().getDecorView()) != null;
            }
        });
        createSurface(again);
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.current_play_time_tv).compareTo("00:00:00") > 0;
            }
        });
        String resumedAt = text(again, R.id.current_play_time_tv);
        // A resumed position at or past 00:00:05 shows that the stored position, not the episode
        // start, was used.
        assertTrue(resumedAt, resumedAt.compareTo("00:00:05") >= 0);

        // a ticked row is deleted
        history.findViewById(R.id.ib_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.root_view).performClick();
        history.findViewById(R.id.delete_layout).performClick();
        assertTrue(waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return history.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE;
            }
        }));
    }

    @Test
    public void aTrialEpisodeStopsAtItsSecondsWithTheBuyPrompt() throws Exception {
        final DetailActivity detail = openCourse("宋词入门");
        assertTrue("the trial stops with the buy prompt", waitFor(60000, new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains(app.getString(R.string.fee_fail));
            }
        }));
        String stoppedAt = text(detail, R.id.current_play_time_tv);
        // The trial's stop point is accepted anywhere from 00:00:30 to 00:00:32.
        assertTrue(stoppedAt, stoppedAt.compareTo("00:00:30") >= 0 && stoppedAt.compareTo("00:00:32") <= 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_tip_ll).getVisibility());
    }

    @Test
    public void aPushReachesTheTvWithTheMediaIdAndPosition() throws Exception {
        final TvStandIn tv = new TvStandIn("客厅电视");
        tv.start();
        try {
            final DetailActivity detail = openCourse("古诗启蒙");
            waitFor(30000, new Callable<Boolean>() {
                public Boolean call() {
                    return text(detail, R.id.current_play_time_tv).compareTo("00:00:02") >= 0;
                }
            });
            // the TV is found once its announcement comes, within a few seconds
            long end = System.currentTimeMillis() + 20000;
            while (tv.getLines().isEmpty() && System.currentTimeMillis() < end) {
                // Any dialog left by an earlier push attempt is dismissed before the button is
                // tapped again.
                if (ShadowDialog.getLatestDialog() != null)
                    ShadowDialog.getLatestDialog().dismiss();
                // The push is retried every second of real time until the TV has received a line,
                // or until 20 s pass.
                detail.findViewById(R.id.push_tv).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1000);
            }
            assertTrue(ShadowToast.showedToast("已投送到设备 客厅电视"));
            JSONObject pushed = new JSONObject(tv.getLines().get(0));
            assertEquals("JuEdu", pushed.getString("type"));
            assertEquals("1001", pushed.getString("mediaid"));
            assertEquals("0", pushed.getString("meidaclass"));
            // startpos is compared against 2000 because playback had reached 00:00:02 before the
            // first push attempt.
            assertTrue(pushed.toString(), Integer.parseInt(pushed.getString("startpos")) >= 2000);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void withNoTvFoundThePushSaysSo() throws Exception {
        // No TvStandIn runs in this test, so the push finds no device.
        DetailActivity detail = openCourse("口算十日通");
        detail.findViewById(R.id.push_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts().contains(app.getString(R.string.pushtotv)));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, or null
     * when there is none.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scans a QR code holding the text from Main's scan button: the host gives the scanner a
     * back camera and, once the preview runs, a frame with the code inside the scan frame; the
     * scanner's result goes back to Main.
     */
    private void scan(String text) throws Exception {
        // The scanner gets camera permission and one back-facing camera with id 0 to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        withText(main.getWindow().getDecorView(), app.getString(R.string.main_scan)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(app).clearNextStartedActivities();
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        createSurface(capture);
        // The crop rectangle is used as coordinates in the camera frame: the loop below writes at
        // crop.top and crop.left into a row of frameSize.x bytes.
        Rect crop = capture.getCropRect();
        Point frameSize = capture.getCameraManager().getCameraResolution();
        // A square code sized to the smaller side of the crop fits inside the scan frame.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The buffer has YUV 4:2:0 size, one luminance byte per pixel plus half as much again for
        // chroma. For example, 640×480 gives 460800 bytes. Filling it with 0xff makes the
        // luminance plane white.
        byte[] frame = new byte[frameSize.x * frameSize.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y))
                    frame[(crop.top + y) * frameSize.x + crop.left + x] = 0;
            }
        }
        shadowOf(capture.getCameraManager().getCamera()).invokePreviewCallback(frame);
        // The counter is held in a one-element array so the anonymous Callable can change it.
        final int[] polls = {0};
        assertTrue("the scanner finds the code", waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                // as a camera does, the frame comes again while the scanner asks for one
                if (!capture.isFinishing() && ++polls[0] % 20 == 0)
                    shadowOf(capture.getCameraManager().getCamera()).invokePreviewCallback(frame);
                return capture.isFinishing();
            }
        }));
        // The scanner's result code and intent are delivered to main as the system would deliver
        // them.
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Intents for other classes are taken off the queue and dropped. The method returns null if no
     * matching intent comes within 30 s of looper time.
     */
    private Intent nextStarted(final Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent().getClassName().equals(type.getName()))
                    next[0] = intent;
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void aQrResultPlaysAndEndsOnItsRelatedList() throws Exception {
        // the host's media engine plays only the portal's address of that video, 20 s long
        final DataSource video = DataSource.toDataSource("http://" + portal.getAddress() + "/video/100102.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo(20000, 200) gives the video a duration of 20000 ms and a preparation
                // delay of 200 ms.
                return video.equals(source) ? new ShadowMediaPlayer.MediaInfo(20000, 200) : null;
            }
        });
        scan("http://" + portal.getAddress() + "/qr?videoId=100102");
        Intent play = nextStarted(DetailActivity.class);
        assertEquals("1013", play.getStringExtra("typeCode"));
        open(DetailActivity.class, play);
        assertTrue("the video plays", waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                for (Map<String, String> notify : portal.getPlayNotifies()) {
                    // The wait looks for a notice with actionType "3" for the scanned video.
                    if ("3".equals(notify.get("actionType")) && "100102".equals(notify.get("videoId")))
                        return true;
                }
                return false;
            }
        }));

        // The related list is started after the 20 s video, so it is looked for only once playback
        // has been confirmed.
        Intent related = nextStarted(ZxingRelatedActivity.class);
        assertEquals("100102", related.getStringExtra("videoId"));
        final Activity list = open(ZxingRelatedActivity.class, related);
        assertTrue(waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.texts(list.getWindow().getDecorView()).contains("宋词入门");
            }
        }));
        List<String> texts = AppStart.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("绘本阅读"));
        // The list holds related courses only. Two titles must appear, and the other two must not.
        assertTrue(texts.toString(), !texts.contains("古诗启蒙") && !texts.contains("口算十日通"));
    }

    @Test
    public void aQrCodeOfAnUnknownVideoShowsTheCantPlayDialog() throws Exception {
        // The address has the portal's form but names a video the portal does not know.
        scan("http://" + portal.getAddress() + "/qr?videoId=999901");
        assertTrue(waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains(app.getString(R.string.zxing_paly_error));
            }
        }));
    }

    @Test
    public void aQrCodeThatIsNoAddressShowsTheCantPlayDialog() throws Exception {
        // The scanned payload is not an address at all.
        scan("WIFI:S:home;T:WPA;P:secret99;;");
        assertTrue(waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains(app.getString(R.string.zxing_paly_error));
            }
        }));
    }
}
