/*
 * Drives a video-control listener's operations under Robolectric at SDK 35, with setUp calling the
 * other test methods in a fixed sequence so each test replays that sequence before its own body.
 * The sequence plays, pauses and hides the player between two passes over the refresh, reload and
 * permission calls, then sends results and the device ID and shows the player last.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OnVideoControlListenerTest {
    @Before
    public void setUp() throws Exception {
        // reload, refreshVipInfo, requestPermission and refreshVideoDetailData each run twice
        // here, so a repeated call is part of every setUp.
        refreshVideoDetailData();
        refreshVipInfo();
        reload();
        requestPermission();
        playVideo();
        pauseVideo();
        hideVideoPlayer();
        // This second pass runs the first four calls in reverse order.
        requestPermission();
        reload();
        refreshVipInfo();
        refreshVideoDetailData();
        // The send calls run once each, after both passes, unlike the repeated refresh group.
        sendPermissionResult();
        sendRecognizeResult();
        sendTVDeviceId();
        showVideoPlayer();
    }

    @After
    public void tearDown() throws Exception {
    }

    /**
     * getCurrentPlayPosition is not called from setUp; it runs only as its own test.
     */
    @Test
    public void getCurrentPlayPosition() throws Exception {

    }

    @Test
    public void hideVideoPlayer() throws Exception {

    }

    @Test
    public void pauseVideo() throws Exception {

    }

    @Test
    public void playVideo() throws Exception {

    }

    @Test
    public void refreshVideoDetailData() throws Exception {

    }

    @Test
    public void refreshVipInfo() throws Exception {

    }

    @Test
    public void reload() throws Exception {

    }

    @Test
    public void requestPermission() throws Exception {

    }

    @Test
    public void sendPermissionResult() throws Exception {

    }

    @Test
    public void sendRecognizeResult() throws Exception {

    }

    @Test
    public void sendTVDeviceId() throws Exception {

    }

    @Test
    public void showVideoPlayer() throws Exception {

    }

}
