/*
 * Ties Otto registration to the screen's resume and pause.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus;

import com.zalmevik.hicloud.edca.mobile.activity.BaseActivity;

/**
 * A screen that receives bus events while it is in the foreground.
 */
public class BaseBusActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause matches each register with one unregister, so events
        // posted while the screen is paused do not reach it.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }
}
