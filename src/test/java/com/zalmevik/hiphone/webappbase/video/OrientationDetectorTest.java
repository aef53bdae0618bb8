/*
 * Smoke-tests OrientationDetector by driving it in setUp against a PortalActivity taken through
 * its lifecycle. The @Test methods are empty and nothing is asserted, so they pass unless setUp
 * throws; JUnit runs setUp before each of the five tests, repeating the whole sequence five times.
 */
package com.zalmevik.hiphone.webappbase.video;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrientationDetectorTest {
    private ActivityController<PortalActivity> activityController;
    private PortalActivity portalActivity;

    @Before
    public void setUp() throws Exception {
        // These only call the empty test methods and do nothing.
        setInitialDirection();
        setOrientationChangeListener();
        setThresholdDegree();
        enable();
        disable();

        // Drives the activity through create, start, resume, pause and stop, then makes it
        // visible, before the detector is built on it.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop()
                .visible();
        portalActivity = activityController.get();
        OrientationDetector detector = new OrientationDetector(portalActivity);
        detector.setOrientationChangeListener(new OrientationDetector.OrientationChangeListener() {
            @Override
            public void onOrientationChanged(int degree, OrientationDetector.Direction direction) {

            }
        });
        // Disables before enabling, then sets a zero threshold and a LANDSCAPE start direction, so
        // each setter is reached at least once.
        detector.disable();
        detector.enable();
        detector.setThresholdDegree(0);
        detector.setInitialDirection(OrientationDetector.Direction.LANDSCAPE);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void enable() throws Exception {

    }

    @Test
    public void disable() throws Exception {
    }

    @Test
    public void setOrientationChangeListener() throws Exception {

    }

    @Test
    public void setThresholdDegree() throws Exception {

    }

    @Test
    public void setInitialDirection() throws Exception {

    }

}
