/*
 * Calls BundleInfo's accessors on a fresh instance with no assertions. getValue holds the only
 * body, and setUp runs it again before each of the four tests.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BundleInfoTest {
    @Before
    public void setUp() throws Exception {
        setKey();
        setValue();
        getKey();
        getValue();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getValue() throws Exception {
        BundleInfo bundleInfo = new BundleInfo();
        // Each getter runs before its own setter, so it reads an unset field.
        bundleInfo.getValue();
        bundleInfo.setValue("test");
        bundleInfo.getKey();
        bundleInfo.setKey("test");

    }

    @Test
    public void setKey() throws Exception {

    }

    @Test
    public void setValue() throws Exception {

    }

    @Test
    public void getKey() throws Exception {

    }

}
