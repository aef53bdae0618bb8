/*
 * Holds one process-wide set of session state for the app: login tokens and account details,
 * playback and screen flags, the network flag and the state shared by the TV-connection classes.
 * init and initLibDependencies run the one-time setup: receivers, logging, layout config and
 * activity callbacks, then crash handling, sign-on and the education-app services. setToken drives
 * a token-refresh loop on mHandler. Each refresh runs LoginUtils on a new thread and then queues
 * the next one. getAppContext supplies the Application even before init has stored it.
 */
package com.zalmevik.hiphone.webappbase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.broadcast.AccountManagerReceiver;
import com.zalmevik.hiphone.webappbase.device.EduDeviceService;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.util.CrashHandler;
import com.zalmevik.hiphone.webappbase.util.HiLogImpl;
import com.zalmevik.hiphone.webappbase.util.JsonParseUtil;
import com.zalmevik.hiphone.webappbase.util.LoadUrlThreadPool;
import com.zalmevik.hiphone.webappbase.util.MyActivityLifecycleCallbacks;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.logging.LogConfigration;
import com.zhy.autolayout.config.AutoLayoutConifg;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BaseAppManage {

    /**
     * Created lazily by getInstance; callers should go through getInstance rather than read this
     * field, since it stays null until the first call.
     */
    public static BaseAppManage appManage;
    private static final String TAG = BaseAppManage.class.getSimpleName();
    /**
     * Set by initLibDependencies, or filled earlier by getAppContext through reflection;
     * initLibDependencies overwrites whatever getAppContext stored.
     */
    public static Application application;
    /**
     * 是否安全
     */
    public static boolean isSafe;
    public static String userProfilePic = "";
    /**
     * setToken removes any queued message with this code before it schedules a new one, so at most
     * one refresh is pending from setToken.
     */
    private static final int MSG_REFRESH_TOKEN = 1;

    private AccountManagerReceiver mAccountManagerReceiver;

    private long mCurrentPlayPosition;
    private long mDuration;
    private int mIsAutoPlay;
    private boolean mNeedClearHistory;
    private boolean mDontStartPlay;
    private int mIsFreeTime;
    private boolean mReportStartPlayFirstOnly;
    private boolean mNeedReportStartPlay;
    private int mIsFilePlay;
    private boolean mNeedHideByHandler;
    private boolean mNotHandleStatusBarColor;
    private boolean mNoNeedSkipTail;
    private String mPlayUrl = "";
    private String mMiguAccessId;
    private String mMiguChannelId;
    private String loginName = "";
    private String token = "";

    private String refreshToken = "";
    private long tokenCreateTime = 0;
    private float speedDefault = 1.0f;

    private long tokenInvalidateTime = 0;
    private long refreshTokenInvalidateTime = 0;
    private int loginStatus = 1;

    public HiSDKInfo accountSDKInfo = new HiSDKInfo();
    private String subscriberId = "";
    private String customerId = "";
    private String nickName = "";
    private String phoneNumber = "";

    private int havaUpdate = 0;

    private SignOnInfo signOnInfo;
    private CustomerInfo customerInfo;

    private boolean isNotificationCanShow = true;

    private boolean isShareApp = false;
    /**
     * Reset to 0 each time setToken schedules a refresh; elsewhere in this class it is only
     * logged.
     */
    private int retry = 0;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so that thread must have a Looper, as the main thread does.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_TOKEN) {
                //每 10 分钟刷一次 token
                new Thread(){
                    @Override
                    public void run() {
                        // Runs on the new thread so the sign-on request stays off the handler's
                        // thread.
                        LoginUtils.getInstance().setNotNeedRetry(true);
                        LoginUtils.getInstance().getSignOnInfo(0);
                        // 1000*60*10 = 600,000 ms. Once the first refresh fires, it keeps
                        // re-queuing itself at this fixed period, and only removeMessages in
                        // setToken clears the pending one.
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, 1000*60*10);
                    }
                }.start();
            }
        }
    };

    /**
     * 取SignOnInfo 信息
     */
    public SignOnInfo getSignOnInfo() {
        // Each read logs only whether the object is set, never its content.
        Log.d(TAG," LoginUtils getSignOnInfo:"+ (signOnInfo == null ? "null" : "***"));
        return signOnInfo;
    }

    public void setSignOnInfo(SignOnInfo signOnInfo) {
        this.signOnInfo = signOnInfo;
        Log.d(TAG," LoginUtils setSignOnInfo:"+ (signOnInfo == null ? "null" : "***"));
    }

    /**
     * 取CustomerInfo 信息
     */
    public CustomerInfo getCustomerInfo() {
        Log.d(TAG," LoginUtils getCustomerInfo:"+ (customerInfo == null ? "null" : "***"));
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
        Log.d(TAG," LoginUtils setCustomerInfo:"+ (customerInfo == null ? "null" : "***"));
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getHavaUpdate() {
        return havaUpdate;
    }

    public void setHavaUpdate(int havaUpdate) {
        this.havaUpdate = havaUpdate;
    }

    public boolean isShareApp() {
        return isShareApp;
    }

    public void setShareApp(boolean shareApp) {
        isShareApp = shareApp;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public void setCurrentPlayPosition(long currentPlayPosition) {
        this.mCurrentPlayPosition = currentPlayPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getIsAutoPlay() {
        return mIsAutoPlay;
    }

    public void setIsAutoPlay(int isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
    }

    public boolean isNeedClearHistory() {
        return mNeedClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.mNeedClearHistory = needClearHistory;
    }

    public boolean isDontStartPlay() {
        return mDontStartPlay;
    }

    public void setDontStartPlay(boolean dontStartPlay) {
        this.mDontStartPlay = dontStartPlay;
    }

    public int getIsFreeTime() {
        return mIsFreeTime;
    }

    public void setIsFreeTime(int isFreeTime) {
        this.mIsFreeTime = isFreeTime;
    }

    public boolean isReportStartPlayFirstOnly() {
        return mReportStartPlayFirstOnly;
    }

    public void setReportStartPlayFirstOnly(boolean reportStartPlayFirstOnly) {
        this.mReportStartPlayFirstOnly = reportStartPlayFirstOnly;
    }

    public boolean isNeedReportStartPlay() {
        return mNeedReportStartPlay;
    }

    public void setNeedReportStartPlay(boolean needReportStartPlay) {
        this.mNeedReportStartPlay = needReportStartPlay;
    }

    public int getIsFilePlay() {
        return mIsFilePlay;
    }

    public void setIsFilePlay(int isFilePlay) {
        this.mIsFilePlay = isFilePlay;
    }

    public boolean isNeedHideByHandler() {
        return mNeedHideByHandler;
    }

    public void setNeedHideByHandler(boolean needHideByHandler) {
        this.mNeedHideByHandler = needHideByHandler;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Static, so it needs no instance. Calling it still creates the singleton through getInstance,
     * and it returns true when either the static flag is set or the app was detected as a share
     * app.
     */
    public static boolean isSafe() {
        Log.d(TAG,"isSafe:"+isSafe+",isShareApp:"+BaseAppManage.getInstance().isShareApp);
        return isSafe || BaseAppManage.getInstance().isShareApp;
    }

    public long getTokenCreateTime() {
        return tokenCreateTime;
    }

    public void setTokenCreateTime(long tokenCreateTime) {
        this.tokenCreateTime = tokenCreateTime;
    }

    public long getTokenInvalidateTime() {
        return tokenInvalidateTime;
    }

    public void setTokenInvalidateTime(long tokenInvalidateTime) {
        this.tokenInvalidateTime = tokenInvalidateTime;
    }

    public long getRefreshTokenInvalidateTime() {
        return refreshTokenInvalidateTime;
    }

    public void setRefreshTokenInvalidateTime(long refreshTokenInvalidateTime) {
        this.refreshTokenInvalidateTime = refreshTokenInvalidateTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isNotHandleStatusBarColor() {
        return mNotHandleStatusBarColor;
    }

    public void setNotHandleStatusBarColor(boolean notHandleStatusBarColor) {
        this.mNotHandleStatusBarColor = notHandleStatusBarColor;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The refresh fires a tenth of tokenExpiredTime, scaled by 1000, before tokenInvalidateTime,
     * measured from UtilTools.getCurrentTime(). Example: current 1,000,000, invalidate 8,200,000,
     * expiredTime 7200 gives lead 7200/10*1000 = 720,000 and delay 8,200,000 − 1,000,000 − 720,000
     * = 6,480,000 ms.
     */
    public void setToken(String token, int tokenExpiredTime, long tokenInvalidateTime) {
        this.token = token;
        // The old refresh is cancelled even when the new token is empty or the times are not
        // positive, so such a call leaves no refresh scheduled.
        mHandler.removeMessages(MSG_REFRESH_TOKEN);

        long currentTime = UtilTools.getCurrentTime();
        Log.d(TAG, "SetToken token:" + (TextUtils.isEmpty(token) ? "" : "***") + ",tokenExpiredTime:" + tokenExpiredTime + ",tokenInvalidateTime:" + tokenInvalidateTime + " System.currentTimeMillis() " + System.currentTimeMillis() + " currentTime " + currentTime);
        if (!TextUtils.isEmpty(token) && tokenExpiredTime > 0 && tokenInvalidateTime > 0) {
            // 在过期前提前十分之一有效期刷新
            long timeDelay = tokenInvalidateTime - currentTime - (tokenExpiredTime / 10 * 1000L);
            Log.d(TAG, "SetToken timeDelay:" + timeDelay + ",networkFlag:" + networkFlag + ",retry:" + retry);

            // Handler treats a negative delay as zero, so a deadline already inside the lead
            // window makes the refresh run as soon as the handler reaches it.
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, timeDelay);
            retry = 0;
        }
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isNetworkFlag() {
        return networkFlag;
    }

    public void setNetworkFlag(boolean networkFlag) {
        this.networkFlag = networkFlag;
    }

    /**
     * 网络的标识
     */
    public volatile boolean networkFlag = true;
    /**
     * Guards initLibDependencies so its setup runs only once for this singleton.
     */
    private boolean isApplicationInited = false;

    private IBaseApi iBaseApi;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static BaseAppManage getInstance() {
        if (appManage == null) {
            synchronized (BaseAppManage.class) {
                if (appManage == null) {
                    appManage = new BaseAppManage();
                }
            }
        }
        return appManage;
    }
    private BaseAppManage() {

    }

    /**
     * initLibDependencies must run first, because it sets isShareApp, which this method reads
     * next. Its false result means this very call did the setup. So the crash handler, sign-on and
     * education-app steps run only on that first call, and never for a share app or a null
     * application.
     */
    public void init(Application application) {
        boolean isInited = initLibDependencies(application);
        if (!isShareApp) {
            if(!isInited) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(application);
                boolean isFirst = SettingUtils.isFirstOpen(application);
                // Only when SettingUtils reports this is not the first open does the app set the
                // static isSafe flag and request sign-on info straight away.
                if (!isFirst) {
                    BaseAppManage.isSafe = true;
                    LoginUtils.getInstance().getSignOnInfo(0);

                    UtilTools.initTBS(application);
                }
                // Education builds also start the video download component and the device service.
                if (UtilTools.isEduApp(application)) {
                    DownloadVideoUtil.initDownload(application);
                    application.startService(new Intent(application, EduDeviceService.class));
                }
            }
        }
    }

    /**
     * @return 本次完成初始化时为 false，已初始化或 application 为空时为 true
     */
    public boolean initLibDependencies(Application application) {
        // Returns false only on the call that performs the setup; any later call, or a null
        // application, returns true without changing anything.
        if(application != null && !isApplicationInited) {
            isApplicationInited = true;
            HiLog.d(TAG, "onCreate SDK_VERSION:400");
            // Stored before registerReceivers, which registers only when application is non-null.
            BaseAppManage.application = application;
            isShareApp = UtilTools.isShareApp(application);
            // Seeds networkFlag with the connectivity at start-up; later changes come through the
            // receiver's setNetworkFlag path, since CONNECTIVITY_CHANGE is in its filter.
            networkFlag = UtilTools.isNetworkConnected(application);
            registerReceivers();
            initLogPrint();
            AutoLayoutConifg.getInstance().init(application);
            application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
            return false;
        }
        return true;
    }

    /**
     * One AccountManagerReceiver handles every action below. It is kept in a field so
     * unRegisterReceiver can remove that same instance.
     */
    private void registerReceivers() {
        HiLog.d(TAG, "registerReceivers");
        IntentFilter filter = new IntentFilter();

        filter.addAction(DownloadContext.DOWNLOADFINISHEDBROADCAST);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("action.hmct.account.change");
        filter.addAction("action.hmct.account.logout");
        filter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        filter.addAction("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
        filter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");

        mAccountManagerReceiver = new AccountManagerReceiver();
        if (application != null) {
            application.registerReceiver(mAccountManagerReceiver, filter);
        }
    }

    /**
     * Only shuts down the URL-loading pool; receivers stay registered until unRegisterReceiver is
     * called.
     */
    public void exit() {
        HiLog.d(TAG, "exit");
        LoadUrlThreadPool.shutdownNow();
    }

    public void unRegisterReceiver() {
        if (application != null) {
            HiLog.d(TAG, "unRegisterReceiver");
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example on a second call. The catch prints the error and returns
            // normally.
            try {
                application.unregisterReceiver(mAccountManagerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes HiLog output through HiLogImpl at level 1; initLibDependencies calls this once during
     * setup.
     */
    private void initLogPrint() {
        LogConfigration config = new LogConfigration();
        config.setLoggerName(HiLogImpl.class.getName());
        config.setLogLevel(1);
        HiLog.setLogConfig(config);
    }

    public boolean isNotificationCanShow() {
        return isNotificationCanShow;
    }

    public void setNotificationCanShow(boolean notificationCanShow) {
        isNotificationCanShow = notificationCanShow;
    }

    public float getSpeedDefault() {
        return speedDefault;
    }

    public void setSpeedDefault(float speedDefault) {
        this.speedDefault = speedDefault;
    }

    /**
     * Without a supplied implementation, a default is created once and cached: it reports
     * AppTypeEnum.EDU and 0 for all three resource ids. Passing null to setiBaseApi brings the
     * default back on the next call.
     */
    public IBaseApi getiBaseApi() {
        if (iBaseApi == null) {

            iBaseApi = new IBaseApi() {
                @Override
                public AppTypeEnum getAppType() {
                    return AppTypeEnum.EDU;
                }

                @Override
                public int getAppIcon() {
                    return 0;
                }

                @Override
                public int getAppLogo() {
                    return 0;
                }

                @Override
                public int getAppStartUpBg() {
                    return 0;
                }
            };
        }
        return iBaseApi;
    }

    public void setiBaseApi(IBaseApi iBaseApi) {
        this.iBaseApi = iBaseApi;
    }

    /**
     * Lets the host app report its type and the resource ids for its icon, logo and start-up
     * background.
     */
    public interface IBaseApi {
        AppTypeEnum getAppType();

        int getAppIcon();

        int getAppLogo();

        int getAppStartUpBg();
    }

    /**
     * 获取通用Context
     */
    public static Context getAppContext(){
        // Falls back to reflection on the framework class ActivityThread. It calls
        // currentActivityThread(), then getApplication() on the result, and caches that in the
        // static field. On any exception it prints the stack trace and returns null.
        if(application == null){
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method method = cls.getMethod("currentActivityThread");
                Object obj = method.invoke(null, (Object[]) null);
                method = cls.getMethod("getApplication");
                application = (Application) method.invoke(obj, (Object[]) null);
                Log.i(TAG, "getAppContext null: "+application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    public boolean isNoNeedSkipTail() {
        return mNoNeedSkipTail;
    }

    public void setNoNeedSkipTail(boolean noNeedSkipTail) {
        this.mNoNeedSkipTail = noNeedSkipTail;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public String getMiguAccessId() {
        return mMiguAccessId;
    }

    public void setMiguAccessId(String miguAccessId) {
        this.mMiguAccessId = miguAccessId;
    }

    public String getMiguChannelId() {
        return mMiguChannelId;
    }

    public void setMiguChannelId(String miguChannelId) {
        this.mMiguChannelId = miguChannelId;
    }

    /** The TV side's state the device classes share: DLNA started, Wi-Fi, reconnecting, found TVs. */
    public static boolean sIsWifiConnect;
    /**
     * Set through setDLNA_STARTED and read through getDLNA_STARTED; these static flags live as
     * long as the process, independent of the singleton.
     */
    private static boolean sDlnaStarted;
    private static boolean sBreakReconnect;
    private static ArrayList<HisenseDevice> sDeviceList;

    /** The TV the multiscreen SDK is connected to, or null. */
    public static HisenseDevice getCurrentDevice() {
        // Asks the device manager singleton on every call, so nothing is cached in this class.
        return HisenseDeviceManager.getInstance().getCurrentDevice();
    }

    public static boolean getDLNA_STARTED() {
        return sDlnaStarted;
    }

    public static void setDLNA_STARTED(boolean started) {
        sDlnaStarted = started;
    }

    /**
     * sIsWifiConnect is public with no getter here, so readers access the field directly.
     */
    public static void setWifiConnect(boolean connected) {
        sIsWifiConnect = connected;
    }

    public static boolean getBreakReconnect() {
        return sBreakReconnect;
    }

    public static void setBreakReconnect(boolean breakReconnect) {
        sBreakReconnect = breakReconnect;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list are
     * seen through sDeviceList.
     */
    public static void setDeviceList(ArrayList<HisenseDevice> deviceList) {
        sDeviceList = deviceList;
    }
}
