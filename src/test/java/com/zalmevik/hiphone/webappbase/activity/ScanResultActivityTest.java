/*
 * Builds a ScanResultActivity through a full create-to-stop lifecycle before each of the eight
 * tests, with no BaseAppManage setup first, then calls all eight test methods from setUp.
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
 * ScanResultActivity Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScanResultActivityTest {

    private ActivityController<ScanResultActivity> activityController;
    private ScanResultActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Stepping through pause and stop before visible leaves the activity stopped with its
        // views attached when setUp continues.
        activityController=Robolectric.buildActivity(ScanResultActivity.class).create().start().resume().pause().stop().visible();
        mActivity=activityController.get();
        // With eight tests and all eight called here, setUp runs 8 times, so each test method
        // executes 9 times per class run: 8 from setUp plus once as its own test.
        onActivityResult();
        onClick();
        onCreate();
        onKeyDown();
        onRequestPermissionsResult();
        setMenuListeners();
        setRequestedOrientation();
        isHttpUrl();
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
    public void setMenuListeners() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onClick() throws Exception {
    }

    @Test
    public void isHttpUrl() throws Exception {
    }

    @Test
    public void setRequestedOrientation() throws Exception {
    }

    @Test
    public void onRequestPermissionsResult() throws Exception {
    }


}
