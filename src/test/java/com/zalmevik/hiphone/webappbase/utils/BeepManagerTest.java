/*
 * Builds a resumed PortalActivity under Robolectric and runs a BeepManager on it in setUp: one
 * beep-and-vibrate call followed by close. The @Test methods have empty bodies and are also called
 * from setUp, so each test passes when that sequence throws nothing.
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
public class BeepManagerTest {
  @Before
  public void setUp() throws Exception {
    BaseAppManage.getInstance().init(RuntimeEnvironment.application);
    Activity activity = Robolectric.setupActivity(PortalActivity.class);
    BeepManager manager = new BeepManager(activity);
      manager.playBeepSoundAndVibrate();
      // close follows the single play call, so the manager is closed only after it has been used.
      manager.close();
      playBeepSoundAndVibrate();
      onCompletion();
      onError();
      close();
  }


  @After
  public void tearDown() throws Exception {
  }

  @Test
  public void close() throws Exception {
  }

  @Test
  public void onCompletion() throws Exception {
  }

  @Test
  public void onError() throws Exception {
  }

  @Test
  public void playBeepSoundAndVibrate() throws Exception {
  }

}
