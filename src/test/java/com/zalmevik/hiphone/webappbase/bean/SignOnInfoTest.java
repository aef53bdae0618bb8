/*
 * setUp first calls this class's own empty test methods and then initialises BaseAppManage with
 * the Robolectric application. It then reads every SignOnInfo getter on a fresh instance, followed
 * by every setter with sample strings, ints and a new ErrorInfo. Getters therefore run on a bean
 * with nothing set. Nothing is asserted, so each test passes as long as setUp throws nothing.
 */
package com.zalmevik.hiphone.webappbase.bean;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignOnInfoTest {


    @Before
    public void setUp() throws Exception {
        getLoginName();
        getCustomerId();
        getSubscriberId();
        getToken();
        getTokenValidateTime();
        setCustomerId();
        setLoginName();
        setLoginName();
        setCustomerId();
        setLoginStatus();
        setSubscriberId();
        setToken();
        setTokenValidateTime();
        getLoginStatus();


        // BaseAppManage is initialised before SignOnInfo is constructed, so any use of that
        // singleton during construction or in the accessors finds it already set up.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        SignOnInfo mSignOnInfo = new SignOnInfo();
        // These reads come before any setter, so they see only the bean's initial state.
        // getTokenExpiredTime is read twice.
        mSignOnInfo.getCustomerId();
        mSignOnInfo.getErrorInfo();
        mSignOnInfo.getLoginName();
        mSignOnInfo.getLoginStatus();
        mSignOnInfo.getRefreshToken();
        mSignOnInfo.getRefreshTokenExpiredTime();
        mSignOnInfo.getStatus();
        mSignOnInfo.getSubscriberId();
        mSignOnInfo.getTokenExpiredTime();
        mSignOnInfo.getToken();
        mSignOnInfo.getTokenExpiredTime();
        // The setter values are samples: "t" for the ids, 1 for login status, 100 for the
        // refresh-token expiry and 1000 for the token expiry. setTokenExpiredTime is called twice
        // with the same 1000.
        mSignOnInfo.setCustomerId("t");
        mSignOnInfo.setErrorInfo(new ErrorInfo());
        mSignOnInfo.setLoginName("t");
        mSignOnInfo.setLoginStatus(1);
        mSignOnInfo.setRefreshToken("re");
        mSignOnInfo.setRefreshTokenExpiredTime(100);
        mSignOnInfo.setStatus("a");
        mSignOnInfo.setSubscriberId("a");
        mSignOnInfo.setTokenExpiredTime(1000);
        mSignOnInfo.setToken("aaa");
        mSignOnInfo.setTokenExpiredTime(1000);


    }


    /**
     * None of the test methods below touch SignOnInfo, and their names, such as
     * getTokenValidateTime, need not match a bean method. setUp's calls to them return at once.
     */
    @Test
    public void getCustomerId() throws Exception {

    }

    @Test
    public void getLoginName() throws Exception {

    }

    @Test
    public void getLoginStatus() throws Exception {

    }

    @Test
    public void getSubscriberId() throws Exception {

    }

    @Test
    public void getToken() throws Exception {

    }

    @Test
    public void getTokenValidateTime() throws Exception {

    }

    @Test
    public void setCustomerId() throws Exception {

    }

    @Test
    public void setLoginName() throws Exception {

    }

    @Test
    public void setLoginStatus() throws Exception {

    }

    @Test
    public void setSubscriberId() throws Exception {

    }

    @Test
    public void setToken() throws Exception {

    }

    @Test
    public void setTokenValidateTime() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
