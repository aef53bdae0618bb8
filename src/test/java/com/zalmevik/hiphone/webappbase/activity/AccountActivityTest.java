/*
 * Starts an AccountActivity under Robolectric before each of the three tests, after giving
 * BaseAppManage the test application, then invokes two of the test methods from setUp.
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
 * AccountActivity Tester.
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)

public class AccountActivityTest {

    /**
     * Kept so a test can drive further lifecycle steps on the same activity instance.
     */
    private ActivityController<AccountActivity> activityController;
    private  AccountActivity mActivity;

    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // The activity goes through create, start, resume, pause and stop, then visible, so it
        // ends stopped with its views attached.
        activityController=Robolectric.buildActivity(AccountActivity.class).create().start().resume().pause().stop().visible();
        mActivity=activityController.get();
        onResume();
        onNewIntent();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onResume() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onNewIntent() throws Exception {
    }


}
