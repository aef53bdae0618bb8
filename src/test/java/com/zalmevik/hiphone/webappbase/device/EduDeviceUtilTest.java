package com.zalmevik.hiphone.webappbase.device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric at SDK 35 with the given manifest, so the Android classes EduDeviceUtil
 * touches resolve on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduDeviceUtilTest {
    @Before
    public void setUp() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void setConnectnumber() throws Exception {
    }

    @Test
    public void connectDeviceTimeOut() throws Exception {
    }

    @Test
    public void setDeviceInfo() throws Exception {
    }

    @Test
    public void convertStreamToString() throws Exception {
    }

    @Test
    public void startFindDeviceList() throws Exception {
    }

    @Test
    public void isWifiConnect() throws Exception {
    }

}
