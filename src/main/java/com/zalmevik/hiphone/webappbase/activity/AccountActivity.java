/*
 * Hosts a single ContentVideoFragment that shows an H5 entry page. The URL and account type come
 * from the "load_url" and "account_type" extras, and the account type picks an AppTypeEnum value
 * by ordinal. A later intent that carries a non-empty URL is passed to the existing fragment
 * instead of building a new one. Key presses, activity results and permission results go to the
 * fragment first, then to the default handling.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.content.ContentVideoFragment;
import com.ju.lib.utils.log.LogUtil;

/**
 * H5 传入实体页面
 */

public class AccountActivity extends BaseActivity {

    private final String TAG = AccountActivity.class.getSimpleName();

    private String mLoadUrl;
    private ContentVideoFragment mFragment = null;
    /**
     * Used only when the intent has no extras; if extras exist but lack "account_type",
     * Bundle.getInt returns 0 and that replaces this default.
     */
    private int mType = AppTypeEnum.ACCOUNT_ANONYMOUS.ordinal();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mLoadUrl = bundle.getString("load_url");
                mType = bundle.getInt("account_type");
                LogUtil.d(TAG, " LOAD_URL:" + mLoadUrl + " mType:" + mType);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // mType indexes AppTypeEnum.values(), so it must be a valid ordinal; mLoadUrl stays null
        // when no extras were given.
        mFragment = ContentVideoFragment.newInstanceScan(AppTypeEnum.values()[mType], mLoadUrl, false, true);
        transaction.replace(R.id.account_fragment, mFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // created the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mLoadUrl = bundle.getString("load_url");
            LogUtil.d(TAG, " mLoadUrl:" + mLoadUrl);
            // A missing or empty URL leaves the fragment on its current page.
            if (!TextUtils.isEmpty(mLoadUrl)) {
                mFragment.setNeedLoadNewUrl(mLoadUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null) {
            // The fragment gets the first chance at the key; when it consumes it, the activity's
            // default key handling is skipped.
            boolean consume = mFragment.onKeyDown(keyCode, event);
            if (consume) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            // Results are forwarded explicitly so the hosted fragment sees them as well as the
            // activity.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
