/*
 * Gives BaseAppManage the test application, builds a resumed and visible DownLoadManageActivity,
 * and calls both test methods from setUp before each of the two tests.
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
 * DownLoadManageActivity Tester.
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownLoadManageActivityTest {

    private ActivityController<DownLoadManageActivity> activityController;
    /**
     * Holds the instance built by the controller for use by the tests.
     */
    private DownLoadManageActivity mActivity;

    @Before
    public void setUp() throws Exception {
       BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Runs create, start, resume and visible in that order, after the BaseAppManage init, so
        // that init has already run when create executes.
        activityController=Robolectric.buildActivity(DownLoadManageActivity.class).create().start().resume().visible();
        mActivity=activityController.get();
        onCreate();
        onDestroy();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onDestroy() throws Exception {
    }


}
