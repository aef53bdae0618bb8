/*
 * Calls every getter and setter of Centralized_play_params once, all inside getPackage; the other
 * eleven tests are empty. setUp calls all twelve test methods, so the accessors run once in setUp
 * before every test. They run a second time when getPackage itself runs, giving thirteen passes
 * over twelve setUp runs.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runner at SDK 35. A test here only fails if an accessor throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Centralized_play_paramsTest {
    @Before
    public void setUp() throws Exception {
        setBundleInfo();
        setExtras();
        setIntentAction();
        setIntentUrlData();
        setIntentFlags();
        setPackage();
        getBundleInfo();
        getExtras();
        getIntentAction();
        getIntentFlags();
        getIntentUrlData();
        getPackage();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getPackage() throws Exception {
        // The variable is named bundleInfo but holds a Centralized_play_params.
        Centralized_play_params bundleInfo = new Centralized_play_params();
        // All six getters run first, on the unset object.
        bundleInfo.getPackage();
        bundleInfo.getBundleInfo();
        bundleInfo.getExtras();
        bundleInfo.getIntentAction();
        bundleInfo.getIntentFlags();
        bundleInfo.getIntentUrlData();
        // Null goes to three setters, including the intent flags, so those parameter types must be
        // reference types rather than primitives for this to compile.
        bundleInfo.setBundleInfo(null);
        bundleInfo.setExtras(null);
        // The three string setters each get the same literal.
        bundleInfo.setIntentAction("test");
        bundleInfo.setIntentFlags(null);
        bundleInfo.setIntentUrlData("test");
        bundleInfo.setPackage("test");
    }

    @Test
    public void setPackage() throws Exception {

    }

    @Test
    public void setBundleInfo() throws Exception {

    }

    @Test
    public void setExtras() throws Exception {

    }

    @Test
    public void setIntentAction() throws Exception {

    }

    @Test
    public void setIntentUrlData() throws Exception {

    }

    @Test
    public void setIntentFlags() throws Exception {

    }

    @Test
    public void getBundleInfo() throws Exception {

    }

    @Test
    public void getExtras() throws Exception {

    }

    @Test
    public void getIntentAction() throws Exception {

    }

    @Test
    public void getIntentUrlData() throws Exception {

    }

    @Test
    public void getIntentFlags() throws Exception {

    }

}
