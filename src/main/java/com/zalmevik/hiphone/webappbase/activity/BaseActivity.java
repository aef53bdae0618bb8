/*
 * Base activity that passes itself to the PayManager singleton on every create and every resume,
 * so the last activity to come to the front is the one handed over last.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.zalmevik.hiphone.webappbase.pay.PayManager;

/**
 * 基类
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.getInstance().refreshActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.getInstance().refreshActivity(this);
    }
}
