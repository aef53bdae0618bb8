package com.zalmevik.hiphone.webappbase.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.adapter.PlayListAdapter;
import com.zalmevik.hiphone.webappbase.adapter.QualityListAdapter;
import com.zalmevik.hiphone.webappbase.adapter.SpeedControlAdapter;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.dlna.DLNADeviceBean;
import com.zalmevik.hiphone.webappbase.dlna.DLNAManager;
import com.zalmevik.hiphone.webappbase.dlna.DlnaLayoutEnum;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.listener.DlnaCallback;
import com.zalmevik.hiphone.webappbase.listener.DlnaListener;
import com.zalmevik.hiphone.webappbase.listener.MediaPlayerControl;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.listener.PlayNextListener;
import com.zalmevik.hiphone.webappbase.listener.WasuAdListerner;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hiphone.webappbase.util.ScreenUtil;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.TaskServiceUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.BusinessReportManager;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hiphone.webappbase.view.QualityListDialog;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EduMediaController extends FrameLayout implements PlayNextListener, View.OnClickListener {
    /**
     * Axis a swipe is locked to once it first passes the move threshold in onTouchEvent;
     * mControlTouch holds one of these, or -1 while no axis has been chosen yet.
     */
    private static final int TOUCH_VERTICAL = 1;
    private static final int TOUCH_HORIZONTAL = 2;
    /**
     * In milliseconds; used both as the auto-hide delay for the bars and as the delay before the
     * lock button hides again.
     */
    private static final int DEFAULT_TIMEOUT = 5000;/*默认弹出时间*/
    public static final String TAG = "EduMediaController";
    /**
     * Scale of the seek bar, matching setMax(1000) in initControllerView: progress = position *
     * 1000 / duration, so 30 s into a 2-minute video (30000 of 120000 ms) gives 250.
     */
    public static final long MAX_SEEKBAR = 1000;
    /**
     * Values of mMediaCollectStatus, which starts at -1; the collect click turns any value other
     * than MEDIA_UNCOLLECTED into MEDIA_UNCOLLECTED, so the first tap from -1 gives 0.
     */
    private static final int MEDIA_UNCOLLECTED = 0;
    private static final int MEDIA_COLLECTED = 1;
    /**
     * Argument codes for showNetworkTip; only MOBILE and DISCONNECT have a branch there, any other
     * value falls to the empty default.
     */
    private static final int NETTYPE_WIFI = 1;
    private static final int NETTYPE_MOBILE = 2;
    private static final int NETTYPE_DISCONNECT = 0;
    /**
     * Message codes handled by mHandler; the show and hide pairs let callers queue view work so it
     * runs on the main looper, and codes 21 and 22 drive the renderer position and duration polls
     * while casting.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_SHOW_LOADING = 3;
    private static final int MSG_HIDE_LOADING = 4;
    private static final int MSG_SHOW_ERROR = 5;
    private static final int MSG_HIDE_ERROR = 6;
    private static final int MSG_SHOW_COMPLETE = 7;
    private static final int MSG_HIDE_COMPLETE = 8;
    private static final int MSG_CHECK_PLAY_STATUS = 9;
    private static final int MSG_HIDE_LOCK_BUTTON = 10;
    private static final int MSG_HIDE_CONTROL = 11;
    private static final int MSG_QUIT_DLNA_UI = 12;
    private static final int MSG_DLNA_GET_CURRENT_POS = 21;
    private static final int MSG_DLNA_GET_CURRENT_DURATION = 22;
    /**
     * Buffer and Formatter shared by stringForTime, which clears the builder before each format so
     * earlier results do not pile up in it.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /*可操作区域 ，底部进度条，左边播放暂停，右边展开*/
    private LinearLayout mNormalLayout;
    private LinearLayout mLinearPlay;
    private RelativeLayout mFullLayout;
    private RelativeLayout mBottomControlLayout;
    private LinearLayout mDlnaBottonLayout;
    private ImageView mCenterPlayIv;/*中间播放暂停图标*/
    private SeekBar mSeekBar;
    private LinearLayout mSmallScreenTimeLayout;
    private LinearLayout mFullScreenTimeLayout;
    private RelativeLayout mBottomSeekbarLayout;
    /*可操作区域*/
    private TextView mPortraitTimeTx;/*小屏时间TextView*/
    private TextView mPortraitDurTx;/*小屏总时长*/
    private TextView mFullTimeTx;/*全屏时间*/
    private TextView mFullDurationTx;/*全屏总时长*/
    private ImageView mSharePortraitImg;
    private TextView mShareTxFullScreen;
    private TextView mPushTxFullScreen;
    private TextView mSelectCourse;
    private ImageView mPlayNextButton;
    private LinearLayout mPlayNextContainer;
    private ImageView mPushPortraitImg;
    private LinearLayout mBackLayout;
    private LinearLayout mBackBtnLayout;
    private ImageView mBackImageView;
    private TextView mTitleTv;/*标题*/
    private RelativeLayout mTitleLayout;/*标题部分*/
    private TextView mVideoCountInfoTv;/*视频剧集信息*/
    private ImageView mCollectImg;/*收藏*/
    private Button mFullPersentButton;
    private Button mFullScreenButton;
    private LinearLayout mFullTypeChooseLayout;
    /*DLNA控制*/
    private TextView mDlnaTvNameTextView;
    private TextView mDlnaStatusTextView;
    private TextView mVolumeTextView;
    private ImageView mDlnaStatusImage;
    private Button mVolumeDownButton;
    private Button mVolumeUpButton;
    private TextView mDlnaCancelButton;
    private TextView mDlnaChangeDeviceButton;
    private TextView mDlnaQualityButton;
    private TextView mDlnaRetryButton;
    private RelativeLayout mNotWifiAlertLayout;
    private Button mNotWifiPlay;/*播放按钮*/
    private TextView mSizeToPlayTv;
    /*大小屏切换时需要改变位置的按钮*/
    private ImageView mLockImg;/*锁屏*/
    private ImageView mDownloadFullScreenImg;
    private ImageView mDownloadPortraitImg;
    private ImageView mZoomOutImg;
    private ImageView mZoomInImg;
    private TextView mQualityTx;
    private TextView mSpeedTx;
    private RelativeLayout mQualityLayout;
    private RelativeLayout mSpeedLayout;
    private RelativeLayout mVolumeControlLayout;
    private RelativeLayout mDlnaControlLayout;
    private RelativeLayout mDlnaCancelContainer;
    private RelativeLayout mDlnaChangeDeviceContainer;
    private RelativeLayout mDlnaRetryContainer;
    private RelativeLayout mDlnaQualityContainer;
    private RecyclerView mClassRecyclerview;
    private RecyclerView mQualityRecyclerview;
    private RecyclerView mSpeedRecyclerview;
    private LinearLayout mChooseVideoLayout;
    private LinearLayout mChooseVideoTitleLayout;
    private PlayListAdapter mPlayListAdapter;
    private PlayListAdapter.OnClassClickListener mOnClassListener;
    private QualityListAdapter mQualityAdapter;
    private SpeedControlAdapter mSpeedAdapter;
    private ProgressBar mLoadProgress;
    private RelativeLayout mErrorLayout;
    private TextView mErrorTv;
    private TextView mErrorTitleTv;
    private TextView mErrorButton;
    private Activity mActivity;/*Activity*/
    private RelativeLayout mCenterTipLayout;
    private ImageView mCenterTipImg;
    private TextView mCenterTipTx;
    private LinearLayout mQiyiTipLayout;
    private LinearLayout mVipTipLayout;
    private TextView mVipTipTx;
    private LinearLayout mLlGradientBackground;
    private Button mVipTipBtn;
    /**
     * True while the seek bar or a horizontal swipe is moving the position; the progress tick and
     * the renderer poll skip their updates while it is set so they do not overwrite what the
     * finger is showing.
     */
    private boolean mDragging;/*是否拖动*/
    private boolean mShowing = true;/*控制栏是否显示*/
    /**
     * Reset on every down and up; handleSpeed seeds mTempCurrentPosition only on the first move
     * where it is still false, once per swipe.
     */
    private boolean mTouchChanged = false;/*拖动是视频是否被播放*/
    private boolean mLockShowing = true;/*锁定状态时栏是否显示*/
    private boolean mIsLock = false;/*是否锁定*/
    /**
     * Set on ACTION_DOWN to record whether that down already showed or hid the bars; ACTION_UP
     * shows the bars with the default timeout only when it is false.
     */
    private boolean handled = false;
    private boolean mIsFullScreen = false;/*是否全屏*/
    private boolean mIsPopHide = false;/*仅用于分享应用中：全屏时隐藏悬浮遥控，退出全屏后显示*/
    private boolean mShowPushButton;/*showPushButton 详情页属性，是否显示投屏按钮*/
    private boolean mNotShowPushBtn = false;/*是否显示投屏按钮的总开关，默认显示*/
    /**
     * Gate for hideControlBar: while false the bars are not hidden, which keeps them on screen
     * after a pause; pauses, taps, list clicks and the lock set it.
     */
    private boolean mNeedHideControl = true;
    private boolean mIsBought;
    private boolean mPlayLocalVideo = false;/*是否播放下载视频的标记*/
    private boolean mNotHandleTouch;/*是否处理touch*/
    /**
     * When true, the next updateCurrentVideo or startPlayVideo reconnects and pushes the current
     * video to the TV instead of just showing the pushing panel; each clears it before pushing, so
     * one push starts per request.
     */
    private boolean mClickToDlnaPush;/*是否正在进行dlna推送操作*/
    /**
     * Set by setDlnaPlayingLayout when a push succeeds and cleared by quitDlnaControlView.
     */
    private boolean mDlnaPushing = false;/*dlna推送的状态切换*/
    private MediaPlayerControl mPlayer;
    /**
     * Target position in ms of a horizontal swipe, built up by handleSpeed and applied with seekTo
     * on ACTION_UP, then set back to 0 so the next swipe starts from the player's position.
     */
    private long mTempCurrentPosition = 0;
    /**
     * Besides the renderer's length, it also mirrors the local player's duration when not casting
     * (setProgress, the seek callbacks and ACTION_UP write it).
     */
    private long mDlnaDuration = 0;/*投屏的时长*/
    private long mDlnaCurrentPosition = 0;/*投屏的进度*/
    private long mFirstClickTime = 0;/*标记双击的第一次*/
    /**
     * Set whenever a push starts; in this class it is read only by the log line of
     * MSG_QUIT_DLNA_UI.
     */
    private long mCurrentPushTime = 0;/*投屏时间戳*/
    private int mClickCount = 0;/*标记双击的次数*/
    private int mMediaCollectStatus = -1;
    /**
     * Colour resource for the current time in the centre tip; updateUI switches it between the VOD
     * and the default theme.
     */
    private int mDurationFontColor = R.color.color_19cf8d;
    private AudioManager mAudioManager;/*音乐播放管理器*/
    /**
     * Milliseconds of video per pixel of horizontal swipe; handleSpeed computes it while it is not
     * positive and keeps the value afterwards.
     */
    private float mMoveStep;
    private int mControlTouch = -1;
    /**
     * Touch points of the previous event; ACTION_DOWN sets both pairs, and ACTION_MOVE copies new
     * to old only after a move passes the threshold, so until then distances are measured from the
     * down point.
     */
    private float mOldX;
    private float mOldY;
    private float mNewX;
    private float mNewY;
    /**
     * Screen size read once in init; used to scale gestures and to split the screen into a volume
     * half and a brightness half.
     */
    private int mScreenHeight;
    /**
     * Music-stream volume kept as a float so small swipe steps add up across moves; 0 makes
     * onVolumeSlide re-read the system volume.
     */
    private float mCurrentVolume;
    private int mScreenWidth;
    /**
     * Number of episodes, set by the host; with mPlayIndex it decides whether VOD shows the
     * play-next button.
     */
    private int mVideosCount;
    private PlayNextListener mPlayNextListener;
    private Videos mCurrentVideo;
    private VideoTypeEnum mVideoType = VideoTypeEnum.EDU;
    private AppTypeEnum mAppType;
    /**
     * Recomputed from mAppType in initPlayData and updateCurrentVideo, so setAppType has to be
     * called before them.
     */
    private boolean mIsVOD = false;/*是否点播*/
    private int mVenderId;
    private String mVenderName;
    private WasuAdListerner mWasuAdListener;
    private DetailsPage mDetailsPage;
    private String mTitle;
    /**
     * When the player reports no duration, mTimeLength * 1000 is used instead; 1800 s becomes
     * 1800000 ms.
     */
    private int mTimeLength;/*视频时长，单位秒*/
    /**
     * Start position in ms of the current video, kept so retry and the no-Wi-Fi confirm button can
     * restart from it.
     */
    private long mPlayPosition;
    /**
     * Length in ms of the tail at the end of the video; a seek past duration minus this value sets
     * BaseAppManage's no-need-skip-tail flag.
     */
    private long mEndPlayPosition;
    /**
     * Auto-play flag of the last updateCurrentVideo, passed again when leaving the cast panel
     * returns to local playback.
     */
    private boolean mIsAutoPlay;
    /**
     * When true, retry and the no-Wi-Fi confirm button restart through startPlayVideo with the
     * stored positions; when false they go through handlePlay, which may just resume.
     */
    private boolean mIsVideoSourceChange;
    /**
     * Set by setPaused; while true, MSG_SHOW_LOADING is dropped so no spinner or bars appear.
     */
    private boolean mPaused;
    private OnCancelDlnaListener mOnCancelDlnaListener;
    /*-----播放记录上报的参数-----*/
    private String mMediaId;
    /**
     * Replaced in initPlayData by the details page's list, which may be null; getVideoList puts an
     * empty list back in that case.
     */
    private List<Videos> mVideoList = new ArrayList<>();
    private int mPlayIndex;
    /**
     * Last two positions sampled by MSG_CHECK_PLAY_STATUS; the current one is also filled by the
     * play list click and by pause reporting.
     */
    private int mCurrentPlayPosition;
    private int mOldPlayPosition;
    private CustomWebView mWebView;
    /**
     * Db id of the video at mPlayIndex, refreshed before pause reports and on play list clicks.
     */
    private int mRecentVideoId;
    /* dlna state 1:PLAYING 2:PAUSE 3:LOADING 4:ERROR 5:COMPLETE 6:IDLE */
    private int mDlnaState = 6;
    /**
     * Last layout asked of setDlnaLayout; quitDlnaControlView sets it back to IDLE.
     */
    private DlnaLayoutEnum mDlnaStatus = DlnaLayoutEnum.IDLE;
    /**
     * Receives renderer events from DLNAManager; it is registered in initControllerData,
     * initPlayData and refreshListener. Callbacks that change views post to mHandler or call code
     * that does; the others only update fields and queued messages.
     */
    private DlnaListener mDlnaListener = new DlnaListener() {
        @Override
        public void onLoading() {
            HiLog.d(TAG, "mDlnaCallback onLoading:");
            // A renderer that starts loading again cancels any return to local playback that
            // completeDlnaVideoPlay has queued.
            mHandler.removeMessages(MSG_QUIT_DLNA_UI);
        }
        @Override
        public void playing() {
            Log.e(TAG, "mDlnaListener dlna playing>");
            mDlnaState = DLNA_PLAY_STATE_PLAYING;
            mHandler.removeMessages(MSG_QUIT_DLNA_UI);
            // Starts the one-second position poll only when none is queued, so repeated playing
            // events do not start a second polling chain.
            if (!mHandler.hasMessages(MSG_DLNA_GET_CURRENT_POS)) {
                mHandler.sendEmptyMessageDelayed(MSG_DLNA_GET_CURRENT_POS, 1000);
            }
        }
        @Override
        public void stopped() {
            Log.d(TAG, "dlna stopped:" + mDlnaCurrentPosition / 1000 + " mDlnaPushing:" + mDlnaPushing);
            // A stop ends the cast without moving on; onCompletion passes true so EDU content may
            // advance to the next episode.
            completeDlnaVideoPlay(false);
        }
        @Override
        public void onCompletion() {
            Log.d(TAG, "dlna onCompletion:" + mDlnaCurrentPosition / 1000 + " mDlnaPushing:" + mDlnaPushing);
            completeDlnaVideoPlay(true);
        }
        @Override
        public void paused() {
            HiLog.d(TAG, "mDlnaCallback paused:");
            mDlnaState = DLNA_PLAY_STATE_PAUSE;
            // The poll would stop itself once the state is not PLAYING; removing it here stops it
            // at once, and playing() starts it again.
            mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
        }
        @Override
        public void transitioning() {
            HiLog.d(TAG, "mDlnaCallback transitioning:");
        }
        @Override
        public void dlna_vol(int vol) {
            HiLog.d(TAG, "mDlnaCallback dlna_vol:" + vol);
        }
        @Override
        public void dlna_mute(int mute) {
            HiLog.d(TAG, "mDlnaCallback dlna_mute:" + mute);
        }
        @Override
        public void dlna_position(long position) {
            boolean visible = isDlnaControlLayoutVisible();
            HiLog.d(TAG, "mDlnaCallback dlna_position:" + position + " isInDlnaPushingState:" + isInDlnaPushingState() + " visible:" + visible);
            // Positions are kept only while the cast panel is on screen, so a late report after
            // casting ended cannot overwrite the resume position.
            if (visible) {
                mDlnaCurrentPosition = position;
                BaseAppManage.getInstance().setCurrentPlayPosition(mDlnaCurrentPosition);
            }
        }
        @Override
        public void dlna_duration(long duration) {
            HiLog.d(TAG, "mDlnaCallback dlna_duration:" + mDlnaDuration);
            mDlnaDuration = duration;
        }
        @Override
        public void dlna_video_list_play_change(int currentIndex) {
            if (mWebView != null) {
                HiLog.d(TAG, "mDlnaCallback dlna_vedioListPlayChange setCurrentPlayIndex: " + currentIndex);
                // Tells the page which list entry the TV is now playing so its selection follows
                // the renderer.
                mWebView.loadUrl("javascript:jsApi4Native.setCurrentPlayIndex(" + currentIndex + ")");
            } else {
                HiLog.d(TAG, "mDlnaCallback dlna_vedioListPlayChange: mWebView == null");
            }
        }
        @Override
        public void dlna_video_list_play_over() {
            boolean dlnaPushingState = isInDlnaPushingState();
            // When the TV has finished the whole list while still casting, local playback resumes
            // at the last renderer position; the work is posted so the view changes run on the
            // main looper.
            if (dlnaPushingState) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        quitDlnaControlView(false);
                        updateCurrentVideo(mCurrentVideo, mDlnaCurrentPosition, mEndPlayPosition, mIsAutoPlay, mIsVideoSourceChange);
                    }
                });
            }
            HiLog.d(TAG, "mDlnaCallback dlna_vedioListPlayOver:" + dlnaPushingState);
        }
    };

    /**
     * The two shorter constructors chain here. Field initializers such as mHandler, mSeekListener
     * and mOnTouchListener run before this body, so init can already use them.
     */
    public EduMediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Common end of a stopped or finished cast. The state becomes COMPLETE and polling stops at
     * once; then, on the main looper and only if the panel is still visible: with next set, a
     * current video and type EDU, the renderer position and duration are cleared and the next
     * episode is requested for pushing; otherwise, while casting, the return to local playback is
     * queued for 2 s later; otherwise nothing happens.
     */
    private void completeDlnaVideoPlay(final boolean next) {
        mDlnaState = DLNA_PLAY_STATE_COMPLETE;
        mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDlnaControlLayout.getVisibility() == VISIBLE) {
                    if (next && mCurrentVideo != null && mVideoType == VideoTypeEnum.EDU) {
                        Log.d(TAG, "dlna completeDlnaVideoPlay play next");
                        mDlnaDuration = 0;
                        mDlnaCurrentPosition = 0;
                        HiLog.d("set mDlnaCurrentPosition:0");
                        mSeekBar.setProgress(0);
                        // Makes the updateCurrentVideo reached through playNext reconnect and push
                        // the next episode to the TV instead of playing it locally.
                        setClickToDlnaPush(true);
                        playNext();
                        Log.d(TAG, "dlna completeDlnaVideoPlay play next end");
                    } else if (mDlnaPushing) {
                        mHandler.removeMessages(MSG_QUIT_DLNA_UI);
                        // onLoading, playing and setDlnaLayout remove this message, so a renderer
                        // that picks up again within 2 s keeps the panel.
                        mHandler.sendEmptyMessageDelayed(MSG_QUIT_DLNA_UI, 2 * 1000);
                    } else {
                        Log.d(TAG, "dlna completeDlnaVideoPlay nothing mDlnaCurrentPosition:" + mDlnaCurrentPosition);
                    }
                } else {
                    Log.d(TAG, "dlna completeDlnaVideoPlay nothing");
                }
            }
        });
    }

    /**
     * Page that receives the jsApi4Native calls; each call site checks it for null and then skips
     * or only logs.
     */
    public void setWebView(CustomWebView webView) {
        mWebView = webView;
    }

    public EduMediaController(Context context) {
        this(context, null);
    }

    public EduMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context must be an Activity, as it is cast here and later used for the window, resources and
     * system services. The layout is inflated with this view as root; initControllerData uses the
     * recycler views found by initControllerView, so the order of the two calls matters.
     */
    private void init(Context context) {
        mActivity = (Activity) context;
        mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initControllerView(inflater.inflate(R.layout.uvv_player_controller, this));
        initControllerData();
    }

    /**
     * 将dlna状态改为推送中
     */
    public void setDlnaPlayingLayout() {
        // Called from mDlnaPushCallback when a push succeeds. The time and flag are set right away
        // so isInDlnaPushingState is already true before the posted work runs; that work closes
        // the local player so only the TV plays, hides the push buttons and shows the pushing
        // panel.
        mCurrentPushTime = System.currentTimeMillis();
        mDlnaPushing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.closePlayer();
                }
                hideLoading();
                mPushPortraitImg.setVisibility(GONE);
                mPushTxFullScreen.setVisibility(GONE);
                mDlnaState = DLNA_PLAY_STATE_PLAYING;
                setDlnaLayout(DlnaLayoutEnum.PUSHING);
            }
        });
    }

    /**
     * 移除多屏互动的msg
     */
    public void removeHandlerMessages() {
        // Only stops the renderer position poll; the duration query and a queued quit of the cast
        // panel are left as they are.
        mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
    }

    /**
     * 如果在移动网络播放显示移动网络提示
     */
    public void showNoWifiAlert() {
        // Public entry for the mobile-data warning; showNetworkTip pauses again and dereferences
        // mPlayer without a check, so a player must be set.
        HiLog.i(TAG, "showNoWifiAlert mIsVOD　" + mIsVOD);
        if (mPlayer != null) {
            mPlayer.pause();
        }
        showNetworkTip(NETTYPE_MOBILE);
    }

    /**
     * 显示移动网络提示
     */
    private void showNetworkTip(int netType) {
        // MOBILE shows the alert with the file size of the current play way when it is known
        // (formatted by UtilTools.byte2String) or with an empty size, pauses and hides the
        // spinner; DISCONNECT hides the spinner and bars and shows a toast instead. Any other
        // value does nothing.
        switch (netType) {
            case NETTYPE_MOBILE:
                long size = 0;
                if (mCurrentVideo != null && mCurrentVideo.getCurrentPlayWays() != null) {
                    size = mCurrentVideo.getCurrentPlayWays().getFile_size();
                }
                HiLog.i(TAG, "getFile_size size　" + size);
                if (size > 0) {
                    mSizeToPlayTv.setText(mActivity.getString(R.string.not_wifi_to_play, UtilTools.byte2String(size)));
                } else {
                    mSizeToPlayTv.setText(mActivity.getString(R.string.not_wifi_to_play,""));
                    // With no known size, VOD gets the red play button here as well; updateUI also
                    // sets the style per theme.
                    if (mIsVOD){
                        mNotWifiPlay.setBackgroundResource(R.drawable.shape_button_play_red);
                    }
                }
                mPlayer.pause();
                hideLoading();
                processShowWifiModeUI(true);
                break;
            case NETTYPE_DISCONNECT:
                hideLoading();
                hideControlBar();
                ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.net_no_connect));
                break;
            default:
                break;
        }
    }

    /**
     * Lets the host know whether playback is being held by the mobile-data prompt.
     */
    public boolean isNoWifiAlertShow() {
        return mNotWifiAlertLayout.getVisibility() == VISIBLE;
    }

    /**
     * One handler for most buttons, chosen by view id; the push buttons use PushVODToTvListener,
     * and the DLNA panel's containers also arrive here through mOnTouchListener's performClick.
     */
    @Override
    public void onClick(View v) {
        // Locking swaps in the small thumb and hides the bars (mNeedHideControl is forced true so
        // hideControlBar acts, and being locked it keeps the lock button up for the default
        // timeout). Unlocking restores the theme thumb, cancels the lock button's hide timer and
        // shows the bars.
        if (v.getId() == R.id.img_lock) {/**锁屏**/
            mIsLock = !mIsLock;
            if (mIsLock) {
                mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_small));
                mLockImg.setImageResource(R.drawable.hold_lock_vod);
                mNeedHideControl = true;
                hideControlBar();
            } else {
                if (mIsVOD) {
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_red));
                } else {
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_vod));
                }
                mHandler.removeMessages(MSG_HIDE_LOCK_BUTTON);
                mLockImg.setImageResource(R.drawable.hold_unlock_vod);
                showControlForTime();
            }
            HiLog.i(TAG, "lock" + mIsLock);

        } else if (v.getId() == R.id.share_course_img || v.getId() == R.id.share_course_full) {
            // The page handles sharing, so fullscreen is left first for the page to be seen.
            quitFullScreen();
            if (mWebView != null) {
                mWebView.loadUrl("javascript:jsApi4Native.clickShareButton()");
            }

        } else if (v.getId() == R.id.select_course) {
            // Opening the episode list hides the bars and the quality list; closing it brings back
            // the lock button and seek bar when nothing else covers the video.
            if (mChooseVideoLayout.getVisibility() != VISIBLE) {
                hideControlBarShowList();
                setChooseVideoVisible(true);
                mQualityLayout.setVisibility(GONE);
            } else {
                showLockImage();
                setChooseVideoVisible(false);
            }
        } else if (v.getId() == R.id.img_zoom_out || v.getId() == R.id.img_zoom_in) {/**切换大小屏**/
            // The controller's own layout is switched first, then the player is told so it can
            // resize itself.
            mIsFullScreen = !mIsFullScreen;
            updateFullScreen();
            if (mPlayer != null) {
                mPlayer.setFullscreen(mIsFullScreen);
            }

        } else if (v.getId() == R.id.linear_play) {/***全屏起播暂停按钮操作***/
            doPauseOrPlay();
            showControlForTime(DEFAULT_TIMEOUT);

        } else if (v.getId() == R.id.layout_back_btn) {/***切换大小屏返回按钮操作***/
            // In fullscreen with a streamed video, back only leaves fullscreen, and does nothing
            // while locked. Otherwise a real BACK key is injected through Instrumentation, whose
            // synchronous send waits for the event to be handled and must not run on the main
            // thread, so it is handed to TaskServiceUtil.doBackTask.
            HiLog.i(TAG, "onClick layout_back_btn " + mIsFullScreen + " mPlayLocalVideo " + mPlayLocalVideo);
            if (mIsFullScreen && !mPlayLocalVideo) {
                if (!mIsLock) {/*全屏并且没有锁屏*/
                    quitFullScreen();
                }
            } else {
                TaskServiceUtil.getInstance().doBackTask(new Runnable() {
                    @Override
                    public void run() {
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                });
            }

        } else if (v.getId() == R.id.btn_vip_tip) {
            // Fullscreen is left so the page's VIP screen can be seen.
            HiLog.i(TAG, "mIsFullScreen " + mIsFullScreen);
            if (mIsFullScreen) {
                quitFullScreen();
            }
            if (mWebView != null) {
                mWebView.loadUrl("javascript:jsApi4Native.goToVipPage()");
            }
        } else if (v.getId() == R.id.video_quality_tv) {
            // Opening the quality list hides the bars and the episode list; the speed list is not
            // touched. Closing it brings the lock button back when nothing else is open.
            if (mQualityLayout.getVisibility() != VISIBLE) {
                hideControlBarShowList();
                mQualityLayout.setVisibility(VISIBLE);
                setChooseVideoVisible(false);
            } else {
                showLockImage();
                mQualityLayout.setVisibility(GONE);
            }

        } else if (v.getId() == R.id.video_speed_tv) {
            if (mSpeedLayout.getVisibility() != VISIBLE) {
                hideControlBarShowList();
                // Rows are rebound each time the list opens; the press is reported on every click,
                // whether the list opens or closes.
                mSpeedAdapter.notifyDataSetChanged();
                mSpeedLayout.setVisibility(VISIBLE);
                setChooseVideoVisible(false);
            } else {
                showLockImage();
                mSpeedLayout.setVisibility(GONE);
            }
            BusinessReportManager.getInstance(mActivity).reportSpeedButtonPress(mWebView);
        } else if (v.getId() == R.id.not_wifi_play_layout) {
            // Turns the Wi-Fi-only setting off for good, so handleWifiOnly no longer stops later
            // plays on mobile data. After the alert and cover are hidden, a changed source
            // restarts from mPlayPosition, otherwise handlePlay resumes or restarts.
            SettingUtils.setIsWifiOnly(mActivity, false);
            if (mOnNotWifiListener != null) {
                mOnNotWifiListener.onConfirmNotWifiPlay();
            }
            processShowWifiModeUI(false);
            mPlayer.hideCoverLayout();
            if (mIsVideoSourceChange) {
                startPlayVideo(mPlayPosition, mEndPlayPosition);
            } else {
                handlePlay();
            }
        } else if (v.getId() == R.id.error_text_button) {
            // Retry: a changed source restarts from mPlayPosition, or from BaseAppManage's last
            // recorded position when mPlayPosition is 0; other cases go through handlePlay.
            mErrorLayout.setVisibility(GONE);
            mPlayer.hideCoverLayout();
            if (mIsVideoSourceChange) {
                HiLog.d(" error_text_button position:" + BaseAppManage.getInstance().getCurrentPlayPosition() + " mPlayPosition:" + mPlayPosition);
                if (mPlayPosition == 0) {
                    mPlayPosition = BaseAppManage.getInstance().getCurrentPlayPosition();
                }
                startPlayVideo(mPlayPosition, mEndPlayPosition);
            } else {
                handlePlay();
            }
        } else if (v.getId() == R.id.play_next_contaniner) {
            // Marks the change as user-driven (auto-play 0) and asks for only the first start-play
            // report before the host switches episodes.
            if (mPlayNextListener != null) {
                BaseAppManage.getInstance().setIsAutoPlay(0);
                BaseAppManage.getInstance().setReportStartPlayFirstOnly(true);
                mPlayNextListener.playNext();
            }
        }else if(v.getId() == R.id.download_imageView_full || v.getId() == R.id.download_imageView){
            // Leaves fullscreen and hands the download to the page as one JSON string. The object
            // is built inside the try, so a missing current video or details page, or an empty
            // play_ways array, throws there; the catch only logs and no download call is made.
            quitFullScreen();
            if (mCurrentVideo != null) {
                HiLog.d(TAG, " mCurrentVideo.getVideoIdMd5(): " + mCurrentVideo.getVideo_md5());
            }
            if (mWebView != null) {
                try {
                    // Double-brace initialisation: an anonymous JSONObject subclass whose
                    // initializer fills the fields; put can throw JSONException, which the same
                    // catch handles.
                    JSONObject videoJson = new JSONObject() {{
                            put("media_id", mMediaId);
                            put("video_id", mCurrentVideo.getDb_id());
                            put("mediaImg", mDetailsPage.getImage_post_url());
                            put("videoSize", mCurrentVideo.getPlay_ways()[0].getFile_size());
                            put("title", mCurrentVideo.getTitle());
                            put("media_title", mDetailsPage.getTitle());
                            put("videoIdMd5", mCurrentVideo.getVideo_md5());
                            put("mRealPlayUrl", mCurrentVideo.getPlay_ways()[0].getVideo_play_url());
                            put("video_index", mCurrentVideo.getVideo_index());
                        }};

                    // The page receives a string, not an object, and has to parse it.
                    String param = videoJson.toString();
                    HiLog.d(TAG, "doDownloadTask: " + param);
                    /*作为JS字符串字面量传入，避免标题中的引号破坏脚本*/
                    mWebView.loadUrl("javascript:jsApi4Native.doDownloadTask(" + JSONObject.quote(param) + ")");

                } catch (Exception e) {
                    HiLog.d(TAG, "Gson().toJson error ");
                    e.printStackTrace();
                }
            } else {
                HiLog.d(TAG, "doDownloadTask mWebView=null ");
            }
        }else if(v.getId() == R.id.collect_imageView_full){
            // Flipped locally before the page answers; the image itself changes only when the page
            // calls back refreshCollectImage.
            mMediaCollectStatus=mMediaCollectStatus!=MEDIA_UNCOLLECTED?MEDIA_UNCOLLECTED:MEDIA_COLLECTED;
            if (mWebView != null) {
                mWebView.loadUrl("javascript:jsApi4Native.toggleCollection()");
                HiLog.d(TAG, "setUserVisibleHint toggleCollection()");
            }
        }
        else if(v.getId() == R.id.full_screen_button){
            // Two-button switch between filling the screen and keeping the aspect ratio; the
            // chosen side gets the highlighted background and the player changes mode.
            mFullScreenButton.setBackgroundResource(R.drawable.shape_button_right_radius_chosen);
            mFullPersentButton.setBackgroundResource(R.drawable.shape_button_left_radius_normal);
            mPlayer.changeFullscreenType(true);
        }else if(v.getId() == R.id.full_percent_button){
            mFullScreenButton.setBackgroundResource(R.drawable.shape_button_right_radius_normal);
            mFullPersentButton.setBackgroundResource(R.drawable.shape_button_left_radius_chosen);
            mPlayer.changeFullscreenType(false);
        }else if(v.getId() == R.id.dlna_cancel_container || v.getId() == R.id.dlna_cancel_button){
            // Cancelling the cast reads the renderer position first, ends the cast with exit, then
            // resumes local playback from that position with the stored end position and flags.
            HiLog.d("set mDlnaCurrentPosition begin:" + mDlnaCurrentPosition);
            long position = mDlnaCurrentPosition;
            HiLog.d("set mDlnaCurrentPosition:" + position);
            quitDlnaControlView(true);
            updateCurrentVideo(mCurrentVideo, position, mEndPlayPosition, mIsAutoPlay, mIsVideoSourceChange);
        } else if (v.getId() == R.id.dlna_change_device_container || v.getId() == R.id.dlna_change_device_button) {
            if (mWebView == null) {
                HiLog.i(TAG, "dlna_change_device_button  mWebView == null");
                return;
            }
            ArrayList<DLNADeviceBean> devices = DLNAManager.getInstance().getDevices();
            int size = 0;
            if (devices != null) {
                size = devices.size();
            }
            HiLog.d(TAG, "change_device  deviceList.size():" + size);
            // With exactly one device known, EDU asks the page to change device and other types
            // only show a toast. With none or several, fullscreen is left; EDU asks the page to
            // change device, other types let the page push again.
            if (size == 1) {//只有当前一台设备
                HiLog.d(TAG, "change_device deviceList.size() == 1");
                if (mVideoType == VideoTypeEnum.EDU) {
                    quitFullScreen();
                    mWebView.loadUrl("javascript:jsApi4Native.changePushDevice()");
                    HiLog.i(TAG, "dlna_change_device_button javascript:jsApi4Native.changePushDevice()");
                } else {
                    ToastUtil.showToast(mActivity,R.string.only_one_device);
                }
            } else {
                quitFullScreen();
                if (mVideoType == VideoTypeEnum.EDU) {
                    mWebView.loadUrl("javascript:jsApi4Native.changePushDevice()");
                    HiLog.i(TAG, "dlna_change_device_button javascript:jsApi4Native.changePushDevice()");
                } else {
                    mWebView.loadUrl("javascript:jsApi4Native.pushToTvByNative()");
                    HiLog.i(TAG, "dlna_change_device_button javascript:jsApi4Native.pushToTvByNative()");
                }
            }
        } else if(v.getId() == R.id.dlna_retry_container || v.getId() == R.id.dlna_retry_button){
            // Shows connecting at once, then lets the page push again from portrait.
            setDlnaLayout(DlnaLayoutEnum.CONNECTING);
            if (mWebView != null) {
                HiLog.i(TAG, "javascript:jsApi4Native.pushToTvByNative()　");
                quitFullScreen();
                mWebView.loadUrl("javascript:jsApi4Native.pushToTvByNative()");
            }
        }else if(v.getId() == R.id.dlna_quality_container || v.getId() == R.id.dlna_quality_button){
            HiLog.i(TAG, "dlna_quality_container onclick");
            // Kept in a field so updateCurrentVideo can dismiss it when the video changes.
            mQualityListDialog = new QualityListDialog(mActivity, mCurrentVideo, mIsVOD, mQualityListener);
            mQualityListDialog.show();
        }else if(v.getId() == R.id.volume_down_button){
            // Relative volume steps on the renderer; the resulting volume is not read back here.
            DLNAManager.getInstance().volumeDown();
            HiLog.i(TAG, "volume_down_button　");
        }else if(v.getId() == R.id.volume_up_button){
            HiLog.i(TAG, "volume_up_button　");
            DLNAManager.getInstance().volumeUp();
        }

    }

    public void dlnaVolumeUp(){/*音量键变化*/
        // Hardware volume keys reuse the button's click path so they act exactly like a tap.
        mVolumeUpButton.performClick();
    }

    public void dlnaVolumeDown(){/*音量键变化*/
        mVolumeDownButton.performClick();
    }

    public String getMediaId() {
        return mMediaId;
    }

    public AppTypeEnum getAppType() {
        return mAppType;
    }

    public int getVenderId() {
        return mVenderId;
    }

    public String getVenderName() {
        return mVenderName;
    }

    /**
     * 初始化播放信息
     *
     * @param detailsPage
     */
    public void initPlayData(final DetailsPage detailsPage) {
        // Stores the media-level data of a details page and registers the DLNA callbacks; a null
        // page is ignored. mIsVOD is taken from mAppType, so setAppType must come first.
        // mVenderName keeps its old value when the vendor list is null and becomes "" when it is
        // empty. The UI refresh is posted so it runs on the main looper.
        if (detailsPage == null) {/*检查*/
            return;
        }
        mPlayLocalVideo = false;
        mNeedHideControl = true;
        mIsVOD = mAppType == AppTypeEnum.VOD;
        mDetailsPage = detailsPage;
        mTitle = detailsPage.getTitle();
        mVideoList = detailsPage.getVideos();
        mMediaId = detailsPage.getId();
        mShowPushButton = mDetailsPage.getShowPushBtn() == 1;
        HiLog.i(TAG, "initPlayData mIsVOD　" + mIsVOD + " mShowPushButton " + mShowPushButton);
        mVenderId = mDetailsPage.getVender_id();
        if (mDetailsPage.getMobile_vender_list() != null) {
            mVenderName = (mDetailsPage.getMobile_vender_list().length > 0) ? mDetailsPage.getMobile_vender_list()[0].getVender_name() : "";
        }
        DLNAManager.getInstance().setDlnaVideoPlayCallback(mDlnaListener);
        DLNAManager.getInstance().setDlnaPushCallback(mDlnaPushCallback);
        DLNAManager.getInstance().setDlnaControlCallback(mDlnaControlCallback);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        });
    }

    /**
     * Applies the VOD or the default look: spinner, seek bar drawables and thumb, time colour and
     * button styles, plus a 4-column grid of episodes for VOD and a vertical list otherwise. It
     * then reruns updateFullScreen and fills the count text with the page's total, or with
     * video_total when the total is 0 or less.
     */
    public void updateUI() {/*根据不同的状态更新UI*/
        HiLog.i(TAG, "updateUI mIsVOD　" + mIsVOD);
        // The spinner's bounds are set on the drawable before it is installed as the indeterminate
        // drawable.
        int progressDrawableBound = (int) mActivity.getResources().getDimensionPixelOffset(R.dimen.webdemen_16);
        Drawable loadDrawable;
        if (mIsVOD) {/*适应全面屏点播和教育*/
            loadDrawable = getResources().getDrawable(R.drawable.progressbar_vod);
            loadDrawable.setBounds(0, 0, progressDrawableBound, progressDrawableBound);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_background_media_red));
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_red));
            mDurationFontColor = R.color.color_ec1d39;
            mNotWifiPlay.setBackgroundResource(R.drawable.shape_button_play_red);
            mErrorButton.setBackgroundResource(R.drawable.shape_button_play_red);
            mChooseVideoTitleLayout.setVisibility(VISIBLE);
            mClassRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 4));
        } else {
            loadDrawable = getResources().getDrawable(R.drawable.progressbar_edu);
            loadDrawable.setBounds(0, 0, progressDrawableBound, progressDrawableBound);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_background_media_vod));
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_vod));
            mDurationFontColor = R.color.color_19cf8d;
            mChooseVideoTitleLayout.setVisibility(GONE);
            mNotWifiPlay.setBackgroundResource(R.drawable.shape_button_play);
            mErrorButton.setBackgroundResource(R.drawable.shape_button_play);
            mClassRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        }

        mLoadProgress.setIndeterminateDrawable(loadDrawable);
        updateFullScreen();
        if (mDetailsPage != null) {
            mVideoCountInfoTv.setText(mActivity.getResources().getString(R.string.video_count_info, mDetailsPage.getCurrent(), mDetailsPage.getTotal() > 0 ? mDetailsPage.getTotal() : mDetailsPage.getVideo_total()));
        }
        HiLog.i(TAG, "updateUI mPlayIndex　" + mPlayIndex);
        mPlayListAdapter.updateVideoList(mVideoList, mIsBought);
    }

    public long getCurrentPlayPosition() {
        // While casting and once the renderer has reported a position, that position is returned;
        // otherwise the local player's, so mPlayer has to be set.
        if (isInDlnaPushingState() && mDlnaCurrentPosition > 0) {
            return mDlnaCurrentPosition;
        } else {
            return mPlayer.getCurrentPosition();
        }
    }

    /**
     * 布局调整,去掉直播
     * @param isLive
     */
    public void setPlayLayout(int isLive) {
        // isLive 1 (used for LIVE) and 2 (LIVE_DIRECT) hide the timeline, time labels, collect,
        // centre play, speed and share controls and the play-next button; any other value shows
        // them. For 2, share comes back for the current orientation unless the cast panel is on
        // screen.
        HiLog.i(TAG, " setPlayLayout isLive:" + isLive);
        boolean is = isLive == 1 || isLive == 2;
        int visibility = is ? GONE : VISIBLE;
        mSeekBar.setVisibility(visibility);
        mSmallScreenTimeLayout.setVisibility(visibility);
        mFullScreenTimeLayout.setVisibility(visibility);
        mCollectImg.setVisibility(visibility);
        mCenterPlayIv.setVisibility(visibility);
        setSpeedTxVisibility(visibility);
        mSharePortraitImg.setVisibility(visibility);
        mShareTxFullScreen.setVisibility(visibility);
        if(is){
            mPlayNextContainer.setVisibility(GONE);
        }
        if (isLive == 2 && mDlnaControlLayout.getVisibility() != VISIBLE) {
            if (mIsFullScreen) {
                mShareTxFullScreen.setVisibility(VISIBLE);
            } else {
                mSharePortraitImg.setVisibility(VISIBLE);
            }
        }
    }

    public void setPlayIndex(int position) {
        // The index is stored at once, so code right after the call (the play list click) reads
        // the new value; the adapter highlight and title are posted. The title is "media-class",
        // e.g. "Algebra-Lesson 3", or whichever part is not empty.
        BaseAppManage.getInstance().setNeedReportStartPlay(true);
        mPlayIndex = position;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayListAdapter != null) {
                    mPlayListAdapter.setPlayIndex(mPlayIndex);
                }
                if (mPlayListAdapter != null && !TextUtils.isEmpty(mPlayListAdapter.getClassTitle())) {
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitleTv.setText(mPlayListAdapter.getClassTitle());
                    } else {
                        mTitleTv.setText(mTitle + "-" + mPlayListAdapter.getClassTitle());
                    }
                } else if(!TextUtils.isEmpty(mTitle)){
                    mTitleTv.setText(mTitle);
                }
            }
        });
    }

    /**
     * 取消dlna推送，退出dlna推送切换界面,是否需要退出dlna
     */
    private void quitDlnaControlView(boolean exit) {
        // Leaves the cast panel and resets every casting flag, state and the touch block, then
        // tells the listener. With exit true, the DLNA session is also closed and, for EDU, its
        // details page and push index cleared. Polls stop, the page is told the cast stopped, and
        // the push button returns for the orientation. Local playback is not restarted here;
        // callers follow with updateCurrentVideo.
        mDlnaPushing = false;
        mDlnaControlLayout.setVisibility(GONE);
        mNotHandleTouch = false;
        mClickToDlnaPush = false;
        mDlnaStatus = DlnaLayoutEnum.IDLE;
        mDlnaState = DLNA_PLAY_STATE_IDLE;
        if (mOnCancelDlnaListener != null) {
            mOnCancelDlnaListener.onCancelDlna();
        }
        if (exit) {
            DLNAManager.getInstance().setIsInternalProcess(false);
            if (mVideoType == VideoTypeEnum.EDU) {
                DLNAManager.getInstance().setDlnaDetailsPage(null);
                DLNAManager.getInstance().setDlnaPushIndex(0);
            }
            DLNAManager.getInstance().exit(new DlnaCallback() {
                @Override
                public void result(long result) {
                    HiLog.d(TAG, "mDlnaCallback protocolExit " + result);
                }
            });
        }
        mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
        mHandler.removeMessages(MSG_DLNA_GET_CURRENT_DURATION);
        if (mWebView != null) {
            mWebView.loadUrl("javascript:jsApi4Native.dlnaCastStop()");
            HiLog.d("javascript:jsApi4Native.dlnaCastStop()" + exit);
        }
        if (mIsFullScreen) {
            mPushTxFullScreen.setVisibility(VISIBLE);
        } else {
            mPushPortraitImg.setVisibility(VISIBLE);
        }

    }

    /**
     * 显示vip不足的提示，当需要鉴权，或者试看结束后需要提示二次购买
     */
    public void showVipTipView(int type) {
        // Replaces playback with a tip: the player closes, touches are blocked and any cast is
        // ended. Type 0 shows the bind-limit text with a disabled button naming the stored phone
        // number, or a default text when none is stored; 1 shows the trial-ended text with a buy
        // button; 2 hides the button and shows the sold-out text; other values set up only the
        // common layout below.
        mPlayer.closePlayer();
        mVipTipLayout.setVisibility(VISIBLE);
        setBackgroundResource(R.color.background_gradient_start);
        mNotHandleTouch = true;
        if (isInDlnaPushingState()) {
            HiLog.i(TAG, "showVipTipView " + mDlnaPushing + " Visibility:" + mDlnaControlLayout.getVisibility());
            quitDlnaControlView(true);
        }
        switch (type) {
            case 0:
                mVipTipBtn.setEnabled(false);
                mVipTipTx.setText((getResources().getString(R.string.account_bind_reach_limit)));
                String phoneNo = SettingUtils.getCustomValue(mActivity, "KEY_ACCOUNT_BIND_PHONE");
                phoneNo  = TextUtils.isEmpty(phoneNo) ? getResources().getString(R.string.account_bind_phone_no) : phoneNo;
                mVipTipBtn.setText(getResources().getString(R.string.account_bind_phone,phoneNo));
                break;
            case 1:
                mVipTipBtn.setEnabled(true);
                mVipTipTx.setText((getResources().getString(R.string.try_watch_end)));
                mVipTipBtn.setText((getResources().getString(R.string.buy_vips)));
                break;
            case 2:
                mVipTipBtn.setVisibility(GONE);
                mVipTipTx.setText((getResources().getString(R.string.sold_out_cannot_play)));
                break;
            default:
                break;
        }
        hideControlBar();
        hideCenterView();
        showQiyiTip(false);
        mNotWifiAlertLayout.setVisibility(GONE);
        mCenterPlayIv.setVisibility(GONE);
    }

    public interface OnNotWifiListener {
        void onCancelNotWifiPlay();

        void onConfirmNotWifiPlay();
    }

    public interface OnCancelDlnaListener {
        void onCancelDlna();
    }

    /**
     * Shared by the inline quality list and the DLNA quality dialog.
     */
    private QualityListAdapter.OnQualityChangeListener mQualityListener;

    /**
     * 当用户手动切换清晰度的时候调用
     *
     * @param listener
     */
    public void setOnQualityListener(QualityListAdapter.OnQualityChangeListener listener) {
        mQualityListener = listener;
    }

    /**
     * Main entry for switching to a video. Lists and the quality dialog close, the background and
     * VIP tip clear and the lock is released even for a null video, which is then stored and the
     * method returns. Otherwise it records positions and flags, seeds the renderer position,
     * settles the cast panel, and for videos without the Qiyi tip starts playback when isAuto is
     * set and the network check passes. The quality adapter is created on first use and updated
     * afterwards.
     */
    public void updateCurrentVideo(Videos video, long position, long endPlayPosition, boolean isAuto, boolean isVideoSourceChange) {
        HiLog.i(TAG, "updateCurrentVideo " + video + " position:" + position);
        mChooseVideoLayout.setVisibility(GONE);
        mQualityLayout.setVisibility(GONE);
        mSpeedLayout.setVisibility(GONE);
        try {
            if (mQualityListDialog != null) {
                mQualityListDialog.dismiss();
                mQualityListDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackgroundResource(0);
        mVipTipLayout.setVisibility(GONE);
        mIsLock = false;
        mCurrentVideo = video;
        if (mCurrentVideo == null) {
            return;
        }
        mIsVideoSourceChange = isVideoSourceChange;
        mIsVOD = mAppType == AppTypeEnum.VOD;/*在播放过程中点击不同类型需考虑*/
        HiLog.i(TAG, "updateCurrentVideo index " + video.getVideo_index() + " json:" + GsonUtil.getInstance().toJson(video));
        mEndPlayPosition = endPlayPosition;
        mPlayPosition = position;
        mIsAutoPlay = isAuto;
        // Seeding the renderer position lets a push, cancel or quit that follows resume from the
        // same spot.
        mDlnaCurrentPosition = mPlayPosition;
        HiLog.d("set mDlnaCurrentPosition:" + mDlnaCurrentPosition);
        // Trace: casting with mClickToDlnaPush set, the flag is cleared here and one
        // exit-then-push starts; startPlayVideo below then finds it cleared and only shows the
        // pushing panel. A visible panel without the casting flag is closed with exit.
        if (isDlnaPushing()) {
            if (mClickToDlnaPush) {
                mClickToDlnaPush = false;
                setDlnaLayout(DlnaLayoutEnum.CONNECTING);
                DLNAManager.getInstance().exit(new DlnaCallback() {
                    @Override
                    public void result(long result) {
                        setDlnaLayout(DlnaLayoutEnum.CONNECTING);
                        DLNAManager.getInstance().pushNetVideo(DLNAManager.getInstance().getDeviceId(), mCurrentVideo.getRealDlnaPlayUrl(), mDlnaCurrentPosition, mCurrentVideo.getTitle(), mDlnaPushCallback);
                        mCurrentPushTime = System.currentTimeMillis();
                        mHandler.removeMessages(MSG_QUIT_DLNA_UI);
                    }
                });


            } else {
                setDlnaLayout(DlnaLayoutEnum.PUSHING);
            }
        } else {
            if (isInDlnaPushingState()) {
                quitDlnaControlView(true);
            }
        }
        if (mCurrentVideo.isQiyi()) {
            showQiyiTip(true);
        } else {
            // Without isAuto only the data is prepared and playback waits for a user action.
            if (isAuto) {
                mTimeLength = mCurrentVideo.getTime_length();
                setProgress();
                // handleWifiOnly returns true when it has shown the no-network toast or the mobile
                // alert, and then nothing starts.
                if (!handleWifiOnly()) {
                    processShowWifiModeUI(false);
                    startPlayVideo(position, endPlayPosition);
                }
            }
            showQiyiTip(false);

        }
        // Created after the first non-null video; later calls only hand the new video to it.
        if (mQualityAdapter == null) {
            mQualityRecyclerview.setHasFixedSize(true);
            mQualityRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
            mQualityAdapter = new QualityListAdapter(mActivity, mCurrentVideo, mIsVOD,false);
            mQualityRecyclerview.setAdapter(mQualityAdapter);
            mQualityAdapter.setQualityChangeListener(mQualityListener);
            mQualityAdapter.setOnDataChangeListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged(String code) {
                    mQualityLayout.setVisibility(View.GONE);
                }
            });
        } else {
            mQualityAdapter.setVideoInfo(mCurrentVideo);
        }

        // getCurrentPlayWays is dereferenced without a check here, so a video reaching this point
        // is expected to have one.
        HiLog.i(TAG, "getVideo_quality " + mCurrentVideo.getCurrentPlayWays().getVideo_quality());
        if (mQualityTx != null) {
            mQualityTx.setText(mActivity.getResources().getString(UtilTools.getVideoQualityName(mCurrentVideo.getCurrentPlayWays().getVideo_quality())));
        }
    }

    /**
     * Showing the tip blocks touches and clears the centre, bars and spinner; hiding it only
     * removes the tip and leaves the touch block as it is.
     */
    private void showQiyiTip(boolean show) {
        if (show) {
            mNotHandleTouch = true;
            mQiyiTipLayout.setVisibility(VISIBLE);
            hideCenterView();
            hideControlBar();
            hideLoading();
        } else {
            mQiyiTipLayout.setVisibility(GONE);
        }
    }

    private void startPlayVideo(long position, long endPlayPosition) {
        // The start-play report flag is set even when the checks below stop the start.
        BaseAppManage.getInstance().setNeedReportStartPlay(true);
        if (mCurrentVideo == null || mPlayer == null) {
            return;
        }
        mNotHandleTouch = false;
        Log.i(TAG, "startPlayVideo mDlnaPushing " + mDlnaPushing + " mClickToDlnaPush " + mClickToDlnaPush
                + " url:" + mCurrentVideo.getRealPlayUrl() + " getAndroid_support:" + mCurrentVideo.getAndroid_support());
        Log.i(TAG, "startPlayVideo " + GsonUtil.getInstance().toJson(mCurrentVideo));
        // Casting branch mirrors updateCurrentVideo, but pushes with the device id, video types,
        // index and list stored here, at the given position.
        if (isInDlnaPushingState()) {
            if (mClickToDlnaPush) {
                mClickToDlnaPush = false;
                setDlnaLayout(DlnaLayoutEnum.CONNECTING);
                DLNAManager.getInstance().exit(new DlnaCallback() {
                    @Override
                    public void result(long result) {
                        setDlnaLayout(DlnaLayoutEnum.CONNECTING);
                        DLNAManager.getInstance().pushNetVideo(mActivity, mDlnaDeviceId, mCurrentVideo.getRealDlnaPlayUrl(), mDlnaVideoType, mVideoType, mCurrentVideo.getVideo_index(), mVideoList, mCurrentVideo.getTitle(), position, mDlnaPushCallback);
                        mCurrentPushTime = System.currentTimeMillis();
                        mHandler.removeMessages(MSG_QUIT_DLNA_UI);
                    }
                });
            } else {
                setDlnaLayout(DlnaLayoutEnum.PUSHING);
            }
        } else {
            // android_support other than 1 marks the video as unplayable here; showCenterView then
            // picks the not-supported text for it.
            if (mCurrentVideo.getAndroid_support() != 1) {
                showError();
                ((EduVideoView) mPlayer).closePlayer();
            } else {
                showLoading();
                // Clears the flag set by a generic playback error, so updateFullScreen may show
                // the push button again.
                mNotShowPushBtn = false;
                String path = mCurrentVideo.getRealPlayUrl();
                // mPlayer has to be an EduVideoView here and in the branch above.
                EduVideoView eduVideoView = (EduVideoView) mPlayer;
                eduVideoView.setAppType(mAppType);
                if (!TextUtils.isEmpty(path)) {
                    eduVideoView.setVideoURI(Uri.parse(path), path, mCurrentVideo);
                    eduVideoView.setPlayNextListerner(this);
                    eduVideoView.requestFocus();
                    // Positions are cast to int ms; 0 or less starts from the beginning.
                    if (position > 0) {
                        eduVideoView.seekTo((int) position);
                    }
                    eduVideoView.setPlayLocalVideo(false);
                    // The end duration lets the view handle the tail, and this controller is its
                    // play-next listener.
                    eduVideoView.setEndPlayDuration((int) endPlayPosition);
                    eduVideoView.start();
                    if (mVideoType == VideoTypeEnum.EDU && AndroidUtils.isMobleConnected(mActivity)) {
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.not_wifi_warning_toast));
                    }
                } else {
                    showError();
                }
            }
        }
    }

    @Override
    public void playNext() {
        // Called by EduVideoView at the end of a video and by completeDlnaVideoPlay; the progress
        // tick stops before the host loads the next episode.
        Log.d(TAG, "playNext ");
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
        if (mPlayNextListener != null) {
            mPlayNextListener.playNext();
        }
    }

    public void setDlnaDeviceName(final String deviceName) {
        // The name is kept for the PUSHING and FAIL layouts, which write it to the panel again.
        HiLog.d(TAG, "setDlnaDeviceName " + deviceName);
        mDlnaDeviceName = deviceName;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDlnaTvNameTextView.setText(deviceName);
            }
        });
    }

    public void setDlnaControlVisibile(boolean isVisible) {
        // LIVE always hides the timeline parts. In fullscreen zoom-in and speed are shown and
        // zoom-out hidden whatever isVisible is; in portrait zoom-in and speed are hidden and
        // zoom-out is shown only for non-EDU types.
        HiLog.d(TAG, "setDlnaControlVisibile " + isVisible);
        int visibility = isVisible ? VISIBLE : GONE;
        if (mVideoType == VideoTypeEnum.LIVE) {
            visibility = GONE;
        }
        mSeekBar.setVisibility(visibility);
        mCenterPlayIv.setVisibility(visibility);
        if (mIsFullScreen) {
            mFullLayout.setVisibility(visibility);
            mFullScreenTimeLayout.setVisibility(visibility);
            mZoomInImg.setVisibility(VISIBLE);
            mZoomOutImg.setVisibility(GONE);
            setSpeedTxVisibility(VISIBLE);

        } else {
            mNormalLayout.setVisibility(visibility);
            mSmallScreenTimeLayout.setVisibility(visibility);
            if(mVideoType == VideoTypeEnum.EDU){
                mZoomOutImg.setVisibility(GONE);
            } else {
                mZoomOutImg.setVisibility(VISIBLE);
            }

            mZoomInImg.setVisibility(GONE);
            setSpeedTxVisibility(GONE);
        }
    }

    private void setSpeedTxVisibility(int visibility) {
        // Speed is offered only for EDU on Android 6.0 (API 23) or later. The label reads the
        // shared default speed: the title text at 1.0 (within 0.0001), otherwise e.g. "1.5X".
        // Episode and quality labels follow the same visibility even when speed is hidden.
        if (mVideoType == VideoTypeEnum.EDU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSpeedTx.setVisibility(visibility);
            if (Math.abs(BaseAppManage.getInstance().getSpeedDefault()-1.0f)<0.0001){
                mSpeedTx.setText(R.string.speed_control_title);
            } else {
                mSpeedTx.setText(BaseAppManage.getInstance().getSpeedDefault()+"X");
            }
        } else {
            mSpeedTx.setVisibility(GONE);
        }
        mSelectCourse.setVisibility(visibility);
        mQualityTx.setVisibility(visibility);
    }


    public void setDlnaControlLayoutVisibility(int visibility) {
        if (mDlnaControlLayout != null) {
            mDlnaControlLayout.setVisibility(visibility);
        }
    }

    public boolean isDlnaControlLayoutVisible() {
        return mDlnaControlLayout != null && mDlnaControlLayout.getVisibility() == VISIBLE;
    }

    /**
     * Switches the cast panel to a state. The fields and touch block change now and any queued
     * quit is cancelled so the panel is not torn down while updating. The posted work shows and
     * sizes the panel, sets buttons and colours, moves mDlnaState (CONNECTING to LOADING, PUSHING
     * to PLAYING, DISCONNECT to COMPLETE, FAIL to ERROR), hides the timeline and pauses a playing
     * local player, reporting the pause for non-EDU types.
     */
    public void setDlnaLayout(final DlnaLayoutEnum type) {
        HiLog.d(TAG, "setDlnaLayout type:" + type);
        mDlnaStatus = type;
        mNotHandleTouch = true;
        mHandler.removeMessages(MSG_QUIT_DLNA_UI);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setDlnaControlLayout(mIsFullScreen);
                switch (type) {
                    case CONNECTING:
                        mDlnaState = DLNA_PLAY_STATE_LOADING;
                        // EDU pairs cancel and change-device as left and right rounded halves;
                        // other types show only cancel, rounded on both sides.
                        if (mVideoType == VideoTypeEnum.EDU) {
                            mDlnaChangeDeviceContainer.setVisibility(VISIBLE);
                            mDlnaChangeDeviceButton.setBackgroundResource(R.drawable.shape_button_right_radius);
                            mDlnaCancelButton.setBackgroundResource(R.drawable.shape_button_left_radius);
                        } else {
                            mDlnaChangeDeviceContainer.setVisibility(GONE);
                            mDlnaCancelButton.setBackgroundResource(R.drawable.shape_button_both_radius);
                        }
                        mDlnaCancelContainer.setVisibility(VISIBLE);
                        mDlnaRetryContainer.setVisibility(GONE);
                        mDlnaQualityContainer.setVisibility(GONE);
                        mDlnaStatusTextView.setAlpha(0.4f);
                        mDlnaStatusTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
                        mDlnaStatusTextView.setText(getResources().getString(R.string.dlna_connecting));
                        mDlnaControlLayout.setBackgroundResource(R.drawable.dlna_background);
                        mDlnaStatusImage.setImageDrawable(getResources().getDrawable(mIsFullScreen ? R.drawable.dlna_status_green_full : R.drawable.dlna_status_green_normal));
                        break;
                    case PUSHING:
                        mDlnaState = DLNA_PLAY_STATE_PLAYING;
                        mDlnaRetryContainer.setVisibility(GONE);
                        mDlnaCancelContainer.setVisibility(VISIBLE);
                        mDlnaChangeDeviceContainer.setVisibility(VISIBLE);
                        if (mVideoType == VideoTypeEnum.EDU) {
                            mVolumeControlLayout.setVisibility(GONE);
                            // The quality button is offered only when the video has a DLNA play
                            // way whose quality can be named.
                            if (mCurrentVideo != null && mCurrentVideo.getCurrentDlnaPlayWays() != null) {
                                mDlnaQualityButton.setText(mActivity.getResources().getString(UtilTools.getVideoQualityName(mCurrentVideo.getCurrentDlnaPlayWays().getVideo_quality())));
                                mDlnaQualityContainer.setVisibility(VISIBLE);
                            } else {
                                mDlnaQualityContainer.setVisibility(GONE);
                            }
                        } else {
                            mVolumeControlLayout.setVisibility(VISIBLE);
                            mDlnaQualityContainer.setVisibility(GONE);
                        }

                        mDlnaCancelButton.setBackgroundResource(R.drawable.shape_button_left_radius);
                        mDlnaStatusTextView.setText(getResources().getString(R.string.dlna_pushing));
                        mDlnaStatusTextView.setAlpha(0.4f);
                        mDlnaStatusTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
                        mDlnaTvNameTextView.setText(mDlnaDeviceName);
                        mDlnaControlLayout.setBackgroundResource(R.drawable.dlna_background);
                        mDlnaStatusImage.setImageDrawable(getResources().getDrawable(mIsFullScreen ? R.drawable.dlna_status_green_full : R.drawable.dlna_status_green_normal));
                        break;
                    case DISCONNECT:
                        mDlnaState = DLNA_PLAY_STATE_COMPLETE;
                        mDlnaRetryContainer.setVisibility(VISIBLE);
                        mDlnaCancelContainer.setVisibility(GONE);
                        mDlnaChangeDeviceContainer.setVisibility(VISIBLE);
                        mDlnaQualityContainer.setVisibility(GONE);
                        mVolumeControlLayout.setVisibility(GONE);
                        mDlnaStatusTextView.setText(getResources().getString(R.string.dlna_disconnect));
                        mDlnaStatusTextView.setAlpha(0.9f);
                        mDlnaStatusTextView.setTextColor(getResources().getColor(R.color.color_f5a623));
                        mDlnaCancelButton.setBackgroundResource(R.color.color_3e4042);
                        mDlnaControlLayout.setBackgroundResource(R.drawable.dlna_background_yellow);
                        mDlnaStatusImage.setImageDrawable(getResources().getDrawable(mIsFullScreen ? R.drawable.dlna_status_yellow_full : R.drawable.dlna_status_yellow_normal));
                        break;
                    case FAIL:
                        mDlnaState = DLNA_PLAY_STATE_ERROR;
                        mDlnaRetryContainer.setVisibility(VISIBLE);
                        mDlnaCancelContainer.setVisibility(VISIBLE);
                        mDlnaChangeDeviceContainer.setVisibility(GONE);
                        mDlnaQualityContainer.setVisibility(GONE);
                        mVolumeControlLayout.setVisibility(GONE);
                        mDlnaStatusTextView.setText(getResources().getString(R.string.dlna_fail));
                        mDlnaStatusTextView.setAlpha(0.9f);
                        mDlnaStatusTextView.setTextColor(getResources().getColor(R.color.color_f5a623));
                        mDlnaRetryButton.setBackgroundResource(R.drawable.shape_button_left_radius);
                        mDlnaCancelButton.setBackgroundResource(R.drawable.shape_button_right_radius);
                        mDlnaControlLayout.setBackgroundResource(R.drawable.dlna_background_yellow);
                        mDlnaStatusImage.setImageDrawable(getResources().getDrawable(mIsFullScreen ? R.drawable.dlna_status_yellow_full : R.drawable.dlna_status_yellow_normal));
                        mDlnaTvNameTextView.setText(mDlnaDeviceName);
                        break;
                    default:
                        break;
                }
                setDlnaControlVisibile(false);
                // mPlayer must be set; clearing mNeedHideControl keeps the bars from hiding after
                // this pause.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mNeedHideControl = false;
                    HiLog.i(TAG, "pause reportPlayActionLog getVideoType:" + mVideoType);
                    if (mVideoType != VideoTypeEnum.EDU) {
                        reportVideoPlayPause();
                    }
                }
            }
        });

    }

    public void setMediaPlayer(MediaPlayerControl player) {
        // Refreshes the centre icon at once for the new player's state.
        mPlayer = player;
        updateCenterPlayIcon();
    }

    public void showControlForTime() {
        showControlForTime(DEFAULT_TIMEOUT);
    }

    public void setSeekBarEnabled(boolean enabled) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
    }

    public void showControlForTime(int timeout) {
        // While the no-Wi-Fi alert is up, its layout is re-applied instead of showing the bars.
        // When locked, only the lock button (fullscreen) and icon refresh happen. Otherwise the
        // bars and bottom row show, the progress tick starts, and a fade-out is queued only if
        // playing and timeout is not 0, so 0 keeps the bars until something else hides them.
        if (mNotWifiAlertLayout.getVisibility() == VISIBLE) {
            HiLog.d("showControlForTime mNotWifiAlertLayout visible:");
            processShowWifiModeUI(true);
        } else {
            if (mIsFullScreen) {
                showLockImage();
            }
            updateCenterPlayIcon();
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (mIsLock) {
                HiLog.d("showControlForTime mIsLock:" + timeout);
                return;
            }
            if (!mShowing) {
                // Progress is redrawn once when the bars come back, before the tick takes over.
                setProgress();
                mShowing = true;
            }
            if (mTitleLayout.getVisibility() != VISIBLE) {
                mLlGradientBackground.setVisibility(VISIBLE);
                mTitleLayout.setVisibility(VISIBLE);
            }
            mBottomControlLayout.setVisibility(VISIBLE);

            setBottomControlLayoutVisibility(VISIBLE);
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            // The message is only obtained here; removing the queued fade-outs first leaves just
            // this one pending.
            Message msg = mHandler.obtainMessage(MSG_FADE_OUT);
            mHandler.removeMessages(MSG_FADE_OUT);
            HiLog.d(TAG, "isPlaying " + mPlayer.isPlaying() + " timeout:" + timeout);
            if (mPlayer.isPlaying() && timeout != 0) {
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public void resetLockStatus() {
        // Clears the lock without touching the bars or the seek bar thumb.
        mIsLock = false;
        mLockImg.setImageResource(R.drawable.hold_unlock_vod);
    }

    public void showLockForTime(int timeout) {
        // Shows the lock button and seek bar and hides both again after timeout through
        // MSG_HIDE_LOCK_BUTTON; a timeout of 0 leaves them shown.
        if (!mLockShowing) {
            mLockShowing = true;
        }
        showLockImage();
        Message msg = mHandler.obtainMessage(MSG_HIDE_LOCK_BUTTON);
        if (timeout != 0) {
            mHandler.removeMessages(MSG_HIDE_LOCK_BUTTON);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isInPlayUIMode() {
        // True only when nothing replaces the video: no casting and no no-Wi-Fi, VIP or Qiyi tip.
        return !isInDlnaPushingState()
                && mNotWifiAlertLayout.getVisibility() != VISIBLE
                && mVipTipLayout.getVisibility() != VISIBLE
                && mQiyiTipLayout.getVisibility() != VISIBLE;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hideControlBar() {
        HiLog.d(TAG, "hideControlBar ");
        // Does nothing while the cast panel shows or mNeedHideControl is false. When locked, the
        // lock button stays for the default timeout; the centre button goes invisible only while
        // the player is in play mode.
        if(isDlnaControlLayoutVisible()){
            return;
        }
        if (mNeedHideControl) {
            mLlGradientBackground.setVisibility(GONE);
            mTitleLayout.setVisibility(GONE);
            mBottomControlLayout.setVisibility(GONE);
            setBottomControlLayoutVisibility(GONE);
            if (isPlaying()) {
                mCenterPlayIv.setVisibility(INVISIBLE);
            }
            if (!mIsLock) {
                mLockImg.setVisibility(GONE);
            } else {/*如果上锁了必须执行*/
                showLockForTime(DEFAULT_TIMEOUT);
            }
            mShowing = false;
        }
    }

    public void hideControlBarShowList() {
        // Clears the bars for an open list without checking mNeedHideControl, and cancels the
        // queued fade-out so it cannot run while the list is open.
        mHandler.removeMessages(MSG_FADE_OUT);
        mLlGradientBackground.setVisibility(GONE);
        mTitleLayout.setVisibility(GONE);
        setBottomControlLayoutVisibility(GONE);
        if (isPlaying()) {
            mCenterPlayIv.setVisibility(INVISIBLE);
        }
        mLockImg.setVisibility(GONE);
        mShowing = false;
    }

    private void setBottomControlLayoutVisibility(int visibility) {
        HiLog.d(TAG, "setBottomControlLayoutVisibility " + visibility + " mIsLock " + mIsLock
                + " mIsFullScreen " + mIsFullScreen + " mVideoType " + mVideoType + " mDlnaPushing " + mDlnaPushing);
        // Three cases: LIVE only sets the zoom buttons for the orientation; casting keeps the
        // timeline hidden and sets zoom and speed for the orientation; otherwise timeline, time
        // labels, zoom, speed and play-next follow visibility, with the seek bar kept visible
        // while locked.
        if (mVideoType == VideoTypeEnum.LIVE) {
            if (mIsFullScreen) {
                mZoomInImg.setVisibility(visibility);
                mZoomOutImg.setVisibility(GONE);
            } else {
                mZoomOutImg.setVisibility(visibility);
                mZoomInImg.setVisibility(GONE);
            }
        } else if(isInDlnaPushingState()){
            if (mIsFullScreen) {
                setSpeedTxVisibility(VISIBLE);
                mZoomInImg.setVisibility(VISIBLE);
            } else {
                mFullScreenTimeLayout.setVisibility(GONE);
                setSpeedTxVisibility(GONE);
                mPlayNextContainer.setVisibility(GONE);
                mZoomOutImg.setVisibility(VISIBLE);
                HiLog.d(TAG, "mZoomOutImg.setVisibility(VISIBLE) 111 ");
            }
            mCenterPlayIv.setVisibility(GONE);
            mSeekBar.setVisibility(GONE);
            setSeekBarLayout();
        } else {
            mCenterPlayIv.setVisibility(visibility);
            mSeekBar.setVisibility(mIsLock ? VISIBLE : visibility);
            if (mIsFullScreen) {
                mFullScreenTimeLayout.setVisibility(visibility);
                mZoomInImg.setVisibility(visibility);
                mZoomOutImg.setVisibility(GONE);
                if(mVideoType == VideoTypeEnum.LIVE_DIRECT){
                    setSpeedTxVisibility(GONE);
                } else {
                    setSpeedTxVisibility(visibility);
                }
                if(visibility == VISIBLE){
                    // VOD shows play-next only with more than one episode and not on the last: a
                    // count of 5 at index 4 hides it, index 3 shows it. Other app types always
                    // show it with the bars.
                    if (mIsVOD){//点播综艺多剧集显示下一集
                        if (mVideosCount > 1 && mPlayIndex!=mVideosCount-1){
                            mPlayNextContainer.setVisibility(VISIBLE);
                        }else {
                            mPlayNextContainer.setVisibility(GONE);
                        }
                    }else {
                        mPlayNextContainer.setVisibility(VISIBLE);
                    }
                }else{
                    mPlayNextContainer.setVisibility(GONE);
                }
            } else {
                mFullScreenTimeLayout.setVisibility(GONE);
                setSpeedTxVisibility(GONE);
                mPlayNextContainer.setVisibility(GONE);
                mSmallScreenTimeLayout.setVisibility(visibility);
                mZoomOutImg.setVisibility(visibility);
                HiLog.d(TAG, "mZoomOutImg.setVisibility(VISIBLE) 222 " + visibility);
                mZoomInImg.setVisibility(GONE);
            }
            // Locked: the seek bar moves to the bottom edge at full width as a thin progress
            // strip; addRule with anchor 0 clears a rule.
            if (mIsLock) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                mSeekBar.setLayoutParams(layoutParams);
            } else {/*下面部分是在大小屏切换时调整seekbar的位置*/
                setSeekBarLayout();
            }
            // MIGU_PLAYBACK settings for speed, quality and episode list are applied last so the
            // calls above cannot leave them showing.
            updateQualityTextInMiguPlayback();
        }
    }

    private void setSeekBarLayout() {
        // Fullscreen puts the bar along the top of the bottom area at full width, moved right by
        // the notch height on notch screens; portrait centres it between the play button and the
        // time labels with a fixed left margin. Rules of the other mode are cleared first (anchor
        // 0) so they do not stack.
        if (mIsFullScreen) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (UtilTools.isSpecialTypeScreen()) {/*刘海屏时左侧留出刘海高度*/
                layoutParams.leftMargin = UtilTools.getSpecialTypeScreenHeight();
            }
            mSeekBar.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = (int) getResources().getDimensionPixelOffset(R.dimen.webdemen_12);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, mLinearPlay.getId());
            layoutParams.addRule(RelativeLayout.LEFT_OF, mSmallScreenTimeLayout.getId());
            mSeekBar.setLayoutParams(layoutParams);
        }
    }

    private void showLockImage() {
        // Skipped while casting or while any list is open so the lock button does not cover them;
        // the seek bar is shown with it except for live types.
        if (!isInDlnaPushingState()
                && mChooseVideoLayout.getVisibility() != VISIBLE
                && mQualityLayout.getVisibility() != VISIBLE
                && mSpeedLayout.getVisibility() != VISIBLE) {
            mLockImg.setVisibility(VISIBLE);
            if (!(mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT)) {
                mSeekBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置中间提示
     *
     * @param viewId
     */
    private void showCenterView(int viewId) {
        // Three centre states: the spinner (hides the error), the play button (then clears spinner
        // and error) and the error layout (hides the bars, blocks touches, picks a text, hides the
        // spinner). The text is chosen only when the error layout was not already showing.
        if (viewId == R.id.progressbar_wait) {
            if (mLoadProgress.getVisibility() != VISIBLE) {
                mLoadProgress.setVisibility(VISIBLE);
            }
            if (mErrorLayout.getVisibility() == VISIBLE) {
                mErrorLayout.setVisibility(GONE);
            }

        } else if (viewId == R.id.center_play_btn) {
            if (mCenterPlayIv.getVisibility() != VISIBLE && !(mVideoType == VideoTypeEnum.LIVE
                    || mVideoType == VideoTypeEnum.LIVE_DIRECT)) {
                mCenterPlayIv.setVisibility(VISIBLE);
            }
            hideCenterView();

        } else if (viewId == R.id.error_layout) {
            hideControlBar();
            if (mErrorLayout.getVisibility() != VISIBLE) {
                mNotHandleTouch = true;
                mErrorLayout.setVisibility(VISIBLE);
                // Text order: no network first, then an unsupported video, then a generic error,
                // which also hides the push buttons and sets mNotShowPushBtn so updateFullScreen
                // keeps them hidden until startPlayVideo clears it.
                if (!UtilTools.isNetworkConnected(getContext())) {
                    mErrorTitleTv.setVisibility(VISIBLE);
                    mErrorTv.setText(R.string.error_net_tip);
                } else if (mCurrentVideo != null && mCurrentVideo.getAndroid_support() != 1) {
                    mErrorTitleTv.setVisibility(INVISIBLE);
                    mErrorTv.setText(R.string.not_support);
                } else {
                    mErrorTitleTv.setVisibility(INVISIBLE);
                    mPushPortraitImg.setVisibility(GONE);
                    mPushTxFullScreen.setVisibility(GONE);
                    mNotShowPushBtn = true;
                    mErrorTv.setText(R.string.error_play_tip);
                }
            }
            if (mLoadProgress.getVisibility() == VISIBLE) {
                mLoadProgress.setVisibility(GONE);
            }

        }
    }

    /**
     * 隐藏中间提示
     */
    private void hideCenterView() {
        // Only the error and the spinner; the centre button and the tips are left alone.
        if (mErrorLayout.getVisibility() == VISIBLE) {
            mErrorLayout.setVisibility(GONE);
        }

        if (mLoadProgress.getVisibility() == VISIBLE) {
            mLoadProgress.setVisibility(GONE);
        }
    }

    /**
     * 重置UI
     */
    public void reset() {
        // Returns the overlay to a neutral look for new media: tips and error hidden, times and
        // progress zeroed, play icon and uncollected image. Casting, lock and fullscreen flags are
        // not reset here.
        mNotWifiAlertLayout.setVisibility(GONE);
        mQiyiTipLayout.setVisibility(GONE);
        mVipTipLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mPortraitTimeTx.setText(mActivity.getResources().getString(R.string.position_progress_time));
        mPortraitDurTx.setText(mActivity.getResources().getString(R.string.origin_progress_time));
        mSeekBar.setProgress(0);
        mCenterPlayIv.setImageResource(R.drawable.play_icon_vod);
        mCollectImg.setBackgroundResource(R.drawable.collect);
        setVisibility(VISIBLE);
    }

    public void destoryView() {
        // Removes every queued message and posted Runnable on mHandler, including the cast quit
        // and the polls, so nothing of this controller runs after the host tears it down.
        HiLog.d("destoryView");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDlnaControlLayout != null) {
            mDlnaControlLayout.setVisibility(GONE);
        }
    }

    public void refreshListener() {
        // Re-registers this instance's three callbacks on the DLNAManager singleton, for example
        // after another screen has set its own.
        HiLog.d("refreshListener");
        DLNAManager.getInstance().setDlnaVideoPlayCallback(mDlnaListener);
        DLNAManager.getInstance().setDlnaPushCallback(mDlnaPushCallback);
        DLNAManager.getInstance().setDlnaControlCallback(mDlnaControlCallback);
    }

    private void initControllerView(View v) {
        // Finds every view, wires click and touch listeners and sets up the seek bar. Some lookups
        // use this view's findViewById rather than v's; both search the same tree, as the layout
        // was inflated into this view.
        PushVODToTvListener pushVodListener = new PushVODToTvListener();
        mLlGradientBackground = (LinearLayout) v.findViewById(R.id.ll_gradient_background);
        mTitleLayout = (RelativeLayout) v.findViewById(R.id.title_part);
        mBottomControlLayout = (RelativeLayout) v.findViewById(R.id.control_layout);

        mLoadProgress = (ProgressBar) v.findViewById(R.id.progressbar_wait);
        mErrorLayout = (RelativeLayout) v.findViewById(R.id.error_layout);
        mErrorTv = (TextView) v.findViewById(R.id.error_text);
        mErrorTitleTv = (TextView) v.findViewById(R.id.error_text_title);
        mErrorButton = (TextView) v.findViewById(R.id.error_text_button);
        /**只有全屏时才需要显示切换回竖屏按钮**/
        mZoomOutImg = (ImageView) v.findViewById(R.id.img_zoom_out);
        mCenterPlayIv = (ImageView) v.findViewById(R.id.center_play_btn);
        mBackLayout = (LinearLayout) v.findViewById(R.id.layout_back);
        mBackBtnLayout = (LinearLayout) v.findViewById(R.id.layout_back_btn);/*扩大点击范围*/
        mBackImageView = (ImageView) v.findViewById(R.id.back_btn);
        mFullLayout = (RelativeLayout) v.findViewById(R.id.layout_right_full);
        mNormalLayout = (LinearLayout) v.findViewById(R.id.layout_right_normal);
        mClassRecyclerview = (RecyclerView) v.findViewById(R.id.recycler_list);
        mSpeedLayout = (RelativeLayout) v.findViewById(R.id.speed_layout);
        mQualityRecyclerview = (RecyclerView) v.findViewById(R.id.recycler_quality);
        mSpeedRecyclerview = (RecyclerView) v.findViewById(R.id.recycler_speed);
        mPushPortraitImg = (ImageView) v.findViewById(R.id.push_tv_img);
        mPushTxFullScreen = (TextView) v.findViewById(R.id.push_tv_full);
        mSelectCourse = (TextView) v.findViewById(R.id.select_course);
        mLockImg = (ImageView) v.findViewById(R.id.img_lock);
        mPortraitTimeTx = (TextView) v.findViewById(R.id.tx_portait_time);
        mPortraitDurTx = (TextView) v.findViewById(R.id.tx_portait_duration);
        mTitleTv = (TextView) v.findViewById(R.id.tv_title);
        mFormatBuilder = new StringBuilder();/*时间的builder*/
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());/*时间的格式化*/
        mTitleTv.setVisibility(GONE);
        mSharePortraitImg = (ImageView) v.findViewById(R.id.share_course_img);
        mShareTxFullScreen = (TextView) v.findViewById(R.id.share_course_full);
        mCenterTipLayout = (RelativeLayout) findViewById(R.id.layout_center_control);
        mCenterTipImg = (ImageView) findViewById(R.id.play_control_type);
        mCenterTipTx = (TextView) findViewById(R.id.play_control_title);
        mQiyiTipLayout = (LinearLayout) findViewById(R.id.layout_qiyi_tip);
        mVideoCountInfoTv = (TextView) v.findViewById(R.id.video_count_info_textView);
        mFullTimeTx = (TextView) v.findViewById(R.id.tx_fullscreen_time);
        mFullDurationTx = (TextView) v.findViewById(R.id.tx_fullscreen_duration);
        mQualityTx = (TextView) v.findViewById(R.id.video_quality_tv);
        mSpeedTx = (TextView) v.findViewById(R.id.video_speed_tv);
        mZoomInImg = (ImageView) v.findViewById(R.id.img_zoom_in);
        setSpeedTxVisibility(GONE);
        mVipTipLayout = (LinearLayout) v.findViewById(R.id.layout_vip_tip);
        mChooseVideoLayout = (LinearLayout) v.findViewById(R.id.choose_video_layout);
        mChooseVideoTitleLayout = (LinearLayout) v.findViewById(R.id.choose_video_title_layout);
        mVipTipTx = (TextView) v.findViewById(R.id.tx_vip_tip);
        mVipTipBtn = (Button) v.findViewById(R.id.btn_vip_tip);
        mNotWifiPlay = (Button) v.findViewById(R.id.not_wifi_play_layout);
        mNotWifiAlertLayout = (RelativeLayout) v.findViewById(R.id.layout_not_wifi_alert);

        mFullScreenTimeLayout = (LinearLayout) findViewById(R.id.fullscreen_time_layout);
        mSmallScreenTimeLayout = (LinearLayout) findViewById(R.id.portait_time_layout);
        mBottomSeekbarLayout = (RelativeLayout) findViewById(R.id.layout_bottom_seekbar);
        mSizeToPlayTv = (TextView) v.findViewById(R.id.size_to_play_textView);
        mPlayNextButton = (ImageView) v.findViewById(R.id.play_next_button);
        mPlayNextContainer = (LinearLayout) v.findViewById(R.id.play_next_contaniner);

        mQualityLayout = (RelativeLayout) findViewById(R.id.quality_layout);
        mDownloadFullScreenImg = (ImageView)findViewById(R.id.download_imageView_full);
        mDownloadPortraitImg = (ImageView)findViewById(R.id.download_imageView);
        mCollectImg = (ImageView)findViewById(R.id.collect_imageView_full);
        mFullPersentButton = (Button) v.findViewById(R.id.full_percent_button);
        mFullScreenButton = (Button) v.findViewById(R.id.full_screen_button);
        mFullTypeChooseLayout = (LinearLayout) v.findViewById(R.id.full_type_choose_layout);
        mVolumeControlLayout = (RelativeLayout)v.findViewById(R.id.volume_control_layout);
        mDlnaControlLayout = (RelativeLayout)v.findViewById(R.id.dlna_control_layout);
        mDlnaBottonLayout = (LinearLayout)v.findViewById(R.id.dlna_botton_layout);
        mVolumeDownButton = (Button)v.findViewById(R.id.volume_down_button);
        mVolumeUpButton = (Button)v.findViewById(R.id.volume_up_button);
        mDlnaCancelButton = (TextView)v.findViewById(R.id.dlna_cancel_button);
        mDlnaChangeDeviceButton = (TextView)v.findViewById(R.id.dlna_change_device_button);
        mDlnaRetryButton = (TextView)v.findViewById(R.id.dlna_retry_button);
        mDlnaQualityButton = (TextView)v.findViewById(R.id.dlna_quality_button);
        mDlnaCancelContainer = (RelativeLayout)v.findViewById(R.id.dlna_cancel_container);
        mDlnaChangeDeviceContainer = (RelativeLayout)v.findViewById(R.id.dlna_change_device_container);
        mDlnaRetryContainer = (RelativeLayout)v.findViewById(R.id.dlna_retry_container);
        mDlnaQualityContainer = (RelativeLayout)v.findViewById(R.id.dlna_quality_container);
        mDlnaStatusTextView = (TextView)v.findViewById(R.id.dlna_status_textView);
        mDlnaTvNameTextView = (TextView)v.findViewById(R.id.dlna_tv_name_textView);
        mVolumeTextView = (TextView)v.findViewById(R.id.volume_textView);
        mDlnaStatusImage = (ImageView)v.findViewById(R.id.dlna_status_imageView);
        mLinearPlay = (LinearLayout) v.findViewById(R.id.linear_play);
        /**设置监听**/
        mLinearPlay.setOnClickListener(this);
        mLockImg.setOnClickListener(this);
        mSharePortraitImg.setOnClickListener(this);
        mShareTxFullScreen.setOnClickListener(this);
        mSelectCourse.setOnClickListener(this);
        mZoomOutImg.setOnClickListener(this);
        mZoomInImg.setOnClickListener(this);
        mBackBtnLayout.setOnClickListener(this);
        mVipTipBtn.setOnClickListener(this);
        mQualityTx.setOnClickListener(this);
        mSpeedTx.setOnClickListener(this);
        mNotWifiPlay.setOnClickListener(this);
        mPlayNextContainer.setOnClickListener(this);
        mDownloadFullScreenImg.setOnClickListener(this);
        mDownloadPortraitImg.setOnClickListener(this);
        mCollectImg.setOnClickListener(this);
        mFullPersentButton.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        mVolumeDownButton.setOnClickListener(this);
        mVolumeUpButton.setOnClickListener(this);
        mDlnaCancelContainer.setOnClickListener(this);
        mDlnaChangeDeviceContainer.setOnClickListener(this);
        mDlnaRetryContainer.setOnClickListener(this);
        mDlnaQualityContainer.setOnClickListener(this);
        // The DLNA panel buttons also get mOnTouchListener, which performs their clicks itself on
        // release.
        mVolumeDownButton.setOnTouchListener(mOnTouchListener);
        mVolumeUpButton.setOnTouchListener(mOnTouchListener);
        mDlnaCancelContainer.setOnTouchListener(mOnTouchListener);
        mDlnaChangeDeviceContainer.setOnTouchListener(mOnTouchListener);
        mDlnaRetryContainer.setOnTouchListener(mOnTouchListener);
        mDlnaQualityContainer.setOnTouchListener(mOnTouchListener);
        mPushPortraitImg.setOnClickListener(pushVodListener);
        mPushTxFullScreen.setOnClickListener(pushVodListener);
        mErrorButton.setOnClickListener(this);
        //拦截点事件
        mDlnaControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLog.d("mDlnaControlLayout onclick");
                mChooseVideoLayout.setVisibility(GONE);
                mQualityLayout.setVisibility(GONE);
                mSpeedLayout.setVisibility(GONE);
            }
        });
        mVipTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLog.d("mVipTipLayout onclick");
                mChooseVideoLayout.setVisibility(GONE);
                mQualityLayout.setVisibility(GONE);
                mSpeedLayout.setVisibility(GONE);
            }
        });

        Drawable volumeUpDrawable = getResources().getDrawable(R.drawable.volume_up);
        volumeUpDrawable.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.webdemen_15),
                getResources().getDimensionPixelSize(R.dimen.webdemen_15));
        mVolumeUpButton.setCompoundDrawables(null,volumeUpDrawable,null,null);
        Drawable volumeDownDrawable = getResources().getDrawable(R.drawable.volume_down);
        volumeDownDrawable.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.webdemen_15),
                getResources().getDimensionPixelSize(R.dimen.webdemen_15));
        mVolumeDownButton.setCompoundDrawables(null,null,null,volumeDownDrawable);
        // mMediaCollectStatus is still -1 at construction, so this shows the uncollected image.
        if(mMediaCollectStatus==MEDIA_COLLECTED){
            mCollectImg.setBackgroundResource(R.drawable.collected);
        }else{
            mCollectImg.setBackgroundResource(R.drawable.collect);
        }
        mSeekBar = (SeekBar) v.findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        mSeekBar.setMax(1000);/**进度条最大值**/
    }

    /**
     * Press feedback for the DLNA panel buttons: dim on down, restore and click on up or on a
     * second finger's up. Returning true for every event keeps the view's own click detection from
     * running, so the click comes only from performClick here, including on a release outside the
     * button.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtil.d(TAG, "MotionEvent onTouch " + v + " " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.d(TAG, "ACTION_DOWN " + v);
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.d(TAG, "ACTION_UP " + v);
                    v.setAlpha(1.0f);
                    v.performClick();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    LogUtil.d(TAG, "ACTION_POINTER_UP " + v);
                    v.setAlpha(1.0f);
                    v.performClick();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private void initControllerData() {
        // The speed list comes from the speeds_arrays resource. On a tap the speed is read back
        // from BaseAppManage rather than from the tapped position, applied to the player, and the
        // label set the same way as in setSpeedTxVisibility.
        mSpeedRecyclerview.setHasFixedSize(true);
        mSpeedRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        String[] testDatas = mActivity.getResources().getStringArray(R.array.speeds_arrays);
        mSpeedAdapter = new SpeedControlAdapter(mActivity, testDatas);
        mSpeedRecyclerview.setAdapter(mSpeedAdapter);
        mSpeedAdapter.setItemClickListener(new SpeedControlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPlayer.setSpeed(BaseAppManage.getInstance().getSpeedDefault());
                mSpeedLayout.setVisibility(GONE);
                if (Math.abs(BaseAppManage.getInstance().getSpeedDefault()-1.0f)<0.0001){
                    mSpeedTx.setText(R.string.speed_control_title);
                }else{
                    mSpeedTx.setText(BaseAppManage.getInstance().getSpeedDefault()+"X");
                }
            }
        });
        mClassRecyclerview.setHasFixedSize(true);
        mPlayListAdapter = new PlayListAdapter(mActivity, mVideoList, mPlayIndex, mIsBought, mIsVOD);
        mClassRecyclerview.setAdapter(mPlayListAdapter);
        // Episode tap: closes the list, stops the tick, stores the index, records the current
        // position as the global last position and the new video's db id, then passes the index to
        // the host listener, which loads the video. While casting the bottom layout stays visible.
        mPlayListAdapter.setItemClickListener(new PlayListAdapter.OnClassClickListener() {
            @Override
            public void onItemClick(final int position) {
                mChooseVideoLayout.setVisibility(GONE);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                setPlayIndex(position);
                mNeedHideControl = true;
                BaseAppManage.getInstance().setIsAutoPlay(0);
                BaseAppManage.getInstance().setReportStartPlayFirstOnly(true);
                mCurrentPlayPosition = mPlayer.getCurrentPosition();
                BaseAppManage.getInstance().setCurrentPlayPosition(mCurrentPlayPosition);
                // mPlayIndex was already set by setPlayIndex above, so this reads the tapped
                // video; position has to lie within mVideoList.
                mRecentVideoId = mVideoList.get(mPlayIndex).getDb_id();
                if (isDlnaControlLayoutVisible()) {
                    mBottomControlLayout.setVisibility(VISIBLE);
                }
                HiLog.i(TAG, "updateUI mAppType　" + mAppType);
                if(mOnClassListener!=null){
                    mOnClassListener.onItemClick(position);
                }
            }
        });
        // Registered here as well so renderer events are handled before initPlayData runs.
        DLNAManager.getInstance().setDlnaVideoPlayCallback(mDlnaListener);
        DLNAManager.getInstance().setDlnaPushCallback(mDlnaPushCallback);
        DLNAManager.getInstance().setDlnaControlCallback(mDlnaControlCallback);

    }

    public void setClassClickLisener(PlayListAdapter.OnClassClickListener listener) {
        mOnClassListener = listener;
    }

    /**
     * handler显示内容,拖动时进度变化
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // All timed UI work of the controller, on the main looper; each case reads or changes the
        // shared view state directly.
        @Override
        public void handleMessage(Message msg) {
            long pos; /**这里记录一下进度*/
            switch (msg.what) {
                case MSG_FADE_OUT: /**进度条消失**/
                    hideControlBar();
                    break;
                case MSG_HIDE_LOCK_BUTTON:
                    mLockShowing = false;
                    mLockImg.setVisibility(GONE);
                    mSeekBar.setVisibility(GONE);
                    break;
                case MSG_SHOW_PROGRESS:
                    // Self-rescheduling tick: each run redraws the bar and, while playing and not
                    // dragging, queues the next run at the next whole second of video time. At
                    // 12345 ms the delay is 1000 - 345 = 655 ms, landing near 13000.
                    mHandler.removeMessages(MSG_SHOW_PROGRESS);
                    pos = setProgress();
                    if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        if (pos > 0) {
                            BaseAppManage.getInstance().setCurrentPlayPosition(pos);
                        }
                        sendMessageDelayed(msg, 1000L - (pos % 1000L));
                    }
                    break;
                case MSG_SHOW_LOADING:
                    // Loading is ignored while paused; otherwise the bars show first unless
                    // locked, and local files get no spinner.
                    if (mPaused) {
                        break;
                    }
                    if (!mIsLock) {
                        showControlForTime();
                    }
                    if (!mPlayLocalVideo) {/*播放离线视频时不显示loading*/
                        showCenterView(R.id.progressbar_wait);
                    }
                    break;
                case MSG_HIDE_LOADING:
                // The three hide codes share one path; when mNeedHideControl is set, the tick
                // restarts and a fade-out is queued for 5 s later.
                case MSG_HIDE_ERROR:
                case MSG_HIDE_COMPLETE:
                    HiLog.i(TAG, "mNeedHideControl:" + mNeedHideControl);
                    mLoadProgress.setVisibility(GONE);
                    if (mNeedHideControl) {
                        updateCenterPlayIcon();
                        mHandler.removeMessages(MSG_SHOW_PROGRESS);
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                        Message msgHide = mHandler.obtainMessage(MSG_FADE_OUT);
                        mHandler.removeMessages(MSG_FADE_OUT);
                        mHandler.sendMessageDelayed(msgHide, DEFAULT_TIMEOUT);
                        hideCenterView();
                    }
                    break;
                case MSG_SHOW_ERROR:/**显示错误**/
                    showControlForTime();
                    showCenterView(R.id.error_layout);
                    break;
                case MSG_SHOW_COMPLETE:
                    showCenterView(R.id.center_play_btn);
                    mCenterPlayIv.setImageResource(R.drawable.play_icon_vod);
                    break;
                case MSG_CHECK_PLAY_STATUS:
                    // Loading check, once a second: if the position moved by 200 ms or more since
                    // the last check and BaseAppManage asks for handler hiding, the spinner hides
                    // and checks stop. 5000 to 5150 keeps checking; 5000 to 5900 hides. If it
                    // moved but the flag is off, no further check is queued.
                    mOldPlayPosition = mCurrentPlayPosition;
                    mCurrentPlayPosition = mPlayer.getCurrentPosition();
                    if (mCurrentPlayPosition > 0) {
                        BaseAppManage.getInstance().setCurrentPlayPosition(mCurrentPlayPosition);
                    }
                    if (Math.abs(mOldPlayPosition - mCurrentPlayPosition) >= 200) {/*放到一段时间后尝试隐藏*/
                        if (BaseAppManage.getInstance().isNeedHideByHandler()) {
                            hideLoading();
                            mHandler.removeMessages(MSG_CHECK_PLAY_STATUS);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAY_STATUS, 1000);
                    }
                    break;
                case MSG_DLNA_GET_CURRENT_POS:
                    // Renderer poll: skipped while dragging, stopped when the state is not
                    // PLAYING, otherwise it asks the renderer and queues itself again in 1 s. The
                    // answer is dropped while dragging and ends polling if the panel has closed.
                    if (!mDragging) {
                        if (mDlnaState == DLNA_PLAY_STATE_PLAYING) {
                            DLNAManager.getInstance().getCurrentPosition(new DlnaCallback() {
                                @Override
                                public void result(long position) {
                                    HiLog.e(TAG, "handler mDlnaCurrentPosition>" + position + " mDlnaState:" + mDlnaState + " pushing:" + isInDlnaPushingState());
                                    if (mDragging) {
                                        return;
                                    }
                                    if (mDlnaControlLayout.getVisibility() != VISIBLE) {
                                        mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
                                        return;
                                    }
                                    if (position > 0) {
                                        mDlnaCurrentPosition = position;
                                        BaseAppManage.getInstance().setCurrentPlayPosition(mDlnaCurrentPosition);
                                        HiLog.d("set mDlnaCurrentPosition:" + mDlnaCurrentPosition);
                                        String durationTx = stringForTime(mDlnaCurrentPosition);
                                        mPortraitTimeTx.setText(durationTx + "/");
                                        mFullTimeTx.setText(durationTx + "/");
                                        // An unknown duration is fetched first; with a known one
                                        // the bar is set, e.g. 60000 of 240000 ms gives 250.
                                        if (mDlnaDuration == 0) {
                                            sendEmptyMessage(MSG_DLNA_GET_CURRENT_DURATION);
                                        } else {
                                            mSeekBar.setProgress((int) (mDlnaCurrentPosition * MAX_SEEKBAR / mDlnaDuration));
                                        }
                                    }
                                }
                            });
                            mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
                            mHandler.sendEmptyMessageDelayed(MSG_DLNA_GET_CURRENT_POS, 1000);
                        } else {
                            mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
                        }
                    }
                    break;
                case MSG_DLNA_GET_CURRENT_DURATION:
                    // Uses the renderer's duration, or time_length seconds * 1000 when the
                    // renderer gives none; 1800 s becomes 1800000 ms, shown as "30:00".
                    if (mDlnaState == DLNA_PLAY_STATE_PLAYING) {
                        DLNAManager.getInstance().getDuration(new DlnaCallback() {
                            @Override
                            public void result(long duration) {
                                if (duration > 0) {
                                    mDlnaDuration = duration;
                                } else if (mCurrentVideo != null) {
                                    mTimeLength = mCurrentVideo.getTime_length();/*video duration*/
                                    if (mTimeLength > 0) {
                                        mDlnaDuration = mTimeLength * 1000;
                                    }
                                }
                                Log.e(TAG, "handler mDlnaDuration" + duration + " mTimeLength:" + mTimeLength);
                                String durationTx = stringForTime(mDlnaDuration);
                                mPortraitDurTx.setText(durationTx);
                                mFullDurationTx.setText(durationTx);
                            }
                        });
                    }
                    break;
                case MSG_QUIT_DLNA_UI:
                    // Returns to local playback at the renderer's last position; the two counters
                    // are cleared only after updateCurrentVideo has read them.
                    HiLog.d(TAG, "dlna completeDlnaVideoPlay quit:" + mDlnaCurrentPosition + " current:" + System.currentTimeMillis() + " mCurrentPushTime:" + mCurrentPushTime);
                    quitDlnaControlView(false);
                    updateCurrentVideo(mCurrentVideo, mDlnaCurrentPosition, mEndPlayPosition, mIsAutoPlay, mIsVideoSourceChange);
                    mDlnaDuration = 0;
                    mDlnaCurrentPosition = 0;
                    break;
                default:
                    break;
            }
        }
    };

    private DlnaCallback mDlnaControlCallback = new DlnaCallback() {
        @Override
        public void result(long result) {
            HiLog.d(TAG, "mDlnaControlCallback pushResult " + result);
        }
    };
    /**
     * Result of a push: 0 shows the pushing layout and fetches the duration; any other value, if
     * still casting, stops the polls, shows the failure layout and tells the page the cast
     * stopped.
     */
    private DlnaCallback mDlnaPushCallback = new DlnaCallback() {
        @Override
        public void result(long result) {
            HiLog.d(TAG, "mDlnaPushCallback pushResult " + result + " mDlnaCurrentPosition:" + mDlnaCurrentPosition + " mCurrentPlayPosition:" + mCurrentPlayPosition);
            if (result == 0) {
                setDlnaPlayingLayout();
                mHandler.sendEmptyMessage(MSG_DLNA_GET_CURRENT_DURATION);
            } else {
                if (isInDlnaPushingState()) {
                    mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
                    mHandler.removeMessages(MSG_DLNA_GET_CURRENT_DURATION);
                    setDlnaLayout(DlnaLayoutEnum.FAIL);
                    if (mWebView != null) {/*通知投屏失败*/
                        mWebView.loadUrl("javascript:jsApi4Native.dlnaCastStop()");
                        HiLog.d("javascript:jsApi4Native.dlnaCastStop()");
                    }
                }
            }
        }
    };
    /**
     * Values of mDlnaState, matching the list beside that field.
     */
    private static final int DLNA_PLAY_STATE_PLAYING = 1;
    private static final int DLNA_PLAY_STATE_PAUSE = 2;
    private static final int DLNA_PLAY_STATE_LOADING = 3;
    private static final int DLNA_PLAY_STATE_ERROR = 4;
    private static final int DLNA_PLAY_STATE_COMPLETE = 5;
    private static final int DLNA_PLAY_STATE_IDLE = 6;
    /**
     * 进度条改变监听器,用以控制视频的快进快退
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Target position in ms and whether the user has moved the bar, kept between the callbacks
        // of one drag.
        int newPosition = 0;
        boolean change = false;

        public void onStartTrackingTouch(SeekBar bar) {
            // Dragging starts only for seekable non-live video with no seek running; LIVE_DIRECT
            // snaps the bar back to 0 and disables it.
            if (mPlayer != null && !mPlayer.isSeeking() && mVideoType != VideoTypeEnum.LIVE && mVideoType != VideoTypeEnum.LIVE_DIRECT) {
                if (!mIsLock) {/*上锁时不显示底栏*/
                    showControlForTime();
                }
                mDragging = true;
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
            } else if (mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                bar.setProgress(0);
                setSeekBarEnabled(false);
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user moves on seekable content update the preview; nothing seeks until release.
            if (mPlayer == null || !fromuser || mPlayer.isSeeking() || mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                if (mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                    bar.setProgress(0);
                    setSeekBarEnabled(false);
                }
                return;
            }
            HiLog.d(TAG, "mDlnaPushing " + mDlnaPushing + " mDlnaDuration " + mDlnaDuration);
            long duration;
            if (mIsLock) {/*try to show lock color...*/
                if (mIsVOD) {
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_red));
                } else {
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_vod));
                }
            }
            // Duration comes from the renderer while casting, otherwise from the player (copied
            // into mDlnaDuration), falling back to mTimeLength seconds. Progress 250 of 240000 ms
            // gives 60000 ms, shown as "01:00/".
            if (isInDlnaPushingState()) {
                duration = mDlnaDuration;
            } else {
                duration = mPlayer.getDuration();
                mDlnaDuration = mPlayer.getDuration();
            }
            if (duration <= 0) {
                duration = mTimeLength * 1000;/*视频库返回是秒 播放器返回为ms*/
                mDlnaDuration = (int) duration;
            }
            long newPosition = (progress * duration) / MAX_SEEKBAR;/*seekbar是比例,duration是ms为单位*/
            this.newPosition = (int) newPosition;
            change = true;
            String pos = stringForTime(this.newPosition) + "/";
            showCenterProgress(this.newPosition, (int) duration);
            if (mPortraitTimeTx != null) {
                mPortraitTimeTx.setText(pos);
            }
            if (mPortraitTimeTx != null) {
                mFullTimeTx.setText(pos);
            }

        }

        public void onStopTrackingTouch(SeekBar bar) {
            // On release the bar snaps to the final position and the bars hide, then the player
            // seeks; while casting with the renderer playing, the renderer seeks too and the poll
            // waits for the next playing event. Duration comes from the renderer while the panel
            // shows, else the player, else mTimeLength.
            mDragging = false;
            if (mPlayer == null || mPlayer.isSeeking() || mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                if (mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                    bar.setProgress(0);
                    setSeekBarEnabled(false);
                }
                return;
            }
            HiLog.d(TAG, "  onStopTrackingTouch mDlnaDuration " + mDlnaDuration + " getDuration " + mPlayer.getDuration() + " mTimeLength " + mTimeLength);
            if (mIsLock) {
                mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_small));
            }
            long durationNew = 0;
            if (mDlnaControlLayout.getVisibility() == VISIBLE) {
                durationNew = mDlnaDuration;
            } else {
                durationNew = mPlayer.getDuration();
            }
            if (durationNew <= 0) {
                durationNew = mTimeLength * 1000;
            }
            hideControlBar();
            if (durationNew != 0) {
                mSeekBar.setProgress((int) ((newPosition * MAX_SEEKBAR) / durationNew));
            }
            updateCenterPlayIcon();
            mCenterTipLayout.setVisibility(GONE);
            if (change) {
                // A seek into the tail flags that the tail must not be skipped: duration 600000
                // and end 30000 give a threshold of 570000 ms.
                if (newPosition > durationNew - mEndPlayPosition) {
                    BaseAppManage.getInstance().setNoNeedSkipTail(true);
                }
                mPlayer.seekTo(newPosition);
                HiLog.d(TAG, "  protocolSetSeek newPosition " + newPosition);
                if (isInDlnaPushingState() && mDlnaState == DLNA_PLAY_STATE_PLAYING) {
                    mHandler.removeMessages(MSG_DLNA_GET_CURRENT_POS);
                    DLNAManager.getInstance().seekTo(newPosition);
                } else {
                    HiLog.d(TAG, "  onStopTrackingTouch mDlnaState " + mDlnaState);
                }
                String pos = stringForTime(newPosition) + "/";
                if (mPortraitTimeTx != null) {
                    mPortraitTimeTx.setText(pos);
                }
                if (mFullTimeTx != null) {
                    mFullTimeTx.setText(pos);
                }
            }
            mShowing = true;

        }
    };


    /**
     * 根据播放进度来修改进度条
     */
    public long setProgress() {
        // Redraws the seek bar, buffer bar and time labels from the player, or from the renderer
        // while the cast panel shows, and returns the position used; 0 when there is no player or
        // a drag or seek is running. Position falls back to BaseAppManage's last position when 0;
        // duration falls back to BaseAppManage's duration, then mTimeLength * 1000. Live types
        // show 00:00.
        HiLog.i(TAG, "setProgress mTimeLength(秒） " + mTimeLength);
        if (mPlayer == null || mDragging || mPlayer.isSeeking()) {
            return 0;
        }

        long position;
        long duration;
        if (!isInDlnaPushingState()) {
            // Outside casting, mDlnaDuration mirrors the local duration so later fallbacks can
            // read it.
            mDlnaDuration = mPlayer.getDuration();
        }
        if (mDlnaControlLayout.getVisibility() == View.VISIBLE) {
            position = mDlnaCurrentPosition;
        } else {
            position = mPlayer.getCurrentPosition();
        }
        if (position == 0 && BaseAppManage.getInstance().getCurrentPlayPosition() > 0) {
            position = BaseAppManage.getInstance().getCurrentPlayPosition();
        }
        if (mDlnaControlLayout.getVisibility() == View.VISIBLE) {
            duration = mDlnaDuration;
        } else {
            duration = mPlayer.getDuration();
        }
        HiLog.i(TAG, "setProgress mDlnaPushing " + mDlnaPushing + " mDlnaDuration " + mDlnaDuration
                + " mDlnaCurrentPositon " + mDlnaCurrentPosition
                + " getCurrentPosition" + mPlayer.getCurrentPosition()
                + " positon " + position
                + " getCurrentPlayPosition " + BaseAppManage.getInstance().getCurrentPlayPosition()
                + " duration " + duration);
        if (duration <= 0 && BaseAppManage.getInstance().getDuration() > 0) {
            duration = BaseAppManage.getInstance().getDuration();
        }
        if (duration <= 0 && mTimeLength > 0) {
            duration = mTimeLength * 1000;/*视频库返回是秒 播放器返回为ms*/
        }
        if (mSeekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            // Buffer percent 0 to 100 is scaled to the 0 to 1000 range: 45 % gives 450.
            int percent = mPlayer.getBufferPercentage();
            mSeekBar.setSecondaryProgress(percent * 10);
        }


        if (mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT) {
            mPortraitDurTx.setText("00:00");
            mFullDurationTx.setText("00:00");
            mPortraitTimeTx.setText(("00:00" + "/"));
            mFullTimeTx.setText("00:00" + "/");
        } else {
            String durationTx = stringForTime(duration);
            mPortraitDurTx.setText(durationTx);
            mFullDurationTx.setText(durationTx);
            String positionTX = stringForTime(position);
            mPortraitTimeTx.setText(positionTX + "/");
            mFullTimeTx.setText(positionTX + "/");
        }


        // Each tick also pauses playback while the parent view is not visible.
        if (this.getParent() != null) {
            ViewGroup viewgroup = ((ViewGroup) this.getParent());
            if (viewgroup != null && viewgroup.getVisibility() != VISIBLE) {
                if (mPlayer != null) {
                    mPlayer.pause();
                    HiLog.i(TAG, "pause on hide");
                }
            }
        }
        return position;
    }

    /**
     * Formats ms as mm:ss, or h:mm:ss from one hour up: 65000 gives "01:05", 3725000 (3725 s)
     * gives "1:02:05". Milliseconds below a second are dropped.
     */
    private String stringForTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                .toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Gestures over the video; every event is consumed, since returning false would stop later
     * events such as ACTION_UP arriving. While mNotHandleTouch is set nothing happens. A down
     * toggles the bars or, on a double tap, pauses or plays; moves past 20 px lock to one axis and
     * change volume (right half), brightness (left half) or preview a seek; up applies the seek.
     */
    @Override
    /**屏幕的点击监控**/
    public boolean onTouchEvent(MotionEvent event) {
        HiLog.d(TAG, "OnTouch " + event + ",lock " + mIsLock + ",mNotHandleTouch " + mNotHandleTouch + ",mDlnaPushing " + mDlnaPushing + " curX:" + mNewX + " mOldX:" + mOldX);
        if (mNotHandleTouch) {
            return true;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Locked: a down only toggles the lock button and seek bar in fullscreen and shows
                // the full thumb; up puts the small thumb back.
                if (mIsLock) {
                    //锁屏时切换锁屏按钮的显示
                    if (mIsVOD) {
                        mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_red));
                    } else {
                        mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_vod));
                    }
                    if (mIsFullScreen) {
                        if (mLockImg.getVisibility() == VISIBLE) {
                            mLockShowing = false;
                            mLockImg.setVisibility(GONE);
                            mSeekBar.setVisibility(GONE);
                        } else {
                            showLockForTime(DEFAULT_TIMEOUT);
                        }
                    }
                    return true;
                }
                mDragging = false;
                mTouchChanged = false;
                if (isSecondClick()) {/*第二次点击*/
                    // A double tap keeps the bars (mNeedHideControl false) and toggles play,
                    // unless the no-Wi-Fi alert is up.
                    mNeedHideControl = false;
                    if (mNotWifiAlertLayout.getVisibility() != VISIBLE) {
                        mShowing = false;
                        doPauseOrPlay();
                        showControlForTime(DEFAULT_TIMEOUT);
                        handled = true;
                    }
                    break;
                } else {/*第一次点击*/
                    mNeedHideControl = true;
                    mNewX = mOldX = event.getX();//初始touch位置
                    mNewY = mOldY = event.getY();
                    if (mShowing) {/*show return true or hideControl*/
                        hideControlBar();
                        handled = true;
                    } else {/*not showing return false or showcontrol*/
                        setChooseVideoVisible(false);
                        mQualityLayout.setVisibility(GONE);
                        mSpeedLayout.setVisibility(GONE);
                        // Timeout 0 shows the bars without a fade; handled false makes ACTION_UP
                        // show them again with the default timeout, which queues the fade-out.
                        showControlForTime(0);
                        handled = false;
                    }
                    HiLog.d(TAG, "OnTouch mShowing:" + mShowing + ",handled " + handled);
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                if (mIsLock) {
                    return true;
                }
                mNeedHideControl = true;
                mNewX = event.getX();
                mNewY = event.getY();
                float distanceY = mOldY - mNewY;/**上下**/
                float distanceX = mOldX - mNewX;/**左右**/
                // Moves whose summed distances are under 20 px are ignored; the old point is not
                // advanced then, so small moves add up from the down point.
                if (Math.abs(distanceY) + Math.abs(distanceX) < 20) {
                    return false;
                }
                if (mControlTouch == -1) {
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        mControlTouch = TOUCH_VERTICAL;
                    } else {
                        mControlTouch = TOUCH_HORIZONTAL;
                    }
                }
                if (mControlTouch == TOUCH_VERTICAL) {
                    // Halves are split with mScreenWidth as read in init.
                    if (mOldX > (double) mScreenWidth / 2) {
                        onVolumeSlide(distanceY);
                    } else {
                        onBrightnessSlide(distanceY);
                    }
                } else if (mControlTouch == TOUCH_HORIZONTAL) {
                    if (mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT) {
                        return true;
                    }
                    mCenterTipLayout.setVisibility(VISIBLE);
                    if (!mPlayer.isSeeking()) {
                        mDragging = true;
                        // distanceX is old minus new, so a swipe to the right passes a positive
                        // value and moves forward.
                        handleSpeed(-distanceX);
                    }
                }
                mOldX = mNewX;
                mOldY = mNewY;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsLock) {
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.shape_progressbar_thumb_small));
                }
                mCenterTipLayout.setVisibility(GONE);
                if (mIsLock) {
                    return true;
                }
                if (!handled) {/*未经过move过程中的展现，需要于UP事件中完成*/
                    handled = false;
                    showControlForTime(DEFAULT_TIMEOUT);/*down事件隐藏状态下未调用show*/
                    HiLog.d(TAG, "OnTouch showControlForTime:" + mShowing + ",handled " + handled);
                }
                if (mDragging) {
                    // Up after a horizontal swipe hides the bars, seeks to the built-up target and
                    // clears it.
                    if (mPlayer != null) {/**UP的时候,要显示滑动的进度**/
                        hideControlBar();/**UP的时候要隐藏控制栏**/
                        if (!isInDlnaPushingState()) {
                            mDlnaDuration = mPlayer.getDuration();
                        }
                        mPlayer.seekTo(mTempCurrentPosition);
                        mTempCurrentPosition = 0;
                    }
                    mDragging = false;
                }
                mTouchChanged = false;
                mControlTouch = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mCenterTipLayout.setVisibility(GONE);
                if (mIsLock) {
                    return true;
                }
                mTouchChanged = false;
                mControlTouch = -1;
                hideControlBar();
                break;
            default:
                break;
        }
        //此处不能返回false 否则将导致ACTION_UP事件无法执行到
        return true;
    }

    /**
     * 是否第二次点击 判断双击
     */
    private boolean isSecondClick() {
        // Counts taps: a tap more than 500 ms after the first starts a new count, and a second
        // within 500 ms returns true and resets. Tap at 0 ms gives count 1, false; at 300 ms count
        // 2, true. Taps at 0 and 700 ms: the gap resets the count, so the second is a new first
        // tap. Live types never count a double tap.
        if (mVideoType == VideoTypeEnum.LIVE || mVideoType == VideoTypeEnum.LIVE_DIRECT) {
            return false;
        }
        if (mFirstClickTime != 0 && (System.currentTimeMillis() - mFirstClickTime) > 500) {
            mClickCount = 0;
        }
        mClickCount++;
        if (mClickCount == 1) {
            mFirstClickTime = System.currentTimeMillis();
            return false;
        } else if (mClickCount == 2) {
            mClickCount = 0;
            HiLog.v(TAG, "Double minus " + (System.currentTimeMillis() - mFirstClickTime));
            if (System.currentTimeMillis() - mFirstClickTime < 500) {
                HiLog.v(TAG, "Double click");
                return true;
            }
        }
        return false;
    }

    public void handleSpeed(float speed) {
        // Step is computed while not positive: duration / screen width * 0.8, e.g. 600000 ms on
        // 1080 px gives about 444 ms per px, so a 100 px swipe moves about 44 s. BaseAppManage's
        // duration is used when the player has none.
        if (Float.compare(mMoveStep, 0.0f) != 1) {
            if (mPlayer.getDuration() <= 0) {
                if (BaseAppManage.getInstance().getDuration() > 0) {
                    mMoveStep = (float) ((float) BaseAppManage.getInstance().getDuration() / mScreenWidth * 0.8);
                }
            } else {
                mMoveStep = (float) ((float) mPlayer.getDuration() / mScreenWidth * 0.8);
            }
        }
        // The first move of a swipe seeds the target from the player, or from the last recorded
        // position when the player reports 0.
        if (!mTouchChanged) {
            mTouchChanged = true;
            if (mTempCurrentPosition <= 0) {
                mTempCurrentPosition = mPlayer.getCurrentPosition();
            }
            if (mTempCurrentPosition == 0 && BaseAppManage.getInstance().getCurrentPlayPosition() > 0) {
                mTempCurrentPosition = BaseAppManage.getInstance().getCurrentPlayPosition();
            }
        }

        long duration = mPlayer.getDuration();
        if (duration <= 0 && BaseAppManage.getInstance().getDuration() > 0) {
            duration = BaseAppManage.getInstance().getDuration();
        }
        mTempCurrentPosition = (long) (mTempCurrentPosition + speed * mMoveStep);
        HiLog.i(TAG, "lsq mMoveStep " + mMoveStep + " duration " + duration + " mScreenWidth " + mScreenWidth);
        // The target is kept within 0 and the duration.
        if (mTempCurrentPosition < 0) {
            mTempCurrentPosition = 0;
        } else if (mTempCurrentPosition > duration) {
            mTempCurrentPosition = duration;
        }
        // showLoading queues the loading check, and this flag lets that check hide the spinner
        // once playback moves.
        BaseAppManage.getInstance().setNeedHideByHandler(true);
        showLoading();
        // While paused, the target is also stored as the global last position so a later start
        // begins there.
        if (!mPlayer.isPlaying()) {/*拖动暂停中拖动位置需做标记*/
            HiLog.i(TAG, "!mPlayer.isPlaying() " + mTempCurrentPosition);
            BaseAppManage.getInstance().setCurrentPlayPosition(mTempCurrentPosition);
        } else {
            HiLog.i(TAG, "mPlayer.isPlaying() " + mTempCurrentPosition);
        }
        // The tail threshold here uses the player's duration directly, not the fallback.
        if (mTempCurrentPosition > mPlayer.getDuration() - mEndPlayPosition) {
            BaseAppManage.getInstance().setNoNeedSkipTail(true);
        } else {
            BaseAppManage.getInstance().setNoNeedSkipTail(false);
        }
        if (duration > 0) {
            mSeekBar.setProgress((int) ((mTempCurrentPosition * MAX_SEEKBAR) / duration));
        }
        mCenterTipImg.setVisibility(GONE);
        String pos = "<font color='" + mActivity.getResources().getColor(mDurationFontColor) + "'>" + stringForTime(mTempCurrentPosition) + "</font>" + '/' + stringForTime(duration);
        mCenterTipTx.setText(Html.fromHtml(pos));
        showCenterProgress(mTempCurrentPosition, duration);
        pos = stringForTime(mTempCurrentPosition) + "/";
        if (mPortraitTimeTx != null) {
            mPortraitTimeTx.setText(pos);
        }
        if (mFullTimeTx != null) {
            mFullTimeTx.setText(pos);
        }
    }

    public void onBrightnessSlide(float percent) {
        // Window brightness below 0 means follow the system; the system value 0 to 255 is then
        // read and scaled, 128 giving about 0.50. A swipe of half the screen height changes it by
        // 1.0 before clamping to 0 to 1. percent is a pixel distance, positive when swiping up.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

        if (lp.screenBrightness < 0) {
            ContentResolver resolver = mActivity.getContentResolver();
            int mode;
            try {
                mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                mode = 0;
                e.printStackTrace();
            }
            lp.screenBrightness = mode * (1 / 255f);
        }
        lp.screenBrightness = lp.screenBrightness + (2 * percent) / mScreenHeight;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.0f) {
            lp.screenBrightness = 0.0f;
        }
        mActivity.getWindow().setAttributes(lp);
        mCenterTipLayout.setVisibility(VISIBLE);
        mCenterTipTx.setText((int) (lp.screenBrightness * 100) + "%");
        mCenterTipImg.setImageDrawable(getResources().getDrawable(R.drawable.brightness_vod));
        mCenterTipImg.setVisibility(VISIBLE);

    }

    public void onVolumeSlide(float percent) {
        // Volume changes by 2 * distance * max / height per move: max 15 and height 1920 give 1
        // step per 64 px. It is clamped to 0 to max, applied with flag 0 (no system volume UI),
        // and the tip shows the percent of max.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioManager == null) {
            return;
        }
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A stored 0 triggers a re-read of the stream volume, so a muted stream is read again on
        // each move.
        if (mCurrentVolume == 0) {
            mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        mCurrentVolume = mCurrentVolume+ (2 * percent * maxVolume) / mScreenHeight;
        if (mCurrentVolume > maxVolume) {
            mCurrentVolume = maxVolume;
        } else if (mCurrentVolume < 0) {
            mCurrentVolume = 0;
        }
        HiLog.i(TAG, "mCurrentVolume " + mCurrentVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mCurrentVolume, 0);
        mCenterTipLayout.setVisibility(VISIBLE);
        mCenterTipImg.setImageDrawable(getResources().getDrawable(R.drawable.sound_vod));
        mCenterTipTx.setText((int) (mCurrentVolume / maxVolume * 100) + "%");
        mCenterTipImg.setVisibility(VISIBLE);
    }

    /**
     * Any trackball motion only shows the bars; false lets the event carry on.
     */
    @Override
    /**轨迹触控监控**/
    public boolean onTrackballEvent(MotionEvent ev) {
        showControlForTime(DEFAULT_TIMEOUT);
        return false;
    }

    /**按键触控监控**/
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Called by the host. Locked: every key but volume is swallowed. Back on key-down in
        // fullscreen with a streamed video leaves fullscreen; everything else goes to the
        // FrameLayout's onKeyDown.
        Log.i(TAG, "onKeyDown" + event + mIsLock);
        if (mIsLock && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mIsFullScreen && !mPlayLocalVideo) {
                quitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     *显示control的过程中，根据按键来控制播放的暂停恢复
     ***/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a first key-down without repeat acts. Play/pause keys toggle; play, stop and pause
        // act only when needed; volume, mute and camera pass straight on without showing the bars;
        // back and menu are consumed here, only hiding the bars. Other keys show the bars and are
        // dispatched normally.
        HiLog.i(TAG, "dispatchEvent " + event);
        int keyCode = event.getKeyCode();
        int repeatOnce = event.getRepeatCount();
        boolean isDown = (repeatOnce == 0 && event.getAction() == KeyEvent.ACTION_DOWN);
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {/*点播直播空格键盘也需要响应*/
            if (isDown) {
                doPauseOrPlay();
                showControlForTime(DEFAULT_TIMEOUT);
                if (mCenterPlayIv != null) {
                    mCenterPlayIv.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (isDown) {
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                    updateCenterPlayIcon();
                    showControlForTime(DEFAULT_TIMEOUT);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (isDown) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    updateCenterPlayIcon();
                    showControlForTime(DEFAULT_TIMEOUT);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (isDown) {
                hideControlBar();
            }
            return true;
        }
        showControlForTime(DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);
    }

    /**
     * 退出全屏显示
     */
    private void quitFullScreen() {/*退出全屏显示*/
        // Same as a zoom tap, but does nothing when already in portrait.
        if (mIsFullScreen) {
            mIsFullScreen = false;
            updateFullScreen();
            mPlayer.setFullscreen(mIsFullScreen);
        }
    }

    /**
     * 中间按钮适配
     */
    private void updateCenterPlayIcon() {/*设置播放中心按钮图标*/
        // Skipped for LIVE and while casting. Playing gives the pause icon; not playing gives the
        // play icon only when no spinner and no VIP tip are up. Visibility is set only while
        // unlocked with the bars showing.
        if(mVideoType == VideoTypeEnum.LIVE || isInDlnaPushingState()){
            return;
        }
        if (mPlayer != null && mPlayer.isPlaying()) {
            mCenterPlayIv.setImageResource(R.drawable.pause_icon_vod);
            if (!mIsLock && mShowing) {
                mCenterPlayIv.setVisibility(VISIBLE);
            }
        } else {
            if (mLoadProgress.getVisibility() != VISIBLE && mVipTipLayout.getVisibility() != VISIBLE) {
                mCenterPlayIv.setImageResource(R.drawable.play_icon_vod);
                if (!mIsLock && mShowing) {
                    mCenterPlayIv.setVisibility(VISIBLE);
                }
            }
        }
    }

    /***
     * 设置全屏的UI
     */
    void updateFullScreen() {
        // Lays out the whole controller for mIsFullScreen, in order: notch margins; mode rows
        // (fullscreen: full right group, lock, fill choice on VOD notch screens, taller bottom
        // area; portrait the reverse with lists closed); bottom row; local-file overrides; cast
        // panel or push button; and video-type overrides last, so they win over all of the above.
        HiLog.i(TAG, "mIsFullScreen = " + mIsFullScreen + "  mIsVOD = " + mIsVOD + "  mVideoType = " + mVideoType);
        if (UtilTools.isSpecialTypeScreen()) {
            setSpecialTypeScreenLayout(mIsFullScreen);
        }
        if (mIsFullScreen) {
            // In the share app the floating remote is hidden in fullscreen and shown again on
            // leaving only if this code hid it.
            if (UtilTools.isShareApp(mActivity)) {
                HiLog.i(TAG, "hidePopRemote ");
                mIsPopHide = true;
                H5Interface.hidePopRemote();
            }
            mFullLayout.setVisibility(VISIBLE);
            mNormalLayout.setVisibility(GONE);
            mTitleTv.setVisibility(VISIBLE);
            showLockImage();
            if (mIsVOD && UtilTools.isSpecialTypeScreen()) {
                mFullTypeChooseLayout.setVisibility(VISIBLE);
            } else {
                mFullTypeChooseLayout.setVisibility(GONE);}
            mSmallScreenTimeLayout.setVisibility(GONE);
            mZoomOutImg.setVisibility(View.INVISIBLE);
            mFullScreenTimeLayout.setVisibility(VISIBLE);
            mZoomInImg.setVisibility(VISIBLE);
            setSpeedTxVisibility(VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomSeekbarLayout.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(R.dimen.webdemen_56);
            mBottomSeekbarLayout.setLayoutParams(lp);
            // VOD uses the episode rule for play-next and shows collect instead of download; other
            // types always show play-next and download, without collect.
            if(mIsVOD){
                if (mVideosCount>1&&mPlayIndex!=mVideosCount-1){//点播综艺多剧集显示下一集
                    mPlayNextContainer.setVisibility(VISIBLE);
                }else {
                    mPlayNextContainer.setVisibility(GONE);
                }
                mDownloadFullScreenImg.setVisibility(GONE);
                mCollectImg.setVisibility(VISIBLE);
            }else{
                mPlayNextContainer.setVisibility(VISIBLE);
                mDownloadFullScreenImg.setVisibility(VISIBLE);
                mCollectImg.setVisibility(GONE);
            }
            updateQualityTextInMiguPlayback();
        } else {
            if (UtilTools.isShareApp(mActivity) && mIsPopHide) {
                HiLog.i(TAG, "showPopRemote ");
                mIsPopHide = false;
                H5Interface.showPopRemote(getContext());
            }
            mTitleTv.setVisibility(GONE);
            mFullLayout.setVisibility(GONE);
            mNormalLayout.setVisibility(VISIBLE);
            mLockImg.setVisibility(GONE);
            mFullTypeChooseLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomSeekbarLayout.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(R.dimen.webdemen_24);
            mBottomSeekbarLayout.setLayoutParams(lp);
            if(mShowing){
                mZoomOutImg.setVisibility(VISIBLE);
            }
            mSmallScreenTimeLayout.setVisibility(VISIBLE);
            mFullScreenTimeLayout.setVisibility(GONE);
            mZoomInImg.setVisibility(GONE);
            setSpeedTxVisibility(GONE);
            mQualityLayout.setVisibility(GONE);
            mSpeedLayout.setVisibility(GONE);
            mChooseVideoLayout.setVisibility(GONE);
            mPlayNextContainer.setVisibility(GONE);
            if(mIsVOD){//竖屏点播隐藏分享和缓存
                mSharePortraitImg.setVisibility(GONE);
                mDownloadPortraitImg.setVisibility(GONE);
            }
        }
        // The bottom row is visible only while the bars show and the screen is not locked.
        setBottomControlLayoutVisibility(mShowing && !mIsLock ? VISIBLE : GONE);
        if (mPlayLocalVideo) {/*播放本地视频时特殊处理，播放下一集，投屏,选集*/
            mFullLayout.setVisibility(GONE);
            mNormalLayout.setVisibility(GONE);
            if (mIsFullScreen) {
                setSpeedTxVisibility(VISIBLE);
            } else {
                setSpeedTxVisibility(GONE);
            }
            mPlayNextContainer.setVisibility(GONE);
        }
        if (isDlnaControlLayoutVisible()) {/*显示投屏中切换*/
            setDlnaControlLayout(mIsFullScreen);
            mPlayNextContainer.setVisibility(GONE);
        } else {/*非投屏状态*/
            // The push button appears only when the page enables it (showPushBtn 1) and no generic
            // playback error has hidden it.
            if (mShowPushButton) {/*根据是否显示投屏按钮显示投屏*/
                HiLog.i(TAG, "updateFullScreen mNotShowPushBtn " + mNotShowPushBtn);
                if (!mNotShowPushBtn) {
                    mPushPortraitImg.setVisibility(VISIBLE);
                    mPushTxFullScreen.setVisibility(VISIBLE);
                }
            } else {/*不需要显示投屏处理，竖屏一定隐藏，全屏一定不显示*/
                mPushPortraitImg.setVisibility(GONE);
                mPushTxFullScreen.setVisibility(GONE);
            }
        }
        switch (mVideoType) {
            case LIVE:
                setPlayLayout(1);
                break;
            case LIVE_DIRECT:
                setPlayLayout(2);
                break;
            case MIGU_PLAYBACK:
                mCollectImg.setVisibility(GONE);
                mShareTxFullScreen.setVisibility(GONE);
                mSelectCourse.setVisibility(GONE);
                break;
            default:
                break;
        }

    }

    /**
     * 咪咕的回放，当有多个清晰度时显示可以切换清晰度
     */
    private void updateQualityTextInMiguPlayback() {
        // MIGU_PLAYBACK never shows speed or the episode list, and shows quality only when the
        // quality adapter holds more than one entry.
        if (mVideoType == VideoTypeEnum.MIGU_PLAYBACK) {/*咪咕回放不显示倍速*/
            setSpeedTxVisibility(GONE);
            if (mQualityAdapter != null) {
                if (mQualityAdapter.getItemCount() > 1) {
                    mQualityTx.setVisibility(VISIBLE);
                } else {
                    mQualityTx.setVisibility(GONE);
                }
            } else {
                mQualityTx.setVisibility(GONE);
            }
            mSelectCourse.setVisibility(GONE);
        }
    }

    /**
     * Shows the cast panel, hides the local timeline, and sizes every panel part for fullscreen or
     * portrait; EDU hides both zoom buttons, other types keep the one for the orientation.
     */
    private void setDlnaControlLayout(boolean isFullScreen) {
        HiLog.i(TAG, "setDlnaControlLayout fullScreen " + isFullScreen);
        mDlnaControlLayout.setVisibility(VISIBLE);
        mSmallScreenTimeLayout.setVisibility(GONE);
        mFullScreenTimeLayout.setVisibility(GONE);
        mSeekBar.setVisibility(GONE);
        mCenterPlayIv.setVisibility(GONE);
        if (mVideoType == VideoTypeEnum.EDU) {
            mZoomOutImg.setVisibility(GONE);
            mZoomInImg.setVisibility(GONE);
        } else {
            mZoomOutImg.setVisibility(isFullScreen?GONE:VISIBLE);
            mZoomInImg.setVisibility(isFullScreen?VISIBLE:GONE);
        }
        mLockImg.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVolumeControlLayout.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(isFullScreen ? R.dimen.webdemen_128 : R.dimen.webdemen_44);
        layoutParams.height = (int) getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_120 : R.dimen.webdemen_88);
        layoutParams.width = (int) getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_44 : R.dimen.webdemen_32);
        mVolumeControlLayout.setLayoutParams(layoutParams);
        mVolumeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_16 : R.dimen.webdemen_13));
        mVolumeUpButton.setPadding(0,(int)getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_15 : R.dimen.webdemen_8),0,0);
        mVolumeDownButton.setPadding(0,0,0,isFullScreen ? 0 : getResources().getDimensionPixelOffset(R.dimen.webdemen_6));
        LinearLayout.LayoutParams dlnaTvTextLayoutParams = (LinearLayout.LayoutParams) mDlnaTvNameTextView.getLayoutParams();
        dlnaTvTextLayoutParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_44 : R.dimen.webdemen_15);
        mDlnaTvNameTextView.setLayoutParams(dlnaTvTextLayoutParams);
        mDlnaTvNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_20 : R.dimen.webdemen_15));
        LinearLayout.LayoutParams dlnaStatusLayoutParams = (LinearLayout.LayoutParams) mDlnaStatusTextView.getLayoutParams();
        dlnaStatusLayoutParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_30 : R.dimen.webdemen_15);
        mDlnaStatusTextView.setLayoutParams(dlnaStatusLayoutParams);
        mDlnaStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_17 : R.dimen.webdemen_14));
        LinearLayout.LayoutParams dlnaStatusImageLayoutParams = (LinearLayout.LayoutParams) mDlnaStatusImage.getLayoutParams();
        dlnaStatusImageLayoutParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_40 : R.dimen.webdemen_20);
        dlnaStatusImageLayoutParams.width = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_60 : R.dimen.webdemen_34);
        dlnaStatusImageLayoutParams.height = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_39 : R.dimen.webdemen_24);
        mDlnaStatusImage.setLayoutParams(dlnaStatusImageLayoutParams);
        RelativeLayout.LayoutParams  dlnaModeParams = (RelativeLayout.LayoutParams) mDlnaCancelButton.getLayoutParams();
        dlnaModeParams.width = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_140 : R.dimen.webdemen_88);
        dlnaModeParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_15 : R.dimen.webdemen_8);
        mDlnaCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_17 : R.dimen.webdemen_14));
        mDlnaCancelButton.setLayoutParams(dlnaModeParams);
        dlnaModeParams = (RelativeLayout.LayoutParams) mDlnaRetryButton.getLayoutParams();
        dlnaModeParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_15 : R.dimen.webdemen_8);
        dlnaModeParams.width = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_140 : R.dimen.webdemen_88);
        mDlnaRetryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_17 : R.dimen.webdemen_14));
        mDlnaRetryButton.setLayoutParams(dlnaModeParams);
        dlnaModeParams = (RelativeLayout.LayoutParams) mDlnaChangeDeviceButton.getLayoutParams();
        dlnaModeParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_15 : R.dimen.webdemen_8);
        dlnaModeParams.width = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_140 : R.dimen.webdemen_88);
        mDlnaChangeDeviceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_17 : R.dimen.webdemen_14));
        mDlnaChangeDeviceButton.setLayoutParams(dlnaModeParams);
        dlnaModeParams = (RelativeLayout.LayoutParams) mDlnaQualityButton.getLayoutParams();
        dlnaModeParams.topMargin = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_15 : R.dimen.webdemen_8);
        dlnaModeParams.width = getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_140 : R.dimen.webdemen_88);
        mDlnaQualityButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(isFullScreen ? R.dimen.webdemen_17 : R.dimen.webdemen_14));
        mDlnaQualityButton.setLayoutParams(dlnaModeParams);
    }
    /**
     * In fullscreen on a notch screen the back arrow, back area and centre button move right by
     * the notch height; otherwise they return to their default margins, 0 for the back area.
     */
    public void setSpecialTypeScreenLayout(boolean fullScreen) {
        int margin = 0;
        int height = UtilTools.getSpecialTypeScreenHeight();
        if (fullScreen && height > 0) {
            margin = height;
        }

        LinearLayout.LayoutParams backArrowParams = (LinearLayout.LayoutParams) mBackImageView.getLayoutParams();
        backArrowParams.leftMargin = (margin > 0) ? margin : (int) getResources().getDimensionPixelOffset(R.dimen.webdemen_12);
        mBackImageView.setLayoutParams(backArrowParams);

        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
        backLayoutParams.leftMargin = (int) ((margin > 0) ? margin : 0);
        mBackLayout.setLayoutParams(backLayoutParams);

        LinearLayout.LayoutParams centerImgParams = (LinearLayout.LayoutParams) mCenterPlayIv.getLayoutParams();
        centerImgParams.leftMargin = (margin > 0) ? margin : (int) getResources().getDimensionPixelOffset(R.dimen.dimen_32);
        mCenterPlayIv.setLayoutParams(centerImgParams);
    }

    /**
     * "1" from the page means collected, anything else including null means uncollected; the image
     * change is posted.
     */
    public void refreshCollectImage(String value) {
        mMediaCollectStatus=TextUtils.equals(value,"1")?MEDIA_COLLECTED:MEDIA_UNCOLLECTED;
        if (mCollectImg != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mMediaCollectStatus==MEDIA_COLLECTED){
                        mCollectImg.setBackgroundResource(R.drawable.collected);
                    }else{
                        mCollectImg.setBackgroundResource(R.drawable.collect);
                    }
                }
            });
        } else {
            HiLog.d("mCollectImg=null");
        }
    }

    /**
     * Sets the fullscreen layout for the host without calling setFullscreen on the player, unlike
     * the zoom buttons.
     */
    void toggleButtons(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        updateFullScreen();
    }

    boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Uses isInPlayMode rather than isPlaying; handlePlay relies on the same call to choose
     * between resuming and restarting.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isInPlayMode();
    }

    /**
     * 中心起播暂停按钮的点击实现
     */
    private void doPauseOrPlay() {
        // Pause keeps the bars (mNeedHideControl false) and reports non-EDU pauses; play lets the
        // bars hide and may be stopped by the Wi-Fi check.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mNeedHideControl = false;
            HiLog.i(TAG, "pause reportPlayActionLog getVideoType:" + mVideoType);
            if (mVideoType != VideoTypeEnum.EDU) {
                reportVideoPlayPause();
            }
        } else {
            mNeedHideControl = true;
            if (!handleWifiOnly()) {
                processShowWifiModeUI(false);
                handlePlay();
            }
        }
        updateCenterPlayIcon();
    }

    /**
     * Pauses while letting the bars hide afterwards; does nothing when not playing.
     */
    public void doPauseHide() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mNeedHideControl = true;
            HiLog.i(TAG, "pause reportPlayActionLog getVideoType:" + mVideoType);
            if (mVideoType != VideoTypeEnum.EDU) {
                reportVideoPlayPause();
            }
        }
    }

    /**
     * 上报暂停播放动作日志
     */
    private void reportVideoPlayPause() {
        // Skipped when any part is missing or the index is out of range; otherwise it records
        // position and db id and reports them with the current quality.
        if (mCurrentVideo == null || mVideoList == null || mPlayer == null || mWebView == null || mPlayIndex >= mVideoList.size()) {
            HiLog.i(TAG, " reportVideoPlayPause something is null");
            return;
        }
        mCurrentPlayPosition = (int) mPlayer.getCurrentPosition();
        mRecentVideoId = mVideoList.get(mPlayIndex).getDb_id();
        BusinessReportManager.getInstance(mActivity).reportVideoPlayPauseActionLog(mWebView, mMediaId, mRecentVideoId, mCurrentPlayPosition, mCurrentVideo.getCurrentPlayWays().getVideo_quality());
    }

    /**
     * OnPlay
     */
    private void handlePlay() {
        // Resumes when the player is in play mode (re-enabling touches, with the mobile toast for
        // EDU); otherwise starts fresh from BaseAppManage's last position.
        BaseAppManage.getInstance().setNeedReportStartPlay(true);
        if (mPlayer != null && mPlayer.isInPlayMode()) {
            HiLog.d("handlePlay:" + mPlayer.isInPlayMode());
            mNotHandleTouch = false;
            mPlayer.start();
            if (mVideoType == VideoTypeEnum.EDU && AndroidUtils.isMobleConnected(mActivity)) {
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.not_wifi_warning_toast));
            }
        } else {
            HiLog.d("handlePlay startPlayVideo");
            startPlayVideo(BaseAppManage.getInstance().getCurrentPlayPosition(), mEndPlayPosition);
        }
    }

    /**
     * 处理非wifi下只在wifi播放模式
     */
    private boolean handleWifiOnly() {
        // Returns true when playback must not start: no network (toast) or mobile data with
        // Wi-Fi-only on (alert). Local files always return false.
        if (!mPlayLocalVideo) {
            if (!UtilTools.isNetworkConnected(mActivity)) {
                showNetworkTip(NETTYPE_DISCONNECT);
                return true;/*消耗掉事件*/
            } else if (!AndroidUtils.isWifiConnected(mActivity) && SettingUtils.getIsWifiOnly(mActivity)) {
                showNetworkTip(NETTYPE_MOBILE);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示全屏播放的中间消息
     **/
    private void showCenterProgress(long seekPosition, long duration) {
        // Centre tip shows "current/total" with the current time coloured by mDurationFontColor
        // through Html.fromHtml.
        mCenterTipLayout.setVisibility(VISIBLE);
        mCenterTipImg.setVisibility(GONE);
        String pos = "<font color='" + mActivity.getResources().getColor(mDurationFontColor) + "'>" + stringForTime(seekPosition) + "</font>" + '/' + stringForTime(duration);
        mCenterTipTx.setText(Html.fromHtml(pos));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The back button stays clickable even while the controller is disabled.
        super.setEnabled(enabled);
        mBackBtnLayout.setEnabled(true);
    }

    /**
     * MSG_SHOW_LOADING is queued once at a time, while a loading check is queued on every call.
     */
    public void showLoading() {/*显示缓冲数据*/
        HiLog.i(TAG, "showLoading ");
        if (!mHandler.hasMessages(MSG_SHOW_LOADING)) {
            mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAY_STATUS, 1000);
    }

    public void hideLoading() {/*隐藏缓冲数据*/
        HiLog.i(TAG, " hideLoading ");
        // The cover layout stays while the no-Wi-Fi alert is up.
        mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        if (mNotWifiAlertLayout.getVisibility() != View.VISIBLE && mPlayer != null) {/*wifi提醒情况下不隐藏*/
            mPlayer.hideCoverLayout();
        }
    }

    public void showError() {
        // Queued so the error layout is built on the main looper.
        mHandler.sendEmptyMessage(MSG_SHOW_ERROR);
    }

    public void showComplete() {
        mHandler.sendEmptyMessage(MSG_SHOW_COMPLETE);
    }

    public void setTitleTv(String title) {
        mTitleTv.setText(title);
    }

    public void setIsBought(boolean isBought) {
        mIsBought = isBought;
    }

    /**
     * Plays a downloaded file: the task detail becomes a Videos through a JSON round trip, the
     * title is set, the player loads and starts it, marks it local and goes fullscreen, then the
     * local layout applies. Without a player only title and layout change.
     */
    public void playLocalVideo(DownloadTask task) {/* 在手机本地播放，需要包含title url VideoTypeEnum*/
        mPlayLocalVideo = true;
        Gson gson = new Gson();
        String jsonStr = DownloadVideoUtil.getSingleDownloadTaskDetail(task).toString();
        Videos videos = gson.fromJson(jsonStr, Videos.class);
        HiLog.d(TAG, "videoStr " + jsonStr);
        HiLog.d(TAG, "playOfflineVideo  :" + gson.toJson(DownloadVideoUtil.getSingleDownloadTaskDetail(task)));
        mTitleTv.setText(videos.getTitle());
        String path = videos.getRealPlayUrl();
        HiLog.d(TAG, "playOfflineVideo  url:" + path);
        EduVideoView eduVideoView = (EduVideoView) mPlayer;
        if (eduVideoView != null) {
            eduVideoView.setVideoURI(Uri.parse(path), path, videos);
            eduVideoView.setPlayNextListerner(this);
            eduVideoView.requestFocus();
            eduVideoView.start();
            eduVideoView.setPlayLocalVideo(true);
            eduVideoView.setFullscreen(true);/*自动切全屏*/
        }
        updateLocalFileModeUI();
    }

    public void updateLocalFileModeUI() {
        // Forces fullscreen once, then hides both right groups and play-next; speed shows only in
        // fullscreen.
        if (!mIsFullScreen) {
            mIsFullScreen = true;
            updateFullScreen();
        }
        mFullLayout.setVisibility(GONE);
        mNormalLayout.setVisibility(GONE);
        if (mIsFullScreen) {/*全屏才显示倍速*/
            setSpeedTxVisibility(VISIBLE);
        } else {
            setSpeedTxVisibility(GONE);
        }
        mPlayNextContainer.setVisibility(GONE);
    }

    public void processShowWifiModeUI(boolean isShow) {
        // Showing blocks touches and leaves only the alert and title bar. Hiding restores the
        // right group for the orientation, the centre button for seekable non-casting video and
        // the bottom row. Local playback re-applies its own layout.
        if (isShow) {
            mNotHandleTouch = true;
            mNotWifiAlertLayout.setVisibility(VISIBLE);
            mLlGradientBackground.setVisibility(VISIBLE);
            mTitleLayout.setVisibility(VISIBLE);
            mFullLayout.setVisibility(GONE);
            mNormalLayout.setVisibility(GONE);
            mBottomControlLayout.setVisibility(GONE);
            setBottomControlLayoutVisibility(GONE);
        } else {
            mNotWifiAlertLayout.setVisibility(GONE);
            if (mIsFullScreen) {
                mFullLayout.setVisibility(VISIBLE);
                mNormalLayout.setVisibility(GONE);
            } else {
                mFullLayout.setVisibility(GONE);
                mNormalLayout.setVisibility(VISIBLE);
            }
            if (mVideoType != VideoTypeEnum.LIVE && mVideoType != VideoTypeEnum.LIVE_DIRECT && !isInDlnaPushingState()) {
                mCenterPlayIv.setVisibility(VISIBLE);
            }
            setBottomControlLayoutVisibility(VISIBLE);
        }
        if (mPlayLocalVideo) {/*播放本地视频时的布局*/
            updateLocalFileModeUI();
        }
    }

    public void setAppType(AppTypeEnum type) {
        mAppType = type;
    }

    public void setVideoType(VideoTypeEnum type) {
        mVideoType = type;

    }

    public boolean isDlnaPushing() {
        return mDlnaPushing;
    }

    public boolean isInDlnaPushingState() {
        // True after a successful push, or while the panel shows for connecting or failed states
        // before one.
        return mDlnaPushing || mDlnaControlLayout.getVisibility() == View.VISIBLE;
    }

    public void setDlnaPushing(boolean isDlnaPushing) {
        mDlnaPushing = isDlnaPushing;
    }

    private String mDlnaDeviceName;

    public void setDlnaVideoType(int mDlnaVideoType) {
        this.mDlnaVideoType = mDlnaVideoType;
    }

    public void setDlnaDeviceId(String mDlnaDeviceId) {
        // Stored in the manager and here; startPlayVideo pushes to mDlnaDeviceId,
        // updateCurrentVideo to the manager's device id.
        DLNAManager.getInstance().setDeviceId(mDlnaDeviceId);/**投屏设备的deviceId**/
        this.mDlnaDeviceId = mDlnaDeviceId;
    }

    private int mDlnaVideoType;

    private String mDlnaDeviceId;

    public void setClickToDlnaPush(boolean isClickToDlnaPush) {
        mClickToDlnaPush = isClickToDlnaPush;
    }

    public void setChooseVideoVisible(boolean isVisible) {
        // The pause ad hides while the episode list is open and shows again when it closes.
        if (isVisible) {
            mChooseVideoLayout.setVisibility(VISIBLE);
            if (mWasuAdListener != null) {
                mWasuAdListener.hidePauseAd();
            }
        } else {
            mChooseVideoLayout.setVisibility(GONE);
            if (mWasuAdListener != null) {
                mWasuAdListener.showPauseAd();
            }
        }
    }

    public void setPlayNextListener(PlayNextListener playNextListener) {
        mPlayNextListener = playNextListener;
    }


    public void setWasuAdListener(WasuAdListerner listener) {
        mWasuAdListener = listener;
    }

    public void setNeedHideControl(boolean needHideControl) {
        this.mNeedHideControl = needHideControl;
    }

    public void setPaused(boolean paused, boolean isNeedSetPlayer) {
        // Optionally forwarded to the player, which must then be an EduVideoView.
        mPaused = paused;
        if (isNeedSetPlayer && mPlayer != null) {
            ((EduVideoView) mPlayer).setPaused(paused);
        }
    }

    private OnNotWifiListener mOnNotWifiListener;

    public void setOnNotWifiListener(OnNotWifiListener notWifiListener) {
        mOnNotWifiListener = notWifiListener;
    }

    public void setOnCancelDlnaListener(OnCancelDlnaListener listener) {
        mOnCancelDlnaListener = listener;
    }

    /**
     * Push button handler: with exactly one device only EDU leaves fullscreen, otherwise
     * fullscreen is always left; the page then starts the push.
     */
    private class PushVODToTvListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mWebView != null) {
                if (mWasuAdListener != null) {
                    mWasuAdListener.hidePauseAd();
                }

                boolean isOnlyOneDevice = (DLNAManager.getInstance().getDevices().size() == 1);
                if (isOnlyOneDevice) {
                    if (mVideoType == VideoTypeEnum.EDU) {
                        quitFullScreen();
                    }
                } else {
                    quitFullScreen();
                }
                mWebView.loadUrl("javascript:jsApi4Native.pushToTvByNative()");
                HiLog.i(TAG, "javascript:jsApi4Native.pushToTvByNative()　" + " onlyOneDevice:" + isOnlyOneDevice);
            } else {
                HiLog.i(TAG, "mWebView == null not pushToTvByNative()　");
            }
        }
    }

    public void setVideosCount(int mVideosCount) {
        this.mVideosCount = mVideosCount;
    }

    /**
     * Never returns null: a null list is replaced by a new empty one, which is stored.
     */
    public List<Videos> getVideoList() {
        if (mVideoList==null) {
            mVideoList=new ArrayList<>();
        }
        return mVideoList;
    }

    public Videos getCurrentVideo() {
        return mCurrentVideo;
    }

    /**
     * The quality dialog opened from the cast panel, or null once updateCurrentVideo has dismissed
     * it.
     */
    private QualityListDialog mQualityListDialog;

}
