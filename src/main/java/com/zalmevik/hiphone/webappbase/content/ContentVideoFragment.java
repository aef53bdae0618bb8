/*
 * Shows a web page with a native video player above it. onCreate reads the arguments and passes
 * them to ContentPresenter, and onCreateView builds the CustomWebView and the player, starts the
 * splash ad, and asks the presenter for the page URL, which comes back through setWebUrl. The
 * page's calls arrive through the JsViewBridgeListener methods, and answers go back as
 * "javascript:jsApi4Native..." URLs posted on the main-looper handler. The video list, current
 * index and bought flag are shared by the bridge methods, the controller's listeners and
 * playIndex/startVideo, which can also start a repeating trial-limit check. onDestroyView tears
 * down the handler messages, player, receiver and web view, and onDestroy then detaches both
 * presenters.
 */
package com.zalmevik.hiphone.webappbase.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.adapter.PlayListAdapter;
import com.zalmevik.hiphone.webappbase.adapter.QualityListAdapter;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.DetailVipInfo;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.dlna.DLNAManager;
import com.zalmevik.hiphone.webappbase.dlna.DlnaLayoutEnum;
import com.zalmevik.hiphone.webappbase.listener.JsViewBridgeListener;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.listener.OnTitleChangedListener;
import com.zalmevik.hiphone.webappbase.listener.PlayNextListener;
import com.zalmevik.hiphone.webappbase.mvp.IPartnerDataContract;
import com.zalmevik.hiphone.webappbase.mvp.PartnerDataPresenter;
import com.zalmevik.hiphone.webappbase.util.PlayUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.BusinessReportManager;
import com.zalmevik.hiphone.webappbase.video.EduMediaController;
import com.zalmevik.hiphone.webappbase.video.EduVideoView;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.json.JSONObject;

import java.util.List;

/**
 * The H5 page of a screen: a CustomWebView whose "vodwebapp" bridge reports here
 * (JsViewBridgeListener), with the presenter building the page URL (token included), the splash,
 * and the login, WeChat, download and notify events that go back to the page. Back goes back in
 * the page's history first.
 */
public class ContentVideoFragment extends Fragment implements IPartnerDataContract.View, JsViewBridgeListener {
    /**
     * Argument keys, written by newInstanceScan and read back in onCreate, so the two must use the
     * same keys.
     */
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_SCAN_URL = "scan_url";
    private static final String KEY_IS_SCAN = "is_scan";
    private static final String KEY_IS_INTERNAL = "is_internal";
    /**
     * initAdData receives mHandler, so the splash code can send this message to hide the splash
     * through hideLoadingView.
     */
    private static final int MSG_HIDE_SPLASH = 1;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; any other
     * request code is not forwarded to the page.
     */
    private static final int REQUEST_CODE_RECORD = 105;
    /** PartnerDataPresenter's screen-capture request. */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 107;
    /** DetailVipInfo's order type of a course outside the VIP (the old page's OrderType). */
    private static final int ORDER_TYPE_CLASS_IN_NO_VIP = 3;

