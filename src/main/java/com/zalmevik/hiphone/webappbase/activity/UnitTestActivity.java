/*
 * Empty FragmentActivity that only runs the base onCreate and onResume, with no layout or views of
 * its own.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class UnitTestActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
