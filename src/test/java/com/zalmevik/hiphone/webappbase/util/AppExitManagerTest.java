/*
 * Robolectric test on SDK 35 around the AppExitManager singleton: setUp fetches it into
 * appExitManager, and tearDown calls the finish, clear and exit test methods in order. Only
 * getInstance has a body, so it is the sole call into AppExitManager.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppExitManagerTest {
    AppExitManager appExitManager;
    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        getInstance();
        currentActivity();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so this finish-to-exit sequence repeats each time.
        finishActivity();
        finishActivity1();
        finishActivity2();
        finishAllActivity();
        clearStack();
        appExit();
    }

    @Test
    public void getInstance() throws Exception {
        // Called from setUp, so the field is set before every test.
        appExitManager = AppExitManager.getInstance();
    }

    @Test
    public void addActivity() throws Exception {
    }

    @Test
    public void appExit() throws Exception {
    }

    @Test
    public void clearStack() throws Exception {
    }

    @Test
    public void currentActivity() throws Exception {
    }

    @Test
    public void finishActivity() throws Exception {
    }

    @Test
    public void finishActivity1() throws Exception {
    }

    @Test
    public void finishActivity2() throws Exception {
    }

    @Test
    public void finishAllActivity() throws Exception {
    }
}
