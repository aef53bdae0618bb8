/*
 * Drives a screen that hosts web content. It picks and signs the URL the web view loads, checks
 * for app updates and shows a startup image or splash ad. It also forwards native events to the
 * page as javascript:jsApi4Native calls through the view's notifyWebView: device connection, login
 * changes, OAuth codes, download progress and local broadcasts. setContextData must run before
 * getNetData or initAdData, because both read the context, app type and page flags it stores. Work
 * started on a background task returns to the UI through the shared main-thread handler mHanlder.
 * registerReceiver and unRegisterReceiver must be called as a pair with the same activity, and
 * detachView drops the context and any posts still pending on mHanlder.
 */
package com.zalmevik.hiphone.webappbase.content;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.download.DownloadNotifyController;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.htttp.HttpUtil;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.OauthLoginManager;
import com.zalmevik.hiphone.webappbase.mvp.BasePresenter;
import com.zalmevik.hiphone.webappbase.pay.huawei.UpdeCallBack;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.ImageUtil;
import com.zalmevik.hiphone.webappbase.util.ScreenUtil;
import com.zalmevik.hiphone.webappbase.util.TaskServiceUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.BusinessReportManager;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.upgrade.SelfUpgrader;
import com.zalmevik.upgrade.UpgradeEventHandler;
import com.huawei.hms.jos.JosApps;
import com.ju.lib.utils.log.LogUtil;
import com.ju.sdk.cmpm.JuSDKManager;
import com.ju.sdk.cmpm.bean.ParamBean;
import com.ju.sdk.cmpm.listener.JuSplashAdListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentPresenter extends BasePresenter<ContentContract.View> implements ContentContract.Presenter {
    private static final String TAG = "ContentPresenter";
    private Context mContext;
    /**
     * Set the first time the JosApps update check starts, so that check runs at most once per
     * presenter even if getNetData is called again.
     */
    private boolean mIsHuaWeiUpdate = false;
    /**
     * Held as Object and cast to DeviceService.deviceCallback when added or removed; it stays null
     * unless registerReceiver ran for a share app, which unRegisterReceiver checks before
     * removing.
     */
    private Object mDeviceCallback;
    /**
     * When non-empty, this URL replaces the default web URL for the app type and also makes
     * loadWebUrl sign the final URL.
     */
    private String mScanWebUrl;
    private AppTypeEnum mAppType;
    private boolean mIsScanPage;
    private boolean mIsInternalPage;
    public ContentPresenter(ContentContract.View view) {
        super(view);
    }
    @Override
    public void setContextData(Context mContext, AppTypeEnum type, String mScanWebUrl, Boolean isScanPage, boolean isInternalPage) {
        this.mContext = mContext;
        this.mAppType = type;
        this.mScanWebUrl = mScanWebUrl;
        this.mIsScanPage = isScanPage;
        this.mIsInternalPage = isInternalPage;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing the context stops later work that checks it, and removing every callback and
        // message on mHanlder keeps a queued setWebUrl or upgrade runnable from running after
        // detach.
        mContext = null;
        if (mHanlder != null) {
            mHanlder.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void getNetData() {
        TaskServiceUtil.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                // The token stays empty when there is no sign-on info, which skips the
                // SelfUpgrader branch below and is passed on to loadWebUrl as is.
                String token = "";
                if (BaseAppManage.getInstance().getSignOnInfo() != null) {
                    token = BaseAppManage.getInstance().getSignOnInfo().getToken();
                }
                // The two update paths exclude each other: an edu app on a phone matched by
                // isHuaWeiPhone uses the JosApps client once; otherwise SelfUpgrader runs only
                // with a token, outside share apps and scan pages, and for H5GAME or EDU types.
                if (UtilTools.isEduApp(mContext) && UtilTools.isHuaWeiPhone() && !mIsScanPage) {
                    if (!mIsHuaWeiUpdate) {
                        mIsHuaWeiUpdate = true;
                        JosApps.getAppUpdateClient(mContext)
                                .checkAppUpdate(mContext, new UpdeCallBack((Activity)mContext));
                    }
                } else if (!TextUtils.isEmpty(token) && !UtilTools.isShareApp(mContext) && !mIsScanPage && (mAppType == AppTypeEnum.H5GAME || mAppType == AppTypeEnum.EDU)) {
                    checkUpdateAuto(token, BaseApiImpl.getAppIcon(),BaseApiImpl.getAppNameRes());
                }
                // When the app must wait for X5, this background thread polls every 100 ms until
                // isX5IsInited reports true, so the URL is never handed to the view earlier; an
                // interrupt is only printed and polling goes on.
                if(UtilTools.isNeedWaitTBS(mContext)){
                    while (!UtilTools.isX5IsInited()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on the background thread; loadWebUrl itself posts the result to the main
                // thread.
                loadWebUrl(token);
            }
        });
    }

    @Override
    public void initAdData(final RelativeLayout adsParent, final TextView skipTx, final ImageView startUpImg, final Handler handler) {
        // Share apps, internal pages and scan pages hide the ad container, startup image and skip
        // text, and this path schedules no message 1 on the caller's handler.
        if (UtilTools.isShareApp(mContext) || mIsInternalPage || mIsScanPage) {
            adsParent.setVisibility(View.GONE);
            startUpImg.setVisibility(View.GONE);
            skipTx.setVisibility(View.GONE);
        } else {
            // Always schedules message 1 on the caller's handler, either soon or after the local
            // image has been shown; see setLocalAdImg.
            setLocalAdImg(handler,startUpImg,skipTx);
            // The splash ad loads only when the app is an H5 game and the type is H5GAME; the SDK
            // is initialised with this app's key, secret, package and version before the ad is
            // requested into adsParent.
            if (UtilTools.isH5GameApp(mContext) && mAppType == AppTypeEnum.H5GAME) {
                BusinessReportManager.getInstance(BaseAppManage.getAppContext()).reportH5AppStart();
                ParamBean bean = new ParamBean();
                bean.setAppKey(UtilTools.getAAAppkey(mContext));
                bean.setAppName(UtilTools.getAppName(mContext));
                bean.setAppSecret(UtilTools.getAAAppsecret(mContext));
                bean.setPackageName(mContext.getPackageName());
                bean.setVersionCode(String.valueOf(UtilTools.getVersionCode(mContext)));
                bean.setVersionName(UtilTools.getVersionName(mContext));
                JuSDKManager.getInstance().init((Application) mContext.getApplicationContext(), bean);
                JuSDKManager.getInstance().getSplashAdContract(BaseApiImpl.getAppIcon())
                        .loadSplashAd(mContext, "100002", "100002", adsParent, new JuSplashAdListener() {
                            @Override
                            public void onAdFail(String message) {
                                // Failure, dismissal and click each only hide the ad container;
                                // they leave the startup image and message 1 alone.
                                android.util.Log.d(TAG, "onAdFail message = " + message);
                                adsParent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdDismissed() {
                                android.util.Log.d(TAG, "onAdFail onAdDismissed");
                                adsParent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdShow() {
                                android.util.Log.d(TAG, "onAdShow onAdShow");
                                // Once the ad shows, the local image and skip text are hidden and
                                // pending message 1 is removed, so the local image timeout cannot
                                // fire over the ad.
                                startUpImg.setVisibility(View.GONE);
                                skipTx.setVisibility(View.GONE);
                                handler.removeMessages(1);
                                adsParent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdClicked() {
                                android.util.Log.d(TAG, "onAdFail onAdClicked");
                                adsParent.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }
    @Override
    public void registerReceiver(Activity activity) {
        if (BaseAppManage.getInstance().isShareApp()) {
            mDeviceCallback = new DeviceService.deviceCallback() {
                @Override
                public void TVConnectStateChange(boolean connected) {
                    LogUtil.i(TAG, "TVConnectStateChange:" + connected);
                    try {
                        if (isViewAttached()) {
                            // connected is added to the string, so the page receives 'true' or
                            // 'false' as a quoted string.
                            String cmd = "javascript:jsApi4Native.deviceConnectedStateChanged('" + connected + "')";
                            getView().notifyWebView(cmd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void TVIdChange() {
                    LogUtil.i(TAG, "TVIdChange");
                    try {
                        if (isViewAttached()) {
                            String cmd = "javascript:jsApi4Native.connectedDeviceIdChanged()";
                            getView().notifyWebView(cmd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            DeviceService.addDeviceCallBack((DeviceService.deviceCallback) mDeviceCallback);
        }
        // These listeners are registered for every app type, unlike the device callback, and must
        // be removed in unRegisterReceiver to stop callbacks into a detached view.
        LoginStatusManager.registerLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.registerOauthResultListener(mOnOauthResultListener);
        DownloadNotifyController.getInstance().addDownloadListener(mDownloadListener);
        IntentFilter notifyFilter = new IntentFilter();
        // This action must match the check in mNotifyWebReceiver, or broadcasts reach the receiver
        // but are dropped.
        notifyFilter.addAction("com.zalmevik.hiphone.webappbase.notifyCmd");
        LocalBroadcastManager.getInstance(activity).registerReceiver(mNotifyWebReceiver, notifyFilter);

    }

    @Override
    public void unRegisterReceiver(Activity activity) {
        // Removal happens only if the callback was created, which registerReceiver does only for
        // share apps.
        if (BaseAppManage.getInstance().isShareApp() && mDeviceCallback != null) {
            DeviceService.removeDeviceCallback((DeviceService.deviceCallback) mDeviceCallback);
        }
        LoginStatusManager.unRegisterLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.unRegisterOauthResultListener(mOnOauthResultListener);
        DownloadNotifyController.getInstance().removeDownloadListener(mDownloadListener);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mNotifyWebReceiver);
    }

    /*
     * 设置本地广告图片
     * */
    private void setLocalAdImg(final Handler mHandler, final ImageView mStartUpImg, final TextView mSkipTx) {
        // With no context (after detachView) this returns before any message 1 is scheduled.
        if (mContext == null) return;
        final File file = new File(mContext.getFilesDir() + "/ad_img_name");
        // If the cached image file exists, the startup image is decoded after 2000 ms at screen
        // size. When decoding succeeds, message 1 follows 4000 ms later, about 6 s after this
        // call, or at once when skip is tapped. When decoding fails, message 1 is sent at about 2
        // s.
        if (file.exists()) {
            LogUtil.i(TAG, "setAdImg ");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = ImageUtil.getFitBitmap(file.getAbsolutePath(),
                            ScreenUtil.getScreenWidth((Activity) mContext), ScreenUtil.getScreenHeight((Activity) mContext));
                    if (bmp != null) {
                        mStartUpImg.setImageBitmap(bmp);
                        mSkipTx.setVisibility(View.VISIBLE);
                        mSkipTx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSkipTx.setVisibility(View.GONE);
                                // Removing before sending keeps at most one message 1 queued, so
                                // the screen is not advanced twice.
                                if (mHandler.hasMessages(1)) {
                                    mHandler.removeMessages(1);
                                }
                                mHandler.sendEmptyMessage(1);
                            }
                        });
                        if (mHandler.hasMessages(1)) {
                            mHandler.removeMessages(1);
                        }
                        mHandler.sendEmptyMessageDelayed(1, 4000);
                    }else{
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }, 2000);
        } else {
            // With no cached image the startup screen advances 2000 ms after this call.
            mHandler.sendEmptyMessageDelayed(1, 2000);
            LogUtil.i(TAG, "has no ad Image");
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the presenter;
     * background work uses it to return to that thread.
     */
    private final Handler mHanlder = new Handler();

    private void loadWebUrl(String token) {
        String webUrl;

        // A scan page with a URL gains two query parameters; for example a URL with query a=1 ends
        // up with a=1&from=qrcode&jhkScanQrcode=1.
        if (mIsScanPage && !TextUtils.isEmpty(mScanWebUrl)) {
            webUrl = Uri.parse(mScanWebUrl).buildUpon().appendQueryParameter("from", "qrcode")
                    .appendQueryParameter("jhkScanQrcode", String.valueOf(1)).toString();
        } else if (!TextUtils.isEmpty(mScanWebUrl)) {
            // Outside scan pages a supplied URL is parsed and rebuilt without changes.
            webUrl = Uri.parse(mScanWebUrl).buildUpon().toString();
        } else {
            // With no supplied URL, the page for the current app type is used.
            webUrl = BaseApiImpl.getWebUrl(mAppType);
        }
        // The token and context go into the URL builder before signing, so signing covers the
        // built URL.
        String buildUrl = UtilTools.getBuildUrl(mContext, webUrl, token);
        if (!TextUtils.isEmpty(mScanWebUrl))
            buildUrl = HttpUtil.getSignUrl(buildUrl);

        final String finalUrl = buildUrl;
        // The attach check runs on the background thread, and the view is checked again on the
        // main thread because it may detach before the post runs.
        if (isViewAttached()) {
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().setWebUrl(finalUrl);
                    }
                }
            });
        }
    }

    /**
     * 静默检查版本更新
     */
    private void checkUpdateAuto(final String token, final int appIcon, final int appName) {
        // Called from the background task, but the upgrade starts on the handler's thread; with
        // updateFlag 0 the app is marked as having no update (0), and any other flag marks it 1.
        Log.d("checkUpdateAuto", " appName :" + appName);
        mHanlder.post(new Runnable() {
            @Override
            public void run() {
                SelfUpgrader.upgrade(mContext, token, 0, appIcon, appName, "", new UpgradeEventHandler() {
                    @Override
                    protected void handleLoadStrategySuccess(int targetVersion, int updateFlag) {
                        HiLog.d("handleLoadStrategySuccess(int targetVersion = " + targetVersion + ", int updateFlag = " + updateFlag + ")");
                        if (updateFlag == 0) {//不需要升级
                            BaseAppManage.getInstance().setHavaUpdate(0);
                        } else {
                            BaseAppManage.getInstance().setHavaUpdate(1);
                        }
                    }

                    @Override
                    protected void finishApp() {
                        // When the upgrader asks the app to finish, the stored context is passed
                        // to UtilTools.exit.
                        UtilTools.exit(mContext);
                    }
                });

            }
        });
    }

    private BroadcastReceiver mNotifyWebReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notifyCmd extra goes to the page unchanged; if the extra is missing, null is
            // passed to notifyWebView.
            if ("com.zalmevik.hiphone.webappbase.notifyCmd".equals(intent.getAction())) {
                String cmd = intent.getStringExtra("notifyCmd");
                try {
                    if (isViewAttached()) {
                        getView().notifyWebView(cmd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };
    private LoginStatusManager.OnLoginStatusChangedListener mLoginStatusListener = new LoginStatusManager.OnLoginStatusChangedListener() {
        @Override
        public void onLogined(SignOnInfo info) {
            try {
                if (isViewAttached()) {
                    // Any non-zero login status counts as logged in; for example token abc with
                    // status 2 gives jsApi4Native.tokenRefresh('abc',true,1).
                    boolean isLogined = BaseAppManage.appManage.getLoginStatus() != 0;
                    String args = "'" + BaseAppManage.appManage.getToken() + "'," + isLogined + ",1";
                    String cmd = "javascript:jsApi4Native.tokenRefresh(" + args + ")";
                    HiLog.d("onLogined4" + info + "isLogined:" + isLogined);
                    getView().notifyWebView(cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginOut(SignOnInfo info) {
            try {
                if (isViewAttached()) {
                    boolean isLogined = BaseAppManage.appManage.getLoginStatus() != 0;
                    // Same call as onLogined, but with refresh type 3.
                    String args = "'" + BaseAppManage.appManage.getToken() + "'," + isLogined + ",3";
                    String cmd = "javascript:jsApi4Native.tokenRefresh(" + args + ")";
                    HiLog.d("onLogined4" + info + "isLogined:" + isLogined);
                    getView().notifyWebView(cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAccountChange(CustomerInfo customerInfo) {
            try {
                if (isViewAttached()) {
                    boolean isLogined = BaseAppManage.appManage.getLoginStatus() != 0;
                    // Here the type comes from the current status: 3 when logged in, 1 when not,
                    // so a logged-out account with token t gives tokenRefresh('t',false,1).
                    int refreshType = isLogined ? 3 : 1;
                    String args = "'" + BaseAppManage.appManage.getToken() + "'," + isLogined + "," + refreshType;
                    String cmd = "javascript:jsApi4Native.tokenRefresh(" + args + ")";
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onAccountChange " + isLogined + "," + refreshType);
                    getView().notifyWebView(cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 将微信登录返回的code传给页面
     */
    private OauthLoginManager.OnOauthResultListener mOnOauthResultListener = new OauthLoginManager.OnOauthResultListener() {
        @Override
        public void onWeChatLogin(String code) {
            LogUtil.i(TAG, "onWeChatLogin " + code);
            try {
                if (isViewAttached()) {
                    // The code is wrapped in single quotes without escaping before it becomes the
                    // argument of refreshWXCode.
                    String args = "'" + code + "'";
                    String cmd = "javascript:jsApi4Native.refreshWXCode(" + args + ")";
                    HiLog.d("OnOauthResultListener jsApi4Native notifyCmd " + cmd);
                    getView().notifyWebView(cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Every state except patching and install finish forwards the task detail to the page; EDU
     * apps also log start and finish events through the view.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void reportDownloadWaiting(DownloadTask task) {
            refresh(task, false);
        }

        @Override
        public void reportDownloadStart(DownloadTask task) {
            refresh(task, false);
            if (mAppType == AppTypeEnum.EDU) {
                try {
                    JSONObject extraInfo = new JSONObject();
                    // The task's developer and package-name fields are sent as media_id and
                    // video_id; start and finish share srceventcode and differ only in eventcode.
                    extraInfo.put("media_id", task.getDeveloper());
                    extraInfo.put("video_id", task.getAppPackName());
                    extraInfo.put("srceventcode", "222001");
                    extraInfo.put("eventcode", "222002");
                    if (isViewAttached()) {
                        getView().logReportByWebView(extraInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void reportDownloadResume(DownloadTask task) {
            refresh(task, false);
        }

        @Override
        public void reportDownloadPause(DownloadTask task) {
            refresh(task, false);
        }

        @Override
        public void reportDownloadPatching(DownloadTask task) {

        }

        @Override
        public void reportDownloadProgress(DownloadTask task) {
            refresh(task, false);
        }

        @Override
        public void reportDownloadFinish(DownloadTask task) {
            refresh(task, false);
            if (mAppType == AppTypeEnum.EDU) {
                try {
                    JSONObject extraInfo = new JSONObject();
                    extraInfo.put("media_id", task.getDeveloper());
                    extraInfo.put("video_id", task.getAppPackName());
                    extraInfo.put("srceventcode", "222001");
                    extraInfo.put("eventcode", "222003");
                    if (isViewAttached()) {
                        getView().logReportByWebView(extraInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void reportDownloadFailed(DownloadTask task) {
            refresh(task, false);
        }

        @Override
        public void reportDownloadCancel(DownloadTask task) {
            // Cancel is the only report that forces the detail's state to the Undownload ordinal,
            // so the page shows the item as not downloaded.
            refresh(task, true);

        }

        @Override
        public void reportDownloadInstallFinish(DownloadTask task) {

        }

        private void refresh(DownloadTask task, boolean isChangeUndownloadStatus) {
            JSONObject obj = DownloadVideoUtil.getSingleDownloadTaskDetail(task);
            // Tasks with no detail object are skipped, so the page gets no update for them.
            if (null == obj) {
                return;
            }
            if (isChangeUndownloadStatus) {
                try {
                    obj.put("state", DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Undownload.ordinal());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Backslashes are doubled before quotes are escaped, so the added escape backslashes
            // are not doubled again; for example it's becomes it\'s inside the single-quoted JS
            // string.
            String detail = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
            try {
                if (isViewAttached()) {
                    String cmd = "javascript:jsApi4Native.refreshDownloadTaskDetail('" + detail + "')";
                    getView().notifyWebView(cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void setPlayVideoId(String videoId) {
        // The view gets the task only if one matches the video id and the view is still attached;
        // otherwise nothing is sent.
        DownloadTask task = DownloadVideoUtil.findDownloadByVideoId(videoId);
        if (task != null) {
            if (isViewAttached()) {
                getView().setDownloadTask(task);
            }
        }
    }


}
