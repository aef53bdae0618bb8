/*
 * Robolectric test class whose setUp calls DecodeFormatManager's two static format getters and
 * discards the results, after calling the empty test methods. Every test passes unless a getter
 * throws.
 */
package com.zalmevik.hiphone.webappbase.decode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DecodeFormatManagerTest {
    @Before
    public void setUp() throws Exception {
        getBarCodeFormats();
        getQrCodeFormats();
        // Results are discarded and nothing is asserted about the returned formats.
        DecodeFormatManager.getBarCodeFormats();
        DecodeFormatManager.getQrCodeFormats();
    }

    @Test
    public void getBarCodeFormats() throws Exception {
    }

    @Test
    public void getQrCodeFormats() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
