/*
 * Robolectric test class for DeviceBean. setUp initialises BaseAppManage, then calls the test
 * methods. Only setIp has a body: it reads a fresh bean's getters and then sets ip, mac and name
 * to empty strings, with nothing asserted, so each test passes unless those calls throw.
 */
package com.zalmevik.hiphone.webappbase.device;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric Config is written fully qualified because this package has its own Config class
 * of message codes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 35)
public class DeviceBeanTest {
    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        setIp();
        setName();
        setMac();
        getIp();
        getName();
        getMac();
    }

    @Test
    public void setIp() throws Exception {
        DeviceBean deviceBean = new DeviceBean();
        // The getters are read before any setter, so they run on the bean's initial state. Their
        // results are discarded.
        deviceBean.getIp();
        deviceBean.getMac();
        deviceBean.getName();
        deviceBean.setIp("");
        deviceBean.setMac("");
        deviceBean.setName("");
    }

    @Test
    public void getIp() throws Exception {
    }

    @Test
    public void getMac() throws Exception {
    }

    @Test
    public void getName() throws Exception {
    }

    @Test
    public void setMac() throws Exception {
    }

    @Test
    public void setName() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
