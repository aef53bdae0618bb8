/*
 * Robolectric smoke test for ARTestActivity. Before each test it initialises BaseAppManage with
 * the Robolectric application, builds the activity through its start-up lifecycle and calls every
 * test method once by hand.
 */
package com.zalmevik.hiphone.webappbase.activity;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric at SDK 35, so Android classes work on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ARTestActivityTest {

    private ARTestActivity mActivity;
    private ActivityController<ARTestActivity> activityController;

    @Before
    public void setUp() throws Exception {
        // BaseAppManage is initialised before the activity is built, so any use of it during the
        // activity's start-up finds it ready.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // The activity is driven through create, start, resume and visible in that order, and a
        // failure in any of these steps fails every test in the class.
        activityController = Robolectric.buildActivity(ARTestActivity.class).create().start().resume().visible();
        mActivity = activityController.get();

        // setUp calls each test method directly, so each body runs once during setup and again as
        // its own test.
        onCreate();
        onDestroy();
        onPause();
        onResume();
        onConfigurationChanged();
        onWindowFocusChanged();
        dispatchKeyEvent();
        onKeyUp();
        onKeyDown();
        onTouchEvent();
        onGenericMotionEvent();
    }

    /**
     * The test methods have empty bodies, so each one passes or fails only according to whether
     * setUp finishes without an exception.
     */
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

    @Test
    public void onKeyUp() throws Exception {

    }

    @Test
    public void onKeyDown() throws Exception {

    }

    @Test
    public void onTouchEvent() throws Exception {

    }

    @Test
    public void onGenericMotionEvent() throws Exception {

    }
}
