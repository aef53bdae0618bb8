/*
 * Builds a PortalActivity through its lifecycle and creates an EduVideoView on it with no video
 * path or URI, then calls its query, fullscreen, close and playback methods in a fixed order.
 * Every test method is empty, so each test passes once setUp completes without throwing. The view
 * and activity are local to one setUp run, and BaseAppManage is not initialised first.
 */
package com.zalmevik.hiphone.webappbase.video;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduVideoViewTest {
    /**
     * Kept as a field, though after setUp only the activity it produced is read.
     */
    private ActivityController<PortalActivity> activityController;
    private PortalActivity portalActivity;
    @Before
    public void setUp() throws Exception {
        // These run the class's own empty @Test methods, several of them twice, before the
        // activity exists, so they have no effect.
        onMeasure();
        onInitializeAccessibilityEvent();
        onInitializeAccessibilityNodeInfo();
        onKeyDown();
        onOrientationChanged();
        onTouchEvent();
        onTouchEvent();
        onTrackballEvent();
        setAutoRotation();
        setFitXY();
        setFullscreen();
        setFullscreen1();
        setMediaController();
        setOnCompletionListener();
        setOnErrorListener();
        setOnInfoListener();
        setOnPreparedListener();
        setVideoPath();
        setVideoURI();
        setVideoURI1();
        setVideoViewCallback();
        canPause();
        canSeekBackward();
        canSeekForward();
        closePlayer();
        seekTo();
        resolveAdjustedSize();
        resume();
        onTrackballEvent();
        onTouchEvent();
        onOrientationChanged();
        onKeyDown();
        onInitializeAccessibilityNodeInfo();
        onInitializeAccessibilityEvent();
        onMeasure();

        // Unlike the other PortalActivity tests, BaseAppManage is not initialised before this
        // activity is built.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        // The activity comes from a controller that has already stopped it and then made it
        // visible.
        portalActivity = activityController.get();
        // The view is constructed directly and given no video path or URI, so every call below
        // runs with no media loaded.
        EduVideoView eduVideoView = new EduVideoView(portalActivity);
        // The query calls run first, on a view with no media, and their return values are
        // discarded.
        eduVideoView.getDuration();
        eduVideoView.canPause();
        eduVideoView.canSeekBackward();
        eduVideoView.canSeekForward();
        // changeFullscreenType and closePlayer come before pause, resume, start and seekTo, so
        // those playback calls run after closePlayer.
        eduVideoView.changeFullscreenType(true);
        eduVideoView.closePlayer();
        // getBufferPercentage is called twice in a row with no call between them that changes the
        // view.
        eduVideoView.getBufferPercentage();
        eduVideoView.getBufferPercentage();
        eduVideoView.getCurrentPosition();
        // These getters carry the same names the MediaPlayerControl stub in EduMediaControllerTest
        // overrides to return 0.
        eduVideoView.getCurrentPositionToStore();
        eduVideoView.getDurationToStore();
        eduVideoView.hideCoverLayout();
        eduVideoView.isPlaying();
        eduVideoView.isSeeking();
        eduVideoView.isInPlayMode();
        eduVideoView.pause();
        eduVideoView.resume();
        eduVideoView.start();
        eduVideoView.seekTo(10);
        // setFitXY(true) runs last, after every playback call.
        eduVideoView.setFitXY(true);
    }

    /**
     * Empty: the activity and view from setUp are left as they are.
     */
    @After
    public void tearDown() throws Exception {
    }

    /**
     * Empty bodies: each test passes whenever setUp completes without throwing.
     */
    @Test
    public void canPause() throws Exception {
    }

    @Test
    public void canSeekBackward() throws Exception {
    }

    @Test
    public void canSeekForward() throws Exception {
    }

    /**
     * The view's closePlayer is exercised only in setUp; this test body is empty.
     */
    @Test
    public void closePlayer() throws Exception {
    }

    @Test
    public void getBufferPercentage() throws Exception {
    }

    @Test
    public void getCurrentPosition() throws Exception {
    }

    @Test
    public void getDuration() throws Exception {
    }

    @Test
    public void isPlaying() throws Exception {
    }

    @Test
    public void onInitializeAccessibilityEvent() throws Exception {
    }

    @Test
    public void onInitializeAccessibilityNodeInfo() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onMeasure() throws Exception {
    }

    @Test
    public void onOrientationChanged() throws Exception {
    }

    @Test
    public void onTouchEvent() throws Exception {
    }

    @Test
    public void onTrackballEvent() throws Exception {
    }

    @Test
    public void pause() throws Exception {
    }

    @Test
    public void resolveAdjustedSize() throws Exception {
    }

    @Test
    public void resume() throws Exception {
    }

    @Test
    public void seekTo() throws Exception {
    }

    @Test
    public void setAutoRotation() throws Exception {
    }

    @Test
    public void setFitXY() throws Exception {
    }

    @Test
    public void setFullscreen() throws Exception {
    }

    @Test
    public void setFullscreen1() throws Exception {
    }

    @Test
    public void setMediaController() throws Exception {
    }

    @Test
    public void setOnCompletionListener() throws Exception {
    }

    @Test
    public void setOnErrorListener() throws Exception {
    }

    @Test
    public void setOnInfoListener() throws Exception {
    }

    @Test
    public void setOnPreparedListener() throws Exception {
    }

    @Test
    public void setVideoPath() throws Exception {
    }

    @Test
    public void setVideoURI() throws Exception {
    }

    @Test
    public void setVideoURI1() throws Exception {
    }

    @Test
    public void setVideoViewCallback() throws Exception {
    }

    /**
     * setUp calls the view's start, but never this test method.
     */
    @Test
    public void start() throws Exception {
    }

    /**
     * Neither stopPlayback nor suspend is called in setUp, either on the view or as a test method.
     */
    @Test
    public void stopPlayback() throws Exception {
    }

    @Test
    public void suspend() throws Exception {
    }

}
