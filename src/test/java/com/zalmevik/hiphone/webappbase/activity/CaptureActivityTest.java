/*
 * Builds a resumed and visible CaptureActivity before each of the twelve tests, after
 * BaseAppManage is given the test application. setUp and tearDown also call test methods of this
 * class directly, so those run several times per test.
 */
package com.zalmevik.hiphone.webappbase.activity;

import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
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
 * CaptureActivity Tester.
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CaptureActivityTest {

    private ActivityController<CaptureActivity> activityController;
    private CaptureActivity mActivity;



    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // No pause or stop follows resume here, so the activity stays in the resumed state for the
        // test.
        activityController=Robolectric.buildActivity(CaptureActivity.class).create().start().resume().visible();
        mActivity=activityController.get();
        // Ten of the twelve test methods are called here; handleDecode and
        // restartPreviewAfterDelay run only as their own tests. The surface calls go destroyed,
        // changed, created.
        getHandler();
        getCropRect();
        getCameraManager();
        onCreate();
        onResume();
        onPause();
        onDestroy();
        surfaceDestroyed();
        surfaceChanged();
        surfaceCreated();
    }

    @After
    public void tearDown() throws Exception {
        // These are this class's test methods of the same names; the activity is not destroyed
        // through activityController.
        onDestroy();
        surfaceDestroyed();
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onResume() throws Exception {
    }

    @Test
    public void onPause() throws Exception {
    }

    @Test
    public void onDestroy() throws Exception {
    }

    @Test
    public void getCameraManager() throws Exception {
    }

    @Test
    public void getHandler() throws Exception {
    }

    @Test
    public void handleDecode() throws Exception {
    }

    @Test
    public void getCropRect() throws Exception {
    }

    @Test
    public void restartPreviewAfterDelay() throws Exception {
    }

    @Test
    public void surfaceChanged() throws Exception {
    }

    @Test
    public void surfaceCreated() throws Exception {
    }

    @Test
    public void surfaceDestroyed() throws Exception {
    }


}
