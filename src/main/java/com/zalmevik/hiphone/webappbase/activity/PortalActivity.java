/*
 * Creates a new FragmentVodWebApp in every onCreate, and it replaces whatever sits in
 * portal_fragment. Key presses, activity results and permission results all go to that latest
 * instance, and each is passed on only while the fragment is attached. The app type is read from
 * the intent once, at creation.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;

/**
 * Hosts the portal page (FragmentVodWebApp) of the app type in the "app_type" extra (an
 * AppTypeEnum ordinal, VOD when absent) and hands it the keys and the results.
 */
public class PortalActivity extends BaseActivity {
    public static final String KEY_APP_TYPE = "app_type";

    private FragmentVodWebApp mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);
        // The extra must be a valid AppTypeEnum ordinal. A value outside 0 to values().length - 1
        // makes the array lookup on the next line throw.
        int type = getIntent().getIntExtra(KEY_APP_TYPE, AppTypeEnum.VOD.ordinal());
        mFragment = FragmentVodWebApp.newInstance(AppTypeEnum.values()[type]);
        getSupportFragmentManager().beginTransaction().replace(R.id.portal_fragment, mFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isAdded skips forwarding before the commit has attached the fragment or after it has
        // been removed. A key the fragment does not consume falls back to the activity's handling.
        if (mFragment != null && mFragment.isAdded() && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment only after the activity's own handling, and only while
        // the fragment is attached.
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results follow the same rule as activity results: the activity handles them
        // first, then the fragment if it is attached.
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
