/*
 * Holds one JUnit test for doInBackground run under Robolectric; setUp calls it too, so a single
 * run of the class invokes doInBackground twice, once from setUp and once as the test.
 */
package com.zalmevik.hiphone.webappbase.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * FindTVTask Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindTVTaskTest {

    @Before
    public void setUp() throws Exception {
        doInBackground();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void doInBackground() throws Exception {
    }


}
