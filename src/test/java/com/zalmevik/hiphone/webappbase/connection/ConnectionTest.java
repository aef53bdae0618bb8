package com.zalmevik.hiphone.webappbase.connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric at SDK 35. setUp and tearDown are empty, so each test starts with
 * no connection or server created by the fixture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConnectionTest {
    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void closeConnection() throws Exception {

    }

    @Test
    public void connectToServer() throws Exception {

    }

    @Test
    public void createServer() throws Exception {

    }

    @Test
    public void getLocalPort() throws Exception {

    }

    @Test
    public void sendMessage() throws Exception {

    }

    @Test
    public void setHandler() throws Exception {

    }

}
