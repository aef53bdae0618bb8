/*
 * Builds a SmartJuActivity through create, start, resume, pause and stop, makes it visible, then
 * calls all three test methods from setUp before each test.
 */
package com.zalmevik.hiphone.webappbase.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * SmartJuActivity Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmartJuActivityTest {

    private ActivityController<SmartJuActivity> activityController;
    private SmartJuActivity mActivity;

    @Before
    public void setUp() throws Exception {
        activityController=Robolectric.buildActivity(SmartJuActivity.class).create().start().resume().pause().stop().visible();
        mActivity=activityController.get();
        // With three tests and three calls here, each test method runs 3 times from setUp and once
        // on its own, 4 times per class run.
        onCreate();
        onNewIntent();
        onKeyDown();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onNewIntent() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }


}
