/*
 * Checks the remote-control screen's infrared output, with a Robolectric shadow in place of
 * ConsumerIrManager. The shadow reports an emitter and records each transmit's carrier frequency
 * and pattern in static lists, which setUp clears before it builds the screen. byteAt reads bytes
 * back out of a recorded NEC pattern, so the test can check each byte of a frame and the vibration
 * length. The second test runs without the shadow, so the screen shows its not-supported toast and
 * nothing is recorded.
 */
package com.zalmevik.hiphone.webappbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Vibrator;

import com.zalmevik.hiphone.webappbase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote screen sends each key as an NEC infrared frame and vibrates.
 */
@RunWith(RobolectricTestRunner.class)
public class IRControllerActivityTest {

    /** The phone's IR emitter as the host sees it: each frame transmitted is kept. */
    @Implements(ConsumerIrManager.class)
    public static class ShadowIrEmitter {
        /**
         * Static because Robolectric creates the shadow instance itself; the test reads the lists
         * through the class, and setUp empties them for each test.
         */
        static final List<int[]> sFrames = new ArrayList<>();
        static final List<Integer> sFrequencies = new ArrayList<>();

        /**
         * Replaces the real constructor, so creating the manager does nothing.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        @Implementation
        protected void transmit(int carrierFrequency, int[] pattern) {
            sFrequencies.add(carrierFrequency);
            sFrames.add(pattern);
        }
    }

    private Activity remote;

    @Before
    public void setUp() {
        ShadowIrEmitter.sFrames.clear();
        ShadowIrEmitter.sFrequencies.clear();
        remote = Robolectric.buildActivity(IRControllerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IRControllerActivity.class)).setup().get();
    }

    /** The byte at the given place of an NEC frame (after the 9 ms / 4.5 ms header, LSB first). */
    private static int byteAt(int[] frame, int index) {
        // Pattern entries alternate mark and space in microseconds and entries 0 and 1 are the
        // header, so bit b of byte i is the space at 2 + 2*(8*i + b) + 1, and a space over 1000 µs
        // counts as a one; byte 1, bit 0 is entry 19.
        int value = 0;
        for (int bit = 0; bit < 8; bit++) {
            if (frame[2 + 2 * (8 * index + bit) + 1] > 1000) {
                value |= 1 << bit;
            }
        }
        return value;
    }

    @Test
    @Config(shadows = ShadowIrEmitter.class)
    public void aKeyIsTransmittedWithItsCodeAndVibrates() {
        remote.findViewById(R.id.rl_btn_remote_power).performClick();
        remote.findViewById(R.id.rl_btn_remote_volume_up).performClick();

        // Two clicks give exactly two frames, in click order.
        assertEquals(2, ShadowIrEmitter.sFrames.size());
        int[] power = ShadowIrEmitter.sFrames.get(0);
        assertEquals(38000, (int) ShadowIrEmitter.sFrequencies.get(0));
        assertEquals(9000, power[0]);
        assertEquals(4500, power[1]);
        assertEquals(0, byteAt(power, 0));
        assertEquals(191, byteAt(power, 1));
        assertEquals(13, byteAt(power, 2));
        // The fourth byte is the complement of the command byte: ~13 & 0xff is 242.
        assertEquals(~13 & 0xff, byteAt(power, 3));
        // For the second key, only its command byte is checked.
        assertEquals(68, byteAt(ShadowIrEmitter.sFrames.get(1), 2));
        Vibrator vibrator = (Vibrator) remote.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void withoutAnEmitterTheScreenSaysSo() {
        remote.findViewById(R.id.btn_five_ok).performClick();
        assertEquals(remote.getString(R.string.bottom_btn_ir_notsupport), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowIrEmitter.sFrames.isEmpty());
    }
}
