/*
 * Hosts a web content fragment created for the SMARTJU app type and surrounds it with close, back
 * and forward controls. onCreate reads the "load_url" extra and commits the fragment, while
 * onNewIntent passes a later URL to the same fragment rather than rebuilding it. Key presses,
 * activity results and permission results go to the fragment first. The fragment's title-change
 * callback sets the forward button's opacity, and orientation changes show the title container
 * only in portrait.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.content.ContentVideoFragment;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.ju.lib.utils.log.LogUtil;

public class SmartJuActivity extends BaseActivity {

    private static final String TAG = SmartJuActivity.class.getSimpleName();
    private ImageView mBackButton;
    private ImageView mForwardButton;
    private RelativeLayout mBottomControlLayout;
    private RelativeLayout mBackRlContainer;
    private RelativeLayout mForwardRlContainer;

    private String mLoadUrl;
    private RelativeLayout mClose;
    private ContentVideoFragment mFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ju);

        initView();

        // When the share-app flag is set, H5Interface.hidePopRemote is called here and again in
        // onResume, so it runs each time the screen returns to the foreground.
        if (BaseAppManage.getInstance().isShareApp()) {
            H5Interface.hidePopRemote();
        }
    }

    private void initView() {
        mBackButton = (ImageView) findViewById(R.id.btn_back_detail_page);
        mClose = (RelativeLayout) this.findViewById(R.id.wv_close);
        mForwardButton = (ImageView) findViewById(R.id.btn_forword_detail_page);
        mBottomControlLayout = (RelativeLayout) findViewById(R.id.wv_title_container);
        mBackRlContainer = (RelativeLayout) this.findViewById(R.id.btn_back_detail_page_container);
        mForwardRlContainer = (RelativeLayout) this.findViewById(R.id
            .btn_forword_detail_page_container);

        // If the intent has no extras, mLoadUrl stays null and is still passed to the fragment
        // factory below.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mLoadUrl = bundle.getString("load_url");
                LogUtil.d(TAG, " LOAD_URL:" + mLoadUrl);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction();
        // The listeners below are attached after commit(); commit only schedules the transaction,
        // so the fragment's own views may not exist yet at this point.
        mFragment = ContentVideoFragment.newInstanceScan(AppTypeEnum.SMARTJU, mLoadUrl, false,
            true);
        transaction.replace(R.id.smartju_fragment, mFragment);
        transaction.commit();
        if (mFragment != null) {
            // A title change is used as the signal that the page moved. For example, after going
            // back, canGoForward is true and the button shows at alpha 1.0; otherwise it shows at
            // 0.4. The dimmed button stays clickable, and its handler checks canGoForward again.
            mFragment.setOnTitleChangedListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged(String title) {
                    LogUtil.d(TAG, " onTitleChanged title:" + title);
                    CustomWebView curWebView = mFragment.getWebView();
                    if (curWebView != null) {
                        LogUtil.d(TAG, " onTitleChanged  canGoForward:" + curWebView.canGoForward());
                        if (curWebView.canGoForward()) {
                            mForwardButton.setAlpha(1.0f);
                        } else {
                            mForwardButton.setAlpha(0.4f);
                        }
                    }
                }
            });
        }

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBackRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the first chance to consume back. The activity finishes only
                // when handleBackPress returns false.
                if (!mFragment.handleBackPress()) {
                    finish();
                }
            }
        });

        mForwardRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getWebView is queried on each click because it can be null. With no forward
                // history the click does nothing.
                if (mFragment.getWebView() != null && mFragment.getWebView().canGoForward()) {
                    mFragment.getWebView().goForward();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mLoadUrl = bundle.getString("load_url");
            LogUtil.d(TAG, " mLoadUrl:" + mLoadUrl);
            // A missing or empty URL leaves the current page alone. A non-empty one goes to
            // setNeedLoadNewUrl on the existing fragment.
            if (!TextUtils.isEmpty(mLoadUrl)) {
                mFragment.setNeedLoadNewUrl(mLoadUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseAppManage.getInstance().isShareApp()) {
            H5Interface.hidePopRemote();
        }
    }

    /**
     * Sets the visibility of the title container; the argument is a View visibility constant such
     * as View.VISIBLE or View.GONE.
     */
    public void setBottomControlVisibility(int visibility) {
        mBottomControlLayout.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If the fragment returns true, the key is treated as handled and the default activity
        // handling (for example back finishing the activity) is skipped.
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(TAG, " newConfig:" + newConfig.orientation);
        // Only portrait shows the bar. Landscape and an undefined orientation both fall into the
        // else branch and hide it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setBottomControlVisibility(View.VISIBLE);
        } else {
            setBottomControlVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the fragment explicitly before the base class runs its
        // default dispatch.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (mFragment != null) {
            // Permission results follow the same path: the fragment is called first, then the base
            // class.
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
