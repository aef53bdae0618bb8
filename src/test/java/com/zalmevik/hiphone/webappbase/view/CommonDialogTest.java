/*
 * Exercises CommonDialog by showing one dialog with text and one with empty strings on a
 * PortalActivity. The @Test methods are empty, so the five tests pass unless setUp throws, and
 * setUp runs before each.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Activity;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonDialogTest {
    @Before
    public void setUp() throws Exception {
        init();
        onClick();
        setCancelBtnGone();
        setNegativeButton();
        setPositiveButton();

        // setupActivity takes the activity through create, start, resume and visible before the
        // dialogs use it.
        Activity activity = Robolectric.setupActivity(PortalActivity.class);
        CommonDialog commonDialog = new CommonDialog(activity, "test", "test");
        commonDialog.show();
        // Empty title and message check that construction and show() still complete with blank
        // text.
        CommonDialog commonDialog1 = new CommonDialog(activity, "", "");
        commonDialog1.show();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void init() throws Exception {

    }

    @Test
    public void setPositiveButton() throws Exception {

    }

    @Test
    public void setNegativeButton() throws Exception {
    }

    @Test
    public void onClick() throws Exception {
    }

    @Test
    public void setCancelBtnGone() throws Exception {
    }
}
