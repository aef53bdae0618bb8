/*
 * Tests registering, unregistering and clearing OauthLoginManager listeners under Robolectric.
 * setUp builds a no-op WeChat listener and registers it through the test method. tearDown removes
 * it and clears the rest, so each test starts with no listener registered.
 */
package com.zalmevik.hiphone.webappbase.login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OauthLoginManagerTest {

    OauthLoginManager.OnOauthResultListener listener;

    @Before
    public void setUp() throws Exception {
        // onWeChatLogin is empty, so these tests only check that the register calls run without an
        // exception.
        listener = new OauthLoginManager.OnOauthResultListener() {
            @Override
            public void onWeChatLogin(String openId) {

            }
        };
        // Calls the test method directly, so registration happens before every test, including the
        // unregister and clear tests.
        registerOauthResultListener();
    }

    @After
    public void tearDown() throws Exception {
        // Unregisters first, then clears any remaining listeners.
        unRegisterOauthResultListener();
        clearListeners();
    }

    @Test
    public void registerOauthResultListener() throws Exception {
        OauthLoginManager.registerOauthResultListener(listener);
    }

    @Test
    public void unRegisterOauthResultListener() throws Exception {
        OauthLoginManager.unRegisterOauthResultListener(listener);
    }

    @Test
    public void clearListeners() throws Exception {
        OauthLoginManager.clearListeners();
    }

    /**
     * Empty, so notifyWeChatLoginResult is never invoked by this class.
     */
    @Test
    public void notifyWeChatLoginResult() throws Exception {

    }

}
