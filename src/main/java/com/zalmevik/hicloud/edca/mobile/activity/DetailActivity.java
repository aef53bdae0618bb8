/*
 * Shows a course's details and plays its videos in an embedded player; with type code "1013" it
 * instead plays one URL from the intent, full screen in landscape. On the normal path
 * initEverythingInSide fetches a DetailsPage. onDetailsPageChanged then derives the shared
 * purchase flags (mIsFree, mIsBought, mIsSingle) that drive the price, buy, topic and class-list
 * views. getPlayer attaches a SurfaceView, and its surfaceCreated callback starts playback. The
 * VideoPlayer reports back through mHandler messages that update progress, loading and controls. A
 * connectivity receiver, touch gestures and FindTVTask with pushToTV handle mobile-data prompts,
 * swipe controls and sending the course to a discovered device.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.DetailDetailFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.DetailRelateClassFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.DetailSelectClassFragment;
import com.zalmevik.hicloud.edca.mobile.adapter.HisenseFragmentPagerAdapter;
import com.zalmevik.hicloud.edca.mobile.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.RelateClassEvent;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SelectClassEvent;
import com.zalmevik.hiphone.webappbase.mediaplayer.MyProgressBar;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager.Status;
import com.zalmevik.hiphone.webappbase.video.TimeProcessor;
import com.zalmevik.hicloud.edca.mobile.mediaplayer.VideoPlayer;
import com.zalmevik.hiphone.webappbase.connection.Communication;
import com.zalmevik.hiphone.webappbase.connection.Connection;
import com.zalmevik.hiphone.webappbase.connection.ConnectionWrapper;
import com.zalmevik.hicloud.edca.mobile.service.connection.MessageHandler;
import com.zalmevik.hiphone.webappbase.connection.NetworkDiscovery;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.hicloud.edca.mobile.utils.PayUtils;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.CustomDialog;
import com.zalmevik.hicloud.edca.mobile.view.HisenseViewPagerWithTitle;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Price;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.squareup.otto.Subscribe;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.jmdns.ServiceInfo;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 详情页 显示当前课程的基础信息并播放课程视频
 */
public class DetailActivity extends BaseBusActivity implements SurfaceHolder.Callback {
    public final String TAG = "DetailActivity";

    /**
     * Network types passed to showNetWorkTipDialog, where 0 means no connection and only
     * NETTYPE_MOBILE opens the confirmation dialog.
     */
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_MOBILE = 0x02;
    /**
     * Set by initData to true whenever is_fee is anything other than 1. Because the field is
     * static, its value is shared by every instance of this activity until initData runs again.
     */
    private static boolean mIsFree; // 是否免费
    /**
     * True when is_series is 0. Single courses get plain class titles, no buy button, and neither
     * the price row nor the validity row.
     */
    private static boolean mIsSingle;
    /**
     * True when the server order check reported isOrder 1, or when the local paid list contains
     * this course or one of its vip ids. Recomputed on every initData call.
     */
    private static boolean mIsBought; // 是否已购买
    /**
     * True when getPaidVipIndex finds a bought zone among the course's vip ids. initTopicButton
     * then labels the button as the bought zone.
     */
    private boolean mIsTopicBought;

    /**
     * True when the details list at least one vip zone id. Gates all topic-button logic and the
     * vip id passed to payment.
     */
    private boolean mHasSpecial; // 是否有专区
    /**
     * True when the details carry at least one fee detail. Without it there is no buy button and
     * no price row.
     */
    private boolean mHasPrice;
    /**
     * Set only for a paid series that is neither single, free nor bought. seek then caps jumps at
     * the player's try-watch time.
     */
    private boolean mIsTryWatch; // 是否可以试看
    private boolean mHasGift;
    /**
     * Set only from the checkOrder response in initEverythingInSide. initData folds it into
     * mIsBought, and initPeriodOfValidity skips its work while it is true, because that response
     * already filled the validity row.
     */
    private boolean mIsOrder = false;
    private boolean mHasCoupon = false;

    private String mTitle;

    /**
     * Course id from the intent. onRelateClassSelected replaces it, so this same activity reloads
     * another course.
     */
    private String mMediaId;
    /**
     * Optional episode id from the intent. When present it overrides the recent-history video and
     * keys the history lookup in playVideo(String).
     */
    private String mEpisodeId;
    // 用于扫码播放视频
    private String mZxingMediaId;
    /**
     * Video id for the "1013" path. It is also forwarded to ZxingRelatedActivity on message 13.
     */
    private String mVideoId;
    /**
     * Empty for the normal detail page. Any non-empty value makes the window full screen without a
     * title, but only "1013" selects the direct URL branch. Many methods check it to skip fragment
     * and layout work on that path.
     */
    private String mTypeCode;
    /**
     * Vendor id from the intent, passed to startZxingPlaySyc together with the URL and ids.
     */
    private long mVendorId;
    //播放路径
    private String mUrl;


    /**
     * Shown next to the like icon. A first like increments it locally before the vote is sent to
     * the server.
     */
    private int mVoteCount;
    /**
     * Zone id chosen by initTopicButton: the bought zone if there is one, otherwise the first
     * listed zone. It is passed to PrefectureActivity and, for courses with a zone, to
     * PaymentActivity.
     */
    private int mVipId;

    private LinearLayout mVideoDetailRoot;
    private FrameLayout mSurfaceViewLayout;
    private LinearLayout mTitleLayout;
    private FrameLayout mPlayControlLayout;
    private SeekBar mProgressBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mPlayDurationTv;
    private ImageView mPreviousIcon;
    private ImageView mNextIcon;
    private ImageView mPlayAndPauseIcon;
    private TextView mPushTv;
    private ImageView mZoomIcon;
    private FrameLayout mVideoContainer;
    /**
     * Price row and validity row are alternatives within the price area. showPriceView,
     * initPeriodOfValidity and the order check toggle them.
     */
    private LinearLayout mVideoPriceRoot;
    private LinearLayout mVideoValidTimeRoot;

    private TextView mTitleTv;
    private TextView mVideoTitleTx;
    private TextView mVideoDiscountPrice;
    private TextView mVideoDiscountPriceUnit;
    private TextView mVideoPrice;

    private Button mBuyButton;
    private ImageView mVideoImgZan;
    private TextView mVideoZan;

    private Button mTopicButton;
    private VideoPlayer mVideoPlayer;
    /**
     * Formats millisecond positions for the time labels and the swipe overlay.
     */
    private TimeProcessor mTimeProcessor;

    private Context mContext;
    private boolean mIsFullScreen;
    private SurfaceView mSurfaceView;
    /**
     * Created lazily by getConnectionWrapper and shared by discovery and pushing. Discovery is
     * stopped in onDestroy.
     */
    ConnectionWrapper mConnectionWrapper;

    /**
     * Devices found by FindTVTask. A device whose first IPv4 address is already stored replaces
     * the old entry instead of being added twice. PushToTVListener decides between a tip, a direct
     * push or a chooser by the size of this list.
     */
    LinkedList<ServiceInfo> mServiceInfos;

    /**
     * Milliseconds of video per pixel of horizontal swipe, used by speed and rewindDown. It is
     * recomputed only when message 7 reports a ready player.
     */
    private float mMoveStep;
    private RelativeLayout mSelectCourseLayout;
    private TextView mSelectCourseTv;
    /**
     * Landscape-only list of classes, opened from the select-course label. It closes together with
     * the controls and when the screen rotates to portrait.
     */
    private RecyclerView mPlayListView;
    private PlayListAdapter mPlayListAdapter;

    // 当前播放位置
    private int mCurrentPlayPosition;
    /**
     * Duration in ms from the ready player. It is the seek bar's max and the upper clamp in speed.
     */
    private int mPlayDuration;
    /**
     * Becomes true after a related course is picked. Only then does onDetailsPageChanged start
     * playback itself, because on the first load surfaceCreated does that.
     */
    private boolean mIsRelateClassSelected;

    // 视频恢复播放
    private String mRecentVideoId;
    // 暂停时刻
    private long mPauseTime;
    /**
     * Snapshot of BaseApplication.paidListRefreshTime. When the app-wide value grows past it,
     * onResume and the payment result rebuild the purchase-dependent views and take a new
     * snapshot.
     */
    private long paidListTime;

    /**
     * Id of the video last passed to playVideo(int, int) for a valid index.
     */
    private String mCurVideoId;


    private boolean mVideoPlayerIsReady;

    /**
     * Hotline text read from shared preferences and handed to the detail fragment.
     */
    private String hotline;

    // 用户在非wifi提示中取消了播放
    private boolean mNotWIFI;
    // 根据手机网络状态重新设置指定的分集
    private int mAppointedClassPos;

    // 记录首次进详情页面
    private boolean isFirstin;
    // 记录是否是因为手机网络暂停的播放
    private boolean isPausedByMobileNet;

    private TextView mValidTimeTx;

    private int mPlayLimitTime;

    private Toast mToast;

    /**
     * Overlay shown during swipes: an icon for volume, brightness, forward or backward, and a
     * percentage or time text. MyHandle hides it one second after the finger lifts.
     */
    private FrameLayout mPlayControl;
    private ImageView mPlayControlType;
    private TextView mPlayControlTitle;

    /**
     * Spinner that showLoadingView re-adds to mVideoContainer and dismissLoadingView removes.
     */
    private MyProgressBar mRoundBar;

    /**
     * Tip layout shown on message 12 in place of the video. While it is visible, seek bar drags
     * are ignored.
     */
    private LinearLayout mQiYiPlayTipLayout;
    /**
     * Shown by showWarningDialog in place of the surface, and hidden again by showLoadingView.
     */
    private LinearLayout mBuyTipLayout;

    /**
     * Reset to false in surfaceDestroyed, so a later surface starts playback again.
     */
    private boolean mIsSurfaceCreated; //解决 surfaceCreate 可能会被多次调用的问题
    /**
     * Buy bar below the video. It is visible only in portrait.
     */
    private RelativeLayout mBuyLayout;

    private HisenseViewPagerWithTitle mViewPager;
    private ArrayList<Fragment> mFragments;
    private HisenseFragmentPagerAdapter pagerAdapter;

    /**
     * The three pager fragments exist only on the normal path; the "1013" branch never creates
     * them.
     */
    DetailDetailFragment mDetailDetailFragment;
    DetailSelectClassFragment mDetailSelectClassFragment;
    DetailRelateClassFragment mDetailRelateClassFragment;

    private ImageView mBackIcon;


    private ImageView mGoToHome;

    /**
     * Last DetailsPage received. The price, buy, validity and play logic read it, and onDestroy
     * clears it.
     */
    public DetailsPage mDetailsResult;
    /**
     * Display titles, one per video that is listed. The try-watch prefix is added when the first
     * play way has free seconds. The pager's class tab, the landscape play list and the title bar
     * all read it.
     */
    public LinkedList<String> mClassTitles;

    /**
     * Local store used for the like check and the vote record; closed in onDestroy.
     */
    private DbManager mDbManager;

    private ArrayList<Integer> mFreeSecondList;

