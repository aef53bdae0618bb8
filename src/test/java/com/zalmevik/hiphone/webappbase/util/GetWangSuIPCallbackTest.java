/*
 * Holds one Robolectric test at SDK 35 whose method setUp also calls, so a class run executes
 * getWangSuIPStr twice.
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
public class GetWangSuIPCallbackTest {
    /**
     * Runs the test method during setup, before each test.
     */
    @Before
    public void setUp() throws Exception {
        getWangSuIPStr();
    }

    /**
     * tearDown does no cleanup, since setUp leaves no state behind.
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getWangSuIPStr() throws Exception {
    }
}
