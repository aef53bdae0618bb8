/*
 * Shows a web page for a scanned or pushed address inside a ContentVideoFragment, with a title bar
 * and a share/tools menu. handlerIntent runs on creation and on every new intent: it reads the
 * address, sends special QR and DLNA links to H5Interface and closes, and otherwise builds a fresh
 * fragment and rebuilds the title bar and menu around it. Key events, activity results and
 * permission results go to the fragment first. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy lets other code reload the page.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.adapter.ShareRecyclerAdapter;
import com.zalmevik.hiphone.webappbase.bean.AppInfo;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.content.ContentVideoFragment;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.ShareUtil;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.ju.lib.utils.log.LogUtil;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ScanResultActivity";

	/**
	 * Intent extras read by handlerIntent; KEY_SCAN_URL carries the address to open and
	 * KEY_SCAN_TITLE an optional fixed title.
	 */
	public static final String KEY_SCAN_URL = "KEY_SCAN_URL";
	public static final String KEY_SCAN_TITLE = "KEY_SCAN_TITLE";
	/**
	 * The string value differs from the constant's name, so callers must pass the constant and not
	 * a literal built from the name.
	 */
	public static final String KEY_IS_NOT_SHOW_TITLE = "KEY_IS_DETAIL";
	public static final String KEY_START_TYPE = "KEY_START_TYPE";
	/**
	 * When KEY_START_TYPE equals this value, a license dialog is shown until the user accepts it
	 * once.
	 */
	public static final String START_TYPE_BAIDU_CLOUD_PUSH = "START_TYPE_BAIDU_CLOUD_PUSH";
	
	private Context mContext = null;
	private RelativeLayout mTitleLayout;
	private TextView mTitle;
	private RelativeLayout mClose;
	private RelativeLayout mMore;
	private ImageButton mBack;
	private View mLineView;

	private FrameLayout mRootLayout;

	private boolean mIsNotShowTitle;

	/**
	 * Replaced by a new instance on every handlerIntent call that gets past the URL checks; stays
	 * null if the first intent ends the activity early.
	 */
	ContentVideoFragment mContentVideoFragment = null;

	/**
	 * Font sizes the "adjust font" tool steps through, from smallest to largest; indexed by
	 * mTextSizeIndex.
	 */
	private WebSettings.TextSize[] mFontSize = {WebSettings.TextSize.SMALLER,
			WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER,
			WebSettings.TextSize.LARGEST};

	/**
	 * Index of the next size to apply; starting at 2 makes the first tap apply LARGER.
	 */
	private int mTextSizeIndex = 2;

	private boolean mIsHttpUrl = false;

	//share menu
	private Button mCancelMenu;
	private LinearLayout mMenuContainer;
	private RecyclerView mShareTools;
	private RecyclerView mShareApps;
	private TextView mPageProvider;
	private ShareUtil mShareUtil;
	private List<AppInfo> mShareList;
	private String mUrl;
	private String mWebTitle;
	
	/**
	 * Any broadcast with this action makes the receiver below reload the current page.
	 */
	private static final String ACTION_REFRESH_WEBVIEW = "com.zalmevik.hiphone.webappbase.activity.ScanResultActivity.refreshWebView";

    private boolean mIsScan = false;

    /**
     * Bound to the main looper so posted view changes run on the UI thread, whatever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_vod);
		mContext = this;
		// registerReceiver runs even when handlerIntent has already called finish, so the
		// unregister in onDestroy always has a matching registration.
		handlerIntent();
		registerReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handlerIntent reads getIntent(), so the new intent must be stored first or the old
		// address would be loaded again.
		setIntent(intent);
		handlerIntent();
	}

	/**
	 * Picks one outcome per intent: show the push license dialog if needed, then fall back to a
	 * default page for an empty address, hand off QR and DLNA links, close for non-http addresses,
	 * or load the page in a new fragment.
	 */
	private void handlerIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String startType = intent.getStringExtra(KEY_START_TYPE);
			if (!TextUtils.isEmpty(startType)) {
				if (startType.equals(START_TYPE_BAIDU_CLOUD_PUSH)) {
					// The page still loads behind the dialog; accepting stores the flag so the
					// dialog is not shown again, and cancelling closes the activity.
					if (!SettingUtils.isBaiduCloudPushRunned(mContext)) {
						CommonDialog commonDialog = new CommonDialog(mContext,
								mContext.getString(R.string.baidu_cloud_push_license_info_title),
								mContext.getString(R.string.baidu_cloud_push_license_info_content));
						commonDialog.setPositiveButton(
								mContext.getString(R.string.baidu_cloud_push_license_info_button),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								SettingUtils.setBaiduCloudPushRunned(mContext, true);
							}
						});
						commonDialog.setNegativeButton(mContext.getString(R.string.common_cancel),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						});
						commonDialog.show();
					}
				}
			}
			// When the intent is null, mUrl and mWebTitle keep their previous values.
			mUrl = intent.getStringExtra(KEY_SCAN_URL);
			mWebTitle = intent.getStringExtra(KEY_SCAN_TITLE);
		}

		// The default page skips the QR and DLNA checks, which only run for addresses passed in
		// the intent.
		if (TextUtils.isEmpty(mUrl)) {
			//直接加载默认句好看页面
			mUrl = BaseAppManage.application.getString(R.string.default_juhaokan_url);
		} else {
			// The QR and DLNA hand-offs happen only when UtilTools.isShareApp is true; otherwise
			// such links fall through to the http check below.
			if (UtilTools.isShareApp(this)) {
				//如果为二维码的特殊链接
				if (mUrl.startsWith(H5Interface.COMMON_QR_RESULT)) {
					try {
						H5Interface.commonQRResult(mUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					return;
				}
				
				boolean isDlnaScheme = mUrl.startsWith(H5Interface.DLNA_STRING);
				
				// A link counts as DLNA if it starts with the DLNA prefix, or if it contains both
				// the device-name and device-IP markers anywhere.
				boolean isDlna = mUrl.contains(H5Interface.DLNA_DEVICE_NAME)
						&& mUrl.contains(H5Interface.DLNA_DEVICE_IP);
				if (isDlnaScheme || isDlna) {
					LogUtil.i(TAG, "DLNA_PREFIX FOUND");
					try {
						H5Interface.connectScanDevice(mUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					return;
				}
			}
		}

		//如果不为http和https开头,直接退出activity
		if (!mUrl.startsWith("https") && !mUrl.startsWith("http")) {
			// Any address beginning with "http" passes, including https; any other scheme closes
			// the activity without loading anything.
			finish();
			return;
		}

        mIsNotShowTitle = intent.getBooleanExtra(KEY_IS_NOT_SHOW_TITLE, false);

        // 外链扫一扫会跳此KEY判断是扫描URL
        mIsScan = intent.getBooleanExtra("KEY_IS_SCAN", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
		// A new fragment per intent means the page and its history start fresh each time a new
		// address arrives.
		mContentVideoFragment =  ContentVideoFragment.newInstanceScan(AppTypeEnum.SCANRESULT, mUrl, mIsScan, true);
		// commitAllowingStateLoss lets this run from onNewIntent even after the state has been
		// saved, at the cost of losing the transaction if the state is restored.
		fragmentManager.beginTransaction()
				.replace(R.id.root_layout, mContentVideoFragment)
				.commitAllowingStateLoss();
		// Both use mContentVideoFragment and mUrl, so they must run after the fragment is created;
		// they run again on every new intent.
		initView();
        initMenu();
	}

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        LogUtil.i(TAG, "setRequestedOrientation " + requestedOrientation);
    }

    /**
     * Called by the broadcast receiver; any exception, including a null fragment or web view, is
     * only logged.
     */
    public void reloadWebView() {
		try { 
			mContentVideoFragment.getWebView().reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fragment gets the key first, for example so Back can go back in page history; the
	 * activity handles it only if the fragment does not consume it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mContentVideoFragment != null) {
			if (mContentVideoFragment.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Results are forwarded so the fragment receives results of activities the page started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mContentVideoFragment != null) {
			mContentVideoFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (mContentVideoFragment != null) {
			mContentVideoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Looks up the title bar views, sets its visibility from the intent flag, and makes the title
	 * follow the page title.
	 */
	private void initView() {

		mRootLayout = (FrameLayout) findViewById(R.id.root_layout);
		mTitleLayout = (RelativeLayout) findViewById(R.id.wv_title_container);
		mLineView = findViewById(R.id.title_line);
		mTitle = (TextView) findViewById(R.id.title);
		mBack = (ImageButton) findViewById(R.id.wv_back);
		mClose = (RelativeLayout) findViewById(R.id.wv_close);
		mMore = (RelativeLayout) findViewById(R.id.wv_more);

		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mMore.setOnClickListener(this);

		if (mIsNotShowTitle) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitleLayout.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mWebTitle)) {
			mTitle.setText(mWebTitle);
		} 
		
		if (mContentVideoFragment != null) {
			// A title passed in the intent takes priority; page titles are shown only when no
			// title was given.
			mContentVideoFragment.setOnTitleChangedListener(new OnDataChangedListener() {

				@Override
				public void onDataChanged(String title) {
					LogUtil.d(TAG, " onTitleChanged title:" + title + " mWebTitle:" + mWebTitle);
					if (TextUtils.isEmpty(mWebTitle)) {
						mTitle.setText(title);
					}
					
				}

			});
		}
	}

	/**
	 * Posted through mHandler, so it can be called from any thread while the view change runs on
	 * the main thread.
	 */
	public void hideH5TitleLayout() { 
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mTitleLayout != null) {
					mTitleLayout.setVisibility(View.GONE); 
				}
			}
		});
	} 

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.wv_back) {
			// Back first tries to go back inside the fragment and closes the activity only when
			// there is nowhere to go back to.
			if (!mContentVideoFragment.handleBackPress()) {
				finish();
			}
		} else if (i == R.id.wv_close) {
			finish();
		} else if (i == R.id.wv_more) {
			LogUtil.d("mMenuContainer wv_more");
			mMenuContainer.setVisibility(View.VISIBLE);
		} else if (i == R.id.btn_share_cancel) {
			mMenuContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the share menu: one row of sharing apps from ShareUtil and one row of fixed tools,
	 * plus a "page provided by" line showing the URL's host.
	 */
	private void initMenu() {
		mMenuContainer = (LinearLayout) findViewById(R.id.share_menu_container);
		mPageProvider = (TextView) findViewById(R.id.text_provider);
		mShareApps = (RecyclerView) findViewById(R.id.container_share_apps);
		mShareTools = (RecyclerView) findViewById(R.id.container_share_tools);
		mCancelMenu = (Button) findViewById(R.id.btn_share_cancel);
		mShareUtil = new ShareUtil(this);
		mShareList = mShareUtil.getShareAppList();
		ShareRecyclerAdapter shareAppsAdapter = new ShareRecyclerAdapter(this, mShareList);

		//显示网页提供方
		mIsHttpUrl = isHttpUrl(mUrl);
		Uri uri = Uri.parse(mUrl);
		if (mIsHttpUrl) {
			mPageProvider.setText(getString(R.string.page_provider_prefix) + uri.getHost()
					+ getString(R.string.page_provider_postfix));
		}

		// The order here is fixed: the tools listener maps position 0 to copy link, 1 to refresh
		// and 2 to font size.
		List<AppInfo> toolList = new ArrayList<AppInfo>();
		toolList.add(new AppInfo(getString(R.string.share_tool_copy_link), getResources().getDrawable(R.drawable.icon_wv_copylink_vod)));
		toolList.add(new AppInfo(getString(R.string.share_tool_refresh), getResources().getDrawable(R.drawable.icon_wv_refresh_vod)));
		toolList.add(new AppInfo(getString(R.string.share_tool_adjust_font), getResources().getDrawable(R.drawable.icon_wv_adjust_font_vod)));
		ShareRecyclerAdapter shareToolsAdapter = new ShareRecyclerAdapter(this, toolList);

		setMenuListeners(shareAppsAdapter, shareToolsAdapter);

		mShareApps.setAdapter(shareAppsAdapter);
		// A staggered grid with one span and horizontal orientation lays the items out in a single
		// scrollable row.
		mShareApps.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		mShareTools.setAdapter(shareToolsAdapter);
		mShareTools.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
	}
	
	public void setMenuListeners(ShareRecyclerAdapter shareAppsAdapter,
			ShareRecyclerAdapter shareToolsAdapter) {
		//点击监听
		shareAppsAdapter.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tapped position is passed to ShareUtil together with the app name and
				// current address.
				mShareUtil.createShare(BaseApiImpl.getAppName(), mUrl, position);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		shareToolsAdapter.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Copy link leaves the menu open, refresh closes it, and font size leaves it open
				// so the user can tap again.
				switch (position) {
					case 0:
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("text", mUrl);
						clipboard.setPrimaryClip(clip);
						ToastUtil.showToast(ScanResultActivity.this, R.string.clipboard_success);
						break;
					case 1:
						if (mContentVideoFragment.getWebView() != null) {
							mContentVideoFragment.getWebView().reload();
						}
						mMenuContainer.setVisibility(View.GONE);
						break;
					case 2:
						if (mContentVideoFragment.getWebView() != null) {
							// The index advances only when the web view exists; from 2 the taps
							// apply LARGER, LARGEST (index reaches 4 and wraps to 0), SMALLER,
							// then NORMAL.
							mContentVideoFragment.getWebView().getSettings().setTextSize(mFontSize[mTextSizeIndex++]);
						}
						if (mTextSizeIndex > 3) {
							mTextSizeIndex = 0;
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		// The cancel button is routed to onClick, which hides the menu.
		mCancelMenu.setOnClickListener(this);
	}

	boolean isHttpUrl(String url) {
		if (url == null || TextUtils.isEmpty(url)) {
			return false;
		}

		return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://");
	}

	
	/**
	 * Disables the exit animation and resets the BaseAppManage status-bar flag on every close
	 * path, including the early exits in handlerIntent.
	 */
	@Override
	public void finish() {
		super.finish(); 
		overridePendingTransition(0, 0);
        BaseAppManage.getInstance().setNotHandleStatusBarColor(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceivers();
	}
	
	/**
	 * Reacts only to ACTION_REFRESH_WEBVIEW; other actions are ignored.
	 */
	private BroadcastReceiver mBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (ACTION_REFRESH_WEBVIEW.equals(intent.getAction())) { 
				reloadWebView();
			} 
		}
	};
	
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_WEBVIEW);
		registerReceiver(mBroadCast, filter);
	}
	
	private void unRegisterReceivers() {
		unregisterReceiver(mBroadCast);
	}
}
