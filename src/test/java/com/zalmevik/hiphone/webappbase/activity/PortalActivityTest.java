/*
 * Tests PortalActivity under Robolectric at SDK 35. Four tests named after activity callbacks have
 * empty bodies; setUp inits the app manager, takes a fresh activity to stopped and visible, and
 * then calls those four methods directly. One behaviour test checks that the page's request to
 * show the video player makes the container visible at the requested height.
 */
package com.zalmevik.hiphone.webappbase.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * PortalActivity Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PortalActivityTest {

    /**
     * Rebuilt in every setUp, so each test gets its own controller; only setUp reads it.
     */
    private ActivityController<PortalActivity> activityController;
    private PortalActivity portalActivity;


    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the manager holds the test application when
        // onCreate runs.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Drives the activity to stopped, then attaches its window. The calls below see a stopped
        // but visible activity.
        activityController=Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        // Kept for the callback-named tests; thePageShowsTheVideoPlayer builds and uses its own
        // activity instead.
        portalActivity=activityController.get();
        onActivityResult();
        // onCreate is called after onActivityResult here, not first.
        onCreate();
        onKeyDown();
        onRequestPermissionsResult();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onActivityResult() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onRequestPermissionsResult() throws Exception {
    }

    @Test
    public void thePageShowsTheVideoPlayer() throws Exception {
        // setup takes this separate activity through create, start, resume and visible, so its
        // views are attached before the bridge call.
        PortalActivity activity = Robolectric.buildActivity(PortalActivity.class).setup().get();
        CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
        webView.getJavascriptFunction().showVideoPlayer(300);
        // Idling runs the work the bridge posted to the main looper, including the layout that
        // gives the container its size.
        shadowOf(Looper.getMainLooper()).idle();
        View video = activity.findViewById(R.id.video_container);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The height 300 passed to showVideoPlayer ends up as the laid-out height of the
        // container.
        assertEquals(300, video.getHeight());
    }


}
