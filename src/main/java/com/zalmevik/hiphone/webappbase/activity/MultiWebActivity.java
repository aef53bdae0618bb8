/*
 * Shows one web page inside a ContentVideoFragment, with an optional top title bar, an optional
 * bottom back/forward/close bar and a pull-up menu of share targets and page tools. The page URL
 * and the two hide flags come from the launching Intent. processBundles fills them in before
 * initView uses them for visibility, for the fragment and for the menu's provider line. Back,
 * forward, reload and text-size actions all go through the fragment's CustomWebView. Key events,
 * activity results and permission results are handed to the fragment first.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.utils.ShareUtil;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.ju.lib.utils.log.LogUtil;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.List;

public class MultiWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the URL is read from the extras Bundle, and the two flags are read as
     * boolean extras defaulting to false.
     */
    public static final String KEY_LOAD_URL = "load_url";
    public static final String KEY_HIDE_TITLE = "KEY_HIDE_TITLE";
    public static final String KEY_HIDE_BOTTOM = "KEY_HIDE_BOTTOM";

    private final String TAG = MultiWebActivity.class.getSimpleName();

    private ContentVideoFragment mFragment = null;
    /**
     * Text sizes the font tool steps through in order; mTextSizeIndex points at the next one to
     * apply.
     */
    private WebSettings.TextSize[] mFontSize = new WebSettings.TextSize[] {
            WebSettings.TextSize.SMALLER,
            WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER,
            WebSettings.TextSize.LARGEST };
    /**
     * Starting at 2 means the first font tap applies LARGER, then LARGEST, then wraps to SMALLER
     * and NORMAL.
     */
    private int mTextSizeIndex = 2;

    private boolean mHideTitle;
    private boolean mHideBottom;
    private String mLoadUrl;

    /**
     * Set in initMenus from mLoadUrl; controls whether the page-provider line is filled in.
     */
    private boolean mIsHttpUrl = false;

    private RelativeLayout mTitleLayout;
    private RelativeLayout mBottomControlLayoutBottom;
    private ImageView mBackButtonBottom;
    private RelativeLayout mCloseBottom;
    private RelativeLayout mBackRlContainerBottom;
    private RelativeLayout mForwardRlContainerBottom;
    private ImageView mForwardButtonBottom;
    private RelativeLayout mMore;
    private RelativeLayout mClose;
    private ImageButton mBack;
    private TextView mTitle;
    private View mLineView;

    private LinearLayout mMenuContainer;
    private Button mCancelMenu;
    private TextView mPageProvider;
    private RecyclerView mShareApps;
    private RecyclerView mShareTools;
    private List<AppInfo> mShareList;
    private ShareUtil mShareUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_web);

        initView();

        // The same call is repeated in onResume, so it runs again each time the activity returns
        // to the foreground.
        if(BaseAppManage.getInstance().isShareApp()) {
            H5Interface.hidePopRemote();
        }
    }

    private void initView() {
        mBackButtonBottom = (ImageView) findViewById(R.id.btn_back_detail_page_bottom);
        mCloseBottom = (RelativeLayout) findViewById(R.id.wv_close_bottom);
        mForwardButtonBottom = (ImageView) findViewById(R.id.btn_forword_detail_page_bottom);
        mBottomControlLayoutBottom = (RelativeLayout)findViewById(R.id.wv_title_container_bottom);
        mBackRlContainerBottom = (RelativeLayout)findViewById(R.id.btn_back_detail_page_container_bottom);
        mForwardRlContainerBottom = (RelativeLayout)findViewById(R.id.btn_forword_detail_page_container_bottom);

        mTitleLayout = (RelativeLayout) findViewById(R.id.wv_title_container_top);
        mLineView = findViewById(R.id.title_line_top);
        mTitle = (TextView) findViewById(R.id.title_top);
        mBack = (ImageButton) findViewById(R.id.wv_back_top);
        mClose = (RelativeLayout) findViewById(R.id.wv_close_top);
        mMore = (RelativeLayout) findViewById(R.id.wv_more_top);

        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mMore.setOnClickListener(this);


        // Must run before the visibility checks, the fragment creation and initMenus, since all of
        // them read mLoadUrl or the hide flags it sets.
        processBundles();
        if(mHideTitle) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        if (mHideBottom) {
            mBottomControlLayoutBottom.setVisibility(View.GONE);
        } else {
            mBottomControlLayoutBottom.setVisibility(View.VISIBLE);
        }

        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();

        // A fresh fragment is created for mLoadUrl each time the view is built; replace drops
        // anything already in the container.
        mFragment = ContentVideoFragment.newInstanceScan(AppTypeEnum.SCANRESULT, mLoadUrl, false,
                true);
        transaction.replace(R.id.smartju_fragment, mFragment);
        // commit() only schedules the transaction, so the fragment's web view may not exist yet;
        // the listeners below null-check getWebView() for that reason.
        transaction.commit();
        if (mFragment != null) {
            // On each title change the title text is updated and the forward arrow's opacity is
            // refreshed: full at 1.0 when the web view can go forward, dimmed to 0.4 otherwise.
            mFragment.setOnTitleChangedListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged(String title) {
                    LogUtil.d(TAG, " onTitleChanged title:" + title);
                    CustomWebView mCustomWebView = mFragment.getWebView();
                    mTitle.setText(title);
                    if (mCustomWebView != null) {
                        LogUtil.d(TAG, " onTitleChanged  canGoForward:" + mCustomWebView.canGoForward());
                        if (mCustomWebView.canGoForward()) {
                            mForwardButtonBottom.setAlpha(1.0f);
                        } else {
                            mForwardButtonBottom.setAlpha(0.4f);
                        }
                    }
                }
            });
        }

        mCloseBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBackRlContainerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleBackPress returning false means the fragment did not consume the back, so
                // the activity closes instead.
                if (!mFragment.handleBackPress()) {
                    finish();
                }
            }
        });

        mForwardRlContainerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward only acts when there is forward history; otherwise the tap does nothing.
                if(mFragment.getWebView() != null && mFragment.getWebView().canGoForward()) {
                    mFragment.getWebView().goForward();
                }
            }
        });

        initMenus();
    }

    boolean isHttpUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("ftp://")) {
            return true;
        }
        return false;
    }

    private void initMenus() {
        mMenuContainer = (LinearLayout) findViewById(R.id.share_menu_container);
        mPageProvider = (TextView) findViewById(R.id.text_provider);
        mShareApps = (RecyclerView) findViewById(R.id.container_share_apps);
        mShareTools = (RecyclerView) findViewById(R.id.container_share_tools);
        mCancelMenu = (Button) findViewById(R.id.btn_share_cancel);

        mShareUtil = new ShareUtil(this);
        // The same list backs shareAdpt, and the clicked position is passed unchanged to
        // createShare.
        mShareList = mShareUtil.getShareAppList();

        final ShareRecyclerAdapter shareAdpt = new ShareRecyclerAdapter(this, mShareList);

        mIsHttpUrl = isHttpUrl(mLoadUrl);
        if (!TextUtils.isEmpty(mLoadUrl)) {
            Uri url = Uri.parse(mLoadUrl);
            if (mIsHttpUrl) {
                mPageProvider.setText(getString(R.string.page_provider_prefix) +
                        url.getHost() + getString(R.string.page_provider_postfix));
            }
        }

        // The order of these three entries defines the positions 0, 1 and 2 handled in
        // setMenuListeners; reordering them changes which action each tile triggers.
        List<AppInfo> list = new ArrayList<>();
        list.add(new AppInfo(getString(R.string.share_tool_copy_link),
                getResources().getDrawable(R.drawable.icon_wv_copylink_vod)));
        list.add(new AppInfo(getString(R.string.share_tool_refresh),
                getResources().getDrawable(R.drawable.icon_wv_refresh_vod)));
        list.add(new AppInfo(getString(R.string.share_tool_adjust_font),
                getResources().getDrawable(R.drawable.icon_wv_adjust_font_vod)));
        final ShareRecyclerAdapter toolAdpt = new ShareRecyclerAdapter(this, list);

        setMenuListeners(shareAdpt, toolAdpt);

        mShareApps.setAdapter(shareAdpt);
        // A single-row horizontal grid makes each tile list scroll sideways.
        mShareApps.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mShareTools.setAdapter(toolAdpt);
        mShareTools.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
    }

    public void setMenuListeners(ShareRecyclerAdapter shareAdpt, ShareRecyclerAdapter toolAdpt) {
        shareAdpt.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The app name, the loaded URL and the tapped index are handed to ShareUtil; the
                // menu stays open afterwards.
                mShareUtil.createShare(BaseApiImpl.getAppName(), mLoadUrl, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        toolAdpt.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies mLoadUrl, the URL the activity was opened with, as plain text
                        // labelled "text", then shows a confirmation toast.
                        ClipData mClipData = ClipData.newPlainText("text", mLoadUrl);
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.showToast(MultiWebActivity.this, R.string.clipboard_success);
                        break;
                    case 1:
                        if (mFragment.getWebView() != null) {
                            mFragment.getWebView().reload();
                        }
                        // Only the refresh tool hides the menu; copy and font leave it open.
                        mMenuContainer.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (mFragment.getWebView() != null) {
                            // The index advances only when a web view exists, so taps made before
                            // the page view is ready do not move the cycle.
                            mFragment.getWebView().getSettings().setTextSize(mFontSize[mTextSizeIndex++]);
                        }
                        // Wrap after the last of the four sizes: applying index 3 leaves the index
                        // at 4, which resets it to 0.
                        if(mTextSizeIndex > 3) {
                            mTextSizeIndex = 0;
                        }
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The cancel button shares the activity's onClick with the top-bar buttons.
        mCancelMenu.setOnClickListener(this);
    }

    private void processBundles() {
        Intent i = getIntent();
        if (i != null) {
            Bundle bd = i.getExtras();
            // With no extras, the URL and flags keep their earlier values; for a first launch
            // these are null and false.
            if (bd != null) {
                mLoadUrl = bd.getString(KEY_LOAD_URL);

                mHideTitle = i.getBooleanExtra(KEY_HIDE_TITLE, false);
                mHideBottom = i.getBooleanExtra(KEY_HIDE_BOTTOM, false);
                LogUtil.d(TAG, " LOAD_URL:" + mLoadUrl + " mHideTitle:" + mHideTitle + " mHideBottom:" +
                        mHideBottom);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so that getIntent inside processBundles returns the new
        // Intent; only the fields are refreshed here.
        setIntent(intent);
        super.onNewIntent(intent);
        processBundles();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(BaseAppManage.getInstance().isShareApp()) {
            H5Interface.hidePopRemote();
        }
    }

    /**
     * Relies on initView having run, since the bottom bar field is assigned there.
     */
    public void setBottomControlVisibility(int visibility) {
        mBottomControlLayoutBottom.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at each key; the default handling runs only when it
        // returns false.
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mFragment != null) {
            // Results are forwarded to the fragment before the base class handles them, and the
            // same holds for permission results below.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Top-bar back, close and more buttons are registered in initView; the menu cancel button
        // is registered in setMenuListeners.
        if (id == R.id.wv_back_top) {
            // go back inside the web view if possible, otherwise finish
            if (!mFragment.handleBackPress()) {
                finish();
            }
        } else if (id == R.id.wv_close_top) {
            finish();
        } else if (id == R.id.wv_more_top) {
            LogUtil.d("mMenuContainer wv_more");
            // Opening the menu only shows the container; its contents were built once in
            // initMenus.
            mMenuContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_share_cancel) {
            mMenuContainer.setVisibility(View.GONE);
        }
    }
}
