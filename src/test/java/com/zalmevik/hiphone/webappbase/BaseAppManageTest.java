/*
 * Runs twenty-two JUnit tests under Robolectric at SDK 35, each named after a member of the app
 * manager and each with an empty body. setUp calls all of these test methods directly, in a fixed
 * order, before every test, so a test passes as long as that sequence completes without throwing.
 * tearDown does nothing.
 */
package com.zalmevik.hiphone.webappbase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * BaseAppManage Tester.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseAppManageTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each of the 22 tests, so each listed method runs 22 times here
        // plus once as its own test, 23 in all.
        getInstance();
        init();
        setiBaseApi();
        getiBaseApi();
        setCustomerId();
        isShareApp();
        setShareApp();
        setNetworkFlag();
        // The flag is set on the line above, so any setter-then-getter checks rely on this order.
        isNetworkFlag();
        // getToken runs before setToken, the reverse of the network-flag pair above, so the getter
        // sees whatever the earlier calls left.
        getToken();
        setToken();
        setLoginStatus();
        getLoginStatus();
        setSubscriberId();
        getSubscriberId();
        setPhoneNumber();
        getPhoneNumber();
        setNickName();
        getNickName();
        setLoginName();
        getLoginName();
        // getCustomerId comes last, well after setCustomerId near the top, with the login and
        // profile calls in between.
        getCustomerId();
    }

    /**
     * Empty, so nothing is reset after a test; the next test starts from JUnit's fresh instance of
     * this class and from setUp alone.
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void init() throws Exception {
    }

    @Test
    public void setiBaseApi() throws Exception {
    }

    @Test
    public void getiBaseApi() throws Exception {
    }

    @Test
    public void setCustomerId() throws Exception {
    }

    @Test
    public void isShareApp() throws Exception {
    }

    @Test
    public void setShareApp() throws Exception {
    }

    @Test
    public void setNetworkFlag() throws Exception {
    }

    @Test
    public void isNetworkFlag() throws Exception {
    }

    @Test
    public void getToken() throws Exception {
    }

    @Test
    public void setToken() throws Exception {
    }

    @Test
    public void setLoginStatus() throws Exception {
    }

    @Test
    public void getLoginStatus() throws Exception {
    }

    @Test
    public void setSubscriberId() throws Exception {
    }

    @Test
    public void getSubscriberId() throws Exception {
    }

    @Test
    public void setPhoneNumber() throws Exception {
    }

    @Test
    public void getPhoneNumber() throws Exception {
    }

    @Test
    public void setNickName() throws Exception {
    }

    @Test
    public void getNickName() throws Exception {
    }

    @Test
    public void setLoginName() throws Exception {
    }

    @Test
    public void getLoginName() throws Exception {
    }

    @Test
    public void getCustomerId() throws Exception {
    }


}
