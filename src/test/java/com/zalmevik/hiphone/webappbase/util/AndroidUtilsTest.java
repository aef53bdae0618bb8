/*
 * Robolectric smoke test on SDK 35 that runs AndroidUtils string, network and device helpers from
 * setUp and from a few test bodies, discarding every result. A test fails only if one of those
 * calls throws. Because setUp runs before each test, the whole sequence repeats for every test
 * method.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.Activity;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AndroidUtilsTest {
    /**
     * Shared input for the string helpers, both in setUp and in the test bodies.
     */
    String test = "test";
    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // These direct calls run the test bodies before any Activity exists; the empty ones do
        // nothing here, and toSBC, encode and isNotEmpty run twice.
        strIsNull();
        getLocalMacAddress();
        toSBC();
        encode();
        isNotEmpty();
        isConnected();
        isMobleConnected();
        isNetworkAvailable();
        isNetworkConnected();
        toSBC();
        encode();
        isNotEmpty();
        // The Context-taking helpers below are given the PortalActivity started here.
        Activity activity = Robolectric.setupActivity(PortalActivity.class);
        AndroidUtils.encode("res");
        AndroidUtils.getChannelFromApk(activity);
        AndroidUtils.getLocalMacAddress();
        AndroidUtils.getNetworkType(activity);
        AndroidUtils.havePermission(activity);
        AndroidUtils.isConnected(activity);
        AndroidUtils.isNotEmpty(test);
        AndroidUtils.isUseWifi(activity);
        AndroidUtils.isMobleConnected(activity);
        AndroidUtils.isNetworkAvailable(activity);
        AndroidUtils.isConnected(activity);
        AndroidUtils.isWifiConnected(activity);
        AndroidUtils.strIsNull(test);
        AndroidUtils.toSBC(test);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void strIsNull() throws Exception {
        AndroidUtils.strIsNull(test);
    }

    @Test
    public void encode() throws Exception {
        AndroidUtils.encode(test);
    }

    @Test
    public void toSBC() throws Exception {
        AndroidUtils.toSBC(test);
    }

    @Test
    public void isNotEmpty() throws Exception {
        AndroidUtils.isNotEmpty(test);
    }

    @Test
    public void getChannelFromApk() throws Exception {
    }

    @Test
    public void getLocalMacAddress() throws Exception {
    }

    @Test
    public void havePermission() throws Exception {
    }

    @Test
    public void isConnected() throws Exception {
    }

    @Test
    public void isMobleConnected() throws Exception {
    }

    @Test
    public void isNetworkAvailable() throws Exception {
    }

    @Test
    public void isNetworkConnected() throws Exception {
    }

    @Test
    public void isUseWifi() throws Exception {
    }

    @Test
    public void isWifiConnected() throws Exception {
    }

}
