/*
 * Creates an InactivityTimer for a PortalActivity set up by Robolectric and calls onActivity,
 * onPause and onResume on it, in that order, during setUp. The @Test methods have empty bodies and
 * are called from setUp too, so each test depends only on those calls throwing nothing.
 */
package com.zalmevik.hiphone.webappbase.utils;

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
public class InactivityTimerTest {


  @Before
  public void setUp() throws Exception {
    BaseAppManage.getInstance().init(RuntimeEnvironment.application);
      Activity activity = Robolectric.setupActivity(PortalActivity.class);
      InactivityTimer clock = new InactivityTimer(activity);
      clock.onActivity();
      clock.onPause();
      clock.onResume();
      onActivity();
      onPause();
      onResume();
      // This is the class's own empty test method; the timer itself gets no shutdown call here.
      shutdown();
  }

  @After
  public void tearDown() throws Exception {
  }

  @Test
  public void onActivity() throws Exception {
  }

  @Test
  public void onPause() throws Exception {
  }

  @Test
  public void onResume() throws Exception {
  }

  @Test
  public void shutdown() throws Exception {
  }

}
