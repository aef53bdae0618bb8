/*
 * Holds six Robolectric test methods at SDK 35, and setUp runs all six. Each method therefore runs
 * seven times per class run: six times in setUp, once per test, and once as its own test.
 */
package com.zalmevik.hiphone.webappbase.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduCommonUtilsTest {
    /**
     * Runs every test method once before each test.
     */
    @Before
    public void setUp() throws Exception {
        // The call order differs from the declaration order below. The bodies share no state, so
        // the order does not change the outcome.
        jsonToObject();
        objectToJson();
        isApplicationBroughtToBackground();
        getWangsuIP();
        replaceURLParamValue();
        deleteURLParamValue();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void deleteURLParamValue() throws Exception {
    }

    @Test
    public void getWangsuIP() throws Exception {
    }

    @Test
    public void isApplicationBroughtToBackground() throws Exception {
    }

    @Test
    public void jsonToObject() throws Exception {
    }

    @Test
    public void objectToJson() throws Exception {
    }

    @Test
    public void replaceURLParamValue() throws Exception {
    }

}