    /**
     * Videos of the current course, refilled from each DetailsPage. Its indices are the ones used
     * for the player's play index and for the play list rows.
     */
    private LinkedList<Videos> mPlayList;

    /**
     * The zoom icon swaps these two values when it requests a rotation. Swipe thresholds and the
     * volume and brightness scaling read them.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Only one mobile-data dialog is kept at a time. Building a new one first dismisses the
     * previous one if it is still showing.
     */
    CustomDialog netAlert;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type code decides both the window style and which setup branch below runs.
        mTypeCode = getIntent().getStringExtra("typeCode");
        // requestWindowFeature has to run before a content view is set, so each branch sets the
        // layout itself.
        if (!TextUtils.isEmpty(mTypeCode)) {
            //全屏显示
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_detail);
        } else {
            // Sets the layout with the status bar tinted in the title bar colour.
            SystemBarTintManager.setContentView(this, R.layout.activity_detail, getResources().getColor(R.color.color_title_bar));
        }

        // Initial display size. The zoom handler later swaps the two values when it rotates the
        // screen.
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        mContext = this;

        mPlayList = new LinkedList<Videos>();
        mTimeProcessor = new TimeProcessor();
        mServiceInfos = new LinkedList<ServiceInfo>();
        mClassTitles = new LinkedList<String>();
        mFragments = new ArrayList<Fragment>();
        // Views must be found before listeners attach and before either branch below touches them.
        initViews();
        initListeners();

        mMediaId = getIntent().getStringExtra("mediaId");
        mEpisodeId = getIntent().getStringExtra("episodeid");
        mViewPager = (HisenseViewPagerWithTitle) findViewById(R.id.detail_paper);
        // Only "1013" enters the direct playback branch. Other non-empty codes fall through to the
        // normal detail branch while staying full screen.
        if (!TextUtils.isEmpty(mTypeCode) && "1013".equals(mTypeCode)) {
            mVendorId = getIntent().getLongExtra("vendor", 0);
            mVideoId = getIntent().getStringExtra("videoId");
            mZxingMediaId = getIntent().getStringExtra("mediaId");
            mUrl = getIntent().getStringExtra("url");
            mTitle = getIntent().getStringExtra("title");
            mDbManager = new DbManager(mContext);
            mTitleTv.setText(mTitle);
            mPushTv.setVisibility(View.INVISIBLE);
            mPreviousIcon.setVisibility(View.INVISIBLE);
            mNextIcon.setVisibility(View.INVISIBLE);
            mZoomIcon.setVisibility(View.INVISIBLE);
            mSelectCourseTv.setVisibility(View.INVISIBLE);
            // Starts looking for devices on the network so push targets are known.
            new FindTVTask().execute();
            // Locks landscape and applies the landscape layout directly, because
            // onConfigurationChanged skips layout work whenever a type code is set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeToLandScape();
            // The player is created before its surface exists; surfaceCreated later hands it the
            // holder.
            getPlayer();
            if (mVideoPlayer != null) {
                mVideoPlayer.startZxingPlaySyc(mUrl, mZxingMediaId, mVideoId, mVendorId);
            }
        } else {
            mDetailDetailFragment = new DetailDetailFragment();
            mDetailSelectClassFragment = new DetailSelectClassFragment();
            // The related-course fragment gets the media id when it is built. The other two are
            // filled later by onDetailsPageChanged.
            mDetailRelateClassFragment = DetailRelateClassFragment.newInstance(mMediaId);

            mFragments.add(mDetailDetailFragment);
            mFragments.add(mDetailSelectClassFragment);
            mFragments.add(mDetailRelateClassFragment);

            pagerAdapter = new HisenseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);

            // 把页码指示放进来
            final String[] categoryNames = new String[]{"简介", "选课", "相关课程"};
            // Tab strip height, scaled from the design dimension by screen width.
            int innerViewPagerTitleHeight = AutoUtils.getPercentWidthSize(
                    getResources().getDimensionPixelOffset(R.dimen.dimen_1080));
            mViewPager.initData(categoryNames, pagerAdapter, innerViewPagerTitleHeight, false, null);

            mViewPager.setSelectedPosition(0);
            // An offscreen limit of 3 keeps all three fragments alive, so onDetailsPageChanged can
            // call into each of them.
            mViewPager.getClassMainVp().setOffscreenPageLimit(3);

            mDbManager = new DbManager(mContext);


            // Starts the details request. Playback is started separately by surfaceCreated once
            // the player's surface exists.
            initEverythingInSide();
            new FindTVTask().execute();

            // The page begins in portrait, with the pager and buy bar visible.
            changeToPortrait();
        }
        // 工厂初始化的热线电话
        hotline = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Constants.init_phone_desc, "400-000-0000");
        // Snapshot taken now, so that onResume can detect a later paid-list refresh.
        paidListTime = BaseApplication.paidListRefreshTime;
        // Tells onResume to skip the paid-list check on the first resume after creation.
        isFirstin = true;
        // 注册网络监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs once right after
        // registering. onDestroy unregisters it.
        registerReceiver(mNetReceiver, filter);
        // Handles swipes on the video. It returns false for short moves and taps, so the click
        // listener from initListeners still toggles the controls.
        mSurfaceViewLayout.setOnTouchListener(new VideOnTouchListener());
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Maximum music volume, the scale onVolumeSlide works against.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    /**
     * Loads the DetailsPage for mMediaId and passes it to onDetailsPageChanged. When the server
     * returns an error code, it shows a dialog that closes the activity instead. Called from
     * onCreate and again for each related-course selection.
     */
    private void initEverythingInSide() {
        showProgress("加载中...");
        String http = GetInItDataUtil.getHttp(this, 1002);
        // Records this page as the current statistics object before the request goes out.
        BaseApplication.sObjectId = mMediaId;
        BaseApplication.sObjectType = 7002;
        BaseApplication.sObjectMessage =  "";

        VoDHttpClient.getClient(this).detailsPageNew(http, mMediaId, new ApiCallback<DetailsPage>() {
            @Override
            public void onResponse(DetailsPage result) {
                cancelProgress();
                if (result == null) {
                    showMessage("获取数据失败");
                } else if (StringUtils.isNotEmpty(result.error)) {
                    int message = R.string.course_offline_tip;
                    if (StringUtils.equals(result.error, "1")) {
                        message = R.string.course_dbnodata_tip;
                    } else if (StringUtils.equals(result.error, "2")) {
                        message = R.string.course_offline_tip;
                    } else if (StringUtils.equals(result.error, "3")) {
                        message = R.string.course_cannotplay_tip;
                    } else if (StringUtils.equals(result.error, "4")) {
                        message = R.string.course_solrnodata_tip;
                    }
                    // OK dismisses the dialog and finishes the activity, since there is no course
                    // to show.
                    mProgressDialog = DetailActivity.this.getInstance();
                    mProgressDialog.setMessage(DetailActivity.this.getResources().getString(message));
                    mProgressDialog.setPositiveButton(DetailActivity.this.getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressDialog.dismiss();
                            DetailActivity.this.finish();
                        }
                    });
                    mProgressDialog.show();
                } else {
                    // When the all-free init flag is 1, a paid series missing from the local paid
                    // list is first checked against the server order. In every other case the page
                    // is shown directly.
                    int isFree = PreferenceManager.getDefaultSharedPreferences(DetailActivity.this).getInt(Constants.init_all_free_satus, 0);
                    if (isFree == 1 && result.getIs_series() != 0 && 1 == result.getIs_fee()) {
                        if (!RefreshPaidListUits.isPaid(result.getId(), result.getVip_id())) {
                            VoDHttpClient.getClient(DetailActivity.this)
                                    .checkOrder(mMediaId + "", "0",
                                            new ApiCallback<com.zalmevik.sdk.domain.OrderCheckedBean>() {
                                                @Override
                                                public void onResponse(OrderCheckedBean response) {
                                                    VodLog.a(response);
                                                    // Only a response with an empty success field is
                                                    // read. isOrder 1 marks the course as ordered, which
                                                    // initData then folds into mIsBought, and the
                                                    // validity row shows the order's end time.
                                                    if (StringUtils.isEmpty(response.success)) {
                                                        mIsOrder = response.isOrder == 1;
                                                        if (mIsOrder) {
                                                            mVideoPriceRoot.setVisibility(View.GONE);
                                                            mVideoValidTimeRoot.setVisibility(View.VISIBLE);
                                                            mValidTimeTx.setText("有效期至" + JhxDateUtils.long2Date_YMD(response.endTime));
                                                        }
                                                    }
                                                    VodLog.i("DetailActivity", "=====2======");
                                                    // The page is shown whatever the order result, and
                                                    // also after a network error below.
                                                    onDetailsPageChanged(result);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    VodLog.i("postOrder:VolleyError=" + error);
                                                    onDetailsPageChanged(result);
                                                }
                                            });
                        } else {
                            VodLog.i("DetailActivity", "=====1======");
                            onDetailsPageChanged(result);
                        }
                    } else {
                        VodLog.i("DetailActivity", "=====1======");
                        onDetailsPageChanged(result);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                VodLog.e("VolleyError:result=" + result);
                cancelProgress();
                showMessage("获取数据失败");
                // Removes any spinner, since no player will report readiness for this failed load.
                dismissLoadingView();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        if (TextUtils.isEmpty(mTypeCode)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i(TAG, "onConfigurationChanged--1");
                changeToLandScape();
            } else {
                Log.i(TAG, "onConfigurationChanged--2");
                changeToPortrait();
            }
        }
    }

    /**
     * Makes the video fill the window, resizes the title bar, control panel, icons and time labels
     * from design dimensions scaled by screen height, then hides the buy bar and the pager.
     * changeToPortrait mirrors it with width-based scaling, so a size change here usually needs
     * the matching change there.
     */
    private void changeToLandScape() {
        // MATCH_PARENT in both directions turns the container into full-screen video.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoContainer.setLayoutParams(linearParams);


        int videoTitleHeight = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_144));
        FrameLayout.LayoutParams titleLayoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, videoTitleHeight);
        mTitleLayout.setLayoutParams(titleLayoutParams);

        int controlPanelHeight = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_286));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, controlPanelHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        mPlayControlLayout.setLayoutParams(layoutParams);

        int iconWidth = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_72));
        LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        backIconParams.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_27));
        backIconParams.gravity = Gravity.CENTER_VERTICAL;
        mBackIcon.setLayoutParams(backIconParams);

        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_48)));

        RelativeLayout.LayoutParams currentPlayTimeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentPlayTimeParams.topMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_36));
        currentPlayTimeParams.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_48));
        mCurrentPlayTimeTv.setLayoutParams(currentPlayTimeParams);
        mCurrentPlayTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_48)));

        RelativeLayout.LayoutParams playDurationParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playDurationParams.topMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_36));
        playDurationParams.rightMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_48));
        playDurationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mPlayDurationTv.setLayoutParams(playDurationParams);
        mPlayDurationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_48)));

        int zoomIconWidth = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_72));
        LinearLayout.LayoutParams zoomIconParams = new LinearLayout.LayoutParams(zoomIconWidth, zoomIconWidth);
        zoomIconParams.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_144));
        zoomIconParams.gravity = Gravity.CENTER_VERTICAL;
        mZoomIcon.setLayoutParams(zoomIconParams);
        // Landscape shows the zoom-in drawable and portrait the zoom-out one, so the icon changes
        // with orientation.
        mZoomIcon.setImageResource(R.drawable.zoom_in);

        int previousNextIconWidth = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_132));
        LinearLayout.LayoutParams pnIconParams = new LinearLayout.LayoutParams(previousNextIconWidth, previousNextIconWidth);
        pnIconParams.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_144));
        pnIconParams.gravity = Gravity.CENTER_VERTICAL;
        mPreviousIcon.setLayoutParams(pnIconParams);
        LinearLayout.LayoutParams pnIconParams1 = new LinearLayout.LayoutParams(previousNextIconWidth, previousNextIconWidth);
        pnIconParams1.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_108));
        pnIconParams1.gravity = Gravity.CENTER_VERTICAL;
        mNextIcon.setLayoutParams(pnIconParams1);

        int playIconWidth = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_185));
        LinearLayout.LayoutParams playIconParams = new LinearLayout.LayoutParams(playIconWidth, playIconWidth);
        playIconParams.leftMargin = AutoUtils.getPercentHeightSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_108));
        playIconParams.gravity = Gravity.CENTER_VERTICAL;
        mPlayAndPauseIcon.setLayoutParams(playIconParams);
        // The play list toggle appears only on the normal page. Its width is copied from the push
        // label, and its right padding is a fixed 60 px.
        if (TextUtils.isEmpty(mTypeCode)) {
            //播放列表
            mSelectCourseTv.setVisibility(View.VISIBLE);
            mSelectCourseTv.setWidth(mPushTv.getWidth());
            mSelectCourseLayout.setPadding(0, 0, 60, 0);
        }
        // 立即购买布局
        mBuyLayout.setVisibility(View.GONE);

        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Restores the portrait layout: the video height comes from dimen_609 scaled by width, the
     * controls get smaller, the zoom-out icon is set, and the buy bar and pager become visible
     * again.
     */
    private void changeToPortrait() {
        int videoSourceHeight = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_609));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoSourceHeight);
        mVideoContainer.setLayoutParams(linearParams);

        int videoTitleHeight = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_81));
        FrameLayout.LayoutParams titleLayoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, videoTitleHeight);
        mTitleLayout.setLayoutParams(titleLayoutParams);

        int controlPanelHeight = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_163));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, controlPanelHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        mPlayControlLayout.setLayoutParams(layoutParams);

        int iconWidth = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_42));
        LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        backIconParams.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_27));
        backIconParams.gravity = Gravity.CENTER_VERTICAL;
        mBackIcon.setLayoutParams(backIconParams);

        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));

        RelativeLayout.LayoutParams currentPlayTimeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentPlayTimeParams.topMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_16));
        currentPlayTimeParams.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_48));
        mCurrentPlayTimeTv.setLayoutParams(currentPlayTimeParams);
        mCurrentPlayTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));

        RelativeLayout.LayoutParams playDurationParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playDurationParams.topMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_16));
        playDurationParams.rightMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_48));
        playDurationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mPlayDurationTv.setLayoutParams(playDurationParams);
        mPlayDurationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));

        int zoomIconWidth = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_60));
        LinearLayout.LayoutParams zoomIconParams = new LinearLayout.LayoutParams(zoomIconWidth, zoomIconWidth);
        zoomIconParams.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_72));
        zoomIconParams.gravity = Gravity.CENTER_VERTICAL;
        mZoomIcon.setLayoutParams(zoomIconParams);
        mZoomIcon.setImageResource(R.drawable.zoom_out);

        int previousNextIconWidth = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_75));
        LinearLayout.LayoutParams pnIconParams = new LinearLayout.LayoutParams(previousNextIconWidth, previousNextIconWidth);
        pnIconParams.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_72));
        pnIconParams.gravity = Gravity.CENTER_VERTICAL;
        mPreviousIcon.setLayoutParams(pnIconParams);
        LinearLayout.LayoutParams pnIconParams1 = new LinearLayout.LayoutParams(previousNextIconWidth, previousNextIconWidth);
        pnIconParams1.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_60));
        pnIconParams1.gravity = Gravity.CENTER_VERTICAL;
        mNextIcon.setLayoutParams(pnIconParams1);

        int playIconWidth = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_102));
        LinearLayout.LayoutParams playIconParams = new LinearLayout.LayoutParams(playIconWidth, playIconWidth);
        playIconParams.leftMargin = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_60));
        playIconParams.gravity = Gravity.CENTER_VERTICAL;
        mPlayAndPauseIcon.setLayoutParams(playIconParams);


        // Hides the play list toggle and sets its width to 0, so the other controls take its
        // space.
        mSelectCourseTv.setVisibility(View.INVISIBLE);
        mSelectCourseTv.setWidth(0);
        mSelectCourseLayout.setPadding(0, 0, 10, 0);
        // 立即购买布局
        mBuyLayout.setVisibility(View.VISIBLE);

        mViewPager.setVisibility(View.VISIBLE);

        // Closes the play list if it is open, since portrait offers no toggle for it.
        if (mPlayListView.getVisibility() == View.VISIBLE) {
            mPlayListView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onClassSelected(SelectClassEvent selectClassEvent) {
        if (selectClassEvent != null) {
            VodLog.a(selectClassEvent);
            // Nothing happens before a player exists.
            if (mVideoPlayer != null) {
                mVideoPlayer.recordPlayHistory();
                if (AndroidUtils.isNetworkAvailable(mContext)) {
                    if (!AndroidUtils.isMobleConnected(mContext)) {
                        showLoadingView();
                        mVideoPlayer.playAppointedVideo(selectClassEvent.getSelectedPos(), mIsFree, mIsBought);
                    } else {
                        showNetWorkTipDialog(NETTYPE_MOBILE, selectClassEvent.getSelectedPos());
                    }
                } else {
                    showNetWorkTipDialog(0, -1);
                }
            }
        }
    }

    @Subscribe
    public void onRelateClassSelected(RelateClassEvent relateClassEvent) {
        EduLog.i(TAG, "onRelateClassSelected");
        if (relateClassEvent != null) {
            EduLog.i(TAG, "onRelateClassSelected---refresh");
            // The page being left is the statistics source, with the tapped position as its
            // message.
            BaseApplication.sSourceId = mMediaId;
            BaseApplication.sSourceType = 7002;
            BaseApplication.sSourceMessage = "" + relateClassEvent.getPosition();

            mMediaId = relateClassEvent.getMediaId();
            if (mVideoPlayer != null) {
                mVideoPlayer.recordPlayHistory();
                mVideoPlayer.stopHandler();
                mVideoPlayer.reset();
            }
            initEverythingInSide();
        }
        mIsRelateClassSelected = true;
    }

    /**
     * Central refresh after a details load. initData runs first because the class list, buy button
     * and validity row read its flags. Then the new play list is swapped in, a player is ensured
     * and the resume video picked, and finally the results go to the three fragments and the class
     * tab is selected.
     */
    private void onDetailsPageChanged(DetailsPage result) {
        cancelProgress();

        if (result != null) {
            mDetailsResult = result;
            mTitle = result.getTitle();
            initData();
            initClassList();
            initBuyButton();
            initPeriodOfValidity();
            // A null video array keeps the previous list.
            if (result.getVideos() != null) {
                mPlayList.clear();
                Collections.addAll(mPlayList, result.getVideos());
            }
            // getPlayer also hands the new DetailsPage to an already existing player.
            getPlayer();
            if (mVideoPlayer != null) {
                // An episode id from the intent wins over the stored recent-history entry.
                if (mEpisodeId != null) {
                    mRecentVideoId = mEpisodeId;
                } else {
                    mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
                }
            }
            // Playback is started here only after a related-course switch. On a first load
            // surfaceCreated starts it instead.
            if (mIsRelateClassSelected) {

                if (AndroidUtils.isNetworkAvailable(mContext)) {
                    if (!AndroidUtils.isMobleConnected(mContext)) {
                        showLoadingView();
                        if (StringUtils.isNotEmpty(mRecentVideoId)) {
                            EduLog.i(TAG, "onDetailsPageChanged----playVideo, recentVideoId=" + mRecentVideoId);
                            playVideo(mRecentVideoId);
                        } else {
                            playVideo(0, 0);
                        }
                    } else {
                        showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                    }
                } else {
                    showNetWorkTipDialog(0, -1);
                }
            }
            mDetailDetailFragment.onDetailPageChanged(mDetailsResult);
            mDetailDetailFragment.setHotLine(hotline);
            // The flag tells the fragment whether the course is in try-watch state: not single,
            // not free and not bought.
            mDetailSelectClassFragment.onDetailPageChanged(mClassTitles, !mIsSingle && !mIsFree && !mIsBought);
            mDetailRelateClassFragment.onDetailPageChanged(mDetailsResult);

            // Index 1 selects the class tab, the second of the three names set in onCreate.
            mViewPager.setSelectedPosition(1);
        } else {
            showMessage("获取数据失败");
        }
    }

    /**
     * Resumes a video by id. It finds the video's index in mPlayList and the saved position from
     * play history, keyed by episode when an episode id was given, and plays from there. A null
     * history entry means starting at 0 ms.
     */
    private void playVideo(String videoId) {
        int playIndex = getPlayIndex(videoId);
        String playPosition;
        if (mEpisodeId != null) {
            playPosition = mVideoPlayer.getPlayHistory(mMediaId, mEpisodeId);
        } else {
            playPosition = mVideoPlayer.getPlayHistory(mMediaId);
        }
        Log.i(TAG, "playPosition=" + playPosition);
        int playTime = 0;
        if (playPosition != null) {
            playTime = Integer.parseInt(playPosition);
        }
        playVideo(playIndex, playTime);
    }

    /**
     * Linear search by id in which the first match wins. An unknown or null id gives 0, so
     * playback then starts with the first video.
     */
    private int getPlayIndex(String videoId) {
        int playIndex = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            Videos videos = mPlayList.get(i);
            if (videos != null && StringUtils.equals(videoId, videos.getId())) {
                EduLog.i(TAG, "videoId=" + videos.getId() + "==i=" + i);
                playIndex = i;
                break;
            }

        }
        return playIndex;
    }


    /**
     * Plays index position from playTime ms when access allows. Free, active limited-free or
     * bought courses play fully. Otherwise only the first play way decides: fee -1 or nonzero free
     * seconds start a try-watch, anything else shows the buy prompt. Nothing happens on the
     * type-code path or for an index outside mPlayList.
     */
    private void playVideo(int position, int playTime) {
        Log.i("bsj", "playVideo=" + position);
        if (TextUtils.isEmpty(mTypeCode)) {
            // The class tab is highlighted before the index is range-checked.
            mDetailSelectClassFragment.selectClass(position);
            if (mPlayList != null && position >= 0 && position < mPlayList.size()) {
                Videos videos = mPlayList.get(position);
                List<Play_ways> playWays = Arrays.asList(videos.getPlay_ways());

                mCurVideoId = videos.getId();
                if (mDetailsResult != null) {
                    // 免费、限时免费或已购买
                    if (mDetailsResult.getIs_fee() == 0 || (mDetailsResult.getIs_limitFree() == 1 && mDetailsResult.getLimitFreeEndTime() >= System.currentTimeMillis() / 1000) || mIsBought) {
                        if (mVideoPlayer != null) {
                            EduLog.i(TAG, "playVideo---1");
                            // The two flags tell the player whether the course is free, and
                            // whether it is a paid course that was bought.
                            mVideoPlayer.startPlaySyc(position, playTime, mDetailsResult.getIs_fee() == 0, mDetailsResult.getIs_fee() == 1 && mIsBought);
                        }
                    } else if (playWays.size() > 0) {
                        // Only the first play way is consulted, even when a video lists several.
                        if (playWays.get(0).getFee() == -1 || playWays.get(0).getFeeSeconds() != 0) {
                            if (mVideoPlayer != null) {
                                EduLog.i(TAG, "playVideo---");
                                mVideoPlayer.startPlaySyc(position, playTime, mDetailsResult.getIs_fee() == 0, mDetailsResult.getIs_fee() == 1 && mIsBought);
                            }
                        } else {
                            EduLog.i(TAG, "playVideo---fee");
                            dismissLoadingView();
                            // 弹出提示框，提示需要购买
                            showControllerAndInfo();
                            showWarningDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the video with the buy tip and offers a way to pay. A course with fee details gets
     * a direct purchase dialog; otherwise a course in a vip zone gets a dialog leading to the zone
     * page; otherwise a sold-out toast appears. Called when a paid video cannot be played, and on
     * messages 10 and 1 with arg1 1.
     */
    private void showWarningDialog() {
        mBuyTipLayout.setVisibility(View.VISIBLE);
        mSurfaceViewLayout.setVisibility(View.GONE);
        if (mDetailsResult != null && mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0) {
            mProgressDialog = this.getInstance();
            mProgressDialog.setMessage(this.getResources().getString(R.string.fee_fail));
            // The negative button carries the OK label and opens payment; the positive button
            // carries the cancel label.
            mProgressDialog.setNegativeButton(this.getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start2Buy();
                    mProgressDialog.dismiss();
                }
            });
            mProgressDialog.setPositiveButton(this.getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressDialog.dismiss();
                    showControllerAndInfo();
                }
            });
            // Cancelling the dialog with Back also restores the controls.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showControllerAndInfo();
                }
            });
            mProgressDialog.show();
        } else if (mDetailsResult != null && mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0) {
            mProgressDialog = this.getInstance();
            mProgressDialog.setMessage(Html.fromHtml(getResources().getString(R.string.fee_failSpecial)));
            // The OK action opens the zone page for mVipId, with this course as its parent and as
            // the statistics source.
            mProgressDialog.setNegativeButton(this.getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseApplication.sSourceId = mMediaId;
                    BaseApplication.sSourceType = 7002;
                    BaseApplication.sSourceMessage = "";

                    Intent intent = new Intent(DetailActivity.this, PrefectureActivity.class);
                    intent.putExtra("parentType", "7002");
                    intent.putExtra("parentMsg", mMediaId);
                    intent.putExtra("id", "" + mVipId);
                    startActivity(intent);
                }
            });
            mProgressDialog.setPositiveButton(this.getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressDialog.dismiss();
                }
            });
            mProgressDialog.show();
        } else {
            // 视频无法播放
            Toast.makeText(mContext, R.string.sold_out, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the player's progress updates, then opens PaymentActivity with request code 1. The
     * bundle carries the course id, type "0", category, title, summary and the fee details as
     * JSON; the vip id is added only when the course has a zone. Without fee details it shows the
     * sold-out toast and opens nothing.
     */
    private void start2Buy() {
        VodLog.i("initBuyButton click");
        if (mVideoPlayer != null) {
            VodLog.i("initBuyButton stopHandler");
            mVideoPlayer.stopHandler();
        }
        Intent intent = new Intent(DetailActivity.this, PaymentActivity.class);
        Bundle bundle = new Bundle();

        if (mDetailsResult != null) {
            if (mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0) {
                bundle.putString("resourceid", mDetailsResult.getId());
                bundle.putString("resourcetype", "0");
                bundle.putString("category", mDetailsResult.getCategory());
                bundle.putString("title", mDetailsResult.getTitle());
                bundle.putString("summary", mDetailsResult.getSummary());
                bundle.putString("fee_detail", new Gson().toJson(mDetailsResult.getFee_detail()));
                if (mHasSpecial) {
                    bundle.putInt("vip_id", mVipId);
                }
            } else {
                Toast.makeText(mContext, R.string.sold_out, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        intent.putExtras(bundle);
        // Request code 1 comes back to onActivityResult as the payment return.
        startActivityForResult(intent, 1);
    }

    /**
     * Rebuilds mClassTitles from the current details. Single, free or bought courses use plain
     * titles. Otherwise a video whose first play way has nonzero free seconds gets the "试看"
     * prefix, and a video with no play ways is left out.
     */
    private void initClassList() {
        if (mClassTitles == null) {
            mClassTitles = new LinkedList<String>();

        }
        mClassTitles.clear();
        if (mDetailsResult != null && mDetailsResult.getVideos() != null) {
            for (Videos videos : mDetailsResult.getVideos()) {
                if (mIsSingle || mIsFree || mIsBought) {
                    mClassTitles.add(videos.getTitle());
                } else {
                    if (videos.getPlay_ways().length >= 1) {
                        if (videos.getPlay_ways()[0].getFeeSeconds() != 0) {
                            mClassTitles.add("试看   " + videos.getTitle());
                        } else {
                            mClassTitles.add(videos.getTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the purchase flags from mDetailsResult, then refreshes the title, like count and
     * price area. mIsBought combines the server order flag with the local paid list. It must run
     * before initClassList, initBuyButton and initPeriodOfValidity, which read these flags.
     */
    private void initData() {
        if (mDetailsResult != null) {
            mHasSpecial = mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0;
            mHasPrice = mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0;
            mIsSingle = mDetailsResult.getIs_series() == 0;
            mIsFree = 1 != mDetailsResult.getIs_fee();
            mIsTopicBought = RefreshPaidListUits.getPaidVipIndex(mDetailsResult.getVip_id()) >= 0;
            mIsBought = mIsOrder || RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id());
            VodLog.i(TAG, "initData() -> mIsBought = " + mIsBought);
            mIsTryWatch = (!mIsSingle && !mIsFree && !mIsBought);
            mHasGift = mDetailsResult.getHas_gift() == 1;
            mHasCoupon = false;
        }
        // initTopicButton reads mHasSpecial, mIsTopicBought and mIsBought, all set just above.
        initTopicButton();

        mVideoTitleTx.setText(mDetailsResult.getTitle());

        mVoteCount = mDetailsResult.getVoteCount();
        mVideoZan.setText("" + mVoteCount);
        // 显示价格
        showPriceView();
    }


    /**
     * Chooses between the price row and the validity row, and only for a course that is neither
     * ordered nor free. A bought course takes its end time from the paid media entry, falling back
     * to the bought vip zone. Limited-free and discount courses show that date once bought, and
     * the promotion end date before that.
     */
    private void initPeriodOfValidity() {// 充值有效期
        if (!mIsOrder && !mIsFree) {
            MediaInfo mediaInfo;
            long endTime = 0;
            boolean isPaid = mIsBought;
            // Single courses hide both rows.
            if (mIsSingle) {
                mVideoPriceRoot.setVisibility(View.GONE);
                mVideoValidTimeRoot.setVisibility(View.GONE);
            } else {
                if (isPaid) {
                    mediaInfo = RefreshPaidListUits.getPaidMediaInfo(mDetailsResult.getId());
                    if (mediaInfo != null) {
                        endTime = mediaInfo.getEndTime();
                    } else {
                        SearchResult.VipsEntity vipsEntity = RefreshPaidListUits.getPaidVipInfo(mDetailsResult.getVip_id());
                        if (vipsEntity != null) {
                            endTime = vipsEntity.getEndTime();
                        }
                    }
                }
                // is_fee 0 hides both rows.
                if (mDetailsResult.getIs_fee() == 0) {
                    mVideoPriceRoot.setVisibility(View.GONE);
                    mVideoValidTimeRoot.setVisibility(View.GONE);
                } else if (mDetailsResult.getIs_limitFree() == 1) {
                    if (isPaid) {
                        mValidTimeTx.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                    } else {
                        mValidTimeTx.setText("限免至" + JhxDateUtils.long2Date_YMD(mDetailsResult.getLimitFreeEndTime()));
                    }
                } else if (mDetailsResult.getIs_discount() == 1) {
                    if (isPaid) {
                        mValidTimeTx.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                    } else {
                        // The discount date comes from the first fee detail, not from the cheapest
                        // one that showPriceView picks.
                        mValidTimeTx.setText("打折至" + JhxDateUtils.long2Date_YMD(mDetailsResult.getFee_detail().get(0).discount.endTime));
                    }
                }
                // A paid series without any promotion shows its validity once bought and its price
                // before that.
                if (mDetailsResult.getIs_fee() == 1 && mDetailsResult.getIs_discount() == 0 && mDetailsResult.getIs_limitFree() == 0) {
                    if (isPaid) {
                        mVideoPriceRoot.setVisibility(View.GONE);
                        mVideoValidTimeRoot.setVisibility(View.VISIBLE);
                        mValidTimeTx.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                    } else {
                        mVideoPriceRoot.setVisibility(View.VISIBLE);
                        mVideoValidTimeRoot.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the buy button only for a paid series that is not bought and has fee details.
     */
    private void initBuyButton() {
        if (mDetailsResult == null || mIsSingle || mIsFree || mIsBought) {
            mBuyButton.setVisibility(View.GONE);
        } else {
            VodLog.i(TAG, "=====initBuyButton======");
            if (mHasPrice) {
                mBuyButton.setVisibility(View.VISIBLE);
            } else {
                mBuyButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode: " + requestCode
                + "  resultCode: " + resultCode);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    start2Buy();
                }
                break;

            // 支付返回
            case 1:
                // Result 1001 is accepted alongside RESULT_OK.
                if (resultCode == Activity.RESULT_OK || resultCode == 1001) {
                    // 刷新UI
                    boolean ispaid = RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id());
                    VodLog.i(TAG,"pay success and refresh view. --- ispaid = " + ispaid);
                    if (ispaid &&
                            paidListTime < BaseApplication.paidListRefreshTime) {
                        initData();
                        initClassList();
                        initBuyButton();
                        initPeriodOfValidity();
                        mDetailSelectClassFragment.onDetailPageChanged(mClassTitles,
                                !mIsSingle && !mIsFree && !mIsBought);
                        paidListTime = BaseApplication.paidListRefreshTime;
                    }
                }
                // Hides the controls, ensures a player and rereads the resume video from history,
                // so the next start picks up where viewing stopped.
                hideControllerAndInfo();
                getPlayer();
                mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
                break;
            default:
                break;
        }
    }

    /**
     * Sets mVipId and the zone button. A bought zone is chosen first. If no zone is bought and the
     * first vip fee is 0, the button is hidden and the method returns. Otherwise the first zone is
     * used and the label may be replaced below: a bought zone shows "查看已购专区", a single, free or
     * bought course shows "查看优惠专区", and a series with no direct price shows "购买优惠专区".
     */
    void initTopicButton() {
        if (mHasSpecial) { // 判断是否有专区

            int vipIndex = RefreshPaidListUits.getPaidVipIndex(mDetailsResult.getVip_id());
            if (vipIndex >= 0) {
                mVipId = mDetailsResult.getVip_id()[vipIndex];
            } else {
                // Only the first vip fee is checked, and only when the vip fee array is non-empty.
                if (mDetailsResult.getVip_fee() != null && mDetailsResult.getVip_fee().length > 0 && mDetailsResult.getVip_fee()[0].getFee() == 0) {
                    mVipId = mDetailsResult.getVip_id()[0];
                    mTopicButton.setVisibility(View.GONE);
                    return;
                } else {
                    mTopicButton.setText("进专区购买");
                    mVipId = mDetailsResult.getVip_id()[0];
                }
            }
            // 判断是否购买
            if (mIsTopicBought) {
                mTopicButton.setVisibility(View.VISIBLE);
                mTopicButton.setText("查看已购专区");
            } else {
                if (mIsSingle || mIsFree || mIsBought) {
                    mTopicButton.setVisibility(View.VISIBLE);
                    mTopicButton.setText("查看优惠专区");
                } else {
                    if (!mHasPrice) {
                        mTopicButton.setVisibility(View.VISIBLE);
                        mTopicButton.setText("购买优惠专区");
                    } else {
                        mTopicButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {  // 都没有
            mTopicButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceCreated");
        if (mIsSurfaceCreated) {
            Log.i(TAG, "surface has created.");
            return;
        }
        mIsSurfaceCreated = true;

        // After surfaceDestroyed has cleared the player, getPlayer builds a new one and the resume
        // id is read again from history.
        if (mVideoPlayer == null) {
            getPlayer();
            mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
        }
        if (mVideoPlayer != null) {

            mVideoPlayer.setSurfaceHolder(surfaceHolder);
        }
        hideControllerAndInfo();
        // The player is created and wired before this check, so a later choice in the mobile-data
        // dialog can still play.
        if (AndroidUtils.isNetworkAvailable(mContext) && !AndroidUtils.isMobleConnected(mContext)) { // 如果surfaceview创建时 网络状态是wifi，则开始播放
            showLoadingView();
            if (StringUtils.isNotEmpty(mRecentVideoId)) {
                EduLog.i(TAG, "surfaceCreate----playVideo, recentVideoId=" + mRecentVideoId);
                playVideo(mRecentVideoId);
            } else {
                playVideo(0, 0);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceDestroyed");
        if (mVideoPlayer != null) {
            mVideoPlayer.report(2, 1, mCurrentPlayPosition);
            mVideoPlayer.recordPlayHistory();
            mVideoPlayer.stopHandler();
            mVideoPlayer.release();
            mSurfaceView = null;
            mVideoPlayer = null;
        }

        mIsSurfaceCreated = false;
    }

    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        if (!TextUtils.isEmpty(mTypeCode)) {
            finish();
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        VodLog.i(TAG, "onResume");
        super.onResume();
        if (!TextUtils.isEmpty(mTypeCode) && "1013".equals(mTypeCode)) {
            new FindTVTask().execute();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeToLandScape();
            getPlayer();
            if (mVideoPlayer != null) {
                // mCurrentPlayPosition is the last position reported through the handler, so
                // playback restarts near where it was.
                mVideoPlayer.startZxingPlay(mUrl, 0, mCurrentPlayPosition, true, true);
                isPausedByMobileNet = false;
            }
            isFirstin = false;
        } else {
            // The status is shared through StatusManager, so any pause, including one the user
            // chose, resumes here.
            if (mVideoPlayer != null && StatusManager.getStatus() == Status.PAUSE) {
                mVideoPlayer.start();
                isPausedByMobileNet = false;
            }
            if (!isFirstin && mDetailsResult != null) {
                VodLog.i(TAG, "onResume --- paidListTime = " + paidListTime +
                        ", BaseApplication.paidListRefreshTime = " + BaseApplication.paidListRefreshTime +
                        ", " + (paidListTime < BaseApplication.paidListRefreshTime));
                if (paidListTime < BaseApplication.paidListRefreshTime) {
                    initData();
                    initClassList();
                    initBuyButton();
                    initPeriodOfValidity();
                    // The same fragment refresh as after payment, here written as the negation of
                    // single, free or bought.
                    mDetailSelectClassFragment.onDetailPageChanged(mClassTitles, !(mIsSingle || mIsFree || mIsBought));
                    paidListTime = BaseApplication.paidListRefreshTime;
                }
            }
            isFirstin = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnectionWrapper != null) {
            mConnectionWrapper.stopNetworkDiscovery();
        }
        mDetailsResult = null;
        mClassTitles.clear();
        mClassTitles = null;
        if (mDbManager != null) {
            mDbManager.close();
            mDbManager = null;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.stopHandler();
            mVideoPlayer.destroy();
            mSurfaceView = null;
            mVideoPlayer = null;
        }
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * Binds all views from activity_detail. The spinner is created here but only attached by
     * showLoadingView.
     */
    private void initViews() {
        mRoundBar = new MyProgressBar(this);
        mSurfaceViewLayout = (FrameLayout) findViewById(R.id.play_view);
        mBackIcon = (ImageView) findViewById(R.id.back_icon);
        mGoToHome = (ImageView) findViewById(R.id.go_to_home);
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mPlayControlLayout = (FrameLayout) findViewById(R.id.play_control_layout);
        mProgressBar = (SeekBar) findViewById(R.id.progressbar);
        mCurrentPlayTimeTv = (TextView) findViewById(R.id.current_play_time_tv);
        mCurrentPlayTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));
        mPlayDurationTv = (TextView) findViewById(R.id.play_duration_tv);
        mPlayDurationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_27)));
        mPreviousIcon = (ImageView) findViewById(R.id.previous_iv);
        mNextIcon = (ImageView) findViewById(R.id.next_iv);
        mPlayAndPauseIcon = (ImageView) findViewById(R.id.play_iv);
        mZoomIcon = (ImageView) findViewById(R.id.zoom_iv);
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        mSelectCourseTv = (TextView) findViewById(R.id.select_course);
        mSelectCourseLayout = (RelativeLayout) findViewById(R.id.select_course_layout);
        mPushTv = (TextView) findViewById(R.id.push_tv);
        mPlayListView = (RecyclerView) findViewById(R.id.playlist);
        mPlayListView.setHasFixedSize(true);
        mPlayListView.setLayoutManager(new LinearLayoutManager(mContext));
        mPlayListAdapter = new PlayListAdapter();
        mPlayListView.setAdapter(mPlayListAdapter);
        mQiYiPlayTipLayout = (LinearLayout) findViewById(R.id.qiyi_play_tip);
        mBuyTipLayout = (LinearLayout) findViewById(R.id.buy_tip_ll);
        mBuyLayout = (RelativeLayout) findViewById(R.id.video_root);
        mVideoTitleTx = (TextView) findViewById(R.id.video_title);
        mVideoDiscountPrice = (TextView) findViewById(R.id.video_discount_price);
        mVideoDiscountPriceUnit = (TextView) findViewById(R.id.video_discount_price_unit);
        mVideoPrice = (TextView) findViewById(R.id.video_price);
        mBuyButton = (Button) findViewById(R.id.video_buy);
        mVideoZan = (TextView) findViewById(R.id.video_zan_total_number);
        mVideoImgZan = (ImageView) findViewById(R.id.video_zan);

        mTopicButton = (Button) findViewById(R.id.topic_bt);
        mVideoPriceRoot = (LinearLayout) findViewById(R.id.video_price_root);
        mVideoValidTimeRoot = (LinearLayout) findViewById(R.id.video_valid_time_root);
        mValidTimeTx = (TextView) findViewById(R.id.video_valid_time_text);
        mVideoDetailRoot = (LinearLayout) findViewById(R.id.video_detail_root);
        mPlayControl = (FrameLayout) findViewById(R.id.play_control);
        mPlayControlType = (ImageView) findViewById(R.id.play_control_type);
        mPlayControlTitle = (TextView) findViewById(R.id.play_control_title);
    }

    /**
     * Wires taps and buttons. A tap on the video toggles the controls. Back and home finish or
     * rotate. Seek bar drags pause progress updates and seek on release. Previous and next save
     * history before switching. The zoom icon requests the other orientation.
     */
    private void initListeners() {
        mSurfaceViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no player the controls can always be toggled; with a player only in a
                // playback state.
                boolean changeAble = mVideoPlayer == null || mVideoPlayer.isInPlaybackState();
                if (changeAble) {
                    if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
                        hideControllerAndInfo();
                    } else {
                        showControllerAndInfo();
                        // Shown controls hide again five seconds later through message 9.
                        hideControllerAndInfoDelay();
                    }
                }
            }
        });
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mTypeCode)) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drags are ignored while the message-12 tip replaces the video.
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE) {
                    // The pending auto-hide and the player's progress updates are stopped, so they
                    // cannot move the thumb during the drag.
                    mHandler.removeMessages(9);
                    if (mVideoPlayer != null) {
                        mVideoPlayer.stopHandler();
                    }
                    showLoadingView();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE) {
                    // Seeking happens only when StatusManager reports paused, playing, seeking or
                    // buffering. Progress updates restart either way.
                    if (canSeekable()) {
                        seek(seekBar.getProgress());
                    }

                    if (mVideoPlayer != null) {
                        mVideoPlayer.startHandler();
                    }
                    hideControllerAndInfoDelay();
                }
            }
        });

        mPreviousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayer != null && mPlayList != null) {
                    // Index 0 has no previous class, so only a tip is shown.
                    if (mVideoPlayer.getPlayIndex() == 0) {
                        showMessage(getResources().getString(R.string.first_course_tip));
                    } else {
                        hideControllerAndInfo();
                        showLoadingView();
                        mVideoPlayer.recordPlayHistory();
                        mVideoPlayer.playPrevious();
                    }
                }
            }
        });
        mNextIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoPlayer != null && mPlayList != null) {
                    if (mVideoPlayer.getPlayIndex() == mPlayList.size() - 1) {
                        showMessage(getResources().getString(R.string.last_course_tip));
                    }
                    hideControllerAndInfo();
                    showLoadingView();
                    mVideoPlayer.recordPlayHistory();
                    mVideoPlayer.playNext();
                }
            }
        });
        // 横屏暂停 / 播放
        mPlayAndPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the user declined playback on mobile data, the play icon means "play on
                // mobile data now" and goes through datacasting instead of toggling.
                if (mNotWIFI) {
                    datacasting();
                    mNotWIFI = false;
                } else {
                    if (mVideoPlayer.isPlaying()) {
                        // The pause time is stored so the resume branch can report how long the
                        // pause lasted, in ms.
                        mPauseTime = System.currentTimeMillis();
                        mVideoPlayer.pause();
                        mPlayAndPauseIcon.setImageResource(R.drawable.play_icon);
                        mVideoPlayer.stopHandler();
                        mHandler.removeMessages(9);
                    } else {
                        long time = System.currentTimeMillis() - mPauseTime;
                        mVideoPlayer.report(5, 0, time);
                        mVideoPlayer.start();
                        isPausedByMobileNet = false;
                        mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon);
                        mVideoPlayer.startHandler();
                        hideControllerAndInfoDelay();
                    }
                }
            }
        });

        mZoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int orientation = getResources().getConfiguration().orientation;
                Log.i(TAG, "ori=" + orientation);
                // Width and height are swapped before rotating, so mScreenWidth stays the
                // horizontal size used by the gesture zones.
                int intermediateVariable = mScreenWidth;
                mScreenWidth = mScreenHeight;
                mScreenHeight = intermediateVariable;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        mSelectCourseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing first makes the highlighted row match the player's current index.
                mPlayListAdapter.notifyDataSetChanged();
                if (mPlayListView.getVisibility() == View.VISIBLE) {
                    mPlayListView.setVisibility(View.GONE);
                } else {
                    mPlayListView.setVisibility(View.VISIBLE);
                }
                // Stops the auto-hide so the opened list stays visible.
                mHandler.removeMessages(9);
            }
        });
        mVideoImgZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like counts once per course. The local store blocks repeats, and a first like
                // updates the count, the icon, the store and the server.
                if (mDbManager.isVoted(mMediaId)) {
                    showMessage(getString(R.string.video_zan));
                } else {
                    mVideoImgZan.setImageResource(R.drawable.video_zan_select);
                    mVideoZan.setText("" + (++mVoteCount));
                    mDbManager.vote(mMediaId);
                    VoDHttpClient.getClient(mContext).voteMedia(mMediaId);
                }
            }
        });

        mPushTv.setOnClickListener(new PushToTVListener());

        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2Buy();
            }
        });
        mTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending network requests are cancelled before leaving for the zone page.
                if (BaseApplication.mClient != null) {
                    VodLog.d("cancel all request when click topic.");
                    BaseApplication.mClient.cancelAll();
                }

                // 统计
                BaseApplication.sSourceId = mMediaId;
                BaseApplication.sSourceType = 7002;
                BaseApplication.sSourceMessage = "";
                Intent intent = new Intent(DetailActivity.this, PrefectureActivity.class);
                // CLEAR_TOP brings an existing zone page forward and removes the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id", "" + mVipId);
                startActivity(intent);
            }
        });
        mGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives messages from the VideoPlayer that getPlayer builds with this handler, plus the
     * auto-hide code 9 posted by hideControllerAndInfoDelay. Each code maps to one UI update
     * below.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 播放器准备完成，更新进度条、当前播放时长、总时长
                case 7:
                    // The surface may have been hidden by the buy tip or the message-12 tip; a
                    // ready player shows it again.
                    if (mSurfaceViewLayout.getVisibility() == View.GONE) {
                        mSurfaceViewLayout.setVisibility(View.VISIBLE);
                    }
                    dismissLoadingView();
                    mPlayDuration = mVideoPlayer.getDuration();
                    mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
                    mPlayDurationTv.setText(mTimeProcessor.getTimeString(mPlayDuration));
                    // The bar's max is the duration in ms, so progress and seek values are in
                    // milliseconds throughout.
                    mProgressBar.setMax(mPlayDuration);
                    mProgressBar.setProgress(mCurrentPlayPosition);
                    // For example, a duration of 600000 ms on a 1080 px wide screen gives 600000 /
                    // 1080 × 0.8, about 444 ms per swiped pixel.
                    mMoveStep = (float) ((float) mPlayDuration / mScreenWidth * 0.8);

                    if (mIsSingle) {
                        mTitleTv.setText(mTitle);
                    } else if (mClassTitles != null && mClassTitles.size() > 0) {
                        // The title gets the class title at the player's current index.
                        mTitleTv.setText(mTitle + "-" + mClassTitles.get(mVideoPlayer.getPlayIndex()));
                    }
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon);
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    break;
                // 播放错误
                case 2:
                    EduLog.i(TAG, "handleMessage---PLAYER_ERROR---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    handlePlayError(msg.arg1, msg.arg2);
                    break;
                // 播放信息
                case 3:
                    EduLog.i(TAG, "handleMessage---PLAYER_INFO---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    handlePlayInfo(msg.arg1, msg.arg2);
                    break;
                // 暂停
                case 6:
                    showControllerAndInfo();
                    mHandler.removeMessages(9);
                    mPlayAndPauseIcon.setImageResource(R.drawable.play_icon);
                    break;
                // 关闭页面
                case 8:
                    finish();
                    break;
                // 更新进度
                case 1:
                    Log.i(TAG, " update progress Status=" + StatusManager.getStatus());
                    // Progress is applied only while playing. A non-positive arg2 keeps the last
                    // known position.
                    if (StatusManager.getStatus() == Status.PLAYING) {
                        try {
                            int cur = msg.arg2;
                            EduLog.i(TAG, " update progress getCurrentPosition=:" + cur);
                            if (cur > 0) {
                                mCurrentPlayPosition = cur;
                            }
                            mProgressBar.setProgress(mCurrentPlayPosition);
                            mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
                            // arg1 of 1 stops and resets the player and shows the buy prompt
                            // instead of continuing.
                            if (msg.arg1 == 1) {
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.stopHandler();
                                    mVideoPlayer.reset();
                                    showWarningDialog();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, " get progress in update palying exception:" + e.getMessage());
                        }
                    }
                    break;
                // 提示购买
                case 10:
                    dismissLoadingView();
                    showWarningDialog();
                    break;
                // 开始播放
                case 5:
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon);
                    break;
                // 隐藏播放控制界面
                case 9:
                    hideControllerAndInfo();
                    break;
                // 跳转播放位置完成
                case 4:
                    dismissLoadingView();
                    mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
                    mProgressBar.setProgress(mCurrentPlayPosition);
                    hideControllerAndInfoDelay();
                    break;
                // 当前视频播放结束
                case 11:
                    // arg1 of 1 shows the last-course tip. Either way the spinner waits for the
                    // next start and the position goes back to 0.
                    if (msg.arg1 == 1) {
                        showMessage(getResources().getString(R.string.last_course_tip));
                    }
                    showLoadingView();
                    hideControllerAndInfo();
                    mCurrentPlayPosition = 0;
                    break;
                // 显示奇艺播放提示
                case 12:
                    dismissLoadingView();
                    mQiYiPlayTipLayout.setVisibility(View.VISIBLE);
                    mSurfaceViewLayout.setVisibility(View.GONE);
                    showControllerAndInfo();
                    break;

                // 跳转到扫码相关页面
                case 13:
                    // Leaves for ZxingRelatedActivity with the current media and video ids, then
                    // closes this page.
                    Intent intent = new Intent(DetailActivity.this, ZxingRelatedActivity.class);
                    intent.putExtra("mediaId", mMediaId);
                    intent.putExtra("videoId", mVideoId);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clamps a target in ms before seeking. In try-watch, a target up to 5 s before the limit is
     * kept and anything later jumps to the limit; for example, with a limit of 300000, 295000 is
     * kept and 296000 becomes 300000. A limit of 0 or less means no cap. Otherwise negatives go to
     * 0, and a target past the duration goes to 5 s before the end.
     */
    private void seek(int seekZone) {
        int time = 0;
        if (mIsTryWatch) {
            int tryWatchTime = mVideoPlayer.getTryWatchTime();
            if (seekZone < 0) {
                time = 0;
            } else if (tryWatchTime <= 0 || seekZone <= tryWatchTime - 5000) {
                time = seekZone;
            } else {
                time = tryWatchTime;
            }
        } else {
            if (seekZone <= 0) {
                time = 0;
            } else if (seekZone > mVideoPlayer.getDuration()) {
                time = mVideoPlayer.getDuration() - 5000;
            } else {
                time = seekZone;
            }
        }
        mVideoPlayer.seekTo(time);
    }

    /**
     * Hides the buy tip, shows the controls and places the spinner at child index 3 of the video
     * container. Removing it first means repeated calls attach it only once.
     */
    private void showLoadingView() {
        if (mBuyTipLayout.getVisibility() == View.VISIBLE) {
            mBuyTipLayout.setVisibility(View.GONE);
        }
        showControllerAndInfo();
        int loadingSize = AutoUtils.getPercentWidthSize(
                getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                loadingSize, loadingSize, Gravity.CENTER);
        mVideoContainer.removeView(mRoundBar);
        mVideoContainer.addView(mRoundBar, 3, flParams);
        mRoundBar.show();
    }

    private void dismissLoadingView() {
        mRoundBar.dismiss();
        mVideoContainer.removeView(mRoundBar);
    }

    private long mBufferTime;


    /**
     * Buffering start records the time and shows the spinner. Buffering end reports the elapsed ms
     * to the player and hides the spinner.
     */
    private void handlePlayInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 开始缓冲，显示加载动画
                mBufferTime = System.currentTimeMillis();
                showLoadingView();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                long time = System.currentTimeMillis() - mBufferTime;
                mVideoPlayer.report(4, 0, time);
                // 缓冲结束
                dismissLoadingView();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a network tip followed by the player's codes; for example, what 1 and extra 2 append "
     * (1,2)". It also stores the text in BaseApplication.mMessage and sets status ERROR, so
     * canSeekable and the pause-resume checks no longer treat playback as active.
     */
    private void handlePlayError(int what, int extra) {
        String errorMsg = "网络好像不给力哦~.~" + " (" + what + "," + extra + ")";

        BaseApplication.mMessage = errorMsg;
        StatusManager.setStatus(Status.ERROR);
        showMessage(errorMsg);
        dismissLoadingView();
    }

    /**
     * Seeking is allowed while paused, playing, seeking or buffering; any other status refuses.
     */
    private boolean canSeekable() {
        Status curStatus = StatusManager.getStatus();
        if (curStatus == Status.PAUSE || curStatus == Status.PLAYING || curStatus == Status.SEEKING || curStatus == Status.BUFFERING) {
            return true;
        }
        return false;
    }

    // 显示播放控制界面
    private void showControllerAndInfo() {
        if (mTitleLayout.getVisibility() == View.INVISIBLE) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        // The player's progress handler restarts whenever the panel goes from invisible to
        // visible.
        if (mPlayControlLayout.getVisibility() == View.INVISIBLE) {
            mPlayControlLayout.setVisibility(View.VISIBLE);
            if (mVideoPlayer != null) {
                mVideoPlayer.startHandler();
            }
        }
    }

    /**
     * Shows only the bottom panel, without the title bar and without restarting progress updates.
     * Used by horizontal swipes.
     */
    private void showPalyControlLayout() {
        if (mPlayControlLayout.getVisibility() == View.INVISIBLE) {
            mPlayControlLayout.setVisibility(View.VISIBLE);
        }
    }


    // 隐藏播放控制界面
    private void hideControllerAndInfo() {

        if (mTitleLayout.getVisibility() == View.VISIBLE) {
            mTitleLayout.setVisibility(View.INVISIBLE);
        }
        if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
            mPlayControlLayout.setVisibility(View.INVISIBLE);
        }
        // The landscape play list closes together with the controls.
        if (mPlayListView.getVisibility() == View.VISIBLE) {
            mPlayListView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Restarts the five-second auto-hide. Removing any pending message 9 first means only the
     * latest call counts.
     */
    private void hideControllerAndInfoDelay() {
        mHandler.removeMessages(9);
        mHandler.sendEmptyMessageDelayed(9, 5000L);
    }

    public boolean isTryWatch() {
        return mPlayLimitTime > 0;
    }

    /**
     * Lazily builds the SurfaceView and the VideoPlayer together. The view goes in as child 0 of
     * the play view, below the overlays, and its holder callbacks come back to this activity.
     * Every call, with or without a new player, refreshes the player's DetailsPage.
     */
    public void getPlayer() {
        if (mSurfaceView == null && mVideoPlayer == null) {
            EduLog.i(TAG, "getPlayer");
            mSurfaceView = new SurfaceView(mContext);
            mSurfaceView.getHolder().addCallback(this);
            FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mSurfaceViewLayout.addView(mSurfaceView, 0, flParams);
            mVideoPlayer = new VideoPlayer(mContext, mHandler);
            mVideoPlayer.setPlayerType(7002, "1013".equals(mTypeCode) ? 9909 : 7002);
            mVideoPlayer.setOnPlayNextListener(new VideoPlayer.OnPlayNextListener() {
                @Override
                public void onPlayNext(int position) {
                    if (mDetailSelectClassFragment != null) {
                        mDetailSelectClassFragment.selectClass(position);
                    }
                }
            });
            // The list is handed over only when it already holds videos.
            if (mPlayList != null && mPlayList.size() > 0) {
                mVideoPlayer.setPlayList(mPlayList);
            }
        }
        mVideoPlayer.setDetailsPage(mDetailsResult);
    }

    /**
     * Created on first use with the application context rather than this activity.
     */
    public ConnectionWrapper getConnectionWrapper() {
        if (mConnectionWrapper == null) {
            mConnectionWrapper = new ConnectionWrapper(
                    getApplicationContext(), null);
        }
        return mConnectionWrapper;
    }

    /**
     * Handler for the push label. With no devices it shows an info dialog; with exactly one it
     * pushes directly; with several it opens a single-choice list and pushes the picked device.
     */
    class PushToTVListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mServiceInfos != null) {
                if (mServiceInfos.size() == 0) {
                    // 弹出对话框提示
                    mProgressDialog = DetailActivity.this.getInstance();
                    mProgressDialog.setMessage(DetailActivity.this.getResources().getString(R.string.pushtotv));
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setPositiveButton(DetailActivity.this.getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressDialog.dismiss();
                        }
                    });
                    mProgressDialog.show();

                } else if (mServiceInfos.size() == 1) {
                    // 输入推送信息到tv
                    pushToTV(0);
                    showMessage("已投送到设备 " + mServiceInfos.get(0).getName());
                } else if (mServiceInfos.size() > 1) {
                    String[] names = new String[mServiceInfos.size()];
                    for (int i = 0; i < mServiceInfos.size(); i++) {
                        names[i] = mServiceInfos.get(i).getName();
                    }

                    new AlertDialog.
                            Builder(DetailActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("选择设备")
                            .setSingleChoiceItems(names,
                                    0,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pushToTV(which);
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .show();
                }
            }
        }
    }

    /**
     * Connects to the chosen device's first IPv4 address and port. Once connected, it sends type
     * "JuEdu", mMediaId, the player's index as "meidaclass" and its position as "startpos". If
     * reading the player throws, both values are sent as "0". Local playback is then paused and
     * its updates and auto-hide stopped.
     */
    void pushToTV(final int position) {
        if (mServiceInfos != null &&
                position >= 0 && position < mServiceInfos.size()
                ) {
            getConnectionWrapper()
                    .connectToServer(
                            mServiceInfos.get(position).getInet4Addresses()[0],
                            mServiceInfos.get(position).getPort(),
                            new Connection.ConnectionListener() {
                                @Override
                                public void onConnection() {
                                    getConnectionWrapper().send(

                                            new HashMap<String, String>() {{
                                                put("type", "JuEdu");
                                                put("mediaid", mMediaId);
                                                try {
                                                    put("meidaclass", "" + mVideoPlayer.getPlayIndex());
                                                    put("startpos", "" + mVideoPlayer.getCurrentPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    put("meidaclass", "0");
                                                    put("startpos", "0");
                                                }
                                            }}
                                    );
                                }
                            }
                    );

            getConnectionWrapper().setHandler(new MessageHandler() {
                @Override
                public void onMessage(String type, JSONObject message) {
                    if (type.equals(Communication.ConnectSuccess.TYPE)) {
                        Toast.makeText(getApplicationContext(), "Connection succesfully performed!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Pausing here happens right after the connect call, regardless of whether a
            // connection is made.
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                mPlayAndPauseIcon.setImageResource(R.drawable.play_icon);
                mVideoPlayer.stopHandler();
                mHandler.removeMessages(9);
            }
        }
    }

    /**
     * Runs device discovery from a background task. Each found device that has an IPv4 address
     * first removes any stored entry with the same first address, then is appended to
     * mServiceInfos.
     */
    class FindTVTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... urls) {
            getConnectionWrapper()
                    .findServers(
                            new NetworkDiscovery.OnFoundListener() {
                                @Override
                                public void onFound(ServiceInfo info) {
                                    if (info != null && info.getInet4Addresses().length > 0) {
                                        try {
                                            for (int i = 0; i < mServiceInfos.size(); i++) {
                                                if (info.getInet4Addresses()[0].equals(
                                                        mServiceInfos.get(i).getInet4Addresses()[0])) {
                                                    mServiceInfos.remove(i);
                                                }
                                            }
                                            mServiceInfos.add(info);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                    );
            return null;
        }
    }


    /**
     * Runs for every connectivity broadcast. On mobile data it pauses a playing video, remembers
     * that the network caused the pause, and asks the user. Back on Wi-Fi it resumes only a pause
     * that the network caused. With no network nothing changes.
     */
    private void checkNetWorkStatus() {
        if (AndroidUtils.isNetworkAvailable(mContext)) {
            if (AndroidUtils.isMobleConnected(mContext)) {
                if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                    isPausedByMobileNet = true;
                }
                showNetWorkTipDialog(NETTYPE_MOBILE, -1);
            } else {
                if (mVideoPlayer != null && isPausedByMobileNet) {
                    if (StatusManager.getStatus() == Status.PAUSE) {
                        mVideoPlayer.start();
                        isPausedByMobileNet = false;
                    }
                }
            }
        }
    }

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VodLog.i("onReceive---action=" + intent.getAction());
            checkNetWorkStatus();
        }
    };

    // netType 为 0 表示无网络
    @SuppressWarnings("deprecation")
    private void showNetWorkTipDialog(final int netType, final int appointedClassPos) {
        switch (netType) {
            case 0:
                showMessage(getResources().getString(R.string.net_no_connect));
                break;
            case NETTYPE_MOBILE:
                if (netAlert != null && netAlert.isShowing()) {
                    netAlert.dismiss();
                }
                netAlert = new CustomDialog(this);
                netAlert.setType(0);
                netAlert.setMessage(getResources().getString(R.string.not_wifi_warning));
                netAlert.setNegativeButton(getResources().getString(R.string.not_wifi_continue),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netAlert.dismiss();
                                if (mVideoPlayer != null) {
                                    if (StatusManager.getStatus() == Status.PAUSE) {
                                        mVideoPlayer.start();
                                        isPausedByMobileNet = false;
                                    } else {
                                        showLoadingView();
                                        if (appointedClassPos >= 0) {
                                            mVideoPlayer.playAppointedVideo(appointedClassPos, mIsFree, mIsBought);
                                        } else {
                                            if (StringUtils.isNotEmpty(mRecentVideoId)) {
                                                EduLog.i(TAG, "mobile net----playVideo, recentVideoId=" + mRecentVideoId);
                                                playVideo(mRecentVideoId);
                                            } else {
                                                playVideo(0, 0);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                netAlert.setPositiveButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netAlert.dismiss();
                                showControllerAndInfo();
                                mPlayAndPauseIcon.setImageResource(R.drawable.play_icon);
                                // mNotWIFI makes the next play tap call datacasting with the
                                // stored position instead of toggling.
                                mNotWIFI = true;
                                mAppointedClassPos = appointedClassPos;
                            }
                        });
                netAlert.show();
                break;
            default:
                break;
        }
    }

    /**
     * Carries out the choice the user deferred in the mobile-data dialog, in the same order as the
     * dialog's continue button: resume a pause, else play the stored class position, else the
     * recent or first video.
     */
    private void datacasting() {
        if (mVideoPlayer != null) {
            if (StatusManager.getStatus() == Status.PAUSE) {
                mVideoPlayer.start();
                isPausedByMobileNet = false;
            } else {
                showLoadingView();
                if (mAppointedClassPos >= 0) {
                    mVideoPlayer.playAppointedVideo(mAppointedClassPos, mIsFree, mIsBought);
                } else {
                    if (StringUtils.isNotEmpty(mRecentVideoId)) {
                        EduLog.i(TAG, "mobile net----playVideo, recentVideoId=" + mRecentVideoId);
                        playVideo(mRecentVideoId);
                    } else {
                        playVideo(0, 0);
                    }
                }
            }
        }
    }


    /**
     * Replaces the fee details in place with a fresh price list and redraws the price area. Errors
     * are only logged.
     */
    private void getPrice() {
        VoDHttpClient.getClient(this).
                getPrice(mMediaId, "0", new ApiCallback<Price>() {
                    @Override
                    public void onResponse(Price response) {
                        if (response != null) {
                            if (mDetailsResult != null) {
                                VodLog.a(response);
                                mDetailsResult.getFee_detail().clear();
                                mDetailsResult.getFee_detail().addAll(response.getFee_detail());
                                showPriceView();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError result) {
                        VodLog.i("getPrice:VolleyError=" + result);
                    }
                });
    }

    /**
     * Hidden for single, unpriced, bought or free courses. Otherwise shows the fee detail with the
     * lowest floor price, with the first one winning on ties; floor prices 300, 100, 100 pick
     * index 1. A discount price above 0 shows the discounted amount next to the struck-through
     * regular price; otherwise the regular price appears alone.
     */
    private void showPriceView() {
        if (mIsSingle || !mHasPrice || mIsBought || mIsFree) {
            VodLog.i(TAG, "====initData====");
            mVideoDetailRoot.setVisibility(View.GONE);
        } else {
            String discount_unit;
            String discount_temp;
            List<Fee_detail> fee_details = mDetailsResult.getFee_detail();
            if (fee_details == null || fee_details.size() == 0) {
                mVideoDiscountPrice.setText(R.string.sold_out);
                mVideoDetailRoot.setVisibility(View.VISIBLE);
                mVideoPriceRoot.setVisibility(View.VISIBLE);
                mVideoValidTimeRoot.setVisibility(View.GONE);
                mVideoDiscountPrice.setVisibility(View.VISIBLE);
                mVideoDiscountPriceUnit.setVisibility(View.GONE);
            } else {
                int smallestPrice = fee_details.get(0).getFloorPrice();
                int smallestPos = 0;
                int tempPrice;
                for (int i = 0; i < fee_details.size(); i++) {
                    tempPrice = fee_details.get(i).getFloorPrice();
                    if (smallestPrice > tempPrice) {
                        smallestPrice = tempPrice;
                        smallestPos = i;
                    }
                }
                Fee_detail smallestFee = fee_details.get(smallestPos);
                if (smallestFee.discount != null && smallestFee.discount.discountPrice > 0) {  // 打折
                    discount_temp = PayUtils.formatMoneyNoChineseWord(smallestFee.discount.discountPrice);
                    discount_unit = "元/" + smallestFee.discount.desc;
                    mVideoDetailRoot.setVisibility(View.VISIBLE);
                    mVideoPriceRoot.setVisibility(View.VISIBLE);
                    mVideoValidTimeRoot.setVisibility(View.GONE);
                    mVideoDiscountPrice.setVisibility(View.VISIBLE);
                    mVideoDiscountPriceUnit.setVisibility(View.VISIBLE);
                    mVideoDiscountPrice.setText(discount_temp);
                    mVideoDiscountPriceUnit.setText(discount_unit);
                    mVideoPrice.setText(PayUtils.formatMoneyNoChineseWord(smallestFee.price.price) + "元/" + smallestFee.price.desc);
                    mVideoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                } else {  // 不打折
                    mVideoDetailRoot.setVisibility(View.VISIBLE);
                    mVideoPriceRoot.setVisibility(View.VISIBLE);
                    mVideoValidTimeRoot.setVisibility(View.GONE);
                    mVideoDiscountPrice.setVisibility(View.VISIBLE);
                    mVideoDiscountPriceUnit.setVisibility(View.VISIBLE);

                    discount_temp = PayUtils.formatMoneyNoChineseWord(smallestFee.price.price);
                    discount_unit = "元/" + smallestFee.price.desc;
                    mVideoDiscountPrice.setText(discount_temp);
                    mVideoDiscountPriceUnit.setText(discount_unit);
                    mVideoPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Last touch point the swipe listener handled. Each move is measured from it, so adjustments
     * add up step by step.
     */
    private float mOldX = 0;
    /**
     * Where the finger lifted. It is compared with the down point to decide whether the event is
     * consumed.
     */
    private float mNewX = 0;
    private float mOldY = 0;
    private float mNewY = 0;

    /**
     * A new handler is created per touch event. Its message 1 hides the swipe overlay, and also
     * hides the bottom panel unless mPlayControlTitle is visible.
     */
    class MyHandle extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            if (1 == msg.what) {
                mPlayControl.setVisibility(View.GONE);

                if (mPlayControlLayout.getVisibility() == View.VISIBLE && mPlayControlTitle.getVisibility() != View.VISIBLE) {
                    mPlayControlLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Turns swipes on the video into controls, but only while the player is playing. The first
     * move beyond 15 px fixes the direction for the rest of the gesture. Vertical swipes change
     * volume in the right fifth of the screen and brightness in the left fifth; horizontal swipes
     * seek.
     */
    class VideOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isChange = mVideoPlayer != null && mVideoPlayer.isPlaying();
            if (isChange) {
                MyHandle myHandle = new MyHandle();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mOriginalX = event.getX();
                    mOriginalY = event.getY();
                    mOldX = event.getX();
                    mOldY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float curX = event.getX();
                    float curY = event.getY();

                    // For example, moving 8 px down and 5 px right sums to 13, under 15, so the
                    // move is treated as part of a tap.
                    if ((Math.abs(mOldY - curY) + Math.abs(mOldX - curX)) < 15) {
                        // 手指微微移动，只视为点击
                        return false;
                    }
                    if (mControlPlay == -1) {
                        // 初始化控制类型，方向可确定
                        if (Math.abs(mOldY - curY) > Math.abs(mOldX - curX)) {
                            mControlPlay = 1;
                        } else {
                            mControlPlay = 2;
                        }
                    }
                    if (mPlayControlLayout.getVisibility() != View.VISIBLE && mControlPlay == 2) {
                        showPalyControlLayout();
                    }
                    // Vertical swipes in the middle three fifths of the screen change nothing.
                    if (mControlPlay == 1) {
                        //调节音量或亮度
                        if (mOldY > curY) {
                            mPlayControl.setVisibility(View.VISIBLE);
                            // The zone comes from where this move started. On a 1080 px wide
                            // screen, x above 864 changes volume and x below 216 changes
                            // brightness.
                            if (mOldX > mScreenWidth * 4.0 / 5.0) {
                                onVolumeSlide((mOldY - curY));
                            } else if (mOldX < mScreenWidth / 5.0) {
                                onBrightnessSlide((mOldY - curY));
                            }
                        } else if (curY > mOldY) {
                            mPlayControl.setVisibility(View.VISIBLE);
                            if (mOldX > mScreenWidth * 4.0 / 5.0) {
                                onVolumeSlide((mOldY - curY));
                            } else if (mOldX < mScreenWidth / 5.0) {
                                onBrightnessSlide((mOldY - curY));
                            }
                        }
                    } else if (mControlPlay == 2) {
                        //调节快进退
                        mPlayControl.setVisibility(View.VISIBLE);
                        if (mOldX > curX) {
                            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.backward));
                            rewindDown((mOldX - curX));
                            mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/"
                                    + mTimeProcessor.getTimeString(mPlayDuration));
                        } else {
                            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.forward));
                            speed((curX - mOldX));
                            mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/"
                                    + mTimeProcessor.getTimeString(mPlayDuration));
                        }

                    }
                    // The reference point moves here, so the next move is measured from this
                    // position.
                    mOldX = curX;
                    mOldY = curY;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPlayControl.getVisibility() != View.GONE) {
                        // The overlay hides one second after the finger lifts.
                        myHandle.sendEmptyMessageDelayed(1, 1000);
                    }
                    mNewX = event.getX();
                    mNewY = event.getY();
                    // A gesture that picked a direction is consumed, and the direction resets for
                    // the next gesture.
                    if (mControlPlay != -1) {
                        mControlPlay = -1;
                        return true;
                    }
                }
                // Otherwise the event is consumed only when the lift point is at least 30 px from
                // the down point on both axes.
                if (Math.abs(mNewX - mOriginalX) < 30 || Math.abs(mNewY - mOriginalY) < 30) {
                    return false;
                } else {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Down point of the current gesture.
     */
    private float mOriginalX;
    private float mOriginalY;

    /**
     * Stays -1 until the first volume swipe reads the stream volume. From then on mCurVolume
     * carries fractional changes between swipes.
     */
    private int mVolume = -1;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private double mCurVolume = 0.0d;
    /**
     * -1 while no direction is decided, 1 for vertical (volume or brightness) and 2 for horizontal
     * seeking. Reset when the finger lifts.
     */
    private int mControlPlay = -1;

    /**
     * Moves the position forward by mMoveStep ms per swiped pixel, capped at the duration, and
     * seeks there. For example, 20 px at 500 ms per px adds 10000 ms.
     */
    private void speed(float x) {
        mCurrentPlayPosition += (int) (mMoveStep * x);
        if (mCurrentPlayPosition > mPlayDuration) {
            mCurrentPlayPosition = mPlayDuration;
        }
        mProgressBar.setProgress(mCurrentPlayPosition);
        // The seek reads the value back from the bar, which keeps progress within 0 and its max,
        // and seek then applies the try-watch limits.
        seek(mProgressBar.getProgress());
        mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
    }

    /**
     * Mirror of speed that moves backward, with a floor at 0.
     */
    private void rewindDown(float x) {
        mCurrentPlayPosition -= (int) (mMoveStep * x);
        if (mCurrentPlayPosition < 0) {
            mCurrentPlayPosition = 0;
        }
        mProgressBar.setProgress(mCurrentPlayPosition);
        seek(mProgressBar.getProgress());
        mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
    }

    /**
     * Changes the music stream volume by twice the swiped fraction of the screen height. For
     * example, with a max of 15 on a 1920 px screen, a 64 px upward move adds 64 × 2 × 15 / 1920 =
     * 1 step. The running value is a double so small moves add up, and the overlay shows it as a
     * percentage of the max.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mCurVolume = mVolume;
            if (mVolume < 0)
                mVolume = 0;
        }

        mCurVolume += percent * 2 * mMaxVolume / mScreenHeight;
        if (mCurVolume > mMaxVolume) {
            mCurVolume = mMaxVolume;
        } else if (mCurVolume < 0) {
            mCurVolume = 0d;
        }
        // Flag 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mCurVolume, 0);

        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.sound));
        mPlayControlTitle.setText((int) ((mCurVolume / mMaxVolume * 100)) + "%");
    }


    /**
     * Adjusts only this window's brightness. A negative window value means no override is set, so
     * the first swipe starts from the system setting scaled from 0–255 to 0–1, or from 0 if the
     * read fails. Each pixel then adds 2 / screen height; for example, 96 px up on a 1920 px
     * screen adds 0.1. The result is clamped to 0..1.
     */
    private void onBrightnessSlide(float percent) {
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        if (lpa.screenBrightness < 0) {
            int nowBrightnessValue = 0;
            ContentResolver contentResolver = getContentResolver();
            try {
                nowBrightnessValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lpa.screenBrightness = Float.valueOf(nowBrightnessValue) * (1 / 255.0F);
        }
        lpa.screenBrightness = lpa.screenBrightness + (2 * percent) / mScreenHeight;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0) {
            lpa.screenBrightness = 0f;
        }
        getWindow().setAttributes(lpa);
        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.brightness));
        mPlayControlTitle.setText((int) (lpa.screenBrightness * 100) + "%");
    }

    private void goToBack(View view) {
        finish();
    }

    /**
     * Row of the landscape play list. A click hides the controls and posts a SelectClassEvent with
     * the row position, which onClassSelected receives.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.play_list_item_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getPosition();
            hideControllerAndInfo();
            BusProvider.getInstance().post(new SelectClassEvent(position));
        }
    }

    /**
     * One row per video in mPlayList, each labelled from mClassTitles at the same index. The
     * player's current index gets the highlight colour and the other rows the plain colour.
     */
    private class PlayListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_item_layout, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            if (mPlayList != null && mPlayList.size() > 0) {
                itemViewHolder.mTitle.setText(mClassTitles.get(position));
                if (mVideoPlayer != null) {
                    int playIndex = mVideoPlayer.getPlayIndex();
                    if (playIndex == position) {
                        itemViewHolder.mTitle.setTextColor(0xff00a9a7);
                    } else {
                        itemViewHolder.mTitle.setTextColor(0xffffffff);
                    }
                }


            }
        }

        @Override
        public int getItemCount() {
            // The row count follows mPlayList, not mClassTitles.
            return mPlayList != null ? mPlayList.size() : 0;
        }
    }

}
