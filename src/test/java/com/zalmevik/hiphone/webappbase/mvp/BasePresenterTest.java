/*
 * Robolectric test on SDK 35 whose setUp calls the three test methods directly. Every body is
 * empty, so each test passes as long as runner setup succeeds.
 */
package com.zalmevik.hiphone.webappbase.mvp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BasePresenterTest {
    @Before
    public void setUp() throws Exception {
        isViewAttached();
        getView();
        detachView();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void detachView() throws Exception {
    }

    @Test
    public void getView() throws Exception {
    }

    @Test
    public void isViewAttached() throws Exception {
    }
}
