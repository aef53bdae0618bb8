/*
 * Checks DetailVipInfo's order type round trip after setUp hands the Robolectric application to
 * BaseAppManage. Only getMessage has a body. setUp calls it along with the eight empty tests, so
 * the body runs before each of the nine tests and once more as its own test.
 */
package com.zalmevik.hiphone.webappbase.bean;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DetailVipInfoTest {
    @Before
    public void setUp() throws Exception {
        // Runs first, so the singleton is initialised with the simulated application before any
        // bean code below.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        getChannelIdList();
        getChannelMapping();
        getCoefficient();
        getMessage();
        getOrderType();
        setChannelMapping();
        setCoefficient();
        setMessage();
        setOrderType();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getMessage() throws Exception {
        DetailVipInfo detailVipInfo = new DetailVipInfo();
        // Read before the setters, so these see unset values; the message getter itself is never
        // called here.
        detailVipInfo.getCoefficient();
        detailVipInfo.getOrderType();
        detailVipInfo.setCoefficient("test");
        detailVipInfo.setOrderType(0);
        // Expects the 0 just stored, written as a long literal.
        Assert.assertEquals(0L, detailVipInfo.getOrderType());
    }

    @Test
    public void setMessage() throws Exception {

    }

    @Test
    public void setChannelMapping() throws Exception {

    }

    @Test
    public void setCoefficient() throws Exception {

    }

    @Test
    public void setOrderType() throws Exception {

    }

    @Test
    public void getChannelMapping() throws Exception {

    }

    @Test
    public void getCoefficient() throws Exception {

    }

    @Test
    public void getOrderType() throws Exception {

    }

    @Test
    public void getChannelIdList() throws Exception {

    }

}
