/*
 * Drives ConnectionWrapper from setUp. It initialises BaseAppManage with the application, starts
 * PortalActivity and builds a wrapper on that activity with an empty created listener. It then
 * calls findServers, startServer, stopNetworkDiscovery, reset and setHandler in that order. The
 * test methods are empty, so each test fails only if setUp or tearDown throws.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.app.Activity;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConnectionWrapperTest {

    @Before
    public void setUp() throws Exception {
        setHandler();
        startServer();
        findServers();
        send();

        // Runs before the activity is set up, so BaseAppManage already holds the application when
        // PortalActivity is created.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        Activity act = Robolectric.setupActivity(PortalActivity.class);
        ConnectionWrapper myConn = new ConnectionWrapper(act, new ConnectionWrapper.OnCreatedListener() {
            @Override
            public void onCreated() {}
        });
        // Passes null as the found listener, and later as the handler, so setUp throws if either
        // call rejects null.
        myConn.findServers(null);
        myConn.startServer();
        myConn.stopNetworkDiscovery();
        myConn.reset();
        myConn.setHandler(null);

    }

    @After
    public void tearDown() throws Exception {
        // Calls the empty test methods, not the wrapper's, so the wrapper built in setUp is left
        // running as is.
        reset();
        stopNetworkDiscovery();
    }

    @Test
    public void connectToServer() throws Exception {

    }

    @Test
    public void findServers() throws Exception {

    }

    @Test
    public void reset() throws Exception {

    }

    @Test
    public void send() throws Exception {

    }

    @Test
    public void setHandler() throws Exception {

    }

    @Test
    public void startServer() throws Exception {

    }

    @Test
    public void stopNetworkDiscovery() throws Exception {

    }

}
