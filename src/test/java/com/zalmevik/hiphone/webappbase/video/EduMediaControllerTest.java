/*
 * Builds a PortalActivity through its lifecycle, creates an EduMediaController on it, and drives
 * the controller in one sequence: hide and query calls, a stub MediaPlayerControl, a one-video
 * DetailsPage, playNext, a reset, then setters and UI updates. All the work happens in setUp, and
 * the test methods are empty, so a test fails only if some call in setUp throws. The order
 * matters: the stub is attached before the play data is loaded, and the setters run before the UI
 * refresh calls that read them. The only state shared outside one setUp run is the BaseAppManage
 * singleton.
 */
package com.zalmevik.hiphone.webappbase.video;

import android.view.View;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.listener.PlayNextListerner;
import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.download.bean.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduMediaControllerTest {

    /**
     * Kept as a field, but after setUp only the activity it produced is read.
     */
    private ActivityController<PortalActivity> activityController;
    private PortalActivity portalActivity;
    @Before
    public void setUp() throws Exception {
        // These calls run the class's own empty @Test methods before anything is initialised, so
        // they do nothing; setEnabled is listed twice.
        setClassClickLisener();
        setEnabled();
        setMediaPlayer();
        setOnErrorView();
        setOnErrorView1();
        setOnErrorViewClick();
        setPlayIndex();
        setQualityList();
        setTitleTv();
        setVideoListAndTittle();
        setWebView();
        setEnabled();
        updateFullScreen();
        readyPlay();
        reset();
        isFullScreen();
        isShowing();
        onKeyDown();
        onTouchEvent();
        onTrackballEvent();
        // The singleton is initialised with the Robolectric application before the activity is
        // built, as in the other PortalActivity tests.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Same create-to-stop-then-visible chain as in UtilToolsTest, so the controller is built
        // on a stopped activity.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        portalActivity = activityController.get();
        // The controller takes the stopped activity as its context; nothing in setUp adds it to
        // the activity's view tree.
        EduMediaController eduMediaController = new EduMediaController(portalActivity);
        // These hide and query calls come before setMediaPlayer, so they run with no
        // MediaPlayerControl attached.
        eduMediaController.setSeekBarEnabled(true);
        // Each hide call runs on a freshly built controller, before any player or play data is
        // attached.
        eduMediaController.hideComplete();
        eduMediaController.hideControlBar();
        eduMediaController.hideControlBarShowList();
        eduMediaController.hideError();
        eduMediaController.hideLoading();
        // The return values of isShowing and isFullScreen are discarded; only the absence of an
        // exception matters.
        eduMediaController.isShowing();
        eduMediaController.isFullScreen();

        // One Videos entry whose single Play_ways is also its current play way, so initPlayData
        // gets a page with exactly one video.
        List<Videos> videosList = new ArrayList<>();
        Videos videos = new Videos();
        Play_ways[] play_ways = {new Play_ways()};
        videos.setPlay_ways(play_ways);
        videos.setCurrentPlayWays(play_ways[0]);
        videosList.add(videos);
        // Only the video list is set on the page; every other DetailsPage field keeps its default.
        DetailsPage page = new DetailsPage();
        page.setVideos(videosList);
        // Stub control: every query returns 0 or false and every action does nothing, so the
        // controller sees a zero-length, non-playing, non-seekable, non-pausable player.
        eduMediaController.setMediaPlayer(new EduMediaController.MediaPlayerControl() {
            @Override
            public void start() {

            }

            @Override
            public void pause() {

            }

            @Override
            public int getDuration() {
                // Duration and current position are both 0, so the player the controller sees has
                // zero length at position zero.
                return 0;
            }

            @Override
            public int getCurrentPosition() {
                return 0;
            }

            @Override
            public void seekTo(int pos) {

            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public boolean isSeeking() {
                return false;
            }

            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public boolean canPause() {
                return false;
            }

            @Override
            public boolean canSeekBackward() {
                return false;
            }

            @Override
            public boolean canSeekForward() {
                return false;
            }

            @Override
            public void setFullscreen(boolean fullscreen) {

            }

            @Override
            public int getDurationToStore() {
                return 0;
            }

            @Override
            public int getCurrentPositionToStore() {
                return 0;
            }

            @Override
            public void closePlayer() {

            }

            @Override
            public void hideCoverLayout() {

            }

            @Override
            public void setEndPlayDuration(int i) {

            }

            // Returning false reports the player as out of play mode alongside not playing.
            @Override
            public boolean isInPlayMode() {
                return false;
            }

            @Override
            public void changeFullscreenType(boolean screenType) {

            }
        });
        // Runs after the stub is attached, so any player query made here gets the stub's zeros.
        eduMediaController.initPlayData(page);
        // Reuses the page's only video as the current one.
        eduMediaController.updateCurrentVideo(videos, 10, 10, true, true);
        // The page holds a single video, so playNext runs with no following entry in the list.
        eduMediaController.playNext();
        DownloadTask task = new DownloadTask();
        task.setState(DownloadContext.PAUSE);
        task.setAppDownloadUrl("http://www.baidu.com");

        // Runs before reset, so whatever it changes is subject to the reset that follows.
        eduMediaController.refreshCollectImage("test");
        // The setters and UI updates below all run after this reset.
        eduMediaController.reset();
        eduMediaController.setAppType(AppTypeEnum.EDU);
        // The bought flag is set before the UI updates below read the controller's state.
        eduMediaController.setIsBought(true);
        eduMediaController.setTitleTv("test");
        // R.layout.loading_view is passed as an int layout resource id for the error view.
        eduMediaController.setOnErrorView(R.layout.loading_view);
        // An empty listener, so a click on the error view has no effect in the test.
        eduMediaController.setOnErrorViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Index 0 is the position of the single video put in the page above.
        eduMediaController.setPlayIndex(0);
        // The no-op listener is set only after the earlier playNext call, so that call ran without
        // a listener set through this method.
        eduMediaController.setPlayNextListerner(new PlayNextListerner() {
            @Override
            public void playNext() {

            }
        });
        // Called with true and then false so that both values are exercised.
        eduMediaController.toggleButtons(true);
        eduMediaController.toggleButtons(false);
        // The UI update calls come last, after app type, purchase flag, title, error view and
        // listeners are all set.
        eduMediaController.updateFullScreen();
        // The local-file, not-Wi-Fi and Wi-Fi mode updates run one after another on one
        // controller, so each starts from the state the previous one left.
        eduMediaController.updateLocalFileModeUI();
        eduMediaController.updateNotWifiModeUI();
        eduMediaController.updateUI();
        eduMediaController.updateWifiModeUI();

    }

    /**
     * Empty: the activity and controller from setUp are not destroyed.
     */
    @After
    public void tearDown() throws Exception {
    }

    /**
     * Empty bodies: each test passes once setUp finishes without throwing.
     */
    @Test
    public void dispatchKeyEvent() throws Exception {
    }

    @Test
    public void hideComplete() throws Exception {
    }

    @Test
    public void hideControlBar() throws Exception {
    }

    @Test
    public void hideError() throws Exception {
    }

    @Test
    public void hideLoading() throws Exception {
    }

    @Test
    public void isFullScreen() throws Exception {
    }

    @Test
    public void isShowing() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onTouchEvent() throws Exception {
    }

    @Test
    public void onTrackballEvent() throws Exception {
    }

    @Test
    public void readyPlay() throws Exception {
    }

    @Test
    public void reset() throws Exception {
    }

    @Test
    public void setClassClickLisener() throws Exception {
    }

    @Test
    public void setEnabled() throws Exception {
    }

    @Test
    public void setMediaPlayer() throws Exception {
    }

    @Test
    public void setOnErrorView() throws Exception {
    }

    @Test
    public void setOnErrorView1() throws Exception {
    }

    @Test
    public void setOnErrorViewClick() throws Exception {
    }

    @Test
    public void setPlayIndex() throws Exception {
    }

    @Test
    public void setQualityList() throws Exception {
    }

    @Test
    public void setTitleTv() throws Exception {
    }

    @Test
    public void setVideoListAndTittle() throws Exception {
    }

    @Test
    public void setWebView() throws Exception {
    }

    /**
     * Like the others these show tests are empty; setUp calls only the hide counterparts on the
     * controller.
     */
    @Test
    public void showComplete() throws Exception {
    }

    @Test
    public void showControlForTime() throws Exception {
    }

    @Test
    public void showControlForTime1() throws Exception {
    }

    @Test
    public void showError() throws Exception {
    }

    @Test
    public void showLoading() throws Exception {
    }

    @Test
    public void showVipTipView() throws Exception {
    }

    @Test
    public void toggleButtons() throws Exception {
    }

    @Test
    public void updateFullScreen() throws Exception {
    }

}
