/*
 * Calls Extras' getters and setters in getKey and checks only the value type. setUp runs getKey
 * plus five empty tests before each of the six tests.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExtrasTest {
    @Before
    public void setUp() throws Exception {
        getKey();
        getValueType();
        getValue();
        setKey();
        setValue();
        setValueType();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getKey() throws Exception {
        Extras extras = new Extras();
        // Getters read a fresh instance before any setter runs.
        extras.getKey();
        extras.getValue();
        extras.getValueType();
        extras.setKey("test");
        // Key and value get different strings, test and ttest.
        extras.setValue("ttest");
        extras.setValueType(0);
        // The value type was set to 0 and is compared against a long 0.
        Assert.assertEquals(0L, extras.getValueType());
    }

    @Test
    public void setKey() throws Exception {

    }

    @Test
    public void setValueType() throws Exception {

    }

    @Test
    public void setValue() throws Exception {

    }

    @Test
    public void getValue() throws Exception {

    }

    @Test
    public void getValueType() throws Exception {

    }

}
