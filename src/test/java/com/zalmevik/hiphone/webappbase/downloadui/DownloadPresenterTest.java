/*
 * Creates a DownloadPresenter with its no-argument constructor before each test; the test method
 * itself makes no calls.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import org.junit.Before;
import org.junit.Test;

public class DownloadPresenterTest {

    private DownloadPresenter mPresenter;

    @Before
    public void setUp() {
        mPresenter = new DownloadPresenter();
    }

    @Test
    public void doTest() {
    }
}
