/*
 * A Robolectric test class holding one AppInfo field and eight test methods, one pair for each of
 * AppInfo's icon, name, launcher class name and package name getters and setters, plus empty setUp
 * and tearDown hooks.
 */
package com.zalmevik.hiphone.webappbase.utils;

import com.zalmevik.hiphone.webappbase.bean.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * No method has a body, so each test passes as long as Robolectric loads the configured manifest
 * in the SDK 35 environment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppInfoTest {
    /**
     * Declared but never assigned or read, so it stays null in every test.
     */
    AppInfo appInfo;
    /**
     * No AppInfo is built here, so nothing exists before a test runs.
     */
    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getmAppIcon() throws Exception {
    }

    @Test
    public void getmAppName() throws Exception {
    }

    @Test
    public void getmLauncherClassName() throws Exception {
    }

    @Test
    public void getmPackageName() throws Exception {
    }

    @Test
    public void setmAppIcon() throws Exception {

    }

    @Test
    public void setmAppName() throws Exception {

    }

    @Test
    public void setmLauncherClassName() throws Exception {

    }

    @Test
    public void setmPackageName() throws Exception {

    }

}
