package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Fee_detailTest {
    /**
     * All three test methods are empty. setUp and every test only confirm that Robolectric starts
     * with this manifest at SDK 35.
     */
    @Before
    public void setUp() throws Exception {
        getCoupons();
        getFloorPrice();
        setCoupons();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getCoupons() throws Exception {

    }

    @Test
    public void setCoupons() throws Exception {

    }

    @Test
    public void getFloorPrice() throws Exception {

    }

}
