/*
 * Starts a CaptureActivity under Robolectric and builds a DecodeThread for it in the combined QR
 * and barcode mode before each test. The only test method is empty, so an exception anywhere in
 * setUp is what fails the test.
 */
package com.zalmevik.hiphone.webappbase.decode;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DecodeThreadTest {

    private ActivityController<CaptureActivity> activityController;

    private CaptureActivity mActivity;

    /**
     * getHandler runs first, before BaseAppManage is initialised and before the activity exists.
     */
    @Before
    public void setUp() throws Exception {
        getHandler();
        // Initialising here, before buildActivity, means the activity is created with
        // BaseAppManage already set up.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Chaining create, start, resume and visible gives DecodeThread an activity that is shown
        // on screen.
        activityController = Robolectric.buildActivity(CaptureActivity.class).create().start().resume().visible();
        mActivity = activityController.get();
        // 0x0300 equals DecodeHandlerTest.ALL_MODE, with the QR and barcode flags combined.
        DecodeThread decodeThread = new DecodeThread(mActivity, 0x0300);
    }

    @Test
    public void getHandler() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
