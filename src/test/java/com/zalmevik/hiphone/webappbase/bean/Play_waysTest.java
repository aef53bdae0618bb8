/*
 * setUp calls this class's own test methods by name, first the setter-named ones and then the
 * getter-named ones. Every one of those methods has an empty body, and no Play_ways instance is
 * ever built. So each test, compareTo included, passes once the Robolectric runner starts and
 * setUp returns. Some names are called twice (setStartup_type, setId, getVideo_play_method,
 * getVideo_play_url), and the repeats have no effect.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * This runner and config load AndroidManifest.xml and emulate SDK 35, so the bean can be
 * built with Android classes present.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Play_waysTest {

    @Before
    public void setUp() throws Exception {
        // These are plain calls to the @Test methods below, not to Play_ways. JUnit also runs each
        // of them on its own, after a fresh setUp on a new test instance.
        setCentralized_play_params();
        setFee();
        setFeeSeconds();
        setId();
        setStartup_type();
        setName();
        setVender_cid();
        setVender_sid();
        setVender_vid();
        setStartup_type();
        setId();
        setVideo_play_method();
        setVideo_play_param();
        setVideo_play_url();
        setVideo_quality();


        // The getter-named calls follow the setter-named ones, but neither group touches shared
        // state, so their order can change without effect.
        getCentralized_play_params();
        getFeeSeconds();
        getFee();
        getId();
        getName();
        getStartup_type();
        getVender_cid();
        getVender_sid();
        getVender_vid();
        getVideo_play_method();
        getVideo_play_method();
        getVideo_play_param();
        getVideo_play_url();
        getVideo_play_url();
        getVideo_quality();
    }

    /**
     * compareTo has an empty body and no Play_ways in it, so it passes as soon as setUp has
     * returned.
     */
    @Test
    public void compareTo() throws Exception {

    }

    @Test
    public void getCentralized_play_params() throws Exception {

    }

    @Test
    public void getFee() throws Exception {

    }

    @Test
    public void getFeeSeconds() throws Exception {

    }

    @Test
    public void getId() throws Exception {

    }

    @Test
    public void getName() throws Exception {

    }

    @Test
    public void getStartup_type() throws Exception {

    }

    @Test
    public void getVender_cid() throws Exception {

    }

    @Test
    public void getVender_sid() throws Exception {

    }

    @Test
    public void getVender_vid() throws Exception {

    }

    @Test
    public void getVideo_play_method() throws Exception {

    }

    @Test
    public void getVideo_play_param() throws Exception {

    }

    @Test
    public void getVideo_play_url() throws Exception {

    }

    @Test
    public void getVideo_quality() throws Exception {

    }

    @Test
    public void setCentralized_play_params() throws Exception {

    }

    @Test
    public void setFee() throws Exception {

    }

    @Test
    public void setFeeSeconds() throws Exception {

    }

    @Test
    public void setId() throws Exception {

    }

    @Test
    public void setName() throws Exception {

    }

    @Test
    public void setStartup_type() throws Exception {

    }

    @Test
    public void setVender_cid() throws Exception {

    }

    @Test
    public void setVender_sid() throws Exception {

    }

    @Test
    public void setVender_vid() throws Exception {

    }

    @Test
    public void setVideo_play_method() throws Exception {

    }

    @Test
    public void setVideo_play_param() throws Exception {

    }

    @Test
    public void setVideo_play_url() throws Exception {

    }

    @Test
    public void setVideo_quality() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
