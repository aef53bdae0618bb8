/*
 * Exercises the static register, notify, unregister and clear calls of LoginStatusManager under
 * Robolectric with a no-op listener. setUp initialises BaseAppManage, builds the listener and
 * registers it through the test methods themselves, then fires notifications. tearDown unregisters
 * and clears, so each test starts from the same state.
 */
package com.zalmevik.hiphone.webappbase.login;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginStatusManagerTest {

    LoginStatusManager.OnLoginStatusChangedListener listener;
    @Before
    public void setUp() throws Exception {
        // Runs before the listener is registered, so BaseAppManage has the Robolectric application
        // before any LoginStatusManager call.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // Every callback is empty, so the notify tests only check that dispatching does not throw.
        listener = new LoginStatusManager.OnLoginStatusChangedListener() {
            @Override
            public void onLoginOut(SignOnInfo signOnInfo) {

            }

            @Override
            public void onLogined(SignOnInfo signOnInfo) {

            }

            @Override
            public void onAccountChange(CustomerInfo customerInfo) {

            }
        };
        // Calling the test methods as plain calls registers the listener and sends notifications
        // before every test, including the ones that test those calls.
        registerLoginStatusChangedListener();
        notifyAccountStatusChanged();
        notifyLoginStatusChanged();
    }

    @After
    public void tearDown() throws Exception {
        // Unregisters first, then clears what is left, so the next test does not inherit this
        // listener.
        unRegisterLoginStatusChangedListener();
        clearListeners();

    }

    @Test
    public void registerLoginStatusChangedListener() throws Exception {
        LoginStatusManager.registerLoginStatusChangedListener(listener);
    }

    @Test
    public void unRegisterLoginStatusChangedListener() throws Exception {
        LoginStatusManager.unRegisterLoginStatusChangedListener(listener);
    }

    @Test
    public void notifyLoginStatusChanged() throws Exception {
        // The test passes if this call completes without an exception when given true and a null
        // second argument.
        LoginStatusManager.notifyLoginStatusChanged(true,null);
    }

    @Test
    public void notifyAccountStatusChanged() throws Exception {
        // Makes the same notifyLoginStatusChanged(true, null) call as the test above.
        LoginStatusManager.notifyLoginStatusChanged(true,null);
    }

    @Test
    public void clearListeners() throws Exception {
        LoginStatusManager.clearListeners();
    }

}
