/*
 * Holds JUnit 4 tests run by Robolectric; for each of the eight @Test methods JUnit creates a
 * fresh instance, so no field state carries between tests.
 */
package com.zalmevik.ms.fly2tv.wxapi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with the given manifest at SDK 35, so the activity's Android calls work
 * on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXEntryActivityTest {

    /**
     * JUnit runs this before every test, on that test's own instance.
     */
    @Before
    public void setUp() throws Exception {
    }

    /**
     * Runs after every test, including one that throws.
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {

    }

    @Test
    public void onCreate1() throws Exception {

    }

    @Test
    public void onNewIntent() throws Exception {

    }

    @Test
    public void onNewIntent1() throws Exception {

    }

    @Test
    public void onReq() throws Exception {

    }

    @Test
    public void onReq1() throws Exception {

    }

    @Test
    public void onResp() throws Exception {

    }

    @Test
    public void onResp1() throws Exception {

    }

}