    /**
     * Set in onAttach by casting the context, so the host must be an Activity or the cast throws.
     */
    private Activity mActivity;
    private CustomWebView mWebView;
    private ContentPresenter mContentPresenter;
    private PartnerDataPresenter mPartnerDataPresenter;
    private AppTypeEnum mAppType = AppTypeEnum.EDU;
    private String mScanUrl;
    private boolean mIsScan;
    private boolean mIsInternal;
    /**
     * Despite its type name, this listener receives the page titles from the web view's title
     * callback.
     */
    private OnDataChangedListener mOnTitleChangedListener;
    /**
     * Name of the page function waiting for the record-permission answer. A second request before
     * the answer overwrites it, and it is cleared after one answer so later results are not
     * forwarded.
     */
    private String mPermissionFunction;
    /**
     * Splash image and skip text, both taken from the inflated layout and hidden together by
     * hideLoadingView.
     */
    private View mStartUpImg;
    private View mSkipTx;

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whatever
     * thread posted it; onDestroyView clears all of its pending work at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_SPLASH) {
                hideLoadingView();
            }
        }
    };

    /**
     * Opens the app type's own page, not scanned and not internal.
     */
    public static ContentVideoFragment newInstance(AppTypeEnum appType) {
        return newInstanceScan(appType, null, false, false);
    }

    /**
     * @param url        the page to open; empty opens the app type's own page
     * @param isScan     the URL came from a scanned code
     * @param isInternal a page opened from another page (no splash)
     */
    public static ContentVideoFragment newInstanceScan(AppTypeEnum appType, String url, boolean isScan, boolean isInternal) {
        ContentVideoFragment fragment = new ContentVideoFragment();
        Bundle bundle = new Bundle();
        // The app type is stored as its ordinal and rebuilt from AppTypeEnum.values() in onCreate,
        // so the enum's order must stay the same between writing and reading.
        bundle.putInt(KEY_APP_TYPE, appType.ordinal());
        bundle.putString(KEY_SCAN_URL, url);
        bundle.putBoolean(KEY_IS_SCAN, isScan);
        bundle.putBoolean(KEY_IS_INTERNAL, isInternal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to EDU's ordinal, the same default that mAppType holds when
            // there are no arguments.
            mAppType = AppTypeEnum.values()[args.getInt(KEY_APP_TYPE, AppTypeEnum.EDU.ordinal())];
            mScanUrl = args.getString(KEY_SCAN_URL);
            mIsScan = args.getBoolean(KEY_IS_SCAN);
            mIsInternal = args.getBoolean(KEY_IS_INTERNAL);
        }
        // The presenters are created before the view, and setContextData must run before
        // getNetData is called from onCreateView.
        mContentPresenter = new ContentPresenter(this);
        mContentPresenter.setContextData(mActivity, mAppType, mScanUrl, mIsScan, mIsInternal);
        mPartnerDataPresenter = new PartnerDataPresenter(this, mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_video, container, false);
        // The web view is built in code and added full size into the layout's container.
        mWebView = new CustomWebView(mActivity);
        ((FrameLayout) root.findViewById(R.id.content_web_container)).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bridge listener is set before any URL is loaded, so the page's first calls already
        // reach this fragment.
        mWebView.getJavascriptFunction().setJsViewBridgeListener(this);
        mWebView.setOnTitleChangedListener(new OnTitleChangedListener() {
            @Override
            public void onTitleChanged(String title) {
                if (mOnTitleChangedListener != null) {
                    mOnTitleChangedListener.onDataChanged(title);
                }
            }
        });
        // initVideoView hands mWebView to the media controller, so it must run after the web view
        // is created.
        initVideoView(root);
        mStartUpImg = root.findViewById(R.id.content_startup_img);
        mSkipTx = root.findViewById(R.id.content_skip_tx);
        mContentPresenter.initAdData((RelativeLayout) root.findViewById(R.id.content_ads_parent),
                (TextView) mSkipTx, (ImageView) mStartUpImg, mHandler);
        // Paired with unRegisterReceiver in onDestroyView.
        mContentPresenter.registerReceiver(mActivity);
        // Runs last because the URL it produces arrives in setWebUrl, which needs mWebView to
        // exist.
        loadNetwordData();
        return root;
    }

    /**
     * Builds the page URL (with the token) off the main thread; setWebUrl loads it.
     */
    public void loadNetwordData() {
        if (mContentPresenter != null) {
            mContentPresenter.getNetData();
        }
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    public void setOnTitleChangedListener(OnDataChangedListener listener) {
        mOnTitleChangedListener = listener;
    }

    /**
     * Opens another URL in this page (a new intent to the hosting screen).
     */
    public void setNeedLoadNewUrl(String url) {
        // The presenter is given the new URL before the reload, while the scan and internal flags
        // stay as they were in the arguments.
        mScanUrl = url;
        if (mContentPresenter != null) {
            mContentPresenter.setContextData(mActivity, mAppType, mScanUrl, mIsScan, mIsInternal);
            loadNetwordData();
        }
    }

    /**
     * @return true when the page took the back step (a full-screen view closed or history went
     * back); false when the screen should go back itself
     */
    public boolean handleBackPress() {
        // Order matters: a full-screen custom view is closed first, and only then does the history
        // go back one step.
        if (mWebView == null) {
            return false;
        }
        if (mWebView.getCustomView() != null) {
            mWebView.hideCustomView();
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; every other key returns false so the screen handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the view is destroyed are dropped, since every branch below
        // answers through the web view.
        if (mWebView == null) {
            return;
        }
        if (requestCode == UtilTools.REQUEST_CODE_SCAN) {
            // the scanner's text opens in the scan-result page
            String scanned = data == null ? null : data.getStringExtra("codedContent");
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(scanned)) {
                // marked as scanned, so the page gets from=qrcode&jhkScanQrcode=1
                Intent intent = new Intent(mActivity, com.zalmevik.hiphone.webappbase.activity.ScanResultActivity.class);
                intent.putExtra(com.zalmevik.hiphone.webappbase.activity.ScanResultActivity.KEY_SCAN_URL, scanned);
                intent.putExtra(com.zalmevik.hiphone.webappbase.activity.FragmentVodWebApp.KEY_IS_SCAN, true);
                mActivity.startActivity(intent);
            }
        } else if (requestCode == CustomWebView.REQUEST_CODE_FILECHOOSER) {
            // The multi-file callback receives the parsed URI array, or null when there is no
            // data, and is then cleared so it is answered only once.
            ValueCallback<Uri[]> callback = mWebView.getmUploadMessage();
            if (callback != null) {
                callback.onReceiveValue(data == null ? null : WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mWebView.setmUploadMessage(null);
            }
        } else if (requestCode == CustomWebView.REQUEST_CODE_SELECTFILE) {
            ValueCallback<Uri> callback = mWebView.getUploadMessage();
            if (callback != null) {
                // The single-file callback gets a URI only for RESULT_OK with data, and null on
                // cancel, so the page's chooser is always released.
                callback.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
                mWebView.setUploadMessage(null);
            }
        } else if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            // The capture started by saveScreen comes back here with its result.
            mPartnerDataPresenter.onImageCaptured(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RECORD && !TextUtils.isEmpty(mPermissionFunction)) {
            // An empty grantResults array, as on a cancelled request, counts as denied and is sent
            // as 0; a grant is sent as 1.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            sendPermissionResult(granted ? 1 : 0, mPermissionFunction);
            mPermissionFunction = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the fragment leaves the foreground.
        pauseVideo();
    }

    @Override
    public void onDestroyView() {
        // Removes all pending posts and messages first, so no queued splash, page or player work
        // runs against views that are being torn down.
        mHandler.removeCallbacksAndMessages(null);
        if (mEduVideoView != null) {
            mEduVideoView.closePlayer();
        }
        if (mContentPresenter != null) {
            mContentPresenter.unRegisterReceiver(mActivity);
        }
        if (mWebView != null) {
            // After destroy the field is nulled; callPage, reload and setWebUrl check for null and
            // then do nothing.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenters are detached only here, after onDestroyView, so they outlive the views
        // for the fragment's whole life.
        if (mContentPresenter != null) {
            mContentPresenter.detachView();
        }
        if (mPartnerDataPresenter != null) {
            mPartnerDataPresenter.detachView();
        }
        super.onDestroy();
    }

    private static String jsString(String value) {
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025") + "'";
    }

    private void callPage(final String script) {
        // Loading is always posted to the main thread, and mWebView is checked when the post runs,
        // because the view may be destroyed between the post and the run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(script);
                }
            }
        });
    }

    // ContentContract.View

    @Override
    public void notifyWebView(String status) {
        // status is a complete script URL that is loaded as it is; an empty or null status is
        // ignored.
        if (!TextUtils.isEmpty(status)) {
            callPage(status);
        }
    }

    /**
     * Plays a downloaded task offline in this page's player, as PlayFragment does.
     */
    @Override
    public void setDownloadTask(final DownloadTask task) {
        if (task != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The player is shown and the controller reset before the local file plays, so
                    // no state from the previous video remains.
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMediaController.reset();
                    mMediaController.playLocalVideo(task);
                }
            });
        }
    }

    @Override
    public void logReportByWebView(JSONObject body) {
        // The report is sent together with the web view.
        BusinessReportManager.getInstance(mActivity).logReport(mWebView, body);
    }

    @Override
    public void setWebUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    // JsViewBridgeListener: the page's calls

    @Override
    public void sendClearCacheResult(String funcName) {
        // Always answers '1' to the page's named callback.
        callPage("javascript:jsApi4Native." + funcName + "('1')");
    }

    @Override
    public void refreshCollectImage(String value) {
        mMediaController.refreshCollectImage(value);
    }

    /**
     * The course's bought state and the video to play in it, as the old page (FragmentVodWebApp)
     * takes them; the casting side keeps them for the TV's next video.
     */
    @Override
    public void refreshVideoDetailData(String programId, final boolean canPlay, final int playIndex, int playPosition, boolean canPlayVip) {
        // The casting flags are set at once on the calling thread, while the controller and the
        // fields below change later on the main thread.
        DLNAManager.getInstance().setIsBought(canPlay);
        DLNAManager.getInstance().setCanPlayVip(canPlayVip);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCanPlay = canPlay;
                mMediaController.setIsBought(canPlay);
                mPlayIndex = playIndex;
                mMediaController.setPlayIndex(playIndex);
            }
        });
    }

    @Override
    public int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition) {
        // Without the flags, the course counts as bought and playable in VIP.
        return refreshPartnerVideoData(videoSize, json, playindex, playPosition, true, true);
    }

    /**
     * A partner's course (DetailsPage JSON, addresses in android_play_url) becomes the player's
     * list, its playindex-th video the current one (playVideoWithType plays).
     *
     * @return the number of videos in the list, 0 when json holds none
     */
    @Override
    public int refreshPartnerVideoData(int videoSize, String json, final int playindex, int playPosition, final boolean canPlay, boolean canPlayVip) {
        // Invalid or null JSON gives a null page, which returns 0. The count is returned at once,
        // before the posted update below has run.
        final DetailsPage detailsPage = GsonUtil.getInstance().toObject(json, DetailsPage.class);
        final List<Videos> videos = detailsPage == null ? null : mPartnerDataPresenter.handlePlayData(detailsPage);
        if (videos == null) {
            return 0;
        }
        DLNAManager.getInstance().setIsBought(canPlay);
        DLNAManager.getInstance().setCanPlayVip(canPlayVip);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The page's own videos are replaced by the processed list before initPlayData, so
                // the controller sees the playable addresses.
                detailsPage.setVideos(videos);
                mVideoList = videos;
                mMediaController.initPlayData(detailsPage);
                mCanPlay = canPlay;
                mMediaController.setIsBought(canPlay);
                mPlayIndex = playindex;
                mMediaController.setPlayIndex(playindex);
            }
        });
        return videos.size();
    }

    /**
     * More videos of the partner's course (DetailsPage JSON) at the end of the player's list.
     */
    @Override
    public void addPartnerVideoData(int videoSize, String json) {
        // Unparseable JSON or a null result from handlePlayData adds nothing.
        DetailsPage detailsPage = GsonUtil.getInstance().toObject(json, DetailsPage.class);
        final List<Videos> videos = detailsPage == null ? null : mPartnerDataPresenter.handlePlayData(detailsPage);
        if (videos == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without an earlier list, the new videos become the list; otherwise they are
                // appended in place, so the indexes of videos already in the list stay valid.
                if (mVideoList == null) {
                    mVideoList = videos;
                } else {
                    mVideoList.addAll(videos);
                }
                mMediaController.updateUI();
            }
        });
    }

    /**
     * As the old page's checkVipStatus: only a course outside the VIP gets the buy tip.
     */
    @Override
    public void refreshVipInfo(String vipInfoJson) {
        // Empty JSON is not parsed, and any order type other than ORDER_TYPE_CLASS_IN_NO_VIP shows
        // nothing.
        DetailVipInfo info = TextUtils.isEmpty(vipInfoJson) ? null : GsonUtil.getInstance().toObject(vipInfoJson, DetailVipInfo.class);
        if (info != null && info.getOrderType() == ORDER_TYPE_CLASS_IN_NO_VIP) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMediaController.showVipTipView(1);
                }
            });
        }
    }

    @Override
    public void saveScreen(String functionName) {
        // The capture result comes back through onActivityResult under
        // REQUEST_CODE_SCREEN_CAPTURE.
        mPartnerDataPresenter.startScreenCapture(functionName);
    }

    @Override
    public void reload() {
        // Posted to the main thread and skipped once the web view is gone.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void sendRecognizeResult(String result, int errorCode) {
        // The text is escaped through jsString, while errorCode goes in as a bare number.
        callPage("javascript:jsApi4Native.sendRecognizeResult(" + jsString(result) + "," + errorCode + ")");
    }

    @Override
    public void sendPermissionResult(int result, String functionName) {
        callPage("javascript:jsApi4Native." + functionName + "(" + result + ")");
    }

    @Override
    public void requestPermission(String functionName) {
        // The function name is stored before asking, because the answer arrives later in
        // onRequestPermissionsResult.
        mPermissionFunction = functionName;
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD);
    }

    /**
     * The page casts to a TV: the player shows the cast as connecting until the TV answers
     * (EduMediaController's push callback).
     */
    @Override
    public void startDlnaPushByH5(String tvDeviceName) {
        // Name, pushing flag and layout are set together, so the controller shows the named TV as
        // connecting.
        mMediaController.setDlnaDeviceName(tvDeviceName);
        mMediaController.setDlnaPushing(true);
        mMediaController.setDlnaLayout(DlnaLayoutEnum.CONNECTING);
    }

    @Override
    public void sendDlnaPushResult(int result, String deviceId, int videoType, String videoName, String functionName) {
        // The video name is escaped through jsString, and the other values go in as they are.
        callPage("javascript:jsApi4Native." + functionName + "(" + result + ",'" + deviceId + "'," + videoType + "," + jsString(videoName) + ")");
        // the player's cast state moves as for its own cast: the TV plays, or FAIL while still pushing
        if (result == 0) {
            mMediaController.setDlnaPlayingLayout();
        } else if (mMediaController.isInDlnaPushingState()) {
            mMediaController.setDlnaLayout(DlnaLayoutEnum.FAIL);
        }
    }

    @Override
    public List<Videos> getVideoList() {
        return mVideoList;
    }

    @Override
    public Videos getCurrentVideo() {
        // Returns null for a missing list or an index outside it, for example index 3 of a
        // three-video list.
        if (mVideoList == null || mPlayIndex < 0 || mPlayIndex >= mVideoList.size()) {
            return null;
        }
        return mVideoList.get(mPlayIndex);
    }

    @Override
    public void sendTVDeviceId(String deviceId, String functionName) {
        callPage("javascript:jsApi4Native." + functionName + "('" + deviceId + "')");
    }

    @Override
    public boolean getWebViewShowSatus() {
        // The page counts as shown only while the fragment is both resumed and visible.
        return isResumed() && isVisible();
    }

    @Override
    public void sendHttpRequestResult(int statusCode, String functionName) {
        callPage("javascript:jsApi4Native." + functionName + "(" + statusCode + ")");
    }

    @Override
    public void getVideoPlayUrl(String jsonString) {
        mPartnerDataPresenter.processMiguVideoPlayUrl(jsonString);
    }

    /**
     * JavascriptFunction keeps the URLs (SettingUtils.setBaiduCloudPushUrls) and the script
     * (BCPFNJS.js); nothing in the code reads them back, so there is nothing for the page's
     * screen to do.
     */
    @Override
    public void setJSToNative(String urls, String jsContent) {
    }

    @Override
    public String getCookie() {
        // Gives an empty string once the web view is gone; otherwise it returns the cookies for
        // the page's current URL.
        return mWebView == null ? "" : CookieManager.getInstance().getCookie(mWebView.getUrl());
    }

    @Override
    public void hideLoadingView() {
        // Hiding is posted, so the splash code may call this from any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStartUpImg != null) {
                    mStartUpImg.setVisibility(View.GONE);
                    mSkipTx.setVisibility(View.GONE);
                }
            }
        });
    }

    // ---- the page's native player (bridge: initVideoPlayer, playVideo, playVideoWithType, pauseVideo, getCurrentPlayPosition) ----

    private static final String TAG = "ContentVideoFragment";
    /** How often the trial limit is checked, in ms. */
    private static final long CHECK_TRY_WATCH_INTERVAL = 500;
    private FrameLayout mVideoLayout;
    private EduVideoView mEduVideoView;
    private EduMediaController mMediaController;
    /**
     * The list shared by the bridge methods, the controller's listeners and playIndex; it is
     * replaced or appended to only inside main-thread posts.
     */
    private List<Videos> mVideoList;
    private int mPlayIndex;
    /**
     * Starts as true, so videos play in full until the page reports that the course is not bought.
     */
    private boolean mCanPlay = true;
    /** Trial (try-watch) limit of the playing video in ms; 0 when it plays in full. */
    private long mTryWatchLimit;

    /**
     * Checks the position every CHECK_TRY_WATCH_INTERVAL while a limit is set. For example, with
     * feeSeconds 30 the limit is 30000 ms, so a position of 29500 posts the check again, and 30000
     * or more clears the limit and shows the buy tip. A limit of 0 or a missing player ends the
     * checks.
     */
    private final Runnable mCheckTryWatch = new Runnable() {
        @Override
        public void run() {
            if (mTryWatchLimit <= 0 || mEduVideoView == null) {
                return;
            }
            if (mEduVideoView.getCurrentPositionToStore() >= mTryWatchLimit) {
                // 试看结束：停止播放，显示购买提示
                mTryWatchLimit = 0;
                mMediaController.showVipTipView(1);
            } else {
                mHandler.postDelayed(this, CHECK_TRY_WATCH_INTERVAL);
            }
        }
    };

    /**
     * Builds the player into the layout's video frame and wires the controller's next, list and
     * quality callbacks back into playIndex and startVideo.
     */
    private void initVideoView(View root) {
        mVideoLayout = (FrameLayout) root.findViewById(R.id.content_video_layout);
        mEduVideoView = new EduVideoView(mActivity);
        mEduVideoView.setAutoRotation(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Added at index 0, so the video is drawn beneath the layout's other children.
        mVideoLayout.addView(mEduVideoView, 0, params);
        mMediaController = (EduMediaController) root.findViewById(R.id.content_media_controller);
        mEduVideoView.setMediaController(mMediaController);
        mMediaController.setAppType(mAppType);
        mMediaController.setVideoType(VideoTypeEnum.EDU);
        mMediaController.setWebView(mWebView);
        mMediaController.setPlayNextListener(new PlayNextListener() {
            @Override
            public void playNext() {
                // 自动播放列表中的下一个
                if (mVideoList != null && mPlayIndex + 1 < mVideoList.size()) {
                    playIndex(mPlayIndex + 1, 0);
                }
            }
        });
        mMediaController.setClassClickLisener(new PlayListAdapter.OnClassClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the list plays that entry from its start.
                playIndex(position, 0);
            }
        });
        mMediaController.setOnQualityListener(new QualityListAdapter.OnQualityChangeListener() {
            @Override
            public void changeQuality(Play_ways playWays, boolean isDlna) {
                // 切换清晰度：同一视频从当前位置用新的清晰度播放
                Videos video = getCurrentVideo();
                if (video != null && playWays != null) {
                    video.setCurrentPlayWays(playWays);
                    // The same video starts again from the current position, so only the quality
                    // changes.
                    startVideo(video, mEduVideoView.getCurrentPositionToStore());
                }
            }
        });
    }

    @Override
    public void showVideoPlayer(final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A height of 0 or less keeps the frame's current height and only shows it.
                if (height > 0) {
                    mVideoLayout.getLayoutParams().height = height;
                    mVideoLayout.requestLayout();
                }
                mVideoLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideVideoPlayer() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Playback is paused before the frame is hidden, so the video does not keep
                // playing out of sight.
                mEduVideoView.pause();
                mVideoLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pauseVideo() {
        if (mEduVideoView != null) {
            mEduVideoView.pause();
        }
    }

    /**
     * @param params the course (DetailsPage JSON) whose videos the page will play
     */
    @Override
    public void initVideoPlayer(String params) {
        // Unparseable JSON leaves the current list and controller as they are.
        final DetailsPage detailsPage = GsonUtil.getInstance().toObject(params, DetailsPage.class);
        if (detailsPage == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoList = detailsPage.getVideos();
                mMediaController.initPlayData(detailsPage);
            }
        });
    }

    /**
     * Plays the video pid of the course given to initVideoPlayer (playIndex when pid is not in
     * it) from playPosition ms; canPlay false when the course is not bought.
     */
    @Override
    public void playVideo(final String pid, String title, String playUrl, final int playIndex, final int playPosition, final boolean canPlay) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCanPlay = canPlay;
                mMediaController.setIsBought(canPlay);
                // When no entry matches pid, or pid is empty, or there is no list, the page's
                // playIndex is used. When several entries match, the last one wins because the
                // loop does not stop at a match.
                int index = playIndex;
                if (!TextUtils.isEmpty(pid) && mVideoList != null) {
                    index = -1;
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (pid.equals(mVideoList.get(i).getId()) || pid.equals(mVideoList.get(i).getVideo_id())) {
                            index = i;
                        }
                    }
                }
                if (index == -1) {
                    index = playIndex;
                }
                playIndex(index, playPosition);
            }
        });
    }

    /**
     * Plays the playindex-th of the videos in json as the player's video type playType (a
     * VideoTypeEnum ordinal): EDU a list of Videos, the live kinds the live address, the others a
     * partner's course (DetailsPage JSON, or its list of videos) through the presenter's handler.
     */
    @Override
    public void playVideoWithType(int playType, String json, final int playindex, final int playPosition) {
        // playType is taken as an ordinal of VideoTypeEnum.
        final VideoTypeEnum type = VideoTypeEnum.values()[playType];
        final List<Videos> videos;
        if (type == VideoTypeEnum.EDU) {
            videos = GsonUtil.getInstance().toList(json, Videos.class);
        } else if (type == VideoTypeEnum.LIVE || type == VideoTypeEnum.LIVE_DIRECT) {
            videos = mPartnerDataPresenter.handleLiveData(json);
        } else {
            // A bare JSON array is wrapped as the videos of a course, so one DetailsPage parse
            // serves both shapes; for example, [{...}] becomes {"videos":[{...}]}.
            boolean videosOnly = json != null && json.trim().startsWith("[");
            DetailsPage course = GsonUtil.getInstance().toObject(videosOnly ? "{\"videos\":" + json + "}" : json, DetailsPage.class);
            if (course == null) {
                videos = null;
            } else if (type == VideoTypeEnum.MIGU || type == VideoTypeEnum.MIGU_PLAYBACK) {
                videos = mPartnerDataPresenter.handleMiguData(course);
            } else {
                videos = mPartnerDataPresenter.handlePlayData(course);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mCanPlay is reset to true, so a typed video is never held to the previous
                // course's bought state.
                mMediaController.setVideoType(type);
                mMediaController.updateUI();
                mVideoList = videos;
                mCanPlay = true;
                playIndex(playindex, playPosition);
            }
        });
    }

    private void playIndex(int index, long position) {
        // The old video's trial check and limit are cleared first, so they never apply to the
        // video that plays next.
        mHandler.removeCallbacks(mCheckTryWatch);
        mTryWatchLimit = 0;
        // An invalid index or a missing list shows the controller's error and leaves mPlayIndex
        // unchanged.
        if (mVideoList == null || index < 0 || index >= mVideoList.size()) {
            Log.e(TAG, "no video at " + index);
            mMediaController.showError();
            return;
        }
        mPlayIndex = index;
        mMediaController.setPlayIndex(index);
        startVideo(mVideoList.get(index), position);
    }

    private void startVideo(Videos video, long position) {
        // getPlayVideo runs before the current play ways are read below.
        PlayUtil.getInstance(mActivity).getPlayVideo(video, VideoTypeEnum.EDU);
        Play_ways ways = video.getCurrentPlayWays();
        // Only an unbought video whose fee is not -1 is limited. With no trial seconds it only
        // shows the buy tip and does not start.
        if (!mCanPlay && ways != null && ways.getFee() != -1) {
            // 未购买的收费视频：有试看时长则试看，否则直接提示购买
            if (ways.getFeeSeconds() <= 0) {
                mMediaController.showVipTipView(1);
                return;
            }
            // Seconds become milliseconds, so 45 trial seconds become a 45000 ms limit.
            mTryWatchLimit = ways.getFeeSeconds() * 1000L;
            mHandler.postDelayed(mCheckTryWatch, CHECK_TRY_WATCH_INTERVAL);
        }
        mVideoLayout.setVisibility(View.VISIBLE);
        // The tail length is converted from seconds to milliseconds, the same unit as the start
        // position.
        mMediaController.updateCurrentVideo(video, position, video.getTail_length() * 1000L, true, true);
    }

    @Override
    public int getCurrentPlayPosition() {
        // Gives 0 when there is no player.
        return mEduVideoView == null ? 0 : mEduVideoView.getCurrentPositionToStore();
    }
}
