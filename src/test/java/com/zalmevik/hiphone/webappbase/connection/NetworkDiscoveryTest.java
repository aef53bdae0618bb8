/*
 * setUp and tearDown only call the empty startServer, findServers and reset test methods, and all
 * tests are empty. No NetworkDiscovery is created, so each test passes unless the runner fails.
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
public class NetworkDiscoveryTest {
    @Before
    public void setUp() throws Exception {
        startServer();
        findServers();

    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void findServers() throws Exception {

    }

    @Test
    public void reset() throws Exception {

    }

    @Test
    public void startServer() throws Exception {

    }

}
