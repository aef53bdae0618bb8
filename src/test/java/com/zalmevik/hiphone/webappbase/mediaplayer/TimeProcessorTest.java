/*
 * Calls TimeProcessor's getters under Robolectric on a fresh instance per test, checking only that
 * they return without throwing.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import com.zalmevik.hiphone.webappbase.video.TimeProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TimeProcessorTest {
  TimeProcessor timeProcessor;
    @Before
    public void setUp() throws Exception {
        // A new instance per test keeps the calls from sharing TimeProcessor state across tests.
        timeProcessor = new TimeProcessor();
        // setUp runs getTime and getTipString before every test, but not getTimeString.
        getTime();
        getTipString();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getTime() throws Exception {
        timeProcessor.getTime();
    }

    @Test
    public void getTimeString() throws Exception {
        timeProcessor.getTimeString(1000);
    }

    @Test
    public void getTipString() throws Exception {
        timeProcessor.getTipString(1000);
    }



}
