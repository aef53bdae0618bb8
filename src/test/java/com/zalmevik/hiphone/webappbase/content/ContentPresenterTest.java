package com.zalmevik.hiphone.webappbase.content;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs these tests on the JVM against the SDK 35 framework, reading resources from the
 * module's AndroidManifest.xml.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentPresenterTest {
    /**
     * setUp calls the test methods directly, so their bodies also run before every test, in this
     * order.
     */
    @Before
    public void setUp() throws Exception {
        setContextData();
        detachView();
        getNetData();
    }

    @Test
    public void detachView() throws Exception {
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
