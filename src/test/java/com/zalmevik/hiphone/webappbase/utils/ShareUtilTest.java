/*
 * Creates a ShareUtil for a PortalActivity built by Robolectric and, in setUp, reads its share app
 * list and calls both createShare overloads with sample strings. The empty @Test methods are
 * called from setUp as well, so each test passes when those calls throw nothing.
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
public class ShareUtilTest {
  @Before
  public void setUp() throws Exception {
    BaseAppManage.getInstance().init(RuntimeEnvironment.application);
    Activity activity = Robolectric.setupActivity(PortalActivity.class);
    ShareUtil shareUtil = new ShareUtil(activity);
    shareUtil.getShareAppList();
    shareUtil.createShare("sd","ad");
    // The three-argument overload, given 0 as its last argument.
    shareUtil.createShare("ad","ad",0);
    getShareAppList();
    createShare();
    createShare1();

  }

  @After
  public void tearDown() throws Exception {
  }

  @Test
  public void createShare() throws Exception {
  }

  @Test
  public void createShare1() throws Exception {
  }

  @Test
  public void getShareAppList() throws Exception {
  }

}
