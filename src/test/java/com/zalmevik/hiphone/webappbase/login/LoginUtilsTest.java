/*
 * Runs LoginUtils singleton calls under Robolectric after building a PortalActivity. setUp first
 * invokes the test methods, whose bodies are empty, then drives the activity through its
 * lifecycle. It then initialises BaseAppManage and calls each LoginUtils method in turn, ending
 * with unbindService and startLogin.
 */
package com.zalmevik.hiphone.webappbase.login;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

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
public class LoginUtilsTest {

    private PortalActivity portalActivity;
    private ActivityController<PortalActivity> activityController;
    @Before
    public void setUp() throws Exception {
        // These calls run empty test methods and do nothing; the real LoginUtils calls follow the
        // activity setup below.
        bindService();
        getCustomerPicUrl();
        getCurrentSignOnInfo();
        getSignOnInfo();
        getInstance();
        refreshUserInfo();
        // Takes PortalActivity through create, start, resume, pause and stop, then marks it
        // visible, so the activity exists before LoginUtils is used.
        activityController = Robolectric.buildActivity(PortalActivity.class)
                .create()
                .start()
                .resume().pause().stop().visible();

        portalActivity = activityController.get();
        // init receives the Robolectric application before the first LoginUtils.getInstance()
        // call.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        LoginUtils.getInstance().bindService();
        LoginUtils.getInstance().getCurrentSignOnInfo();
        LoginUtils.getInstance().getCustomerPicUrl();
        LoginUtils.getInstance().getSignOnInfo(0);
        LoginUtils.getInstance().refreshUserInfo();
        LoginUtils.getInstance().setCustomerPicUrl("test");
        // unbindService runs before startLogin, so startLogin is reached with the service already
        // unbound.
        LoginUtils.getInstance().unbindService();
        LoginUtils.getInstance().startLogin();

    }

    @After
    public void tearDown() throws Exception {
        // Calls the empty test method, not LoginUtils, so nothing is unbound here.
        unbindService();
    }

    @Test
    public void bindService() throws Exception {

    }

    @Test
    public void getCurrentSignOnInfo() throws Exception {

    }

    @Test
    public void getCustomerPicUrl() throws Exception {

    }

    @Test
    public void getInstance() throws Exception {

    }

    @Test
    public void getSignOnInfo() throws Exception {

    }

    @Test
    public void refreshUserInfo() throws Exception {

    }

    @Test
    public void setCustomerPicUrl() throws Exception {

    }

    @Test
    public void startLogin() throws Exception {

    }

    @Test
    public void unbindService() throws Exception {

    }

}
