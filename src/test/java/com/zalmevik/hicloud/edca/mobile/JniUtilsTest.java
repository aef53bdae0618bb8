/*
 * Declares three JUnit 4 tests run under Robolectric with the simulated Android level set to 35;
 * none builds an activity or object, so each passes whenever setUp and tearDown return without
 * throwing.
 */
package com.zalmevik.hicloud.edca.mobile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * JniUtils Tester.
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JniUtilsTest {

    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getNowInSeconds() throws Exception {
    }

    @Test
    public void getSecurityFlag() throws Exception {
    }

    @Test
    public void md5() throws Exception {
    }


}
