/*
 * A Robolectric test class that creates no handler: setUp only invokes the class's own two empty
 * test methods.
 */
package com.zalmevik.hiphone.webappbase.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CaptureActivityHandlerTest {


  @Before
  public void setUp() throws Exception {
    // Both calls run empty test bodies, so each test passes once the SDK 35 environment starts.
    handleMessage();
      quitSynchronously();
  }

  @After
  public void tearDown() throws Exception {
  }

  @Test
  public void handleMessage() throws Exception {
  }

  @Test
  public void quitSynchronously() throws Exception {
  }

}
