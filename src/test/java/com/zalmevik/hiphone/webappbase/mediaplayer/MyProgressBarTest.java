/*
 * Runs a progress bar's test methods under Robolectric at SDK 35, with setUp and tearDown calling
 * those same methods directly, so every test runs show, onDraw and onSizeChanged before its own
 * body and dismiss and onDetachedFromWindow after it.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyProgressBarTest {
    @Before
    public void setUp() throws Exception {
        // Order follows show, then draw, then size change; tearDown runs dismiss before detaching
        // from the window.
        show();
        onDraw();
        onSizeChanged();
    }

    @After
    public void tearDown() throws Exception {
        dismiss();
        onDetachedFromWindow();
    }
    /**
     * Because tearDown also calls dismiss, this test runs dismiss once more after its own body.
     */
    @Test
    public void dismiss() throws Exception {

    }

    @Test
    public void onDetachedFromWindow() throws Exception {

    }

    @Test
    public void onDraw() throws Exception {

    }

    @Test
    public void onSizeChanged() throws Exception {

    }

    @Test
    public void show() throws Exception {

    }

}
