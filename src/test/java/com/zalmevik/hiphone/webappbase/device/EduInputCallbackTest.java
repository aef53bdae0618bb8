/*
 * Exercises EduInputCallback under Robolectric by calling all three of its callback methods in
 * setUp.
 */
package com.zalmevik.hiphone.webappbase.device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduInputCallbackTest {
    @Before
    public void setUp() throws Exception {
        // setUp runs before each test, so these three calls repeat for every test; the test bodies
        // are empty, so a test fails only if one of these calls throws.
        EduInputCallback eduInputCallback = new EduInputCallback();
        eduInputCallback.inputDisconectCallBack();
        eduInputCallback.inputContentCallBack("test");
        eduInputCallback.inputChangeTvNameCallBack("test");
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void inputContentCallBack() throws Exception {


    }

    @Test
    public void inputChangeTvNameCallBack() throws Exception {
    }

    @Test
    public void inputDisconectCallBack() throws Exception {
    }

}
