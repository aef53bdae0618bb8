/*
 * Robolectric smoke test on SDK 35 that exercises AESEncryptUtil inside setUp with a fixed input.
 * The test methods themselves are empty, so each passes unless setUp throws, and since setUp runs
 * before every test, the calls repeat for each one.
 */
package com.zalmevik.hiphone.webappbase.util;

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
public class AESEncryptUtilTest {
    @Before
    public void setUp() throws Exception {
        // The app context is set in BaseAppManage and PortalActivity is started before any
        // AESEncryptUtil call runs.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        Robolectric.setupActivity(PortalActivity.class);
        AESEncryptUtil.decrypt("1024");
        AESEncryptUtil.fromHexString("1024");
        AESEncryptUtil.Encrypt("1024");
        AESEncryptUtil.encrypt("1024".getBytes(), "1024".getBytes());
        encrypt();
        decrypt();
        fromHexString();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void decrypt() throws Exception {
    }

    @Test
    public void encrypt() throws Exception {
    }

    @Test
    public void fromHexString() throws Exception {
    }
}
