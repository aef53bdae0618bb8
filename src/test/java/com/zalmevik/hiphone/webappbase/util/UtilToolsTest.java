/*
 * Exercises the static helpers of UtilTools under Robolectric against a real PortalActivity, with
 * all of the work done in setUp. setUp prepares the BaseAppManage singleton, drives the activity
 * through its lifecycle, calls this class's own test methods directly, and then calls the
 * UtilTools helpers one after another with fixed sample arguments. JUnit runs setUp before each
 * @Test method, so the full sequence runs once per test, and any exception thrown during it fails
 * that test.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
 * 类描述：工具测试类
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilToolsTest {
    /**
     * Set in setUp and used there only to read out the activity after its lifecycle calls.
     */
    private ActivityController<PortalActivity> activityController;
    /**
     * Passed to every UtilTools helper below that takes a Context or Activity.
     */
    private PortalActivity portalActivity;
    @Before
    public void setUp() throws Exception {
        // Initialises the BaseAppManage singleton with the Robolectric application and gives it a
        // default CustomerInfo, both before the activity is built.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        BaseAppManage.getInstance().setCustomerInfo(new CustomerInfo());
        // Runs the activity through create, start, resume, pause and stop, then visible(), which
        // in Robolectric attaches the activity's window, so the helpers get an activity that has
        // gone through a full lifecycle.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        portalActivity = activityController.get();
        // These are the empty @Test methods of this class called as plain methods; they add no
        // work beyond the helper calls that follow.
        getAAAppkey();
        getAAAppsecret();
        getCurrentPackageInfo();
        getCurrentUTCTime();
        getCurrentUTCTime1();
        getDeviceId();
        getDeviceId1();
        getLocalIpAddress();
        getLocalIpAddress1();
        getLocalMacAddressFromIp();
        getMacAddress();
        getPaymentMD5();
        getQQAppId();
        getQQSecret();
        getWeChatAppId();
        getWeChatSecret();
        // Converts the bytes of this two-character string, encoded with the platform default
        // charset.
        UtilTools.byte2hex("00".getBytes());
        UtilTools.byte2String(100L);
        UtilTools.checkAppStatus("test");
        UtilTools.goToMyDownload(portalActivity);
        UtilTools.getAAAppkey(portalActivity);
        UtilTools.getMacAddress(portalActivity);
        UtilTools.getAAAppsecret(portalActivity);
        // Called with a sample web address and the string test; like the other calls here, its
        // return value is discarded.
        UtilTools.getBuildUrl(portalActivity,"http://www.baidu.com","test");
        UtilTools.getCurrentPackageInfo();
        UtilTools.getCurrentUTCTime();
        UtilTools.getCustomerInfo(portalActivity);
        UtilTools.getDeviceId();
        UtilTools.getIqiyiMediaId(portalActivity);
        UtilTools.getPackageName(portalActivity);
        UtilTools.getLocalIpAddress();
        UtilTools.getPaymentMD5(portalActivity);
        UtilTools.getQQAppId(portalActivity);
        UtilTools.getQQSecret(portalActivity);
        UtilTools.getSignOnInfo(portalActivity);
        UtilTools.getLoginStatus();
        UtilTools.getLocalMacAddressFromIp(portalActivity);
        UtilTools.getVersionCode(portalActivity);
        UtilTools.getVersionName(portalActivity);
        // Index 0 is the only video quality value tried.
        UtilTools.getVideoQualityName(0);
        UtilTools.getLocalMacAddressFromIp(portalActivity);
        UtilTools.getWeChatAppId(portalActivity);
        UtilTools.getWeChatSecret(portalActivity);
        UtilTools.hideTabHost();
        UtilTools.initTBS(portalActivity);
        UtilTools.isUseWifi(portalActivity);
        UtilTools.isShareApp(portalActivity);
        UtilTools.isNetworkConnected(portalActivity);
        UtilTools.isSpecialTypeScreen();
        UtilTools.openH5Url(portalActivity,"test");
        UtilTools.openDetailUrl(portalActivity,"tst",true);
        UtilTools.openShareUI(portalActivity,"test","test","test","test");
        UtilTools.openWebViewWithType(portalActivity,AppTypeEnum.EDU,"test");
        // Called twice, with request codes 103 and 104, so two separate requests go through the
        // helper.
        UtilTools.requestPermission(portalActivity,103);
        UtilTools.requestPermission(portalActivity,104);
        UtilTools.scanQRCode(portalActivity);
        UtilTools.setStatusBarColor(portalActivity,0);
        UtilTools.showTabHost();
        UtilTools.shareByType(portalActivity,"tes","tes","http://www.baidu.com","http://www.baidu.com",0);
        // The share type is passed as an int; here it is the ordinal of SHARE_MEDIA.SINA, while
        // the call above uses 0.
        UtilTools.shareByType(portalActivity,"tes","tes","http://www.baidu.com","http://www.baidu.com", SHARE_MEDIA.SINA.ordinal());
        UtilTools.startPartnerAppToPlay(portalActivity,"ets","test","tes");

        // finishWebViewActivity and exit run last, after every helper that receives
        // portalActivity.
        UtilTools.finishWebViewActivity();
        UtilTools.exit(portalActivity);

    }

    /**
     * Nothing is undone after each test; the activity and the singleton's state are left as setUp
     * made them.
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void checkAppStatus() throws Exception {
    }

    @Test
    public void exit() throws Exception {
    }

    @Test
    public void getAAAppkey() throws Exception {
    }

    @Test
    public void getAAAppsecret() throws Exception {
    }

    @Test
    public void getCurrentPackageInfo() throws Exception {
    }

    @Test
    public void getCurrentUTCTime() throws Exception {
    }

    @Test
    public void getCurrentUTCTime1() throws Exception {
    }

    @Test
    public void getDeviceId() throws Exception {
    }

    @Test
    public void getDeviceId1() throws Exception {
    }

    @Test
    public void getLocalIpAddress() throws Exception {
    }

    @Test
    public void getLocalIpAddress1() throws Exception {
    }

    @Test
    public void getLocalMacAddressFromIp() throws Exception {
    }

    @Test
    public void getMacAddress() throws Exception {
    }

    @Test
    public void getPaymentMD5() throws Exception {
    }

    @Test
    public void getQQAppId() throws Exception {
    }

    @Test
    public void getQQSecret() throws Exception {
    }

    @Test
    public void getWeChatAppId() throws Exception {
    }

    @Test
    public void getWeChatSecret() throws Exception {
    }

    @Test
    public void isNetworkConnected() throws Exception {
    }

    @Test
    public void isShareApp() throws Exception {
    }

    @Test
    public void isUseWifi() throws Exception {
    }

    @Test
    public void isUseWifi1() throws Exception {
    }

    @Test
    public void openShareUI() throws Exception {
    }

    @Test
    public void requestPermission() throws Exception {
    }

    @Test
    public void scanQRCode() throws Exception {
    }

    @Test
    public void setStatusBarColor() throws Exception {
    }

    @Test
    public void shareByType() throws Exception {
    }

}
