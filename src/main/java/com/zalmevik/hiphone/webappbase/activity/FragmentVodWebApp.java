/*
 * Hosts a web page in a CustomWebView and lays a native video player over it. The page drives the
 * player through the JavaScript bridge set in initListeners, and the fragment answers with
 * javascript: calls on jsApi4Native. Details JSON from the page is parsed in onDetailsPageChanged,
 * which builds the episode list and starts VideoPlayer. The player reports back by sending
 * numbered messages to mHandler on the main thread. Handler cases, touch gestures, seek bars and
 * network checks all share the same fields. Startup runs onCreate, then onCreateView, then the
 * first onResume, which calls init to load the page URL on a worker thread.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.DetailVipInfo;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.bean.TitleBean;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.broadcast.AccountManagerReceiver;
import com.zalmevik.hiphone.webappbase.connection.Communication;
import com.zalmevik.hiphone.webappbase.connection.Connection;
import com.zalmevik.hiphone.webappbase.connection.ConnectionWrapper;
import com.zalmevik.hicloud.edca.mobile.service.connection.MessageHandler;
import com.zalmevik.hiphone.webappbase.connection.NetworkDiscovery;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.login.OauthLoginManager;
import com.zalmevik.hiphone.webappbase.mediaplayer.MyProgressBar;
import com.zalmevik.hiphone.webappbase.mediaplayer.OnVideoControlListener;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.video.TimeProcessor;
import com.zalmevik.hiphone.webappbase.mediaplayer.VideoPlayer;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.ImageUtil;
import com.zalmevik.hiphone.webappbase.htttp.HttpUtil;
import com.zalmevik.hiphone.webappbase.util.JsonParseUtil;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hiphone.webappbase.view.NetworkConnectDialog;
import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.upgrade.SelfUpgrader;
import com.zalmevik.upgrade.UpgradeEventHandler;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.jmdns.ServiceInfo;

import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so that the SurfaceView built in getPlayer reports its
 * lifecycle here. surfaceCreated can start playback and surfaceDestroyed releases the player, so
 * the player never outlives its surface.
 */
public class FragmentVodWebApp extends Fragment implements SurfaceHolder.Callback {

    private final String TAG = FragmentVodWebApp.class.getSimpleName();

    private Context mContext;
    private Activity mActivity;
    /**
     * Argument key written only by newInstanceScan. When it holds a non-empty URL, loadWebUrl
     * loads that URL instead of the one chosen from the app type.
     */
    private static final String KEY_WEB_URL = "KEY_WEB_URL";
    public static final String KEY_APP_TYPE = "KEY_APP_TYPE";
    public static final String KEY_IS_SCAN = "KEY_IS_SCAN";
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult branch on. They are
     * public; REQUEST_CODE_AUDIO is private and only requestAudioPermission asks with it.
     */
    public static final int REQUEST_CODE_SELECTFILE = 100;
    public static final int REQUEST_CODE_FILECHOOSER = 101;
    public static final int REQUEST_CODE_PAY = 102;
    public static final int REQUEST_CODE_CAMERA = 103;
    public static final int REQUEST_CODE_CALLPHONE = 104;
    private static final int REQUEST_CODE_AUDIO = 105;
    private CustomWebView mWebView;
    private AppTypeEnum mAppType;

    /**
     * True only for an instance made by newInstanceScan with isScan set. Such a page never enters
     * full screen, shows no start-up image, skips the auto-update check and the press-back-twice
     * exit, and gets the qrcode parameters and URL signing in loadWebUrl.
     */
    private boolean mIsScanPage = false;
    /**
     * True from onCreate until the end of the first onResume. Every later resume uses it to re-run
     * initData and initClassList on the stored details.
     */
    private boolean mIsFirstin;

    private SurfaceView mSurfaceView;

    private FrameLayout mCoverLayout;
    private ImageView mHoldSurface;
    private TextView mTitleTv;
    private LinearLayout mTitleLayout;
    private RelativeLayout mPlayControlLayout;

    private SeekBar mProgressBar;

    private TextView mCurrentPlayTimeTv;
    private TextView mPlayDurationTv;

    private ImageView mNextIcon;
    private ImageView mPreviousIcon;

    /**
     * While true, playVideo only shows the cover and play icon and installs the click that really
     * starts playback. The first tap clears it, and hideVideoContainer sets it back, so each
     * reopening of the player waits for a tap again.
     */
    private boolean mIsFirstPlay = true;
    /**
     * Bought state as reported by the page in refreshVideoDetailData. An ordered item may still
     * play when the media is marked offline, which is why every offline check reads mMediaOffline
     * && !mIsOrder.
     */
    private boolean mIsOrder = false;
    /**
     * Set by processOfflineMedia and never cleared in this class. While it is set, handler message
     * 2 skips error handling and checkVipStatus ignores responses.
     */
    private boolean mSoldOut = false;
    /**
     * True when the details report vender_online == -1. Combined with !mIsOrder, it turns every
     * play, seek, resume and quality switch into a call to processOfflineMedia.
     */
    private boolean mMediaOffline = false;
    private boolean mShowSoldOutDialog = false;
    private ImageView mPlayAndPauseIcon;
    private ImageView mZoomIcon;
    private ImageView mZoomIconPortrait;

    /**
     * Set once the position moves by at least 200 between two progress messages; cleared by
     * clickPausePlay in its buy-tip branch. Apart from that it is only logged.
     */
    private boolean mHasStartPlay;

    private String mTitle;
    private FrameLayout mVideoContainer;
    private ImageView mShareCourseImg;
    private RelativeLayout mSelectCourseLayout;
    private LinearLayout mSelectCourseLayoutImg;
    private TextView mSelectCourseTv;
    private TextView mShareCourse;
    private TextView mPushTv;
    private ImageView mPushTvImg;
    private RecyclerView mPlayListView;
    private FrameLayout mSurfaceViewLayout;
    private LinearLayout mQiYiPlayTipLayout;
    private LinearLayout mBuyTipLayout;
    /**
     * Gate for handler message 9: the delayed auto-hide hides the controls only while this is
     * true. Opening the episode or quality list, the buy panel or a pause sets it false, which
     * keeps the bar up.
     */
    private boolean mNeedHideControl = true;
    private PlayListAdapter mPlayListAdapter;
    private QualityListAdapter mQualityListAdapter;
    private VideoPlayer mVideoPlayer;
    private ImageView mControlPlayShape;
    private RelativeLayout mPlayIvBelow;
    private RelativeLayout mPlayIvBelowPortrait;
    /**
     * Ensures that the network-confirm dialog, or init, runs only on the first onResume of this
     * instance.
     */
    private boolean isLoadedData = false;
    private FrameLayout mPlayControl;
    private ImageView mPlayControlType;
    private TextView mPlayControlTitle;

    /**
     * Static, so it is shared by all instances: the time of the last back press that reached the
     * exit branch of pressBackButton. A second press within 2000 ms exits the app.
     */
    private static long back_pressed;
    private TimeProcessor mTimeProcessor;
    private SeekBar mProgressBarPortrait;
    private TextView mPlayDurationPortrait;
    /**
     * Devices found by FindTVTask, with at most one entry per first IPv4 address. PushToTVListener
     * lists their names, and pushToTV connects to the chosen entry.
     */
    private LinkedList<ServiceInfo> mServiceInfos;
    private String mMediaId;
    private ConnectionWrapper mConnectionWrapper;
    private String mZxingMediaId;
    private LinkedList<Videos> mPlayList;
    private LinkedList<TitleBean> mClassTitles;
    private ArrayList<Videos> mVediosArray;

    private ProgressBar mWaitProgressBar;
    /**
     * Static and shared by all instances: true when the details report is_fee 0. It is set in
     * initData and passed to the player on every play or selection.
     */
    private static boolean mIsFree;
    private DetailsPage mDetailsResult;

    /**
     * Types passed to showNetWorkTipDialog. 0 shows a no-connection toast and 2 shows the
     * mobile-data dialog. Any other value, 1 included, falls to the default branch and continues
     * playback at once.
     */
    private static final int NETTYPE_DISCONNECT = 0;
    private static final int NETTYPE_WIFI = 1;
    private static final int NETTYPE_MOBILE = 2;
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Message codes outside the 1 to 15 cases that mHandler handles for the player, so the
     * start-image and gesture-overlay messages use their own values.
     */
    private static final int MSG_HIDE_START_IMG = 2001;
    private static final int MSG_HIDE_CONTROL = 2002;

    /**
     * Static: mIsOrder || mIsFree, recomputed on each initData. It is passed to the player as the
     * paid flag and decides which episodes initClassList marks as try-watch.
     */
    private static boolean isBought;
    /**
     * Sent as the fourth field of every reportPlayActionLog call. initData sets it to 1 for free
     * items and 0 for ordered ones, and initClassList sets it to 1 when an unbought item has any
     * episode with free seconds.
     */
    private int mIsFreeTime;
    private TextView mSkipTx;
    private RecyclerView mVideoQualityListView;
    private TextView mVideoQualityTv;
    private MyProgressBar mRoundBar;
    private TextView mAlertTextView;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    /**
     * Milliseconds of seek per pixel of horizontal drag, set in handler case 7 as 0.8 × duration /
     * screen width. For a 600000 ms video on a 1080-pixel-wide screen this is about 444 ms per
     * pixel, so a drag across the full width covers 80% of the video.
     */
    private float mMoveStep;
    /**
     * Set when a switch to mobile data pauses playback. checkNetWorkStatus resumes the video on a
     * non-mobile network only when this flag is set and the shared status is PAUSE.
     */
    private boolean isPausedByMobileNet;
    private int mScreenWidth;
    private int mScreenHeight;
    private long mPauseTime;

    private CommonDialog mNetAlert;
    private boolean mNotWIFI;
    private int mAppointedClassPos;
    private int mPlayDuration;
    private int mCurrentPlayPosition;

    /**
     * Makes the first surfaceCreated the only one that sets up playback; surfaceDestroyed clears
     * it so a new surface is handled again.
     */
    private boolean mIsSurfaceCreated;

    private ImageView mStartUpImg;
    private List<Integer> mChannelIds;
    private String mTypeCode;
    private static boolean mIfShowTestButton;
    private long mBufferTime;
    /**
     * False while the player reports buffering. When the buy tip applies, beginToPlay shows the
     * spinner on resume if this is still false.
     */
    private boolean mLoadFinish;

    private String mRecentVideoId;
    private int mCurrentPlayIndex;
    private int mOldPlayPosition;
    private String mVideoId;
    private boolean mHasHideVideo;
    private String mEpisodeId;
    /**
     * Third field of reportPlayActionLog. It is 0 after a pick from the episode list or the
     * player's next callback, and 1 after handler message 11.
     */
    private int mIsAutoPlay;
    private Button mToBuyVIPButton;

    private Toast mToast;
    private String mWebUrl;
    /**
     * Touch state for VideOnTouchListener. mOldX and mOldY track the last handled point,
     * mOriginalX and mOriginalY the down point, and mNewX and mNewY the last up point.
     */
    private float mOldX = 0;
    private float mNewX = 0;
    private float mOldY = 0;
    private float mNewY = 0;
    private float mOriginalX = 0;
    private float mOriginalY = 0;
    /**
     * A value of -1 means the system volume has not been read yet. The first volume slide reads
     * it, and from then on mCurVolume carries the fractional value between moves. mVolume is never
     * set back to -1, so later slides start from mCurVolume.
     */
    private int mVolume = -1;
    private double mCurVolume = 0;
    /**
     * Stays -1 until a drag picks its axis. It becomes 1 for vertical drags (volume or brightness)
     * and 2 for horizontal drags (seek), and ACTION_UP resets it.
     */
    private int mControlPlay = -1;
    private Play_ways mCurrentPlayWays;
    private boolean mIfLoadBuffer = false;
    private boolean mIfSeek = false;
    private boolean mIsLoading = false;
    private boolean mShowBuyTip = false;
    private boolean mHasChannelId = true;
    private boolean mHasShowTryWatchEnd = false;
    /**
     * Starting quality code; onCreate replaces it with the setting's default. setVideoQualityShow
     * overwrites it whenever the main quality button is relabelled.
     */
    private int mVideoQuality = 11;
    private boolean mIsTryWatch;
    /**
     * Quality options of the current episode. Handler message 14 replaces the list, and
     * QualityListAdapter shows it.
     */
    private List<Play_ways> mPlayWays = new ArrayList<>();
    /**
     * Toggled by the lock icon. While true, the controls, seek bars, gestures and list clicks do
     * nothing, and back and other keys are swallowed.
     */
    private boolean mIsLocked = false;
    private AccountManagerReceiver accountManagerReceiver;
    private ImageView mBackIcon;
    /**
     * Player height in pixels as requested by the page through showVideoPlayer. A value of 0 or
     * less means the dimen_610 default is used, in both showVideoPlayer and changeToPortrait.
     */
    private int mVideoHeight = 0;
    /**
     * System UI flags saved in onCreate before full screen is entered. showBottomUIMenu1 restores
     * them when the screen returns to portrait.
     */
    private int mSystemUiVisibility = 0;

    /**
     * Set when the web view reports a load error. The next connectivity broadcast reloads the page
     * once and clears it.
     */
    private boolean mIsNeedRefresh = false;
    private final String RECOGNIZE_RESULT = "result";
    private final String RECOGNIZE_ERROR = "errorcode";
    /**
     * Name of the page function that receives the answer to a permission request. It is stored by
     * requestPermission or sendPermissionResult on the bridge and used by
     * sendPermissionRequestResult.
     */
    private String mFunctionName;

