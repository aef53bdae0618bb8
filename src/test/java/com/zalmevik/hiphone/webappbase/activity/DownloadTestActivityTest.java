/*
 * Robolectric smoke test for DownloadTestActivity. Before each test it initialises BaseAppManage
 * and drives the activity through create, start, resume and visible, which runs its onCreate with
 * the download task setup and button wiring.
 */
package com.zalmevik.hiphone.webappbase.activity;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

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
 * Runs under Robolectric at SDK 35, so the activity can be built on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadTestActivityTest {

    private DownloadTestActivity mActivity;
    private ActivityController<DownloadTestActivity> activityController;

    @Before
    public void setUp() throws Exception {
        // The init runs first so that BaseAppManage is ready before the activity is created.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        activityController = Robolectric.buildActivity(DownloadTestActivity.class).create().start().resume().visible();
        mActivity = activityController.get();

        // Each test method is also called directly here, and because their bodies are empty,
        // setUp's lifecycle build alone decides whether the tests pass.
        onCreate();
        onDestroy();
        onPause();
        onResume();
        onConfigurationChanged();
        onWindowFocusChanged();
        dispatchKeyEvent();
    }

    /**
     * tearDown has an empty body, so nothing is released between tests.
     */
    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void onCreate() throws Exception {

    }

    @Test
    public void onDestroy() throws Exception {

    }

    @Test
    public void onPause() throws Exception {

    }

    @Test
    public void onResume() throws Exception {

    }

    @Test
    public void onConfigurationChanged() throws Exception {

    }

    @Test
    public void onWindowFocusChanged() throws Exception {

    }

    @Test
    public void dispatchKeyEvent() throws Exception {

    }
}
