package com.zalmevik.hiphone.webappbase.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EduNetReceiverTest {
    @Before
    public void setUp() throws Exception {

        // Registering on the application Robolectric gives the test lets it deliver
        // CONNECTIVITY_ACTION broadcasts to this receiver without a real device or system context.
        EduNetReceiver receiver = new EduNetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        RuntimeEnvironment.getApplication().registerReceiver(receiver,intentFilter);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onReceive() throws Exception {



    }

}