    /**
     * Registered for CONNECTIVITY_CHANGE in registerReceiver and unregistered in onDestroy. Each
     * broadcast re-runs the whole network check.
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HiLog.i("onReceive---action=" + intent.getAction());
            checkNetWorkStatus();
        }
    };

    /**
     * Bound to the main looper, so player messages and every runnable posted from the bridge, the
     * worker thread and the discovery callbacks run on the UI thread. Cases 1 to 15 carry player
     * events in what, arg1, arg2 and obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg2 is the current position in ms. A jump of 200 or more since the previous
                // message counts as progress and drops the spinner, and an unchanged position
                // shows it. For example, 12000 then 12500 dismisses the spinner, and 12500 twice
                // shows it. Positions of 0 or less skip this check.
                case 1: // 播放进度更新
                    Log.i(TAG, " update progress Status=" + StatusManager.getStatus());
                    if (StatusManager.getStatus() == StatusManager.Status.PLAYING) {
                        try {
                            int cur = msg.arg2;
                            Log.i(TAG, " update progress getCurrentPosition=:" + cur);
                            if (cur > 0) {
                                mOldPlayPosition = mCurrentPlayPosition;
                                mCurrentPlayPosition = cur;
                                Log.i(TAG, " mOldPlayPosition - mCurrentPlayPosition=:" + (mOldPlayPosition - mCurrentPlayPosition));
                                if (Math.abs(mOldPlayPosition - mCurrentPlayPosition) >= 200) {
                                    mHasStartPlay = true;
                                    // Auto-hide stays off while the episode list or the quality
                                    // list is open, so a list does not vanish under the user.
                                    if (mPlayListView.getVisibility() != View.VISIBLE
                                            && mVideoQualityListView.getVisibility() != View.VISIBLE) {
                                        mNeedHideControl = true;
                                    } else {
                                        mNeedHideControl = false;
                                    }
                                    dismissLoadingView();
                                } else if (mOldPlayPosition - mCurrentPlayPosition == 0) {
                                    showLoadingView();
                                }
                            }
                            // setCurrentProgress also re-reads the duration and pauses the player
                            // when the video container is hidden.
                            setCurrentProgress();
                            // arg1 == 1 ends this playback: the update loop stops, the player
                            // resets, and the try-watch-end panel replaces the video.
                            if (msg.arg1 == 1 && mVideoPlayer != null) {
                                dismissLoadingView();
                                mVideoPlayer.stopHandler();
                                mVideoPlayer.reset();
                                showWarningDialog();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, " get progress in update palying exception:" + e.getMessage());
                        }
                    }
                    break;
                // Error codes arrive in arg1 and arg2. Once the media is sold out, errors are
                // ignored and the offline state stays on screen.
                case 2: // 播放错误
                    HiLog.i(TAG, "handleMessage---PLAYER_ERROR---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    Log.i(TAG, "mSoldOut VideoConst.PLAYER_ERROR mSoldOut " + mSoldOut);
                    if (!mSoldOut) {
                        handlePlayError(msg.arg1, msg.arg2);
                    }
                    break;
                case 3: // 播放信息
                    HiLog.i(TAG, "handleMessage---PLAYER_INFO---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    handlePlayInfo(msg.arg1, msg.arg2);
                    break;
                // The spinner is dropped only if a seek happened and no buffering started after
                // it, since seek() sets mIfLoadBuffer false and buffering start sets it true. The
                // position is then read from the player, and beginToPlay restarts the player if it
                // is not already playing.
                case 4:
                    if (!mIfLoadBuffer && mIfSeek) {
                        dismissLoadingView();
                    }
                    if (mVideoPlayer != null) {
                        mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    }
                    setCurrentProgress();
                    hideControllerAndInfoDelay();
                    beginToPlay(false);
                    if (mVideoPlayer != null) {
                        mVideoPlayer.setPlayTime(0);
                    }
                    break;
                // Case 5 shows the controls, schedules their auto-hide and shows the pause icon.
                // Case 6 shows the controls and cancels any pending auto-hide, so the bar stays up
                // with the play icon.
                case 5:
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                    break;
                case 6:
                    showControllerAndInfo();
                    mHandler.removeMessages(9);
                    mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                    break;
                // Sends action 220000 to the page with the current log fields, then reads the
                // duration and position from the player. It sizes both seek bars, recomputes
                // mMoveStep for gestures, and titles the bar with the episode at the player's
                // index.
                case 7:
                    if (mVideoPlayer != null) {
                        mRecentVideoId = mVideoPlayer.getmEpisodeId();
                    }
                    Log.d(TAG, "lsq reportPlayActionLog:('210000','220000','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mPlayDuration + "')");
                    // The ids go through jsString so they reach the page as quoted string
                    // literals; the numeric fields are put inside single quotes as they are.
                    mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220000','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mPlayDuration + "')");
                    if (mSurfaceViewLayout.getVisibility() == View.GONE) {
                        mSurfaceViewLayout.setVisibility(View.VISIBLE);
                    }
                    if (mVideoPlayer != null) {
                        mPlayDuration = mVideoPlayer.getDuration();
                        mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    }
                    mProgressBar.setMax(mPlayDuration);
                    mProgressBarPortrait.setMax(mPlayDuration);
                    setCurrentProgress();
                    mPlayDurationTv.setText(mTimeProcessor.getTimeString(mPlayDuration));
                    mMoveStep = (float) ((float) mPlayDuration / mScreenWidth * 0.8);
                    if (mClassTitles != null && mClassTitles.size() > 0 && mVideoPlayer != null) {
                        // mClassTitles holds one title per video of the same details list that
                        // fills mPlayList, so the player's index addresses it.
                        mTitleTv.setText(mTitle + "-" + mClassTitles.get(mVideoPlayer.getPlayIndex()).getTitle());
                    }
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    break;
                // Case 8 handles back exactly as the back icon does.
                case 8:
                    pressBackButton();
                    break;
                // Fired by hideControllerAndInfoDelay. If mNeedHideControl has been turned off in
                // the meantime, the bar stays up.
                case 9:
                    if (mNeedHideControl) {
                        hideControllerAndInfo();
                    }
                    break;
                case 10:
                    dismissLoadingView();
                    showWarningDialog();
                    break;
                // arg1 == 1 adds the last-episode toast. The position reached is reported with
                // action 220001, the next start is marked automatic, and the position is set to 0.
                // Later reports, which require a position above 0, therefore do not repeat it.
                case 11:
                    if (msg.arg1 == 1) {
                        showMessage(getResources().getString(R.string.last_course_tip));
                    }
                    Log.d(TAG, "lsq:reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mCurrentPlayPosition + "')");
                    mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mCurrentPlayPosition + "')");
                    mIsAutoPlay = 1;
                    showLoadingView();
                    hideControllerAndInfo();
                    mCurrentPlayPosition = 0;
                    break;
                // Shows mQiYiPlayTipLayout instead of the video surface. While that tip is
                // visible, seek-bar drags are ignored.
                case 12:
                    HiLog.d(TAG, "VideoConst.PLAY_SOURCE_QIYI mSurfaceViewLayout gone");
                    dismissLoadingView();
                    mQiYiPlayTipLayout.setVisibility(View.VISIBLE);
                    mSurfaceViewLayout.setVisibility(View.GONE);
                    showControllerAndInfo();
                    break;
                // obj is the episode's Play_ways array and arg1 the index of the active way. A
                // non-null array replaces mPlayWays and labels the quality button from the active
                // way. A null array labels the button with code 11, which setVideoQualityShow also
                // stores in mVideoQuality.
                case 14: // 设置清晰度
                    Log.d(TAG, "handler message,SET_VIDEO_QUALITY");
                    Play_ways[] waylist = (Play_ways[]) msg.obj;
                    Play_ways ways = null;
                    if (waylist != null) {
                        Log.d(TAG, "waylist LENGTH" + waylist.length);
                        ways = waylist[msg.arg1];
                    } else {
                        Log.d(TAG, "waylist is null");
                    }
                    // A null way, which only comes from a null array here, falls through to the
                    // code 11 label.
                    if (ways != null) {
                        mCurrentPlayWays = ways;
                        mPlayWays.clear();
                        mPlayWays = new ArrayList<>(Arrays.asList(waylist));
                        setVideoQualityShow(mVideoQualityTv, ways.getVideo_quality());
                    } else {
                        setVideoQualityShow(mVideoQualityTv, 11);
                    }
                    break;
                // arg1 is a buffered percentage. For example, 40 on a 300000 ms video gives a
                // secondary progress of 120000 on both bars.
                case 15: // 缓冲进度更新
                    if (mProgressBar != null) {
                        if (mVideoPlayer != null) {
                            mPlayDuration = mVideoPlayer.getDuration();
                        }
                        HiLog.d(TAG, "onBufferingUpdate:" + msg.arg1);
                        int secondProgress = (int) (msg.arg1 / 100.0 * mPlayDuration);
                        mProgressBar.setSecondaryProgress(secondProgress);
                        mProgressBarPortrait.setSecondaryProgress(secondProgress);
                    }
                    break;
                // Removes the start-up image. Full screen is left only where onCreate entered it,
                // that is, not on a scan page and not in the share app.
                case MSG_HIDE_START_IMG:
                    mSkipTx.setVisibility(View.GONE);
                    mStartUpImg.setImageDrawable(null);
                    mStartUpImg.setVisibility(View.GONE);
                    if (!mIsScanPage && !UtilTools.isShareApp(mContext)) {
                        quitFullScreen();
                    }
                    break;
                // Hides the gesture overlay. The control bar is also made invisible when it is
                // visible and mPlayControlTitle is not.
                case MSG_HIDE_CONTROL:
                    mPlayControl.setVisibility(View.GONE);
                    if (mPlayControlLayout.getVisibility() == View.VISIBLE
                            && mPlayControlTitle.getVisibility() != View.VISIBLE) {
                        mPlayControlLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CustomWebView getWebView() {
        return mWebView;
    }

    /**
     * Stores only the app type, so loadWebUrl later takes the page URL from BaseApiImpl.getWebUrl.
     */
    public static FragmentVodWebApp newInstance(AppTypeEnum appType) {
        FragmentVodWebApp fragmentVodWebApp = new FragmentVodWebApp();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_APP_TYPE, appType);
        fragmentVodWebApp.setArguments(bundle);
        return fragmentVodWebApp;
    }

    /**
     * Stores the app type, an explicit URL and the scan flag. With isScan set, the fragment runs
     * in scan-page mode (see mIsScanPage).
     */
    public static FragmentVodWebApp newInstanceScan(AppTypeEnum appType, String webUrl, boolean isScan) {
        FragmentVodWebApp fragmentVodWebApp = new FragmentVodWebApp();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_APP_TYPE, appType);
        bundle.putString(KEY_WEB_URL, webUrl);
        bundle.putBoolean(KEY_IS_SCAN, isScan);
        fragmentVodWebApp.setArguments(bundle);
        return fragmentVodWebApp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTypeCode = null;

        // Later steps of onCreate dereference mActivity without a check, so this method expects
        // the fragment to be attached.
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity = getActivity();
            UtilTools.setStatusBarColor(mActivity, mActivity.getResources().getColor(R.color.hisense_title_bar));
        }

        // Without arguments, mAppType stays null and the page URL is taken from getWebUrl(null).
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAppType = (AppTypeEnum) bundle.getSerializable(KEY_APP_TYPE);
            mIsScanPage = bundle.getBoolean(KEY_IS_SCAN, false);
            String webUrl = bundle.getString(KEY_WEB_URL);
            if (!TextUtils.isEmpty(webUrl)) {
                mWebUrl = webUrl;
            }
        }

        // Every new VideoPlayer built in getPlayer receives this quality.
        mVideoQuality = SettingUtils.getDefaultVideoQuality(mContext);

        mIsFirstin = true;

        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        // Screen size is taken once, in the orientation at creation, and then follows each
        // orientation change (onConfigurationChanged).
        mScreenWidth = point.x;
        mScreenHeight = point.y;
        Log.i(TAG, "width = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight);

        // These lists are filled later by onDetailsPageChanged, initClassList and FindTVTask;
        // creating them here lets those methods clear and add without null checks.
        mPlayList = new LinkedList<Videos>();
        mTimeProcessor = new TimeProcessor();
        mServiceInfos = new LinkedList<ServiceInfo>();
        mClassTitles = new LinkedList<TitleBean>();
        mVediosArray = new ArrayList<>();
        // mMaxVolume is the scale for onVolumeSlide. If the service is missing, it stays 0.
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // The UI flags are saved before enterFullScreen changes the window, so changeToPortrait
        // can later restore the pre-full-screen state.
        View decorView = mActivity.getWindow().getDecorView();
        mSystemUiVisibility = decorView.getSystemUiVisibility();

        // This full screen covers only the start-up image. MSG_HIDE_START_IMG undoes it under the
        // same condition.
        if (!mIsScanPage && !UtilTools.isShareApp(mContext)) {
            enterFullScreen();
        }

        // Registers both receivers and the login listeners. ungisterReceiver in onDestroy releases
        // them, so this must run once per instance.
        registerReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Refreshes the cached context, in case the fragment is attached to a new activity
        // instance.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity = getActivity();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity = getActivity();
        }

        // initViews comes first because initListeners attaches to the views it looks up, and
        // initViews ends by calling getPlayer, which needs mSurfaceViewLayout and mWebView.
        View view = inflater.inflate(R.layout.fragment_portal_vod, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored size follows the new orientation, whatever turned the screen.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // For example, if 1080 × 2340 is stored and landscape arrives, the width becomes 2340 and
        // the height 1080. Taking min and max gives the same result even when the zoom button has
        // already swapped the pair.
        int shortSide = Math.min(mScreenWidth, mScreenHeight);
        int longSide = Math.max(mScreenWidth, mScreenHeight);
        mScreenWidth = landscape ? longSide : shortSide;
        mScreenHeight = landscape ? shortSide : longSide;
        // The player layout switches only while the video container is shown. A hidden player
        // keeps its portrait layout until showVideoPlayer sizes it again.
        if (mVideoContainer.getVisibility() == View.VISIBLE) {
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
     * On API 19 and later, the navigation and status bars are hidden in sticky immersive mode: a
     * swipe shows them briefly, and they hide again without the app's help.
     */
    private void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏

        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void showBottomUIMenu() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Restores the UI flags saved in onCreate, and with them the bars hidden by hideBottomUIMenu.
     */
    private void showBottomUIMenu1() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = mActivity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(mSystemUiVisibility);
        }
    }

    /**
     * Undoes enterFullScreen by clearing both window flags it sets.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams fullParams = mActivity.getWindow().getAttributes();
        fullParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(fullParams);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen's decor areas. quitFullScreen
     * clears it again.
     */
    private void enterFullScreen() {
        final WindowManager.LayoutParams fullParams = mActivity.getWindow().getAttributes();
        fullParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setAttributes(fullParams);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Spreads the player over the whole fragment, keeps the screen on and hides the bars. It
     * enlarges the back icon, shows the title and moves the play icon to the bottom left. It also
     * swaps the portrait widgets for the landscape ones: course selector, shaded bar, lower bar
     * and lock icon.
     */
    private void changeToLandScape() {
        enterFullScreen();
        hideBottomUIMenu();

        int widLp = FrameLayout.LayoutParams.MATCH_PARENT;
        int heightLp = FrameLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widLp, heightLp);
        mVideoContainer.setLayoutParams(params);

        mVideoContainer.setVisibility(View.VISIBLE);

        setDeviceWake();

        // AutoUtils.getPercentWidthSize scales a design dimension to the current screen width, so
        // the icon keeps its proportion on different screens.
        int imgWid = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_39));
        int imgHeight = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_69));
        LinearLayout.LayoutParams backIconParams = (LinearLayout.LayoutParams) mBackIcon.getLayoutParams();
        backIconParams.width = imgWid;
        backIconParams.height = imgHeight;
        mBackIcon.setBackgroundResource(R.drawable.back_icon_vod);
        mBackIcon.setLayoutParams(backIconParams);
        mTitleTv.setVisibility(View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //刘海问题限制title宽度
        widLp = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_1200));
        mTitleTv.setMaxWidth(widLp);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mPlayAndPauseIcon.getLayoutParams();
        params1.leftMargin = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_9));
        params1.bottomMargin = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_115));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Passing 0 removes the CENTER_IN_PARENT rule that changeToPortrait added. Without this,
        // the icon would stay centred despite the bottom-left rules.
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mPlayAndPauseIcon.setLayoutParams(params1);

        mSelectCourseLayout.setVisibility(View.VISIBLE);
        mSelectCourseLayoutImg.setVisibility(View.GONE);
        mControlPlayShape.setVisibility(View.VISIBLE);
        mPlayIvBelow.setVisibility(View.VISIBLE);
        mPlayIvBelowPortrait.setVisibility(View.GONE);
        mProgressBarPortrait.setVisibility(View.GONE);
        mTitleLayout.setBackgroundResource(R.drawable.shape_titlelayout_vod);
        mHoldSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of changeToLandScape. The height is the page-requested mVideoHeight, or the default
     * when that is 0 or less. Both lists close, and the lock icon is hidden, since locking is
     * offered only in landscape.
     */
    private void changeToPortrait() {
        quitFullScreen();
        showBottomUIMenu1();
        int widLp = FrameLayout.LayoutParams.MATCH_PARENT;
        int heightLp = 0;
        if (mVideoHeight <= 0) {
            heightLp = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_610));
        } else {
            heightLp = mVideoHeight;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widLp, heightLp);
        mVideoContainer.setLayoutParams(params);
        mTitleTv.setVisibility(View.GONE);

        int imgWid = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_95));
        int imgHeight = imgWid;
        LinearLayout.LayoutParams backIconParams = (LinearLayout.LayoutParams) mBackIcon.getLayoutParams();
        backIconParams.width = imgWid;
        backIconParams.height = imgHeight;
        mBackIcon.setBackgroundResource(R.drawable.back_portrait_vod);
        mBackIcon.setLayoutParams(backIconParams);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mPlayAndPauseIcon.getLayoutParams();
        params1.setMargins(0, 0, 0, 0);
        // ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT are removed by passing 0, so the landscape
        // placement does not win over centring.
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        mPlayAndPauseIcon.setLayoutParams(params1);

        mSelectCourseLayout.setVisibility(View.GONE);
        mSelectCourseLayoutImg.setVisibility(View.VISIBLE);
        mControlPlayShape.setVisibility(View.GONE);
        mPlayListView.setVisibility(View.GONE);
        mSelectCourseTv.setSelected(false);
        mVideoQualityListView.setVisibility(View.GONE);
        mPlayIvBelow.setVisibility(View.GONE);
        mPlayIvBelowPortrait.setVisibility(View.VISIBLE);
        mProgressBarPortrait.setVisibility(View.VISIBLE);
        mTitleLayout.setBackgroundResource(0);
        mHoldSurface.setVisibility(View.GONE);
    }

    /**
     * Returns true when a tap must not start playback. Offline always blocks, with a toast. A
     * non-Wi-Fi network blocks when the Wi-Fi-only setting is on, with a dialog. On Wi-Fi the
     * setting is not read, and the method returns false.
     */
    private boolean handleWifiOnly() {
        boolean isWifiOnly = false;
        if (AndroidUtils.isNetworkAvailable(mContext)) {
            if (!AndroidUtils.isWifiConnected(mContext)) {
                isWifiOnly = SettingUtils.getIsWifiOnly(mContext);
                if (isWifiOnly) {
                    showNetWorkTipDialog(2, 0);
                }
            }
        } else {
            isWifiOnly = true;
            showNetWorkTipDialog(0, 0);
        }
        return isWifiOnly;
    }

    private void onClassSelected(int position) {
        Log.i(TAG, "onClassSelected " + position);
        if (mVideoPlayer != null) {
            mVideoPlayer.recordPlayHistory();
            // Plays only when connected and not on mobile data. On mobile data, the chosen index
            // goes into the dialog, and its continue button plays that index through
            // doNetContinuePlay.
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (!AndroidUtils.isMobleConnected(mContext)) {
                    if (mMediaOffline && !mIsOrder) {
                        processOfflineMedia();
                    } else {
                        showLoadingView();
                        mVideoPlayer.playAppointedVideo(position, mIsFree, isBought);
                    }
                } else {
                    showNetWorkTipDialog(NETTYPE_MOBILE, position);
                }
            } else {
                showNetWorkTipDialog(NETTYPE_DISCONNECT, -1);
            }
        }
    }

    /**
     * Common end for unavailable media: it marks the media sold out, drops the spinner, shows a
     * toast and pauses. The flags it sets change how handler message 2, showLoadingView and
     * checkVipStatus behave afterwards.
     */
    private void processOfflineMedia() {
        mSoldOut = true;
        dismissLoadingView();
        showMessage(getResources().getString(R.string.sold_out_cannot_play));
        mShowSoldOutDialog = true;
        clickPausePlay();
    }

    /**
     * Saves the playback history, stops the player's updates and resets it, but keeps the player
     * object, unlike surfaceDestroyed.
     */
    private void onRelateClassSelected() {
        HiLog.i(TAG, "onRelateClassSelected");
        HiLog.i(TAG, "onRelateClassSelected---refresh");
        if (mVideoPlayer != null) {
            mVideoPlayer.recordPlayHistory();
            mVideoPlayer.stopHandler();
            mVideoPlayer.reset();
        }
    }

    /**
     * Resets both seek bars, the time labels and the title, so the previous video's progress does
     * not show while new details load.
     */
    public void clearDraw() {
        try{
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            mProgressBarPortrait.setProgress(0);
            mProgressBarPortrait.setSecondaryProgress(0);
            mCurrentPlayTimeTv.setText("00:00:00");
            mPlayDurationTv.setText("00:00:00");
            mTitleTv.setText("");
            mPlayDurationPortrait.setText("");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, posted by refreshVideoDetailData. The order matters: the player
     * must exist before setDetailsPage; initData must run before initClassList, because isBought
     * decides which episodes get the try-watch mark; and mPlayList must be filled before playVideo
     * looks up indexes. Any exception is printed and the rest is skipped.
     */
    private void onDetailsPageChanged(String detailData, int playIndex, int playPosition) {
        Log.i(TAG, "onDetailsPageChanged " + detailData);
        try {
            getPlayer();
            clearDraw();
            if(TextUtils.isEmpty(detailData)){
                // An empty payload falls back to the detail_page string resource, so the player is
                // always built from some details object.
                String jsonObject = mContext.getString(R.string.detail_page).trim();
                mDetailsResult = JsonParseUtil.getObjectFromJson(jsonObject, DetailsPage.class);
            }else{
                mDetailsResult = JsonParseUtil.getObjectFromJson(detailData, DetailsPage.class);
            }
            mChannelIds = mDetailsResult.getChannel_ids();
            Log.d(TAG, "detailData == :" + detailData);
            if (mVideoPlayer != null && mDetailsResult != null) {
                mVideoPlayer.setDetailsPage(mDetailsResult);
            } else {
                HiLog.d(TAG, "setDetailsPage mVideoPlayer:" + mVideoPlayer + " mDetailsResult:" + mDetailsResult);
            }
            // mHasChannelId starts true and is only ever set false, so an item without channel ids
            // keeps clickPausePlay's buy-tip branch off for the rest of this instance.
            if (mChannelIds == null || (mChannelIds != null && mChannelIds.size() == 0)) {
                Log.d(TAG, "mChannelIds == null:");
                mHasChannelId = false;
            }

            mTitle = mDetailsResult.getTitle();
            mMediaId = mDetailsResult.getId();
            initData();
            initClassList();

            if (mDetailsResult.getVideos() != null) {
                mPlayList.clear();
                mPlayList.addAll(mDetailsResult.getVideos());
            }

            // A vender_online of -1 marks the media offline. Unless the item is ordered, the
            // offline path runs at once and the play calls below also divert to it.
            mMediaOffline = mDetailsResult.getVender_online() == -1;
            if (mMediaOffline && !mIsOrder) {
                processOfflineMedia();
            }

            if (mVideoPlayer != null) {
                mVideoPlayer.setIsFree(mIsFree);
                mVideoPlayer.setIsPaid(isBought);
                // An explicit episode id takes precedence over the stored history when choosing
                // which video to resume.
                if (mEpisodeId != null) {
                    mRecentVideoId = mEpisodeId;
                } else {
                    mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
                }
            }
            mCurrentPlayIndex = playIndex;

            // Playback starts at once only off mobile data. On mobile data the dialog is given -1,
            // so continuing later resumes from history or the stored index.
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (!AndroidUtils.isMobleConnected(mContext)) {
                    showLoadingView();
                    if (!TextUtils.isEmpty(mRecentVideoId)) {
                        //如果有播放历史，则不再向接口设置的播放集索引，直接按照播放历史进行播放
                        HiLog.i(TAG, "onDetailsPageChanged----playVideo, recentVideoId=" + mRecentVideoId);
                        playVideo(mRecentVideoId, true);
                    } else {
                        playVideo(playIndex, playPosition, true);
                    }
                } else {
                    showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                }
            } else {
                showNetWorkTipDialog(NETTYPE_DISCONNECT, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a video id to its list index and a stored start time in ms, then delegates. History for
     * a specific episode is used when mEpisodeId is set. A null history leaves the start time at
     * 0. Nothing happens while there is no player.
     */
    private void playVideo(String videoId, boolean isRealPlay) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            int playIndex = getPlayIndex(videoId);
            int playTime = 0;
            if (mVideoPlayer != null) {
				String playPosition;
				if (mEpisodeId != null) {
                    playPosition = mVideoPlayer.getPlayHistory(mMediaId, mEpisodeId);
                } else {
                    playPosition = mVideoPlayer.getPlayHistory(mMediaId);
                }
                Log.i(TAG, "playPosition=" + playPosition);
                if (playPosition != null) {
                    playTime = Integer.parseInt(playPosition);
                }
                playVideo(playIndex, playTime, isRealPlay);
            }
        }
    }

    /**
     * Compares db_id when it is non-zero, otherwise id, both as strings. For example, "57" against
     * entries [db_id 0, id 12] and [db_id 57] returns 1. When nothing matches, the result is 0, so
     * an unknown id plays the first episode.
     */
    private int getPlayIndex(String videoId) {
        int playIndex = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            Videos videos = mPlayList.get(i);
            if (videos != null) {
                if (videos.getDb_id() != 0) {
                    if (TextUtils.equals(videoId, String.valueOf(videos.getDb_id()))) {
                        HiLog.i(TAG, "getDb_id videoId=" + videos.getId() + "==i=" + i);
                        playIndex = i;
                        break;
                    }
                } else if (TextUtils.equals(videoId, String.valueOf(videos.getId()))) {
                    HiLog.i(TAG, "getId videoId=" + videos.getId() + "==i=" + i);
                    playIndex = i;
                    break;
                }
            }
        }
        return playIndex;
    }

    /**
     * Decides whether the video plays freely, plays as a try-watch or shows the buy panel. An
     * index outside the list does nothing. In both playable branches, the first call only arms the
     * play icon and later calls start at once.
     */
    private void playVideo(int position, int playTime, boolean isRealPlay) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            Log.i("bsj", "playVideo=" + position);
            if (mPlayList != null && position >= 0 && position < mPlayList.size()) {
                if (mPlayList != null && mPlayList.size() > 0) {
                    mVideoPlayer.setPlayList(mPlayList);
                }
                Videos videos = mPlayList.get(position);

                List<Play_ways> playWays = Arrays.asList(videos.getPlay_ways());
                videos.getId();
                if (mDetailsResult != null) {
                    // Access is free when is_fee is 0, when a limited-free window whose end time
                    // in seconds has not passed is active, or when the item is bought. For
                    // example, with limitFree 1, an end time of 5000 and a current time of 4000
                    // seconds, the video plays freely.
                    if (mDetailsResult.getIs_fee() == 0 || ((mDetailsResult.getIs_limitFree() == 1) && (mDetailsResult.getLimitFreeEndTime() >= (System.currentTimeMillis() / 1000))) || isBought) {
                        if (mVideoPlayer != null) {
                            HiLog.i(TAG, "playVideo---1");
                            if (mIsFirstPlay) {
                                HiLog.i(TAG, "playVideo---mIsFirstPlay true");
                                dismissLoadingView();
                                mCoverLayout.setVisibility(View.VISIBLE);
                                mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                                mPlayAndPauseIcon.setVisibility(View.VISIBLE);
                                setPlayPauseIconClickListener(position, playTime, isRealPlay);
                            } else {
                                HiLog.i(TAG, "playVideo---mIsFirstPlay false");
                                // The third argument is true for free items; the fourth only for
                                // fee items that are bought.
                                mVideoPlayer.startPlaySyc(position,
                                        playTime,
                                        mDetailsResult.getIs_fee() == 0,
                                        mDetailsResult.getIs_fee() == 1 && isBought,
                                        isRealPlay);
                            }
                        }
                    } else {
                        // Otherwise the first play way decides: a fee other than -1 with 0 free
                        // seconds shows the buy panel, and anything else plays as a try-watch. An
                        // episode with no play ways does nothing.
                        if (playWays.size() > 0) {
                            if (playWays.get(0).getFee() != -1 && playWays.get(0).getFeeSeconds() == 0) {
                                HiLog.i(TAG, "playVideo---fee");
                                dismissLoadingView();
                                showWarningDialog();
                            } else {
                                HiLog.i(TAG, "playVideo---");
                                if (mVideoPlayer != null) {
                                    if (mIsFirstPlay) {
                                        dismissLoadingView();
                                        mCoverLayout.setVisibility(View.VISIBLE);
                                        mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                                        if (mBuyTipLayout.getVisibility() != View.VISIBLE) {
                                            mPlayAndPauseIcon.setVisibility(View.VISIBLE);
                                        }
                                        setPlayPauseIconClickListener(position, playTime, isRealPlay);
                                    } else {
                                        mVideoPlayer.startPlaySyc(position,
                                                playTime,
                                                mDetailsResult.getIs_fee() == 0,
                                                mDetailsResult.getIs_fee() == 1 && isBought,
                                                isRealPlay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener keeps the index, start time and flag of the playVideo call that installed it,
     * and each later first-play call replaces it. After the first start, the same listener toggles
     * between pause and resume.
     */
    private void setPlayPauseIconClickListener(final int position, final int playTime, final boolean isRealPlay) {
        mPlayAndPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsLocked) {
                    if (mVideoPlayer != null) {
                        if (mVideoPlayer.isPlaying()) {
                            clickPausePlay();
                        } else {
                            // handleWifiOnly has already shown the toast or dialog, so a blocked
                            // tap just returns.
                            boolean isWifiOnly = handleWifiOnly();
                            if (isWifiOnly) {
                                return;
                            }
                            if (mIsFirstPlay) {
                                HiLog.i(TAG, "playVideo--- startPlaySyc");
                                showLoadingView();
                                mVideoPlayer.startPlaySyc(position,
                                        playTime,
                                        mDetailsResult.getIs_fee() == 0,
                                        mDetailsResult.getIs_fee() == 1 && isBought,
                                        isRealPlay);
                                mIsFirstPlay = false;
                            } else { // 暂停后继续播放
                                HiLog.i(TAG, "playVideo--- beginToPlay(true);");
                                beginToPlay(true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the try-watch-end panel in place of the surface, stops auto-hide and hides the play
     * icon. mHasShowTryWatchEnd then blocks beginToPlay until clickPausePlay clears it in its
     * buy-tip branch.
     */
    private void showWarningDialog() {
        mAlertTextView.setText(getResources().getString(R.string.try_watch_end));
        mHasShowTryWatchEnd = true;
        mBuyTipLayout.setVisibility(View.VISIBLE);
        mSurfaceViewLayout.setVisibility(View.GONE);
        HiLog.d(TAG, "VideoConst.PLAY_SOURCE_QIYI mSurfaceViewLayout gone showWarningDialog");
        mNeedHideControl = false;
        mHandler.removeMessages(9);
        showControllerAndInfo();
        mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
        mPlayAndPauseIcon.setVisibility(View.GONE);
    }

    private void start2Buy() {
        HiLog.i("initBuyButton click");
        if (mVideoPlayer != null) {
            HiLog.i("initBuyButton stopHandler");
            mVideoPlayer.stopHandler();
        }
    }

    /**
     * Builds one TitleBean per video, in the same order as mPlayList, so list rows and play
     * indexes line up. For an unbought item, an episode whose first play way has non-zero free
     * seconds gets the try-watch mark. An episode with no play ways still gets a title but is left
     * out of mVediosArray.
     */
    private void initClassList() {
        if (mClassTitles == null) {
            mClassTitles = new LinkedList<>();
        }
        //清除之前解析后的数据，刷新点播界面等情况下，需要
        mClassTitles.clear();
        if (mVediosArray == null) {
            mVediosArray = new ArrayList<>();
        }
        mVediosArray.clear();

        if (mDetailsResult != null && mDetailsResult.getVideos() != null) {
            List<Videos> videos = mDetailsResult.getVideos();
            for (Videos video : videos) {
                TitleBean bean = new TitleBean();
                bean.setTitle(video.getTitle());

                // When the item is bought, no try-watch marks are set and every video goes into
                // mVediosArray.
                if (!isBought) {
                    if (video.getPlay_ways().length >= 1) {
                        if (video.getPlay_ways()[0].getFeeSeconds() != 0) {
                            bean.setTryWatch(true);
                            mIsFreeTime = 1;
                            mVediosArray.add(video);
                        } else {
                            mVediosArray.add(video);
                        }
                    }
                } else {
                    mVediosArray.add(video);
                }

                mClassTitles.add(bean);
            }
        }
    }

    private void initData() {
        if (mDetailsResult != null) {
            if (mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0) {
            }
            if (mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0) {
            }

            // The static flags are derived in this order: free, then the mIsFreeTime override when
            // ordered, then isBought from both.
            mIsFree = mDetailsResult.getIs_fee() == 0;
            if (mIsFree) {
                mIsFreeTime = 1;
            }
            if (mIsOrder) {
                mIsFreeTime = 0;
            }

            mIfShowTestButton = mDetailsResult.getQuestion_display() == 1;
            Log.v(TAG, "initData() -> mIfShowTestButton = " + mIfShowTestButton);

            // This sets mShowBuyTip to the inverse of isBought; checkVipStatus may later turn it
            // off or on from the VIP response.
            isBought = mIsOrder || mIsFree;
            HiLog.i(TAG, "initData() -> mIsBought = " + isBought);

            if (isBought) {
                mShowBuyTip = false;
            }
            if (!mIsFree && !mIsOrder) {
                mShowBuyTip = true;
            }

            if (mDetailsResult.getHas_gift() == 1) {
            }
        }
    }

    /**
     * If the surface arrives after the details, playback starts here; if the details arrive later,
     * onDetailsPageChanged starts it. When surfaceDestroyed has released the player, a new one is
     * built and the recent history is read again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceCreated");
        if (!mIsSurfaceCreated) {
            mIsSurfaceCreated = true;
            if (mVideoPlayer == null) {
                getPlayer();
                mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.setSurfaceHolder(surfaceHolder);
            }
            hideControllerAndInfo();
            // On mobile data, nothing starts here and no dialog is shown; the network checks
            // elsewhere handle that case.
            if (mDetailsResult != null && AndroidUtils.isNetworkAvailable(mContext)) {
                if (!AndroidUtils.isMobleConnected(mContext)) {
                    showLoadingView();
                    if (!TextUtils.isEmpty(mRecentVideoId)) {
                        HiLog.i(TAG, "surfaceCreate----playVideo, recentVideoId=" + mRecentVideoId);
                        playVideo(mRecentVideoId, true);
                    } else {
                        HiLog.i(TAG, "surfaceCreate----playVideo:" + mCurrentPlayIndex + " mCurrentPlayPosition:" + mCurrentPlayPosition);
                        playVideo(mCurrentPlayIndex, mCurrentPlayPosition, true);
                    }
                }
            }
        } else {
            Log.i(TAG, "surface has created.");
        }
    }

    /**
     * The holder is passed again on every size or format change, so the player always draws into
     * the current one.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged");
        if (mVideoPlayer != null) {
            mVideoPlayer.setSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * Saves the playback history before releasing the player. The field becomes null, so the next
     * surfaceCreated or showVideoPlayer builds a fresh player.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceDestroyed");
        if (mVideoPlayer != null) {
            mVideoPlayer.recordPlayHistory();
            mVideoPlayer.stopHandler();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        mIsSurfaceCreated = false;
    }

    /**
     * Entry point for the host's back key: the activity finishes only when pressBackButton leaves
     * the press unhandled.
     */
    public void onBackPressed() {
        if (!pressBackButton()) {
            mActivity.finish();
        }
    }

    /**
     * Back on ACTION_DOWN goes through pressBackButton. While the fragment is visible and locked,
     * every other key is consumed as well.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = pressBackButton();
        } else if (isVisible() && mIsLocked) {
            handled = true;
        }
        return handled;
    }

    /**
     * Checked in order: a lock swallows the press, landscape returns to portrait, a custom view of
     * the web view is hidden, and web history goes back after hiding the player. Finally, outside
     * one package name and the scan page, the exit branch applies. The method returns false only
     * when none of these applies, or when the fragment is not visible.
     */
    public boolean pressBackButton() {
        boolean handled = false;
        if (isVisible()) {
            int orientation = getResources().getConfiguration().orientation;
            if (mIsLocked) {
                handled = true;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                handled = true;
            } else if (mWebView.getCustomView() != null) {
                mWebView.hideCustomView();
                handled = true;
            } else if (mWebView != null && mWebView.canGoBack() && !mIsScanPage) {
                hideVideoContainer();
                HiLog.d(TAG, "mWebView.canGoBack():" + mWebView.getUrl());
                mWebView.goBack();

                handled = true;
            } else if (!"com.zalmevik.ms.fly2tv".equals(mContext.getPackageName())
                    && !mIsScanPage) {
                // For example, presses at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500
                // ms only show the toast twice.
                if (back_pressed + 2000 > System.currentTimeMillis())
                    UtilTools.exit(mContext);
                else
                    showMessage(R.string.press_again_quit);
                back_pressed = System.currentTimeMillis();
                handled = true;
            }
        }
        return handled;
    }

    private void setDeviceWake() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sends the reached position (action 220001) if there is one, then resets the state.
     * mIsFirstPlay makes the next opening wait for a tap, and mHasHideVideo makes
     * doNetContinuePlay start over instead of resuming the paused player.
     */
    private void hideVideoContainer() {
        if (mCurrentPlayPosition > 0) {
            Log.d(TAG, "hideVideoContainer lsq:reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mCurrentPlayPosition + "')");
            mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mCurrentPlayPosition + "')");
        }
        mHasHideVideo = true;
        mCurrentPlayPosition = 0;
        mIsFirstPlay = true;
        clickPausePlay();
        mCoverLayout.setVisibility(View.VISIBLE);
        mVideoContainer.setVisibility(View.GONE);
        mProgressBarPortrait.setVisibility(View.GONE);
        // Undoes setDeviceWake, so the screen may turn off again once the player is hidden.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        HiLog.i(TAG, "FragmentVodWebApp onResume");
        super.onResume();

        // A visible paused video resumes on return. beginToPlay still applies the network and
        // try-watch checks.
        if (mVideoContainer.getVisibility() == View.VISIBLE && mVideoPlayer != null) {
            if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                    return;
                }
                beginToPlay(true);
                isPausedByMobileNet = false;
            }
        } else if (mVideoContainer.getVisibility() != View.VISIBLE) {
            mProgressBarPortrait.setVisibility(View.GONE);
        }

        // On every resume after the first, the flags are recomputed from the stored details.
        // Static fields such as isBought may have been changed by another instance in the
        // meantime.
        if (!mIsFirstin) {
            if (mDetailsResult != null) {
                initData();
                initClassList();
            }
        }

        if (!isLoadedData) {
            isLoadedData = true;
            boolean flag = true;
            // When the network-confirm setting is on, a dialog that cannot be cancelled must be
            // accepted before init runs; cancel exits the app.
            if (SettingUtils.isShowNetConfirm(mContext)) {
                flag = false;
            }
            if (flag) {

                init();

            } else {
                final NetworkConnectDialog netDialog = new NetworkConnectDialog(mContext,
                        getString(R.string.dialog_system_hint),
                        new NetworkConnectDialog.OnCustomDialogListener() {

                            @Override
                            public void back(String name) {
                                if (name.equals("ok")) {
                                    init();

                                } else if (name.equals("cancel")) {
                                    UtilTools.exit(mContext);
                                }
                            }
                        });
                netDialog.show();

                netDialog.setCanceledOnTouchOutside(false);
                netDialog.setCancelable(false);

            }
        }
        mIsFirstin = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops discovery, removes all pending messages and posted runnables so none touch views after
     * destruction, destroys the player, and unregisters everything that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HiLog.d(TAG, "onDestroy");

        if (mConnectionWrapper != null) {

            mConnectionWrapper.stopNetworkDiscovery();

        }

        mDetailsResult = null;
        mClassTitles.clear();
        mClassTitles = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // stopHandler comes before destroy so the player sends no more progress messages during
        // teardown.
        if (mVideoPlayer != null) {
            mVideoPlayer.stopHandler();
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }

        ungisterReceiver();
    }

    /**
     * mRoundBar is created here but joins the container only while loading (showLoadingView).
     * getPlayer at the end needs mSurfaceViewLayout and mWebView, which are already found by then.
     */
    private void initViews(View view) {
        mVideoQualityListView = (RecyclerView) view.findViewById(
                R.id.qulity_list_view);
        mVideoQualityListView.setHasFixedSize(true);
        mVideoQualityListView.setLayoutManager(new LinearLayoutManager(mContext));
        mQualityListAdapter = new QualityListAdapter();
        mVideoQualityListView.setAdapter(mQualityListAdapter);
        // The quality list starts invisible; the quality button toggles it.
        mVideoQualityListView.setVisibility(View.INVISIBLE);

        mAlertTextView = (TextView) view.findViewById(R.id.alert_textview);
        mVideoQualityTv = (TextView) view.findViewById(R.id.video_quality_tv);

        mRoundBar = new MyProgressBar(mContext);
        mSurfaceViewLayout = (FrameLayout) view.findViewById(R.id.play_view);

        mCoverLayout = (FrameLayout) view.findViewById(R.id.cover_layout);
        mBackIcon = (ImageView) view.findViewById(R.id.back_icon);
        mHoldSurface = (ImageView) view.findViewById(R.id.hold_surface);
        mTitleTv = (TextView) view.findViewById(R.id.title);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mPlayControlLayout = (RelativeLayout) view.findViewById(R.id.play_control_layout);
        mProgressBar = (SeekBar) view.findViewById(R.id.progressbar);
        mProgressBarPortrait = (SeekBar) view.findViewById(R.id.progressbar_portrait);
        mCurrentPlayTimeTv = (TextView) view.findViewById(R.id.current_play_time_tv);
        mPlayDurationTv = (TextView) view.findViewById(R.id.play_duration_tv);
        mPreviousIcon = (ImageView) view.findViewById(R.id.previous_iv);
        mNextIcon = (ImageView) view.findViewById(R.id.next_iv);
        mPlayAndPauseIcon = (ImageView) view.findViewById(R.id.play_iv);
        mZoomIcon = (ImageView) view.findViewById(R.id.zoom_iv);
        mZoomIconPortrait = (ImageView) view.findViewById(R.id.zoom_iv_portrait);
        mVideoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        mSelectCourseTv = (TextView) view.findViewById(R.id.select_course);
        mShareCourse = (TextView) view.findViewById(R.id.share_course);
        mShareCourseImg = (ImageView) view.findViewById(R.id.share_course_img);
        mSelectCourseLayout = (RelativeLayout) view.findViewById(R.id.select_course_layout);
        mSelectCourseLayoutImg = (LinearLayout) view.findViewById(R.id.select_course_layout_img);
        mPushTv = (TextView) view.findViewById(R.id.push_tv);
        mPushTvImg = (ImageView) view.findViewById(R.id.push_tv_img);
        mPlayListView = (RecyclerView) view.findViewById(R.id.playlist);
        mPlayListView.setHasFixedSize(true);
        mPlayListView.setLayoutManager(new LinearLayoutManager(mContext));
        mPlayListAdapter = new PlayListAdapter();
        mPlayListView.setAdapter(mPlayListAdapter);

        mQiYiPlayTipLayout = (LinearLayout) view.findViewById(R.id.qiyi_play_tip);
        mBuyTipLayout = (LinearLayout) view.findViewById(R.id.buy_tip_ll);
        mToBuyVIPButton = (Button) view.findViewById(R.id.to_buy_vip_button);

        mPlayControl = (FrameLayout) view.findViewById(R.id.play_control);
        mPlayControlType = (ImageView) view.findViewById(R.id.play_control_type);
        mPlayControlTitle = (TextView) view.findViewById(R.id.play_control_title);
        mWebView = (CustomWebView) view.findViewById(R.id.webView);
        mWaitProgressBar = (ProgressBar) view.findViewById(R.id.waitprogressbar);
        mStartUpImg = (ImageView) view.findViewById(R.id.startpage_img);
        // The share app and scan pages skip the start-up image; all others show the app's start-up
        // background until MSG_HIDE_START_IMG.
        if (UtilTools.isShareApp(mContext) || mIsScanPage) {
            mStartUpImg.setVisibility(View.GONE);
        } else {
            mStartUpImg.setBackgroundResource(BaseApiImpl.getAppStartUpBg());
        }
        setAdImg(view);
        mControlPlayShape = (ImageView) view.findViewById(R.id.play_control_layout_shape);
        mPlayIvBelow = (RelativeLayout) view.findViewById(R.id.play_iv_below);
        mPlayIvBelowPortrait = (RelativeLayout) view.findViewById(R.id.play_iv_below_portrait);
        mPlayDurationPortrait = (TextView) view.findViewById(R.id.play_duration_tv_portrait);
        getPlayer();
    }

    /**
     * With a saved ad image, it waits 2000 ms, shows the image fitted to the stored screen size
     * with a skip label, and hides it 4000 ms later, 6000 ms in all. Without a saved image, the
     * start-up image goes after 2000 ms. Skip drops the pending hide and hides at once.
     */
    private void setAdImg(View view) {
        mSkipTx = (TextView) view.findViewById(R.id.tx_skip);
        if (mIsScanPage) {
            mSkipTx.setVisibility(View.GONE);
            return;
        }

        // The ad image is expected under the fixed name ad_img_name in the app's private files
        // directory.
        final File file = new File(mActivity.getFilesDir() + "/ad_img_name");
        if (file != null && file.exists()) {
            Log.i(TAG, "setAdImg ");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.getFitBitmap(file.getAbsolutePath(), mScreenWidth, mScreenHeight);
                    if (bitmap != null) {
                        mStartUpImg.setImageBitmap(bitmap);
                        mSkipTx.setVisibility(View.VISIBLE);
                        mSkipTx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSkipTx.setVisibility(View.GONE);
                                if (mHandler.hasMessages(MSG_HIDE_START_IMG)) {
                                    mHandler.removeMessages(MSG_HIDE_START_IMG);
                                }
                                mHandler.sendEmptyMessage(MSG_HIDE_START_IMG);
                            }
                        });

                        if (mHandler.hasMessages(MSG_HIDE_START_IMG)) {
                            mHandler.removeMessages(MSG_HIDE_START_IMG);
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_START_IMG, 4000);
                    }
                }
            }, 2000);

        } else {
            // Without an ad file, a plain 2000 ms start-up image is shown.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_START_IMG, 2000);
            Log.i(TAG, "has no ad Image");
        }
    }

    private void initListeners() {
        // Toggles the quality list and closes the episode list. An open quality list keeps the bar
        // up; closing it schedules auto-hide. With no options, the list stays hidden.
        mVideoQualityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    Log.d(TAG, "mVideoQualityTv------------------------onclick");
                    mQualityListAdapter.notifyDataSetChanged();
                    if (mPlayWays != null && mPlayWays.size() > 0) {
                        Log.d(TAG, "mPlayWays.size() > 0-----------onclick");
                        mPlayListView.setVisibility(View.GONE);
                        mSelectCourseTv.setSelected(false);
                        if (mVideoQualityListView.getVisibility() == View.VISIBLE) {
                            mVideoQualityListView.setVisibility(View.INVISIBLE);
                            hideControllerAndInfoDelay();
                        } else {
                            mNeedHideControl = false;
                            mVideoQualityListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.d(TAG, "mPlayWays.size()== 0-----------onclick");
                        mVideoQualityListView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Same path as the hardware back key: finish only if pressBackButton does nothing.
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressBackButton()) {
                    mActivity.finish();
                }
            }
        });
        // Both seek bars share this listener. Grabbing the thumb stops the player's update loop,
        // so progress messages do not move the thumb under the finger. Release seeks, but only in
        // a seekable state, then restarts the loop and schedules auto-hide.
        SeekBar.OnSeekBarChangeListener seekBarListenter = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No seek while the mQiYiPlayTipLayout tip replaces the video, and none while
                // locked.
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE) {
                    if (!mIsLocked) {
                        mHandler.removeMessages(9);
                        if (mVideoPlayer != null) {
                            mVideoPlayer.stopHandler();
                        }
                        if (!mMediaOffline || mIsOrder) {
                            if (canSeekable()) {
                                showLoadingView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE) {
                    if (!mIsLocked) {
                        if (canSeekable()) {
                            seek(seekBar.getProgress());
                        }
                        if (mVideoPlayer != null) {
                            mVideoPlayer.startHandler();
                        }
                        hideControllerAndInfoDelay();

                    }
                }
            }
        };
        mProgressBar.setOnSeekBarChangeListener(seekBarListenter);
        mProgressBarPortrait.setOnSeekBarChangeListener(seekBarListenter);
        // At index 0 only a toast appears; otherwise history is saved before the player moves
        // back.
        mPreviousIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                } else {
                    if (!mIsLocked) {
                        if (mVideoPlayer != null && mPlayList != null) {
                            if (mVideoPlayer.getPlayIndex() == 0) {
                                Toast.makeText(mContext, R.string.first_course_tip, Toast.LENGTH_SHORT).show();
                            } else {
                                hideControllerAndInfo();
                                showLoadingView();
                                mVideoPlayer.recordPlayHistory();
                                mVideoPlayer.playPrevious();
                            }
                        }
                    }
                }
            }
        });
        // At the last index, the toast is shown and playNext is still called; what playNext does
        // past the end is up to VideoPlayer.
        mNextIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                } else  {
                    if (!mIsLocked) {
                        if (mVideoPlayer != null && mPlayList != null) {
                            if (mVideoPlayer.getPlayIndex() == mPlayList.size() - 1) {
                                Toast.makeText(mContext, R.string.last_course_tip, Toast.LENGTH_SHORT).show();
                            }
                            hideControllerAndInfo();
                            showLoadingView();
                            mVideoPlayer.recordPlayHistory();
                            mVideoPlayer.playNext();
                        }
                    }
                }
            }
        });
        // Swaps the stored width and height before asking for the other orientation.
        // onConfigurationChanged then sets them by min and max, so the swap cannot leave them
        // reversed.
        View.OnClickListener zoomListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    int ori = getResources().getConfiguration().orientation; //获取屏幕方向
                    Log.i(TAG, "ori=" + ori);
                    int intermediateVariable = mScreenWidth;
                    mScreenWidth = mScreenHeight;
                    mScreenHeight = intermediateVariable;
                    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                    } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                    }
                }
            }
        };
        mZoomIcon.setOnClickListener(zoomListener);
        mZoomIconPortrait.setOnClickListener(zoomListener);
        // Toggles the episode list and always closes the quality list. While the episode list is
        // open, auto-hide is off.
        mSelectCourseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsLocked) {
                    mVideoQualityListView.setVisibility(View.GONE);
                    mPlayListAdapter.notifyDataSetChanged();
                    if (mPlayListView.getVisibility() == View.VISIBLE) {
                        mPlayListView.setVisibility(View.GONE);
                        mSelectCourseTv.setSelected(false);
                        hideControllerAndInfoDelay();
                    } else {
                        mPlayListView.setVisibility(View.VISIBLE);
                        mSelectCourseTv.setSelected(true);
                        mNeedHideControl = false;
                    }
                }
            }
        });
        // Forces portrait before asking the page to share, so the web content is visible when the
        // share UI appears.
        View.OnClickListener shareCourseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                    mWebView.loadUrl("javascript:jsApi4Native.clickShareButton()");
                }
            }
        };
        mShareCourse.setOnClickListener(shareCourseListener);
        mShareCourseImg.setOnClickListener(shareCourseListener);
        PushToTVListener pushToTVListener = new PushToTVListener();
        mPushTv.setOnClickListener(pushToTVListener);
        mPushTvImg.setOnClickListener(pushToTVListener);
        // Same pattern for buying: back to portrait, then the page's VIP page is opened.
        mToBuyVIPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                    mWebView.loadUrl("javascript:jsApi4Native.goToVipPage()");
                }
            }
        });
        // At 100%, if the wait bar was still showing and the video surface is visible, the
        // SurfaceView is removed and re-added at index 0 with its own params 500 ms later. The
        // wait bar then hides. Below 100%, the wait bar only shows progress.
        mWebView.setOnWebChangeListener(new CustomWebView.OnWebChangeListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    HiLog.i(TAG, "--------100---------");
                    if (mWaitProgressBar.getVisibility() == View.VISIBLE) {
                        if (mSurfaceViewLayout != null && mSurfaceViewLayout.getVisibility() == View.VISIBLE && mSurfaceView != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
                                    mSurfaceViewLayout.removeView(mSurfaceView);
                                    mSurfaceViewLayout.addView(mSurfaceView, 0, params);
                                }
                            }, 500);
                        }

                    }
                    mWaitProgressBar.setVisibility(View.GONE);
                } else {
                    mWaitProgressBar.setProgress(newProgress);
                }
            }

            // A load error only sets a flag; checkNetWorkStatus reloads the page on the next
            // connectivity change.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mIsNeedRefresh = true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }
        });
        // Calls from the page arrive here. Those that touch views or the player post their work to
        // mHandler so it runs on the main thread.
        mWebView.getJavascriptFunction().setJsViewBridgeListener(new OnVideoControlListener() {
            // r is the player height in pixels requested by the page; 0 or less uses the dimen_610
            // default. The player is rebuilt if surfaceDestroyed released it, and the portrait
            // progress bar is shown when the controls are up in portrait.
            @Override
            public void showVideoPlayer(final int r) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlayer == null) {
                            getPlayer();
                        }
                        mVideoHeight = r;
                        int widLp = FrameLayout.LayoutParams.MATCH_PARENT;
                        int heightLp = 0;
                        if (mVideoHeight <= 0) {
                            heightLp = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_610));
                        } else {
                            heightLp = mVideoHeight;
                        }

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widLp, heightLp);
                        mVideoContainer.setLayoutParams(params);

                        mVideoContainer.setVisibility(View.VISIBLE);

                        setDeviceWake();
                        mVideoContainer.invalidate();
                        int ori = getResources().getConfiguration().orientation;
                        if (mPlayControlLayout.getVisibility() == View.VISIBLE && ori == Configuration.ORIENTATION_PORTRAIT) {
                            mProgressBarPortrait.setVisibility(View.VISIBLE);
                        }
                        HiLog.d(TAG, "showVideoPlayer javascript called");
                    }

                });
            }

            // mIsOrder and the player's index and time are set at once on the calling thread; the
            // posted onDetailsPageChanged runs later with the same index and position.
            @Override
            public void refreshVideoDetailData(final String detailData, final boolean isBuyed, final int playIndex, final int playPosition) {
                mIsOrder = isBuyed;
                if (mVideoPlayer != null) {
                    mVideoPlayer.setPlayTime(playPosition);
                    mVideoPlayer.setPlayIndex(playIndex);
                }
                HiLog.i(TAG, "refreshVideoDetailData ->playIndex = " + playIndex + "  ->playPosition = " + playPosition + " isBuyed=" + isBuyed);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDetailsPageChanged(detailData, playIndex, playPosition);
                    }

                });
            }

            @Override
            public void playVideo(String mProgramId, final String mEpisodeId, String mPlayUrl, final int playIndex, final int playPosition, final boolean isBuyed) {
                HiLog.i(TAG, "playVideo ->playIndex = " + playIndex + "  ->playPosition = " + playPosition + " isBuyed=" + isBuyed);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentPlayPosition > 0) {
                            Log.d(TAG, "playVideo lsq:reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mCurrentPlayPosition + "')");
                            mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mCurrentPlayPosition + "')");
                        }
                        if (isBuyed && mVideoContainer.getVisibility() == View.VISIBLE && mVideoPlayer != null) {
                            mVideoPlayer.setPlayIndex(playIndex);
                            mCurrentPlayIndex = playIndex;
                            mCurrentPlayPosition = playPosition;
                            mVideoPlayer.setPlayTime(playPosition);
                            onClassSelected(playIndex);
                        }
                    }
                });
            }

            @Override
            public void pauseVideo() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clickPausePlay();
                    }
                });
            }

            @Override
            public void hideVideoPlayer() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideVideoContainer();
                    }
                });
            }

            // Returns the field directly, without posting, so the value is the last one a handler
            // case or gesture stored.
            @Override
            public int getCurrentPlayPosition() {
                return mCurrentPlayPosition;
            }

            @Override
            public void reload() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.reload();
                    }
                });
            }

            // The JSON object {result, errorcode} is quoted with jsString, so the page receives it
            // as one string argument and parses it itself.
            @Override
            public void sendRecognizeResult(String result, int errorCode) {
                final JSONObject resultInfo = new JSONObject();
                try {
                    resultInfo.put(RECOGNIZE_RESULT, result);
                    resultInfo.put(RECOGNIZE_ERROR, errorCode);
                    HiLog.i("sendRecognizeResult resultInfo:", resultInfo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:jsApi4Native.voiceRecognitionResult(" + jsString(resultInfo.toString()) + ")");
                    }
                });
            }

            // The function name is quoted and used as a property key, as in
            // jsApi4Native["name"]("id"), so it selects a member of jsApi4Native and is never
            // spliced into the script as code.
            @Override
            public void sendTVDeviceId(final String deviceid, final String functionName) {
                HiLog.i("sendTVDeviceId functionName:", functionName + " deviceid:" + deviceid);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:jsApi4Native[" + jsString(functionName) + "](" + jsString(deviceid) + ")");
                    }
                });
            }

            // The page's own permission status (1 or 0) is passed straight back to the named
            // function.
            @Override
            public void sendPermissionResult(int permission, String functionName) {
                mFunctionName = functionName;
                sendPermissionRequestResult(permission);
            }

            // The function name is stored before the dialog opens, because the answer arrives
            // later through onRequestPermissionsResult or the cancel button.
            @Override
            public void requestPermission(String functionName) {
                mFunctionName = functionName;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestAudioPermission();
                    }
                });
            }

            // VIP information from the page updates mShowBuyTip on the main thread through
            // checkVipStatus.
            @Override
            public void refreshVipInfo(final String response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkVipStatus(response);
                    }
                });
            }

        });
        // Each tap flips the lock and swaps the icon; the icon itself stays clickable so that it
        // can also unlock.
        mHoldSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsLocked = !mIsLocked;
                if (mIsLocked) {
                    mHoldSurface.setImageResource(R.drawable.hold_lock_vod);
                } else {
                    mHoldSurface.setImageResource(R.drawable.hold_unlock_vod);
                }
            }
        });
        // Gestures are read from the surface's container: taps toggle the controls and drags seek
        // or change volume and brightness.
        mSurfaceViewLayout.setOnTouchListener(new VideOnTouchListener());
    }

    /**
     * Shows an explanation first. Accepting asks the system for RECORD_AUDIO with
     * REQUEST_CODE_AUDIO, which the audio branch of onRequestPermissionsResult answers; cancelling
     * reports 0 to the page directly.
     */
    private void requestAudioPermission(){
        CommonDialog commonDialog = new CommonDialog(mContext, mContext.getResources().getString(R.string.request_permission),
                mContext.getResources().getString(R.string.permission_notic_audio));
        commonDialog.setPositiveButton(mContext.getResources().getString(R.string.get_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HiLog.d(TAG, " requestAudioPermission setPositiveButton onClick");
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_AUDIO);            }
        });

        commonDialog.setNegativeButton(mContext.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HiLog.d(TAG, " requestAudioPermission setNegativeButton onClick");
                sendPermissionRequestResult(0);
            }
        });
        commonDialog.show();
    }
    /**
     * 1 means granted and 0 refused, as sent from onRequestPermissionsResult and the cancel
     * button. The call is posted, so this may be called from any thread.
     */
    public void sendPermissionRequestResult(final int permission) {
        HiLog.i("sendPermissionRequestResult mFunctionName:", mFunctionName + " havePermission:" + permission);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mFunctionName is whatever name was stored by the last requestPermission or
                // sendPermissionResult. If none was stored, jsString(null) produces the key "null".
                mWebView.loadUrl("javascript:jsApi4Native[" + jsString(mFunctionName) + "](" + permission + ")");
            }
        });
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Resumes an existing player that is not playing. Offline media and missing network divert to
     * their messages, and mobile data shows the dialog instead of starting.
     */
    private void beginToPlay(boolean needReport) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
                if (AndroidUtils.isNetworkAvailable(mContext)) {
                    Log.i(TAG, "  isNetwork  Available ");
                    if (AndroidUtils.isMobleConnected(mContext)) {
                        Log.i(TAG, "   isMobleConnected ");

                        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                            mVideoPlayer.pause();
                            isPausedByMobileNet = true;
                        }
                        showNetWorkTipDialog(NETTYPE_MOBILE, -1);

                    } else {

                        // Nothing happens while the try-watch-end panel is up; clickPausePlay
                        // clears that flag.
                        if (!mHasShowTryWatchEnd) {
                            long pauseDuration = System.currentTimeMillis() - mPauseTime;
                            mVideoPlayer.start();
                            isPausedByMobileNet = false;
                            mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                            mVideoPlayer.startHandler();
                            mNeedHideControl = true;
                            // When the buy tip applies, the buy panel gives way to the surface
                            // again, with a spinner if buffering was not finished at the pause.
                            if (mShowBuyTip) {
                                Log.v(TAG, " mLoadFinish=  " + mLoadFinish);
                                Log.v(TAG, " mHasStartPlay=  " + mHasStartPlay);
                                if (!mLoadFinish) {
                                    showLoadingView();
                                }
                                mBuyTipLayout.setVisibility(View.GONE);
                                mSurfaceViewLayout.setVisibility(View.VISIBLE);
                            }
                            hideControllerAndInfoDelay();
                        }
                    }
                } else {
                    Log.i(TAG, " isNetwork not Available ");
                    showNetWorkTipDialog(NETTYPE_DISCONNECT, -1);
                }
            }
        }
    }

    /**
     * Pauses, stops the update loop and cancels auto-hide, so the bar stays visible with the play
     * icon. Nothing happens without a player.
     */
    private void clickPausePlay() {
        if (mVideoPlayer != null) {
            mPauseTime = System.currentTimeMillis();
            mVideoPlayer.pause();
            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
            mVideoPlayer.stopHandler();
            mHandler.removeMessages(9);

            // With the buy tip and channel ids present, this clears the try-watch-end flag so that
            // beginToPlay may resume. It also keeps the bar up and records from mIsLoading whether
            // loading had finished.
            if (mShowBuyTip && mHasChannelId) {
                mHasStartPlay = false;
                mHasShowTryWatchEnd = false;
                //应该用是否在加载过程中去判断 mLoadFinish
                if (mIsLoading) {
                    mLoadFinish = false;
                } else {
                    mLoadFinish = true;
                }

                mNeedHideControl = false;
                dismissLoadingView();
            }
        }
    }

    /**
     * Clamps the target in ms, shows the spinner and seeks. mIfSeek and mIfLoadBuffer false let
     * handler message 4 drop the spinner, unless buffering starts first. Offline media or no
     * network stop before any seek.
     */
    private void seek(int progress) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            mIfSeek = true;
            Log.i(TAG, "seek mCurrentPlayPosition " + mCurrentPlayPosition + " progress " + progress);
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (mVideoPlayer != null) {
                    mIfLoadBuffer = false;
                    Log.i(TAG, "  mIfLoadBuffer=false; 2");
                    showLoadingView();
                    // In try-watch mode, negative targets become 0, and targets within 5000 ms of
                    // a positive try-watch limit jump to the limit. For example, with a limit of
                    // 60000, a target of 57000 becomes 60000.
                    if (mIsTryWatch) {
                        int tryWatchTime = mVideoPlayer.getTryWatchTime();
                        if (progress < 0) {
                            progress = 0;
                        } else if (tryWatchTime > 0 && progress > tryWatchTime - 5000) {
                            progress = tryWatchTime;
                        }
                    } else {
                        // Otherwise a target past the end becomes duration − 5000. For example,
                        // with a duration of 300000, a target of 310000 becomes 295000.
                        if (progress <= 0) {
                            progress = 0;
                        } else if (progress > mVideoPlayer.getDuration()) {
                            progress = mVideoPlayer.getDuration() - 5000;
                        }
                    }
                    mVideoPlayer.seekTo(progress);
                }
            } else {
                showNetWorkTipDialog(NETTYPE_DISCONNECT, -1);
            }
        }
    }

    /**
     * Shows the controls and a spinner centred in the video container, and hides the play icon
     * meanwhile. The buy panel is always hidden here.
     */
    private void showLoadingView() {
        Log.i(TAG, "mSoldOut showLoadingView mSoldOut " + mSoldOut);
        showControllerAndInfo();
        int imgWid = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        int imgHeight = imgWid;
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(imgWid, imgHeight, Gravity.CENTER);
        // Removing before adding keeps mRoundBar from being added twice when loading is shown
        // again; it goes in at child index 3 and is then brought to the front.
        mVideoContainer.removeView(mRoundBar);
        mVideoContainer.addView(mRoundBar, 3, flParams);
        mRoundBar.bringToFront();
        mRoundBar.show();
        mPlayAndPauseIcon.setVisibility(View.INVISIBLE);
        // When the media is sold out and the offline message has not been handled, the spinner is
        // dropped at once and the flag is set.
        if (mSoldOut && !mShowSoldOutDialog) {
            mShowSoldOutDialog = true;
            dismissLoadingView();
        }
        mBuyTipLayout.setVisibility(View.GONE);
    }

    /**
     * Also hides the cover and schedules auto-hide. The play icon comes back only when the control
     * bar is visible.
     */
    private void dismissLoadingView() {
        mCoverLayout.setVisibility(View.GONE);
        mRoundBar.dismiss();
        mVideoContainer.removeView(mRoundBar);
        if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
            mPlayAndPauseIcon.setVisibility(View.VISIBLE);
        }
        hideControllerAndInfoDelay();
    }

    /**
     * Standard MediaPlayer info codes: the first rendered frame drops the spinner; buffering start
     * and end set the flags that handler message 4, beginToPlay and clickPausePlay read.
     */
    private void handlePlayInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.i(TAG, " MEDIA_INFO_VIDEO_RENDERING_START");
                dismissLoadingView();
                break;
            // The spinner is not drawn over the buy panel.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mIfLoadBuffer = true;
                mIsLoading = true;
                mLoadFinish = false;
                mBufferTime = System.currentTimeMillis();
                if (mBuyTipLayout.getVisibility() != View.VISIBLE) {
                    showLoadingView();
                }
                Log.i(TAG, "mLoadFinish MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.i(TAG, "mLoadFinish MEDIA_INFO_BUFFERING_END");
                mIsLoading = false;
                mLoadFinish = true;
                Log.v(TAG, " mLoadFinish=true; 21");
                long bufferDuration = System.currentTimeMillis() - mBufferTime;
                dismissLoadingView();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the shared status to ERROR, which makes canSeekable refuse, and drops the spinner.
     */
    private void handlePlayError(int what, int extra) {
        String errorText = "网络好像不给力哦~.~ (" + what + "," + extra + ")";
        StatusManager.setStatus(StatusManager.Status.ERROR);
        dismissLoadingView();
    }

    /**
     * Seeking is allowed only in the PAUSE, PLAYING, SEEKING and BUFFERING states of the shared
     * StatusManager.
     */
    private boolean canSeekable() {
        StatusManager.Status status = StatusManager.getStatus();
        return (status == StatusManager.Status.PAUSE
                || status == StatusManager.Status.PLAYING
                || status == StatusManager.Status.SEEKING
                || status == StatusManager.Status.BUFFERING);
    }

    /**
     * Needs the fragment attached, because getResources throws otherwise. While locked, only the
     * lock icon appears, in landscape, so the user can still unlock.
     */
    private void showControllerAndInfo() {
        if (isAdded()) {
            Log.i(TAG, "showControllerAndInfo ");
            int ori = getResources().getConfiguration().orientation;
            if (!mIsLocked) {
                mTitleLayout.setVisibility(View.VISIBLE);
                mPlayControlLayout.setVisibility(View.VISIBLE);
                // The play icon shows only when neither the buy panel nor the spinner is visible.
                if (mBuyTipLayout.getVisibility() != View.VISIBLE
                        && (mRoundBar == null
                        || mRoundBar != null
                        && mRoundBar.getVisibility() != View.VISIBLE)) {
                    mPlayAndPauseIcon.setVisibility(View.VISIBLE);
                }
                if (ori == Configuration.ORIENTATION_PORTRAIT && mVideoContainer.getVisibility() == View.VISIBLE) {
                    mProgressBarPortrait.setVisibility(View.VISIBLE);
                }
            }
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                mHoldSurface.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "showControllerAndInfo not added ");
        }

    }

    /**
     * Hides the bar, both lists and the lock icon, and in landscape the system bars too.
     */
    private void hideControllerAndInfo() {
        mTitleLayout.setVisibility(View.INVISIBLE);
        mPlayControlLayout.setVisibility(View.INVISIBLE);
        mPlayListView.setVisibility(View.INVISIBLE);
        mSelectCourseTv.setSelected(false);
        mHoldSurface.setVisibility(View.INVISIBLE);
        mVideoQualityListView.setVisibility(View.INVISIBLE);
        // isAdded guards getResources, because this also runs from delayed message 9.
        if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        }
    }

    // 消息9在5秒后隐藏控制栏
    private void hideControllerAndInfoDelay() {
        // Only one pending message 9 exists at a time, so repeated calls do not stack and do not
        // restart the 5-second timer. Callers that want a fresh timer remove 9 first, as ACTION_UP
        // does.
        if (!mHandler.hasMessages(9)) {
            mHandler.sendEmptyMessageDelayed(9, 5000);
        }
    }

    /**
     * Creates the SurfaceView once, with its callbacks going to this fragment, and creates a
     * player whenever none exists. The player gets mHandler, so its events arrive as the numbered
     * messages above.
     */
    private void getPlayer() {
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(mContext);
            mSurfaceView.getHolder().addCallback(this);
            FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mSurfaceViewLayout.addView(mSurfaceView, 0, flParams);
        }
        // A new player receives the stored list at once; otherwise playVideo passes it on before
        // starting.
        if (mVideoPlayer == null) {
            HiLog.i(TAG, "getPlayer");
            int appId = "1013".equals(mTypeCode) ? 9909 : 7002;
            mVideoPlayer = new VideoPlayer(mContext, mHandler, mVideoQuality);
            mVideoPlayer.setWebView(mWebView);
            mVideoPlayer.setPlayerType(7002, appId);
            // When the player moves to the next episode, mIsAutoPlay becomes 0 and the page is
            // told the new index on the main thread.
            mVideoPlayer.setOnPlayNextListener(new VideoPlayer.OnPlayNextListener() {
                @Override
                public void onPlayNext(final int position) {
                    HiLog.d(TAG, "onPlayNext:" + position);
                    mIsAutoPlay = 0;
                    mHandler.post(new Runnable() {
                        public void run() {
                            mWebView.loadUrl("javascript:jsApi4Native.setCurrentPlayIndex(" + position + ")");
                        }
                    });
                }
            });
            if (mPlayList != null && mPlayList.size() > 0) {
                mVideoPlayer.setPlayList(mPlayList);
            }
        }
    }

    /**
     * Saves the current position, hides the controls with the spinner showing, and asks the player
     * to replay in the chosen quality. A null way does nothing.
     */
    private void switchVideoQuality(final Play_ways ways) {
        if (ways != null) {
            if (mMediaOffline && !mIsOrder) {
                processOfflineMedia();
            } else {
                mNeedHideControl = true;
                hideControllerAndInfo();
                showLoadingView();
                if (mVideoPlayer != null) {
                    mVideoPlayer.recordPlayHistory();

                    mVideoPlayer.playQualityVideo(true, ways.getVideo_quality());

                }
            }
        }
    }

    /**
     * Built on first use with the application context and reused by discovery and pushToTV;
     * onDestroy stops its discovery.
     */
    private ConnectionWrapper getConnectionWrapper() {
        if (mConnectionWrapper == null) {

            mConnectionWrapper = new ConnectionWrapper(mContext.getApplicationContext(), null);

        }
        return mConnectionWrapper;
    }

    /**
     * Sends action 220002 to the page, then connects to the chosen device's first IPv4 address and
     * port. After connecting, it sends the type, media id, episode index and position; if the
     * player is gone, the catch sends 0 for both. An index outside mServiceInfos does nothing.
     */
    private void pushToTV(final int position) {
        if (mServiceInfos != null && position >= 0 && position < mServiceInfos.size()) {
            Log.d(TAG, "lsq:reportPlayActionLog('210000','220002','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mCurrentPlayPosition + "')");
            mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220002','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mCurrentPlayPosition + "')");
            // The connect call only registers this listener; the map is sent when the connection
            // succeeds.
            getConnectionWrapper().connectToServer(mServiceInfos.get(position).getInet4Addresses()[0], mServiceInfos.get(position).getPort(), new Connection.ConnectionListener() {

                @Override
                public void onConnection() {
                    getConnectionWrapper().send(new HashMap<String, String>() {
                        {
                            put("type", "JuEdu");
                            put("mediaid", mMediaId);
                            try {
                                put("meidaclass", "" + mVideoPlayer.getPlayIndex());
                                put("startpos", "" + mVideoPlayer.getCurrentPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                                put("meidaclass", 0 + "");
                                put("startpos", 0 + "");
                            }
                        }
                    });
                }
            });
            getConnectionWrapper().setHandler(new MessageHandler() {
                @Override
                public void onMessage(String type, JSONObject message) {
                    if (type.equals(Communication.ConnectSuccess.TYPE)) {
                        Toast.makeText(mContext.getApplicationContext(), "Connection succesfully performed!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Local playback stops once the video is handed to the device: a playing video pauses,
            // and an idle player is reset.
            if (mVideoPlayer != null) {
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                    mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                    mVideoPlayer.stopHandler();
                    mHandler.removeMessages(9);
                } else {
                    mVideoPlayer.reset();
                    dismissLoadingView();
                }
            }
        }
    }

    /**
     * Runs on every connectivity broadcast. With details loaded, mobile data pauses a playing
     * video and shows the dialog, another network resumes what mobile data paused, and no network
     * shows a toast.
     */
    private void checkNetWorkStatus() {
        if (mDetailsResult != null) {
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (AndroidUtils.isMobleConnected(mContext)) {

                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause();
                        isPausedByMobileNet = true;
                        showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                    }
                } else {
                    Log.i(TAG, "mobile net--isNetworkAvailable");
                    if (mVideoPlayer != null) {
                        // Back on a non-mobile connection, playback that the mobile network paused
                        // restarts unless the buy panel is up.
                        if (mBuyTipLayout.getVisibility() != View.VISIBLE) {
                            if (mMediaOffline && !mIsOrder) {
                                processOfflineMedia();
                                return;
                            }
                            Log.i(TAG, "mobile net--mVideoPlayer != null");
                            Log.i(TAG, "mobile net--isPausedByMobileNet " + isPausedByMobileNet + "  getStatus  " + StatusManager.getStatus());
                            if (isPausedByMobileNet && StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                                isPausedByMobileNet = false;
                                showLoadingView();
                                mVideoPlayer.start();
                            }
                        }
                    }
                }
            } else {
                showNetWorkTipDialog(NETTYPE_DISCONNECT, -1);
            }
        }
        // The global network flag and the web view cache mode are refreshed on every broadcast,
        // whether or not details exist.
        BaseAppManage.appManage.networkFlag = UtilTools.isNetworkConnected(mContext);
        mWebView.setCacheMode();
        if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            loadNetworkData();
        }
    }

    /**
     * position is the episode to play on continue, or -1 to resume or use history. With Wi-Fi-only
     * on, the player is paused and an OK-only dialog appears. Otherwise continue plays, and cancel
     * or any dismissal restores the controls with the play icon.
     */
    private void showNetWorkTipDialog(int type, final int position) {
        Log.i(TAG, "showNetWorkTipDialog");
        switch (type) {
            case NETTYPE_DISCONNECT:
                dismissLoadingView();
                showMessage(getResources().getString(R.string.net_no_connect));

                break;
            case NETTYPE_MOBILE:
                boolean isWifiOnly = SettingUtils.getIsWifiOnly(mContext);
                if (isWifiOnly) {
                    // Any earlier dialog is dismissed first, so at most one mNetAlert is on
                    // screen.
                    if (mNetAlert != null) {
                        mNetAlert.dismiss();
                    }
                    if (mVideoPlayer != null) {
                        mVideoPlayer.pause();
                    }
                    mNetAlert = new CommonDialog(mContext, "",
                            getResources().getString(R.string.not_wifi_open_tip));
                    mNetAlert.setCancelBtnGone();
                    mNetAlert.setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface anInterface, int i) {
                            mNetAlert.dismiss();
                        }
                    });
                    mNetAlert.show();
                } else {
                    // The negative button, labelled continue, plays. The positive button, labelled
                    // cancel, and any other dismissal record the choice in mNotWIFI and
                    // mAppointedClassPos.
                    if (mNetAlert != null && mNetAlert.isShowing()) {
                        mNetAlert.dismiss();
                    }
                    mNetAlert = new CommonDialog(mContext, getResources().getString(R.string.not_wifi_title),
                            getResources().getString(R.string.not_wifi_warning));
                    mNetAlert.setNegativeButton(getResources().getString(R.string.not_wifi_continue),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface anInterface, int i) {
                                    mNetAlert.dismiss();
                                    doNetContinuePlay(position);
                                }
                            });
                    mNetAlert.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface anInterface, int i) {
                            mNetAlert.dismiss();
                            showControllerAndInfo();
                            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                            mNotWIFI = true;
                            mAppointedClassPos = position;
                        }
                    });
                    mNetAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mNetAlert.dismiss();
                            showControllerAndInfo();
                            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                            mNotWIFI = true;
                            mAppointedClassPos = position;
                        }
                    });
                    mNetAlert.show();
                }
                break;
            // Any type other than 0 and 2 continues at once.
            default:
                doNetContinuePlay(position);
                break;
        }
    }

    /**
     * Resumes a paused player in place, unless the player was hidden since. Otherwise it starts
     * over with the given index, else the history, else the stored index and position.
     */
    private void doNetContinuePlay(int position) {
        if (mVideoPlayer != null) {
            if (mMediaOffline && !mIsOrder) {
                processOfflineMedia();
            } else {
                // The player is restarted directly here, without beginToPlay's network check.
                if (StatusManager.getStatus() == StatusManager.Status.PAUSE && !mHasHideVideo) {
                    mVideoPlayer.start();
                    isPausedByMobileNet = false;
                    mPlayAndPauseIcon.setVisibility(View.INVISIBLE);
                } else {
                    mHasHideVideo = false;
                    showLoadingView();
                    if (position >= 0) {
                        mVideoPlayer.playAppointedVideo(position, mIsFree, isBought);
                    } else if (!TextUtils.isEmpty(mRecentVideoId)) {
                        //如果有播放历史，则不再向接口设置的播放集索引，直接按照播放历史进行播放
                        HiLog.i(TAG, "mobile net----playVideo, recentVideoId=" + mRecentVideoId);
                        playVideo(mRecentVideoId, true);
                    } else {
                        playVideo(mCurrentPlayIndex, mCurrentPlayPosition, true);
                    }
                }
            }
        }
    }

    /**
     * x is the drag distance in pixels. The position moves forward by mMoveStep × x ms, capped at
     * the duration, and a seek is issued on each move. For example, with a step of 444 and a 30 px
     * drag, the position advances 13320 ms.
     */
    private void speed(float x) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            mCurrentPlayPosition += (int) (mMoveStep * x);
            if (mCurrentPlayPosition > mPlayDuration) {
                mCurrentPlayPosition = mPlayDuration;
            }
            seek(mCurrentPlayPosition);
            setCurrentProgress();
        }
    }

    /**
     * Same as speed, in the other direction, with 0 as the floor.
     */
    private void rewindDown(float x) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            mCurrentPlayPosition -= (int) (mMoveStep * x);
            if (mCurrentPlayPosition < 0) {
                mCurrentPlayPosition = 0;
            }
            seek(mCurrentPlayPosition);
            setCurrentProgress();
        }
    }

    /**
     * y is positive for an upward drag, because the caller passes old minus new. A drag of the
     * full screen height changes the volume by twice the maximum.
     */
    private void onVolumeSlide(float y) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            if (mVolume == -1) {
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mCurVolume = mVolume;
                if (mVolume < 0) {
                    mVolume = 0;
                }
            }
            // For example, with a maximum of 15 and a height of 2000, 100 px up adds 1.5. The
            // fraction stays in mCurVolume and is cut off when applied, so small moves add up.
            mCurVolume += 2.0f * y * mMaxVolume / mScreenHeight;
            if (mCurVolume > mMaxVolume) {
                mCurVolume = mMaxVolume;
            } else if (mCurVolume < 0) {
                mCurVolume = 0;
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mCurVolume, 0);
            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.sound_vod));
            mPlayControlTitle.setText((int) ((mCurVolume / mMaxVolume) * 100) + "%");
        }
    }

    /**
     * Changes only this window's brightness, not the system setting, clamped to 0..1 and shown as
     * a percentage.
     */
    private void onBrightnessSlide(float y) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
            // A negative value means the window has no brightness of its own, so the start is the
            // system brightness scaled from 0–255 to 0–1; for example, 128 gives about 0.50.
            if (lpa.screenBrightness < 0) {
                int nowBrightnessValue = 0;
                ContentResolver contentResolver = mContext.getContentResolver();
                try {
                    nowBrightnessValue = Settings.System.getInt(contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lpa.screenBrightness = nowBrightnessValue * (1f / 255f);
            }
            // A full-height drag changes brightness by 2.0; for example, 100 px up on a 2000-pixel
            // screen adds 0.1.
            lpa.screenBrightness += 2.0f * y / mScreenHeight;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0) {
                lpa.screenBrightness = 0f;
            }
            mActivity.getWindow().setAttributes(lpa);
            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.brightness_vod));
            mPlayControlTitle.setText((int) (lpa.screenBrightness * 100) + "%");
        }
    }

    /**
     * Codes 21, 31, 41 and 51 each select a quality string; any other code, the default 11
     * included, gets the standard-definition string. Only the main quality button, not a list row,
     * also updates mVideoQuality.
     */
    private void setVideoQualityShow(TextView view, int videoqualtiy) {
        if (view.getId() == mVideoQualityTv.getId()) {
            mVideoQuality = videoqualtiy;
        }
        Log.d(TAG, "setVideoQualityShow,videoqualtiy:" + videoqualtiy);
        if (videoqualtiy == 21) {
            view.setText(getResources().getString(R.string.qulity_high_definition));
        } else if (videoqualtiy == 31) {
            view.setText(getResources().getString(R.string.qulity_very_highit));
        } else if (videoqualtiy == 41) {
            view.setText(getResources().getString(R.string.qulity_1080p));
        } else if (videoqualtiy == 51) {
            view.setText(getResources().getString(R.string.qulity_4k));
        } else {
            view.setText(getResources().getString(R.string.qulity_standard_definition));
        }
    }

    /**
     * The toast is posted, so this may be called from any thread, and a new toast is made each
     * time. The int overload instead reuses mToast, which onPause cancels.
     */
    private void showMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast appMsg = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                appMsg.show();
            }
        });
    }

    /**
     * Each result answers a request started elsewhere. Its callback is cleared after use, so the
     * next chooser starts fresh. All results are also passed on to UMShareAPI at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILECHOOSER) {
            ValueCallback<Uri[]> mUploadMessage = mWebView.getmUploadMessage();
            if (null == mUploadMessage) {
                return;
            }
            if (null == data) {
                mUploadMessage.onReceiveValue(null);
                mWebView.setmUploadMessage(null);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            mWebView.setmUploadMessage(null);
        } else if (requestCode == REQUEST_CODE_SELECTFILE) {
            // Single-file chooser: only RESULT_OK with data yields a Uri; every other outcome
            // answers null.
            ValueCallback<Uri> uploadMessage = mWebView.getUploadMessage();
            if (null == uploadMessage) {
                return;
            }
            // Answering null still has to happen, because the page waits for a reply on every
            // chooser it opens.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            uploadMessage.onReceiveValue(result);
            mWebView.setUploadMessage(null);
        } else if(requestCode == REQUEST_CODE_PAY){
            // TRADE_SUCCESS or SUCCESS calls payfinish(0, trade number). Any other outcome,
            // including no data, calls payfinish(1, …), with "null" as the number when it is
            // missing.
            HiLog.i("onActivityResult----resultCode=" + resultCode);
            String payResult = data != null ? data.getStringExtra("payResult") : null;
            String platformId = data != null ? data.getStringExtra("platformId") : null;
            String trade_no = data != null ? data.getStringExtra("trade_no") : null;
            HiLog.i("onActivityResult----payResult="+payResult+", platformId = "+platformId+", trade_no="+trade_no);
            if(payResult !=null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))){
                mWebView.loadUrl("javascript:jsApi4Native.payfinish(0," + jsString(trade_no) + ")");
            }
            else{
                mWebView.loadUrl("javascript:jsApi4Native.payfinish(1,"+jsString(trade_no)+")");
            }
        }
        // Runs for every request code, including those handled above.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts TV discovery and initialises payment, then loads the page if the storage and
     * phone-state permissions are granted; otherwise it explains and asks.
     */
    private void init() {

        new FindTVTask().execute();
        PaymentApplication.getInstance(mContext);

        if (havePermission()) {

            BaseAppManage.isSafe = true;
            loadNetworkData();

        } else {
            requestPermission();
        }
    }

    /**
     * Network and token work runs on a new thread; the update check and the final loadUrl are
     * posted back to the main thread.
     */
    private void loadNetworkData() {
        new Thread() {
            @Override
            public void run() {
                String token = null;
                SignOnInfo signOnInfo = null;
                signOnInfo = BaseAppManage.getInstance().getSignOnInfo();
                if (signOnInfo != null) {
                    token = signOnInfo.getToken();
                }

                // The update check needs a token and is skipped for the share app and scan pages.
                if (!TextUtils.isEmpty(token) && !UtilTools.isShareApp(mContext) && !mIsScanPage) {
                    checkUpdateAuto(token, BaseApiImpl.getAppIcon(), BaseApiImpl.getAppNameRes());
                }
                loadWebUrl(token);
            }
        }.start();
    }

    /**
     * Runs on the worker thread and only posts the final load. The package-version lookup only
     * logs.
     */
    private void loadWebUrl(final String token) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            HiLog.i(TAG, "FansClub versionCode:" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HiLog.i(TAG, "mAppType:" + mAppType);
        String tempUrl;
        // An explicit URL wins even outside scan mode; otherwise the URL for the app type is used.
        if (mIsScanPage || !TextUtils.isEmpty(mWebUrl)) {
            tempUrl = mWebUrl;
        } else {
            tempUrl = BaseApiImpl.getWebUrl(mAppType);
        }
        Uri.Builder builder = Uri.parse(tempUrl).buildUpon();
        if (mIsScanPage) {
            builder.appendQueryParameter("from","qrcode");
        }

        // distributeId is 2001 for one specific package name and 2000 otherwise; opType is always
        // android.
        String distributeId = "2000";
        if ("com.zalmevik.ms.fly2tv".equals(mContext.getPackageName())) {
            distributeId = "2001";
        }
        builder.appendQueryParameter("distributeId", distributeId);
        builder.appendQueryParameter("opType", "android");
        // The token is appended only when the login status is 0, so other states load the page
        // without it.
        if (!TextUtils.isEmpty(token) && BaseAppManage.appManage.getLoginStatus() == 0) {
            builder.appendQueryParameter("accessToken", token);
        }

        final String url = builder.toString();

        // The query is stripped before logging, so the token never reaches the log.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWaitProgressBar.setVisibility(View.VISIBLE);
                    // 日志中不输出含token的参数
                    Log.d(TAG, "web url:" + Uri.parse(url).buildUpon().clearQuery().build());
                    // Scan pages get jhkScanQrcode=1 and are loaded through HttpUtil.getSignUrl;
                    // only the query-free URL is logged.
                    if (mIsScanPage) {
                        String newUrl = Uri.parse(url).buildUpon().appendQueryParameter("jhkScanQrcode","1").toString();
                        String signUrl = HttpUtil.getSignUrl(newUrl);
                        Log.d(TAG, "sign url: " + Uri.parse(newUrl).buildUpon().clearQuery().build());
                        mWebView.loadUrl(signUrl);
                    } else {
                        mWebView.loadUrl(url);
                    }
                }
            }
        });

    }

    /**
     * Both permissions must be granted for init to load the page directly.
     */
    private boolean havePermission() {

        int pmStorage = ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int pmPhoneState=ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);

        return pmStorage == PackageManager.PERMISSION_GRANTED
                && pmPhoneState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Routes each permission answer by its request code, then passes it on to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // The startup request asks for two permissions, so success means one or two answers,
            // all granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                    grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                HiLog.d(TAG, "---请求权限成功==");
                loadNetworkData();
            } else {
                permissionDeniedResult(requestCode);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // Camera granted: the QR scan starts. Refused: a hint appears only if the refusal is
            // permanent.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mWebView.getJavascriptFunction().scanQRCode();
            } else {
                HiLog.d(TAG, "CAMERA onRequestPermissionsResult ,user onclick refuse button");
                permissionDeniedResult(requestCode);
            }
        } else if (requestCode == REQUEST_CODE_CALLPHONE) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                HiLog.d(TAG, "CAMERA onRequestPermissionsResult ,user onclick refuse button");
                permissionDeniedResult(requestCode);
            }
        } else if (requestCode == REQUEST_CODE_AUDIO) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HiLog.d(TAG, "onRequestPermissionsResult requestPermission  PERMISSION_GRANTED");
                sendPermissionRequestResult(1);
            } else {
                HiLog.d(TAG, "AUDIO onRequestPermissionsResult requestPermission ,user onclick refuse button");
                sendPermissionRequestResult(0);
            }
        } else {
            HiLog.d(TAG, "---请求权限失败==");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Startup permissions: while the system still offers the rationale for both, the explanation
     * dialog returns. Otherwise clearApplicationUserData is tried, and any error, including
     * NoSuchMethodError on platforms without that method, is ignored.
     */
    @SuppressLint("NewApi")
    private void permissionDeniedResult(int requestCode) {
        // 权限被拒绝后，shouldShowRequestPermissionRationale方法返回true,可以提示用户给权限
        // 权限被永久拒绝后，shouldShowRequestPermissionRationale方法返回false,这时需要提示用户手动开启权限。
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Both permissions must still allow a rationale; a permanent refusal of either one
            // takes the else branch.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                requestPermission();
            } else {
                try {
                    ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    am.clearApplicationUserData();
                } catch (NoSuchMethodError | Exception e) {

                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showMessage(R.string.permission_notic_1);
            }
        } else if (requestCode == REQUEST_CODE_CALLPHONE) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showMessage(R.string.permission_notic_1);
            }
        }
    }

    /**
     * Accept asks for both startup permissions under REQUEST_CODE_PERMISSION; cancel exits the
     * app.
     */
    private void requestPermission() {
        String appName = BaseApiImpl.getAppName();
        CommonDialog commonDialog = new CommonDialog(mContext, getResources().getString(R.string.request_permission),
                getResources().getString(R.string.permission_notic, appName, appName));
        commonDialog.setPositiveButton(getResources().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_PERMISSION);
            }
        });

        commonDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UtilTools.exit(mContext);
            }
        });
        commonDialog.show();
    }

    /**
     * Reuses one toast, so rapid messages replace each other instead of queuing, and shows it 100
     * px above the bottom.
     */
    private void showMessage(int res) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.BOTTOM, 0, 100);
        mToast.setText(res);
        mToast.show();
    }

    /**
     * Pauses a playing video; onResume resumes it when the shared status is PAUSE.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mToast != null) {
            mToast.cancel();
        }
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            }
        }
    }

    /**
     * Posted because loadNetworkData calls it from the worker thread. If the upgrade asks the app
     * to finish, the app exits.
     */
    private void checkUpdateAuto(final String token, final int icon, final int name) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SelfUpgrader.upgrade(mContext, token, 0, icon, name, "", new UpgradeEventHandler() {
                    @Override
                    protected void finishApp() {
                        UtilTools.exit(mContext);
                    }
                });
            }
        });

    }

    /**
     * Both receivers listen for CONNECTIVITY_CHANGE; only mNetReceiver's handling is in this
     * class. The listeners are fields so that the same instances are unregistered later.
     */
    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadContext.DOWNLOADFINISHEDBROADCAST);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("action.hmct.account.change");
        filter.addAction("action.hmct.account.logout");
        filter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        filter.addAction("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
        filter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        accountManagerReceiver = new AccountManagerReceiver();
        mContext.registerReceiver(accountManagerReceiver, filter);
        LoginStatusManager.registerLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.registerOauthResultListener(OnOauthResultListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetReceiver, intentFilter);
    }

    /**
     * Mirrors registerReceiver: the same receiver and listener instances are released.
     */
    private void ungisterReceiver() {
        mContext.unregisterReceiver(accountManagerReceiver);
        LoginStatusManager.unRegisterLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.unRegisterOauthResultListener(OnOauthResultListener);

        if (mNetReceiver != null) {
            mContext.unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * A missing or unparseable response, or sold-out media, leaves mShowBuyTip as it is. The
     * offline flag is only logged.
     */
    private void checkVipStatus(String json) {
        DetailVipInfo response = null;
        if (!TextUtils.isEmpty(json)) {
            response = JsonParseUtil.getObjectFromJson(json, DetailVipInfo.class);
        }
        if (response == null || mSoldOut) { //返回null或下架

            Log.i(TAG, "checkVipStatus --- onResponse null");

        } else {
            Log.i(TAG, "checkVipStatus  onResponse getOrderType ==> " + response.getOrderType());
            Log.i(TAG, "checkVipStatus  onResponse getCoefficient ==> " + response.getCoefficient());

            // 只有不是vip的课程才显示购买提示
            if (response.getOrderType() == OrderType.CLASS_IN_NO_VIP || response.getOrderType() == OrderType.VIP_OUT_DATE) {

                // CLASS_IN_NO_VIP turns the buy tip on with the watch-more text; VIP_OUT_DATE,
                // like every other order type, turns it off.
                if (response.getOrderType() == OrderType.VIP_OUT_DATE) {
                    mShowBuyTip = false;
                } else {
                    mShowBuyTip = true;
                    mAlertTextView.setText(getResources().getString(R.string.watch_more_classes));
                }

            } else {
                mShowBuyTip = false;
            }

        }

        if (mMediaOffline) { //表示下架了
            Log.i(TAG, "checkVipStatus --- mMediaOffline");
        }

    }

    /**
     * Order types that checkVipStatus compares against DetailVipInfo.getOrderType().
     */
    private class OrderType {
        private static final int VIP_IN_DATE = 1; //有效期内 ，vip
        private static final int VIP_OUT_DATE = 2; //有效期外 ，vip
        private static final int CLASS_IN_NO_VIP = 3; // 不是vip的课程
    }

    /**
     * Re-reads the duration and draws the position on both bars and both time labels.
     */
    private void setCurrentProgress(){
        if (mVideoPlayer != null) {
            mPlayDuration = mVideoPlayer.getDuration();
        }
        HiLog.d(TAG, "setCurrentProgress setCurrentProgress:" + mCurrentPlayPosition);
        mProgressBar.setProgress(mCurrentPlayPosition);
        mProgressBarPortrait.setProgress(mCurrentPlayPosition);
        mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
        mPlayDurationPortrait.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/" + mTimeProcessor.getTimeString(mPlayDuration));
        // This runs on every progress message, so a player hidden by the page is paused on the
        // next update.
        if(mVideoContainer.getVisibility() != View.VISIBLE){
            clickPausePlay();
        }
    }


    /**
     * Every move event is compared with the last handled point, and one gesture controls only one
     * thing: volume, brightness or seeking.
     */
    private class VideOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (mVideoPlayer == null) {
                return false;
            }

            // The down point is kept for the tap test on release, and it also starts the distance
            // tracking.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mOriginalX = event.getX();
                mOriginalY = event.getY();
                mOldX = event.getX();
                mOldY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float curX = event.getX();
                float curY = event.getY();
                // Moves under 15 px, counted as |dx| + |dy| since the last handled point, are
                // ignored and do not advance that point.
                if (Math.abs(mOldY - curY) + Math.abs(mOldX - curX) < 15) {
                    return false;
                }

                // The first larger move fixes the axis for the whole gesture, so a drag cannot
                // switch from volume to seek halfway through.
                if (mControlPlay == -1) {
                    if (Math.abs(mOldY - curY) > Math.abs(mOldX - curX)) { // 竖直滑动
                        mControlPlay = 1;
                    } else { // 水平滑动
                        mControlPlay = 2;
                    }
                }

                // Vertical drags act only in the outer thirds: the right third sets the volume and
                // the left third the brightness. For example, on a 1080-pixel width, x above 720
                // sets the volume and x below 360 the brightness.
                if (mControlPlay == 1) {
                    if (mOldY > curY) {// 上滑
                        if (mOldX > mScreenWidth * 2.0 / 3) { // 右侧屏幕
                            // 音量增加
                            onVolumeSlide(mOldY - curY);
                        } else if (mOldX < mScreenWidth / 3.0) {// 左侧屏幕
                            // 亮度增加
                            onBrightnessSlide(mOldY - curY);
                        }

                    } else {// 下滑
                        if (mOldX > mScreenWidth * 2.0 / 3) { // 右侧屏幕
                            // 音量减少
                            onVolumeSlide(mOldY - curY);
                        } else if (mOldX < mScreenWidth / 3.0) {// 左侧屏幕
                            // 亮度减少
                            onBrightnessSlide(mOldY - curY);
                        }
                    }
                } else if(mControlPlay == 2){
                    // Horizontal drags seek and show the target time over the duration in the
                    // overlay.
                    if (mOldX > curX) { // 左滑
                        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.backward_vod));
                        rewindDown(mOldX - curX);
                        mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/" + mTimeProcessor.getTimeString(mPlayDuration));
                    } else {
                        // 快进
                        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.forward_vod));
                        speed(curX - mOldX);
                        mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/" + mTimeProcessor.getTimeString(mPlayDuration));
                    }
                }

                mOldX = curX;
                mOldY = curY;
            }

            // On release, the overlay hides and the bar toggles. If the player is still waiting
            // for its first tap, a tap on the shown bar also presses play.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mPlayControl.setVisibility(View.GONE);
                if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
                    if(mIsFirstPlay){
                        mPlayAndPauseIcon.performClick();
                    }
                    hideControllerAndInfo();
                } else {
                    showControllerAndInfo();
                    mHandler.removeMessages(9);
                    hideControllerAndInfoDelay();
                }

                mNewX = event.getX();
                mNewY = event.getY();
                // A gesture that picked an axis is consumed; resetting mControlPlay lets the next
                // gesture choose again.
                if (mControlPlay != -1) {
                    mControlPlay = -1;
                    return true;
                }
            }
            // Otherwise the event is consumed only when both the x and the y distance between the
            // down point and the last up point are 30 px or more. mNewX and mNewY are set only on
            // ACTION_UP, so earlier events compare against the previous release.
            return !(Math.abs(mNewX - mOriginalX) < 30) && !(Math.abs(mNewY - mOriginalY) < 30);
        }
    }

    /**
     * The row count follows mPlayList while the titles come from mClassTitles; both are built from
     * the same details list in onDetailsPageChanged.
     */
    private class PlayListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playlistlayout_vod, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemLayout);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            if (mPlayList != null && mPlayList.size() > 0) {
                // The row at the player's current index is highlighted, and try-watch episodes
                // show their badge.
                TitleBean bean = mClassTitles.get(i);
                itemViewHolder.mTitle.setText(bean.getTitle());
                if (bean.isTryWatch()) {
                    itemViewHolder.mTryWatch.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mTryWatch.setVisibility(View.GONE);
                }
                if (mVideoPlayer != null) {
                    int playIndex = mVideoPlayer.getPlayIndex();
                    if (playIndex == i) {
                        itemViewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_18bc84));
                    } else {
                        itemViewHolder.mTitle.setTextColor(Color.WHITE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mPlayList != null ? mPlayList.size() : 0;
        }
    }

    /**
     * Holds one episode row. Its constructor sets the fragment's mContext to the item view's
     * context.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;
        ImageView mTryWatch;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.play_list_item_tv);
            mTryWatch = (ImageView) itemView.findViewById(R.id.play_list_item_tryWatch);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click reports the position reached in the current episode as a user choice
            // (mIsAutoPlay 0), then routes through onClassSelected for the network checks.
            int position = getPosition();
            mNeedHideControl = true;
            mIsAutoPlay = 0;
            hideControllerAndInfo();
            if (mCurrentPlayPosition > 0) {
                Log.d(TAG, "playVideo lsq:reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "','" + mMediaId + "','" + (mRecentVideoId == null ? "0" : mRecentVideoId) + "','" + mCurrentPlayPosition + "')");
                mWebView.loadUrl("javascript:jsApi4Native.reportPlayActionLog('210000','220001','" + mIsAutoPlay + "','" + mIsFreeTime + "'," + jsString(mMediaId) + "," + jsString(mRecentVideoId == null ? "0" : mRecentVideoId) + ",'" + mCurrentPlayPosition + "')");
            }

            onClassSelected(position);
        }
    }

    /**
     * One row per quality option in mPlayWays; the option matching mCurrentPlayWays gets the
     * highlight colour.
     */
    private class QualityListAdapter extends RecyclerView.Adapter<QualityViewHolder> {

        @Override
        public QualityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qualitylist_vod, null);
            QualityViewHolder itemViewHolder = new QualityViewHolder(itemLayout);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(QualityViewHolder itemViewHolder, int i) {
            if (mPlayWays != null && mPlayWays.size() > 0) {
                Log.d(TAG, "QualityListAdapter,onBindViewHolder,mPlayWays SIZE >0, size:" + mPlayWays.size());
                int videoqualtiy = mPlayWays.get(i).getVideo_quality();
                setVideoQualityShow(itemViewHolder.mTitle, videoqualtiy);
                if (mCurrentPlayWays != null) {
                    if (mCurrentPlayWays.getVideo_quality() == videoqualtiy) {
                        itemViewHolder.mTitle.setTextColor(0xff00a9a7);
                    } else {
                        itemViewHolder.mTitle.setTextColor(Color.WHITE);
                    }
                }
            } else {
                Log.d(TAG, "mPlayWays == NULL OR SIZE IS 0");
            }
        }

        @Override
        public int getItemCount() {
            return mPlayWays != null ? mPlayWays.size() : 0;
        }
    }

    /**
     * Holds one quality row and switches quality on click.
     */
    private class QualityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;

        public QualityViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.quality_list_item_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            final int position = getPosition();
            // Switches only to a different quality within range; the list closes either way.
            if (mPlayWays != null && mPlayWays.size() > 0 && mPlayWays.size() > position &&
                    mCurrentPlayWays != null && mPlayWays.get(position).getVideo_quality() != mCurrentPlayWays.getVideo_quality()) {
                Log.d(TAG, "switch to videoquality is:" + mPlayWays.get(position).getVideo_quality());
                mCurrentPlayWays = mPlayWays.get(position);
                // The switch is posted, so the list hides before the reload starts.
                mHandler.post(new Runnable()

                              {
                                  @Override
                                  public void run() {
                                      setVideoQualityShow(mVideoQualityTv, mPlayWays.get(position).getVideo_quality());
                                      switchVideoQuality(mPlayWays.get(position));
                                  }
                              }

                );

            }

            mVideoQualityListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no devices, an information dialog appears. With one device, the video is pushed to it
     * at once and its name is shown. With more, a single-choice list opens, and a tap on a name
     * pushes to that device.
     */
    private class PushToTVListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (!mIsLocked) {
                if (mServiceInfos != null) {
                    // An empty list means discovery has found nothing yet.
                    if (mServiceInfos.size() == 0) {
                        final CommonDialog mProgressDialog = new CommonDialog(mContext,
                                getResources().getString(R.string.pushtotv_title),
                                getResources().getString(R.string.pushtotv));
                        mProgressDialog.setCancelable(true);
                        mProgressDialog.setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mProgressDialog.dismiss();
                                    }
                                });
                        mProgressDialog.show();
                    } else if (mServiceInfos.size() == 1) {

                        pushToTV(0);
                        Toast.makeText(mContext, mContext.getString(R.string.push_tv_choose) + mServiceInfos.get(0).getName(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (mServiceInfos.size() > 1) {

                            String[] names = new String[mServiceInfos.size()];
                            for (int i = 0; i < mServiceInfos.size(); i++) {

                                names[i] = mServiceInfos.get(i).getName();

                            }

                            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.push_tv_title)
                                    .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pushToTV(which);
                                            dialog.dismiss();
                                        }
                                    }).show();

                        }

                    }
                }
            }
        }
    }

    /**
     * Each event posts tokenRefresh to the page with the current token, whether the login status
     * is 0, and a kind: 1 for login and account change, 3 for logout.
     */
    private LoginStatusManager.OnLoginStatusChangedListener mLoginStatusListener = new LoginStatusManager.OnLoginStatusChangedListener() {
        @Override
        public void onLogined(SignOnInfo signOnInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isLand = BaseAppManage.appManage.getLoginStatus() == 0 ? true : false;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + jsString(BaseAppManage.appManage.getToken()) + "," +
                            isLand + ",1)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onLogined");
                }
            });
        }

        @Override
        public void onLoginOut(SignOnInfo signOnInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isLand = BaseAppManage.appManage.getLoginStatus() == 0 ? true : false;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + jsString(BaseAppManage.appManage.getToken()) + "," +
                            isLand + ",3)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onLoginOut");
                }
            });
        }

        @Override
        public void onAccountChange(CustomerInfo customerInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isLand = BaseAppManage.appManage.getLoginStatus() == 0 ? true : false;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + jsString(BaseAppManage.appManage.getToken()) + "," +
                            isLand + ",1)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onAccountChange");
                }
            });
        }
    };

    /**
     * A non-empty authorisation code is passed to the page's refreshWXCode on the main thread; an
     * empty code is dropped.
     */
    private OauthLoginManager.OnOauthResultListener OnOauthResultListener = new OauthLoginManager.OnOauthResultListener() {
        @Override
        public void onWeChatLogin(final String code) {
            if (!TextUtils.isEmpty(code)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:jsApi4Native.refreshWXCode(" + jsString(code) + ")");
                    }
                });
            }
        }
    };

    /**
     * Starts discovery from a background thread; devices arrive later through onFound.
     */
    private class FindTVTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            getConnectionWrapper().findServers(new NetworkDiscovery.OnFoundListener() {

                @Override
                public void onFound(ServiceInfo info) {
                    if (info != null && info.getInet4Addresses().length > 0) {
                        try {
                            // An earlier entry with the same first IPv4 address is removed before
                            // the new one is appended, so a device that announces itself again
                            // moves to the end. Entries without an IPv4 address are ignored.
                            for (int i = 0; i < mServiceInfos.size(); i++) {
                                if (info.getInet4Addresses()[0].equals(mServiceInfos.get(i).getInet4Addresses()[0])) {
                                    mServiceInfos.remove(i);
                                }
                            }
                            mServiceInfos.add(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
            return null;
        }
    }
}
