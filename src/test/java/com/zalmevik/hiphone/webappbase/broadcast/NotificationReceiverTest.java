/*
 * Registers a NotificationReceiver on the Robolectric application for its cancel and click push
 * actions, both taken from the receiver's own constants. It then sends one Intent with no extras
 * for each action. The application field is set afresh before each test. The empty onReceive test
 * passes as long as registration and sending throw nothing.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationReceiverTest {

    /**
     * The Robolectric application, set again before each test.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        // getApplication() gives the Robolectric application for the current test, so every
        // registration lands on the same context that sends the broadcasts.
        application = RuntimeEnvironment.getApplication();
        // 在需要接收Intent的地方准备好IntentFilter
        NotificationReceiver receiver = new NotificationReceiver();
        IntentFilter mIntentFilter;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(NotificationReceiver.NotificationPushCancelAction);
        mIntentFilter.addAction(NotificationReceiver.NotificationPushClickAction);
        // The filter lists only the two push actions, so this receiver matches just the cancel and
        // click Intents sent below and no other broadcast.
        application.registerReceiver(receiver, mIntentFilter);
        application.sendBroadcast(new Intent(NotificationReceiver.NotificationPushCancelAction));
        application.sendBroadcast(new Intent(NotificationReceiver.NotificationPushClickAction));
    }

    @Test
    public void onReceive() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
