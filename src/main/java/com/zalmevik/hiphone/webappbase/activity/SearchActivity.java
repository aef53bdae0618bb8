/*
 * Shows a search results page in a ContentVideoFragment under a bottom bar with back, forward and
 * close buttons. The address comes from the "load_url" extra; a later intent sends a new address
 * to the same fragment instead of creating a new one. The forward button is dimmed when the web
 * view cannot go forward, re-checked each time the page title changes. Keys, activity results and
 * permission results go to the fragment first, and the bottom bar is hidden in landscape.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.ju.lib.utils.log.LogUtil;

public class SearchActivity extends BaseActivity {
	private final String TAG = SearchActivity.class.getSimpleName();
	
	private String mLoadUrl;
	
	private ImageView mBackButton;
	private ImageView mForwardButton;
	private RelativeLayout mBottomControlLayout;
	private RelativeLayout mClose;
	private RelativeLayout mBackRlContainer;
	private RelativeLayout mForwardRlContainer;
	
	/**
	 * Created once in initView and kept for the activity's lifetime; onNewIntent reuses it.
	 */
	private ContentVideoFragment mFragment = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//搜索界面状态栏设为白色
		UtilTools.setStatusBarColor(this, getResources().getColor(R.color.white));

		setContentView(R.layout.activity_search_web);
		initView();
	}

	/**
	 * Wires the buttons, reads the address, and adds the fragment; the address may stay null when
	 * the intent has no extras.
	 */
	private void initView() { 
		mBackButton = (ImageView) findViewById(R.id.btn_back_detail_page);
		mForwardButton = (ImageView) findViewById(R.id.btn_forword_detail_page);
		mClose = (RelativeLayout) findViewById(R.id.wv_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		mBottomControlLayout = (RelativeLayout) findViewById(R.id.wv_title_container);
		mBackRlContainer = (RelativeLayout) findViewById(R.id.btn_back_detail_page_container);
		mForwardRlContainer = (RelativeLayout) findViewById(R.id.btn_forword_detail_page_container);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mLoadUrl = bundle.getString("load_url");
				LogUtil.d(TAG, " LOAD_URL:" + mLoadUrl);
			}
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		mFragment = ContentVideoFragment.newInstanceScan(AppTypeEnum.SEARCH, mLoadUrl, false, true);
		ft.replace(R.id.search_fragment, mFragment);
		ft.commit();
		
		// Set before the page loads and again for each new address in onNewIntent.
		BaseAppManage.getInstance().setNeedClearHistory(true);
		if (mFragment != null) {
			// Title changes stand in for navigation events: forward is drawn at full opacity when
			// possible and at 0.4 otherwise.
			mFragment.setOnTitleChangedListener(new OnDataChangedListener() {

				@Override
				public void onDataChanged(String title) {
					LogUtil.d(TAG, " onTitleChanged title:" + title);
					CustomWebView view = mFragment.getWebView();
					if (view != null) {
						LogUtil.d(TAG, " onTitleChanged  canGoForward:" + view.canGoForward());
						if(view.canGoForward()){
							mForwardButton.setAlpha(1.0f);
						} else {
							mForwardButton.setAlpha(0.4f);
						}
					}
				}

			});
		}
		
		mBackRlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A synthetic Back key lets the fragment go back in page history; only when it
				// declines does the activity close.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				if (!mFragment.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent)) {
					finish();
				}
			}
		});
		
		mForwardRlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mFragment.getWebView() != null) {
					mFragment.getWebView().goForward();
				}
			}
		});
	}

	/**
	 * An empty or missing address is ignored; otherwise the existing fragment is told to load it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mLoadUrl = bundle.getString("load_url");
			LogUtil.d(TAG, " mLoadUrl:" + mLoadUrl);
			if (!TextUtils.isEmpty(mLoadUrl)) {
				BaseAppManage.getInstance().setNeedClearHistory(true);
				mFragment.setNeedLoadNewUrl(mLoadUrl);
			}
		}
		
	}
	
	/**
	 * The bottom bar uses the wv_title_container view.
	 */
	public void setBottomControlVisibility(int visibility) {
		mBottomControlLayout.setVisibility(visibility);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mFragment != null) { 
			if (mFragment.onKeyDown(keyCode, event)) { 
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mFragment != null) {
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
	
	/**
	 * Suppresses the transition animation when the activity is paused or left.
	 */
	@Override
	protected void onPause() {
		overridePendingTransition(0, 0);
		super.onPause();
	}
	
	/**
	 * Portrait shows the bottom bar; any other orientation hides it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.d(TAG, " newConfig:" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setBottomControlVisibility(View.VISIBLE);
		} else {
			setBottomControlVisibility(View.GONE);
		}
	}

}
