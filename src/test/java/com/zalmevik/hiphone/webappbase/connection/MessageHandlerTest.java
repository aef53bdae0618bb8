/*
 * Robolectric fixture at SDK 35 for MessageHandler whose two test methods are empty, so each test
 * passes unless setUp throws.
 */
package com.zalmevik.hiphone.webappbase.connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageHandlerTest {
    /**
     * Calls the two empty test methods directly. No MessageHandler instance is built here.
     */
    @Before
    public void setUp() throws Exception {
        handleMessage();
        onMessage();
    }

    /**
     * tearDown is empty, so nothing is released or reset between the two tests.
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void handleMessage() throws Exception {

    }

    @Test
    public void onMessage() throws Exception {

    }

}
