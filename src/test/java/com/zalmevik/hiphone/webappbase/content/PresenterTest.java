/*
 * Robolectric test class whose setUp only calls its two empty test methods, so each test passes
 * without exercising any presenter code and asserts nothing.
 */
package com.zalmevik.hiphone.webappbase.content;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PresenterTest {
    @Before
    public void setUp() throws Exception {
        getNetData();
        setContextData();
    }

    @Test
    public void getNetData() throws Exception {
    }

    @Test
    public void setContextData() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
