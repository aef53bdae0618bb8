/*
 * Signs the user on and keeps the account state in BaseAppManage current, by one of three routes.
 * If the external account app was found installed, it uses that app's bound service. Otherwise it
 * uses a stored refresh token, or, failing that, the account SDK's own sign-on. getSignOnInfo
 * starts a round on a background thread. Each route fills the shared reply object through
 * setReplyInfo, which also persists it. checkReply then publishes the result or falls back to
 * cached data, and notifies LoginStatusManager. Retries back off with power(2, n) seconds.
 */
package com.zalmevik.hiphone.webappbase.login;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.JsonParseUtil;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.util.CommonTools;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.bradalor.account.aidl.IHmctAccountService;
import com.bradalor.account.aidl.IQueryTokenListener;
import com.bradalor.account.aidl.TokenInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;

import java.util.HashMap;

public class LoginUtils {
    private final static String TAG = "LoginUtils";
    public static final String ACTION_LOGIN = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";
    private boolean isExist = false; //私有帐号应用是否已安装
    /**
     * Set by each route that obtains a fresh sign-on; checkReply consumes it once by starting a
     * customer-info fetch.
     */
    private boolean mNeedGetCustomerInfo = false;
    private static LoginUtils loginUtils;
    private String customerPicUrl;
    /**
     * When true, the next checkReply that sees a failed reply returns at once and clears the flag.
     * This stops the round started after clearing stored credentials from re-entering the retry
     * cycle.
     */
    private boolean mNotNeedRetry = false;
    private HiCloudAccountService mAccountService;
    /**
     * Captured only in getSignOnInfoInTread and used as "now" by checkReply and saveSignOnInfo, so
     * callbacks from the account service and the SDK route reuse the value from the last round.
     */
    private long mCurrentTime;
    public static final String ACTION_HMCT_ACCOUNT_LOGOUT = "action.hmct.account.logout";//注销
    public static final String ACTION_HMCT_ACCOUNT_CHANGE = "action.hmct.account.change";//登录或用户数据被修改了
    public static final String ACTION_USERINFO_CHANGE = "com.zalmevik.hitv.hicloud.account.UPDATE_PIC";//私有帐号客户信息改变广播
    public static final String TOKEN_INVALID = "202010";  //token失效的error_code

    /**
     * Binding only connects; on connect it immediately asks for a token, so a later bindService
     * call doubles as a token request.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            print("[onServiceConnected]disconnect");
            mService = null;
            isGettingSignOnWithAccount = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            print("[onServiceConnected]connect");
            // A later disconnect nulls mService, which makes getSignOnInfoWithAccount and
            // startLoginByUrl bind again instead of calling it.
            mService = IHmctAccountService.Stub.asInterface(service);
            try {
                // With isSafe false no request is sent, so only the in-progress flag is reset and
                // no result ever reaches mQueryListener.
                if (BaseAppManage.isSafe()) {
                    print("[onBind]getHmctToken");
                    mService.getHmctToken(getAppKey(), getAppSecret(), mQueryListener);
                } else {
                    isGettingSignOnWithAccount = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private IHmctAccountService mService;
    /**
     * Receives results of both getHmctToken and loginAccount on the binder thread. Successes go
     * through setReplyInfo and checkReply; failures retry the account service, then fall back to
     * the SDK route.
     */
    private IQueryTokenListener mQueryListener = new IQueryTokenListener.Stub() {
        public void onResult(TokenInfo info) throws RemoteException {
            isGettingSignOnWithAccount = false;
            print("[onResult]info=" + info);
            // Success needs error code "0" and a non-null reply payload; anything else falls
            // through to the retry logic below.
            if (info != null && "0".equals(info.getErrcode())) {
                SignonReplyInfo replayInfo = info.getReplayInfo();
                if (replayInfo != null) {
                    // Resetting the counter here means the next failure sequence again gets three
                    // account-service retries.
                    mAccountTryCount = 0;
                    setCustomerPicUrl("");
                    Log.d(TAG, "SignonReplyInfo " +
                            "getLoginName :" + replayInfo.getLoginName() +
                            " getSubscriberId :" + replayInfo.getSubscriberId() +
                            " getCustomerId :" + replayInfo.getCustomerId() +
                            " getTokenExpireTime :" + replayInfo.getTokenExpireTime());
                    String token = replayInfo.getToken();
                    String userName = replayInfo.getLoginName();
                    // An empty login name is stored as status 2, a named login as status 0;
                    // checkReply later notifies listeners of a login only for status 0.
                    if (TextUtils.isEmpty(userName)) {
                        reply.setLoginStatus(2);
                    } else {
                        reply.setLoginStatus(0);
                    }
                    setReplyInfo(token, replayInfo.getTokenExpireTime(), replayInfo.getTokenCreateTime(),replayInfo.getRefreshToken()
                            , replayInfo.getRefreshTokenExpiredTime(),replayInfo.getCustomerId(),
                            replayInfo.getSubscriberId(), replayInfo.getLoginName());
                   isGettingSignOnWithAccount = false;
                    mNeedGetCustomerInfo = true;
                    // No cached info is passed, so if this reply still has an empty token
                    // checkReply returns without publishing.
                    checkReply(null,0);
                    return;
                }

            }
            // Backoff is power(2, tries + 1) seconds: tries 0, 1 and 2 wait 2, 4 and 8 seconds.
            // The sleep blocks the thread that delivered the callback.
            if (mAccountTryCount < 3) {
                try {
                    Thread.sleep(power(2, mAccountTryCount+1) * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAccountTryCount++;
                getSignOnInfoWithAccount();
            } else {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        getSignOnInfoWithLib(0);
                    }
                };
                thread.start();
            }
        }
    };

    private static int getSysVersion(){
        int version = Build.VERSION.SDK_INT ;
        return version ;
    }

    /**
     * Set while a request through the account service is pending; reset when the request ends or
     * cannot be sent.
     */
    private boolean isGettingSignOnWithAccount = false;
    private int mAccountTryCount = 0;
    /**
     * Shared, mutable result that every route writes into. checkReply may replace it with the
     * cached SignOnInfo, and getSignOnInfoWithLib returns it to callers.
     */
    private SignOnInfo reply = new SignOnInfo();

    /**
     * The install check runs once, so isExist stays fixed for the life of the singleton.
     */
    private LoginUtils() {
        isExist = UtilTools.checkAppStatus("com.bradalor.account");
    }

    /**
     * Lazily creates the single instance on first call; each later call returns that same object.
     */
    public static LoginUtils getInstance(){
        if(loginUtils == null){
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    /**
     * Does nothing useful unless the account app is installed and BaseAppManage.application is
     * set. Success only means the bind was accepted; the token request follows in
     * onServiceConnected.
     */
    public void bindService() {
        if(isExist) {
            Intent intent = new Intent("com.bradalor.account.AIDL_HMCT_ACCOUNT");
            if (BaseAppManage.application != null) {
                // Android 5.0 (API 21) and later reject implicit service intents, so the target
                // package is made explicit there.
                if (getSysVersion() >= 21){
                    intent.setPackage("com.bradalor.account");
                }
                if (BaseAppManage.application.bindService(intent, mServiceConn, BaseAppManage.application.BIND_AUTO_CREATE)) {
                    print("[onCreate]bindService success");
                } else {
                    print("[onCreate]bindService failed");
                }
            }
        } else {
            isGettingSignOnWithAccount = false;
        }
    }

    /**
     * Unbinds only under the same conditions in which bindService could have bound.
     */
    public void unbindService(){
        if(isExist){
            if(BaseAppManage.application != null){
                BaseAppManage.application.unbindService(mServiceConn);
            }
        }
    }

    private static void print(final String msg) {
        Log.v("LoginUtils", "[aidltest]" + msg);
    }


    /**
     * Starts a full asynchronous sign-on round with a fresh retry count.
     */
    public void refreshUserInfo(){
        getSignOnInfo(0);
    }

    /**
     * Passes the default web URLs for both login states to startLoginByUrl.
     */
    public void startLogin() {
        startLoginByUrl(BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_LOGINED),BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_ANONYMOUS));
    }
    /**
     * With the account app it behaves like startLoginByUrl. Otherwise a logged-in user (status 0)
     * in a shared app gets the settings activity, other logged-in users get the logged-in web
     * page, and everyone else gets the anonymous page.
     */
    public void startLogoutUI(Context context) {
        if (isExist) {
            if (mService != null) {
                try {
                    // The outcome arrives in mQueryListener.onResult. If the call throws, binding
                    // is retried, and that asks for a token on connect rather than for a login.
                    mService.loginAccount(getAppKey(),getAppSecret(), mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    bindService();
                }
            } else {
                bindService();
            }
        } else {
            if(BaseAppManage.appManage.getLoginStatus() == 0){
                if (BaseAppManage.getInstance().isShareApp()) {
                    try {
                        H5Interface.starSettingsActivity(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String loginedUrl = BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_LOGINED);
                    UtilTools.openWebViewWithType(BaseAppManage.application, AppTypeEnum.ACCOUNT_LOGINED, loginedUrl);
                }
            }else{
                String anonymousUrl = BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_ANONYMOUS);
                UtilTools.openWebViewWithType(BaseAppManage.application, AppTypeEnum.ACCOUNT_ANONYMOUS, anonymousUrl);
            }
        }
    }

    /**
     * Empty URLs fall back to the defaults for each state. The web pages are used only when the
     * account app is absent; otherwise the login goes through the account service.
     */
    public void startLoginByUrl(String loginedUrl , String anonymousUrl){
        if (isExist) {
            if (mService != null) {
                try {
                    mService.loginAccount(getAppKey(),getAppSecret(), mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    bindService();
                }
            } else {
                bindService();
            }
        } else {
            // Status 0 is treated as logged in, so any other status opens the anonymous page.
            if(BaseAppManage.appManage.getLoginStatus() == 0){
                if(TextUtils.isEmpty(loginedUrl)){
                    loginedUrl = BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_LOGINED);
                }
                UtilTools.openWebViewWithType(BaseAppManage.application, AppTypeEnum.ACCOUNT_LOGINED, loginedUrl);
            }else{
                if(TextUtils.isEmpty(anonymousUrl)){
                    anonymousUrl = BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_ANONYMOUS);
                }
                UtilTools.openWebViewWithType(BaseAppManage.application, AppTypeEnum.ACCOUNT_ANONYMOUS, anonymousUrl);
            }
        }
    }

    /**
     * Logged in (status 0): fetches customer details on a new thread and notifies listeners, even
     * with null when nothing could be fetched or read. Otherwise: clears names, picture and the
     * cached customer JSON in memory and storage, and notifies listeners with null.
     */
    public void getCustomerInfo() {
        if(BaseAppManage.appManage.getLoginStatus() == 0) {
            // Logs the caller's stack, so it shows which path asked for customer info.
            Log.d(TAG, "getCustomerInfo " + android.util.Log.getStackTraceString(new Throwable()));
            Thread mGetUserInfoThread = new Thread() {
                @Override
                public void run() {
                    com.zalmevik.hitv.hicloud.service.HiCloudAccountService accountService = com.zalmevik.hitv.hicloud.service.HiCloudAccountService.getService(BaseAppManage.appManage.accountSDKInfo);
                    CustomerInfo customerInfo = accountService.getCustomerInfo();
                    // When the network fetch gives nothing, the last saved customer JSON is used
                    // instead, so listeners still get the previous details.
                    if (customerInfo == null) {
                        customerInfo = JsonParseUtil.getObjectFromJson(SettingUtils.getCustomerInfo(BaseAppManage.application), CustomerInfo.class);
                    }
                    if (customerInfo != null) {
                        processCustomerInfo(customerInfo);
                    }
                    LoginStatusManager.notifyAccountStatusChanged(customerInfo);
                }
            };
            mGetUserInfoThread.start();
        }else{
            Log.d(TAG, "getCustomerInfo reset");
            BaseAppManage.appManage.setLoginName("");
            BaseAppManage.appManage.setNickName("");
            BaseAppManage.appManage.setPhoneNumber("");
            setCustomerPicUrl("");
            SettingUtils.saveCustomerInfo(BaseAppManage.application,"");
            LoginStatusManager.notifyAccountStatusChanged(null);
        }
    }

    /**
     * Copies customer fields into BaseAppManage, then saves the object as JSON so getCustomerInfo
     * and getSignOnInfoInTread can restore it later.
     */
    private void processCustomerInfo(CustomerInfo customerInfo){
        String phone = customerInfo.getPhoneNumber();
        // An empty phone number falls back to the mobile phone field before either is used.
        if (TextUtils.isEmpty(phone)) {
            phone = customerInfo.getMobilePhone();
        }
        BaseAppManage.appManage.setPhoneNumber(phone);
        int registerType = customerInfo.getRegisterType();
        // The displayed login name depends on registerType: 1 uses the phone from above, 2 the
        // email, and any other value the login name.
        if(registerType == 1){
            BaseAppManage.appManage.setLoginName(phone);
        }else if(registerType == 2){
            BaseAppManage.appManage.setLoginName(customerInfo.getEmail());
        }else{
            BaseAppManage.appManage.setLoginName(customerInfo.getLoginName());
        }
        BaseAppManage.appManage.setNickName(customerInfo.getNickName());
        setCustomerPicUrl(customerInfo.getPicUrl());
        Log.d(TAG, "customerInfo loginName:"+customerInfo.getLoginName() + " pic:" + customerInfo.getPicUrl() +
                " registerType:"+registerType + " phone:"+phone);
        BaseAppManage.getInstance().setCustomerInfo(customerInfo);
        SettingUtils.saveCustomerInfo(BaseAppManage.application, JsonParseUtil.getJsonStringFromObject(customerInfo));
    }

    /**
     * Read from UtilTools on every call; only the key's value is written to the log.
     */
    private String getAppKey() {
        String appkey = UtilTools.getAAAppkey(BaseAppManage.application);
        Log.d(TAG, "getAppKey:" + appkey);
        return appkey;
    }

    private String getAppSecret() {
        String appsecret = UtilTools.getAAAppsecret(BaseAppManage.application);
        Log.d(TAG, "getAppSecret");
        return appsecret;
    }

    public String getCustomerPicUrl() {
        return customerPicUrl;
    }

    /**
     * Also mirrors the URL into the static BaseAppManage.userProfilePic, so both always hold the
     * same value after a set.
     */
    public void setCustomerPicUrl(String customerPicUrl) {
        this.customerPicUrl = customerPicUrl;
        BaseAppManage.userProfilePic = customerPicUrl;
    }

    /**
     * Reports the install check the singleton made when it was created.
     */
    public boolean isHisenseAccount(){
        Log.d(TAG, "isHisenseAccount:" + getInstance().isExist);
        return getInstance().isExist;
    }

    /**
     * Lets callers skip one retry cycle in checkReply (see mNotNeedRetry).
     */
    public void setNotNeedRetry(boolean notNeedRetry) {
        mNotNeedRetry = notNeedRetry;
    }

    /**
     * Returns at once; all work, including network calls and backoff sleeps, runs on a new thread.
     */
    public void getSignOnInfo(final int retryCount) {
        Log.d(TAG, "getSignOnInfo retryCount:" + retryCount + " isNetworkFlag:" + BaseAppManage.getInstance().isNetworkFlag());
        Thread thread = new Thread() {
            @Override
            public void run() {
                getSignOnInfoInTread(retryCount);
            }
        };
        thread.start();
    }

    /**
     * First restores the cached sign-on state so the app has values offline, then, only with a
     * network, picks a route: account service, refresh token, or SDK sign-on.
     */
    private void getSignOnInfoInTread(final int retryCount) {
        SignOnInfo info = null;
        // The cached JSON is what saveSignOnInfo wrote; an empty string means nothing is cached
        // and info stays null.
        String signInfo = SettingUtils.getSignInfo(BaseAppManage.application);
        mCurrentTime = UtilTools.getCurrentTime();
        Log.d(TAG, "SettingUtils getSignOnInfo mCurrentTime " + mCurrentTime);
        if (!TextUtils.isEmpty(signInfo)) {
            info = JsonParseUtil.getObjectFromJson(signInfo, SignOnInfo.class);
        }

        if (info != null) {
            // Passing false keeps a token already in BaseAppManage; the cached token is only used
            // when none is set.
            setBaseAppManageValue(info,info.getLoginStatus(),info.getToken(),info.getTokenExpiredTime(),info.getTokenCreateTime(),
                    info.getRefreshToken(),info.getCustomerId(),info.getSubscriberId(),info.getLoginName(),
                    info.getTokenInvalidateTime(),info.getRefreshTokenInvalidateTime(),false);
            BaseAppManage.getInstance().setCustomerInfo(JsonParseUtil.getObjectFromJson(SettingUtils.getCustomerInfo(BaseAppManage.application), CustomerInfo.class));
        }

        // Without a network the round ends here, leaving only the cached values in place.
        if (!BaseAppManage.getInstance().isNetworkFlag()) {
            return;
        }
        // The account-service route gets a fresh budget of three retries per round.
        if (isExist) {
            mAccountTryCount = 0;
            getSignOnInfoWithAccount();
        } else {
            // A cached refresh token is tried before a full SDK sign-on; with no cached info or an
            // empty refresh token, the SDK route runs.
            if (info != null && !TextUtils.isEmpty(info.getRefreshToken())) {
                getSignOnInfoWithRefreshToken(info,retryCount);
            } else {
                Log.d(TAG, "isExist:" + isExist);
                getSignOnInfoWithLib(0);
            }
        }
    }

    /**
     * Publishes the current reply. If it has failed (null, status 1 or empty token), it first
     * tries to use the cached info, retries the round, or clears storage and starts over.
     */
    private void checkReply(SignOnInfo info,int retryCount) {
        if(reply == null || reply.getLoginStatus() == 1 || TextUtils.isEmpty(reply.getToken())) {
            Log.d(TAG, "getSignOnInfo mNotNeedRetry：" + mNotNeedRetry);
            // Consumes the one-shot skip flag, so exactly one failing check is suppressed.
            if (mNotNeedRetry) {
                mNotNeedRetry = false;
                return;
            } else if (info == null) {
                return;
            } else {
                Log.d(TAG, "getSignOnInfo info getTokenInvalidateTime：" + info.getTokenInvalidateTime() + " currentTimeMillis：" + mCurrentTime
                     + " getTokenExpiredTime：" + info.getTokenExpiredTime());
                // Keeps the cached token only if it has more than a third of its life left.
                // Example: a 7200 s token has a 2,400,000 threshold, so with invalidation at now +
                // 3,000,000 it is reused.
                if (info.getTokenInvalidateTime() - mCurrentTime > (info.getTokenExpiredTime() * 1000L / 3L)) {
                    setBaseAppManageValue(info,info.getLoginStatus(),info.getToken(),info.getTokenExpiredTime(),info.getTokenCreateTime(),
                            info.getRefreshToken(),info.getCustomerId(),info.getSubscriberId(),info.getLoginName(),
                            info.getTokenInvalidateTime(),info.getRefreshTokenInvalidateTime(),true);
                    BaseAppManage.getInstance().setCustomerInfo(JsonParseUtil.getObjectFromJson(SettingUtils.getCustomerInfo(BaseAppManage.application), CustomerInfo.class));
                    reply = info;
                    return;
                } else {
                    Log.d(TAG, "getSignOnInfo retryCount：" + retryCount);
                    // Retries back off 2, 4 and 8 seconds for retryCount 0, 1 and 2, then start a
                    // new asynchronous round. Execution then continues to the publishing step
                    // below.
                    if (retryCount < 3) {
                        try {
                            int count = retryCount + 1;
                            Thread.sleep(power(2, count) * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getSignOnInfo(retryCount + 1);
                    } else {
                        Log.d(TAG, "getSignOnInfo info getRefreshTokenInvalidateTime：" + info.getRefreshTokenInvalidateTime() + " currentTimeMillis：" + mCurrentTime);
                        // After the retries, a cached session is still accepted while its refresh
                        // token has not passed its invalidation time.
                        if (info.getRefreshTokenInvalidateTime() - mCurrentTime > 0) {
                            setBaseAppManageValue(info, info.getLoginStatus(), info.getToken(), info.getTokenExpiredTime(),info.getTokenCreateTime(),
                                    info.getRefreshToken(),info.getCustomerId(),info.getSubscriberId(),info.getLoginName(),
                                    info.getTokenInvalidateTime(),info.getRefreshTokenInvalidateTime(),true);
                            BaseAppManage.getInstance().setCustomerInfo(JsonParseUtil.getObjectFromJson(SettingUtils.getCustomerInfo(BaseAppManage.application), CustomerInfo.class));
                            reply = info;
                            return;
                        } else {
                            // Both the sign-on and the customer caches are cleared, and
                            // mNotNeedRetry is set so the next round's failure is not retried
                            // again.
                            SettingUtils.saveSignInfo(BaseAppManage.application, "");
                            SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
                            mNotNeedRetry = true;
                            getSignOnInfo(0);
                        }
                    }
                }
            }
        }
        // Reached for a usable reply, or after the retry branch above.
        if(reply != null){
            // Seconds converted to milliseconds: created at 1000 s with a 7200 s life gives (1000
            // + 7200) * 1000 = 8,200,000.
            long tokenInvalidateTime = (reply.getTokenCreateTime() + reply.getTokenExpiredTime()) * 1000;
            // The refresh expiry is counted from the round's start time, e.g. mCurrentTime +
            // 2,592,000 s * 1000.
            long refreshTokenInvalidateTime = mCurrentTime + reply.getRefreshTokenExpiredTime()*1000L;
            Log.d(TAG, "getSignOnInfo reply getLoginStatus：" + reply.getLoginStatus()+
                    " getLoginName：" + reply.getLoginName() +
                    " getCustomerId：" + reply.getCustomerId() +
                    " getSubscriberId：" + reply.getSubscriberId() +
                    " getTokenExpiredTime：" + reply.getTokenExpiredTime() +
                    " tokenInvalidateTime：" + tokenInvalidateTime +
                    " refreshTokenInvalidateTime：" + refreshTokenInvalidateTime);

            setBaseAppManageValue(reply,reply.getLoginStatus(),reply.getToken(),reply.getTokenExpiredTime(),reply.getTokenCreateTime(),
                    reply.getRefreshToken(),reply.getCustomerId(),reply.getSubscriberId(),reply.getLoginName(),
                    tokenInvalidateTime,refreshTokenInvalidateTime,true);
            // Only status 0 is reported as logged in; statuses 1 and 2 both report false, with the
            // reply attached.
            if(reply.getLoginStatus() == 0) {
                LoginStatusManager.notifyLoginStatusChanged(true,reply);
            }else{
                LoginStatusManager.notifyLoginStatusChanged(false,reply);
            }
        }else{
            Log.d(TAG,"reply = null");
        }
        // The fetch happens after the login notification, so listeners see the status before the
        // customer details.
        if(mNeedGetCustomerInfo == true){
            getInstance().getCustomerInfo();
            mNeedGetCustomerInfo = false;
        }
    }

    /**
     * Copies every field into BaseAppManage. The token and its expiry are only set when
     * uploadToken is true or no token is held yet.
     */
    private void setBaseAppManageValue(SignOnInfo reply,int status, String token, int tokExpiredTime, long tokCreateTime, String refreshToken
            ,String customerId,String subscriberId, String loginName, long tokenInvalidateTime,long refreshTokenInvalidateTime,boolean uploadToken)
    {
        Log.d(TAG, "setBaseAppManageValue needSetToken "+uploadToken);
        BaseAppManage.getInstance().setSignOnInfo(reply);
        BaseAppManage.getInstance().accountSDKInfo.setToken(token);
        BaseAppManage.getInstance().accountSDKInfo.setLoginName(loginName);
        BaseAppManage.getInstance().setLoginStatus(status);
        BaseAppManage.getInstance().setRefreshToken(refreshToken);
        BaseAppManage.getInstance().setSubscriberId(String.valueOf(subscriberId));
        BaseAppManage.getInstance().setCustomerId(String.valueOf(customerId));
        BaseAppManage.getInstance().setTokenCreateTime(tokCreateTime);
        BaseAppManage.getInstance().setTokenInvalidateTime(tokenInvalidateTime);
        BaseAppManage.getInstance().setRefreshTokenInvalidateTime(refreshTokenInvalidateTime);
        // This guard lets getSignOnInfoInTread seed a token from cache without overwriting one
        // already obtained in this session.
        if(uploadToken || TextUtils.isEmpty(BaseAppManage.getInstance().getToken())) {
            BaseAppManage.getInstance().setToken(token, tokExpiredTime, tokenInvalidateTime);
        }
    }

    /**
     * Returns the state last pushed into BaseAppManage, not the working reply object.
     */
    public SignOnInfo getCurrentSignOnInfo(){
        return BaseAppManage.getInstance().getSignOnInfo();
    }

    /**
     * Calls the network synchronously, so it must run on the round's background thread.
     */
    private void getSignOnInfoWithRefreshToken(SignOnInfo info,int retryCount) {
        Log.d(TAG, "getSignOnInfoWithRefreshToken");
        // Reply code 0 means success; on success the new tokens go through setReplyInfo, which
        // also saves them for the next start.
        com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo replyInfo = getTokenByRefreshToken(info.getRefreshToken());
        // A missing new refresh token marks the session as status 2, otherwise 0.
        if(replyInfo.getReply() == 0){
            reply.setLoginStatus(TextUtils.isEmpty(replyInfo.getRefreshToken())?2:0);
            setReplyInfo(replyInfo.getToken(),replyInfo.getTokenExpireTime(),replyInfo.getTokenCreateTime(),replyInfo.getRefreshToken()
                    ,replyInfo.getRefreshTokenExpiredTime(),replyInfo.getCustomerId(),
                    replyInfo.getSubscriberId(), replyInfo.getLoginName());
            mNeedGetCustomerInfo = true;
            checkReply(info,retryCount);
        }else{
            Log.d(TAG, "getSignOnInfoWithRefreshToken ErrorCode = " + replyInfo.getError().getErrorCode() + " ErrorName "
            + replyInfo.getError().getErrorName());

            // The token-invalid code clears both caches and starts a new round, which now has no
            // cached info and so falls through to the SDK route.
            if(TOKEN_INVALID.equals(replyInfo.getError().getErrorCode())){
                SettingUtils.saveSignInfo(BaseAppManage.application, "");
                SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
                getSignOnInfo(0);
            }else{
                // Other errors hand the cached info to checkReply, which may reuse it while still
                // valid or retry with backoff.
                checkReply(info,retryCount);
            }
        }
    }

    /**
     * Sends a token request if bound, or binds, and the result then arrives in mQueryListener. It
     * does not wait for the result.
     */
    private void getSignOnInfoWithAccount() {
        Log.d(TAG, "getSignOnInfoWithAccount ");
        isGettingSignOnWithAccount = true;
        // With no connection yet, binding makes onServiceConnected send the same request once
        // connected.
        if (mService != null) {
            if (BaseAppManage.isSafe()) {
                print("[onBind]getHmctToken getSignOnInfo");
                try {
                    mService.getHmctToken(getAppKey(), getAppSecret(), mQueryListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                isGettingSignOnWithAccount = false;
            }
        } else {
            bindService();
        }
    }

    /**
     * Cleared by either SDK callback; getSignOnInfoWithLib polls it to make the asynchronous
     * sign-on blocking.
     */
    private boolean islogon=false;

    /**
     * Runs the SDK sign-on synchronously on the calling thread, polling and possibly sleeping for
     * seconds. It fills the shared reply, publishes success through checkReply, and returns the
     * reply object itself.
     */
    public SignOnInfo getSignOnInfoWithLib(final int tryCount) {
        Log.d(TAG, "getSignOnInfoWithLib tryCount:" + tryCount);
          // Names are cleared first, so they stay empty unless a later step sets them.
          BaseAppManage.appManage.setLoginName("");
        BaseAppManage.appManage.setNickName("");
        try {
            // Needs a network, isSafe and the phone-state permission (the device id is read for
            // the SDK); otherwise the reply is marked failed with status 1.
            if (BaseAppManage.appManage.isNetworkFlag() && BaseAppManage.isSafe()
                    && ActivityCompat.checkSelfPermission(BaseAppManage.application, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_DENIED) {
                com.zalmevik.hitv.hicloud.account.AccountApplication accountSDK = com.zalmevik.hitv.hicloud.account.AccountApplication.getInstance(BaseAppManage.application,
                        DeviceConfig.getPhoneDeviceId(BaseAppManage.application), null, getAppKey(), getAppSecret());
                islogon=true;
                // Either callback ends the wait; the outcome is read afterwards from
                // getSignonInfo, not from the callback arguments.
                accountSDK.signon(new HiAccountCallBack() {
                    @Override
                    public void onSuccess(int statusCode)
                    {
                        islogon=false;
                    }

                    @Override
                    public void onFailure(String messagemark)
                    {
                        islogon=false;
                    }
                });

               // Checks every 40 ms until a callback has run.
               while (islogon)
                {
                  Thread.sleep(40);
                }



                // A null result is retried below with the same backoff as other failures.
                SignonInfo temp = accountSDK.getSignonInfo();
                if (temp != null) {
                    // Each id read is guarded on its own, so a failure on one sets it to an empty
                    // string without losing the other.
                    try {
                        int subId = temp.getSubscriberId();
                        reply.setSubscriberId("" + subId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.setSubscriberId("");
                    }
                    try {
                        int cusId = temp.getCustomerId();
                        reply.setCustomerId("" + cusId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.setCustomerId("");
                    }
                    int status = temp.getSignonFlag();
                    reply.setLoginStatus(status);
                    // For the four listed error codes the SDK session is exited and sign-on
                    // retried after 2, 4, then 8 seconds. Other error codes return without
                    // retrying.
                    if (status == 1) { //Const.LOGINFAILED
                        Log.d(TAG, "getSignOnInfoWithLib status == Const.LOGINFAILED");
                        ErrorInfo errorInfo = temp.getError();
                        if (errorInfo != null) {
                            if (tryCount < 3) {
                                if ("202012".equals(errorInfo.getErrorCode()) || "202011".equals(errorInfo.getErrorCode())
                                        || "202006".equals(errorInfo.getErrorCode()) || "202005".equals(errorInfo.getErrorCode())) {
                                    Log.d(TAG, "getSignOnInfoWithLib: wrong name & password to clean");
                                    logout();
                                    try {
                                        Thread.sleep(power(2,tryCount+1)* 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return getSignOnInfoWithLib(tryCount + 1);
                                }
                            } else {
                                // With status 1 and no cached info, checkReply returns early, only
                                // clearing mNotNeedRetry if it was set.
                                checkReply(null, 0);
                            }
                        }
                        // Failed sign-ons return the reply with status 1, which logoutAccountSync
                        // and processH5Logout read as not logged in.
                        isGettingSignOnWithAccount = false;
                        return reply;
                    } else {
                        // setReplyInfo below also persists these values, so the next
                        // getSignOnInfoInTread can restore them.
                        mNeedGetCustomerInfo = true;
                        // The login time is a Date; the token times are kept in seconds.
                        long tokenCreateTime = temp.getLoginTime().getTime() / 1000;
                        String token = temp.getToken();
                        int tokenExpiredTime = temp.getTokenExpireTime();
                        String refreshToken = temp.getRefreshToken();
                        int refreshTokenExpiredTime = temp.getRefreshTokenExpiredTime();
                        int customerId = temp.getCustomerId();
                        int subscriberId = temp.getSubscriberId();
                        String loginName = temp.getName();
                        setReplyInfo(token,tokenExpiredTime,tokenCreateTime,refreshToken,refreshTokenExpiredTime,customerId, subscriberId, loginName);
                        // Only status 0 keeps a login name, and only a non-empty one; other
                        // successful statuses clear it.
                        if (status == 0) {
                            String loginName2 = temp.getName();
                            if(!CommonTools.isEmpty(loginName2)) {
                                reply.setLoginName(loginName2);
                            }
                        } else {
                            reply.setLoginName("");
                        }
                        checkReply(null, 0);
                    }
                } else {
                    Log.d(TAG, "getSignOnInfoWithLib temp == null tryCount:" + tryCount);
                    // With no sign-on info, three retries back off 2, 4 and 8 seconds; after that
                    // the reply is returned unchanged.
                    if (tryCount < 3) {
                        try {
                            Thread.sleep(power(2, tryCount +1) * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return getSignOnInfoWithLib(tryCount + 1);
                    }
                }
            } else {
                reply.setLoginStatus(1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any exception, including an interrupt during polling, leaves the reply marked
            // failed.
            if(reply != null) {
                reply.setLoginStatus(1);
            }
        }
        // Reached by the success path, a null result after the retries, the precondition failure
        // and the exception path.
        isGettingSignOnWithAccount = false;
        return reply;
    }

    /**
     * Writes the sign-on as JSON for getSignOnInfoInTread to reload. Its login status comes only
     * from whether a refresh token is present, not from the reply's status.
     */
    private void saveSignOnInfo(String token, int tokenExpiredTime, long tokenCreateTime, String refreshToken, int refreshTokenExpiredTime,int customerId,int subscriberId,String loginName){
        SignOnInfo info = new SignOnInfo();
        info.setToken(token);
        info.setTokenExpiredTime(tokenExpiredTime);
        info.setRefreshToken(refreshToken);
        info.setRefreshTokenExpiredTime(refreshTokenExpiredTime);
        info.setTokenCreateTime(tokenCreateTime);
        info.setLoginName(loginName);
        info.setCustomerId(String.valueOf(customerId));
        info.setSubscriberId(String.valueOf(subscriberId));
        // Uses the same formulas as checkReply, so cached and published invalidation times match
        // for the same round.
        long refreshTokenInvalidateTime = mCurrentTime + refreshTokenExpiredTime * 1000L;
        info.setTokenInvalidateTime((tokenCreateTime + tokenExpiredTime) * 1000);
        info.setRefreshTokenInvalidateTime(refreshTokenInvalidateTime);
        // An empty refresh token is saved as status 2, otherwise 0.
        if(TextUtils.isEmpty(refreshToken)) {
            info.setLoginStatus(2);
        }else{
            info.setLoginStatus(0);
        }
        SettingUtils.saveSignInfo(BaseAppManage.application, JsonParseUtil.getJsonStringFromObject(info));
    }

    /**
     * Overwrites the token fields of the shared reply but not its login status, which callers set
     * separately, then persists the values.
     */
    public void setReplyInfo(String token, int tokenExpiredTime, long tokenCreateTime, String refreshToken, int refreshTokenExpiredTime,int customerId,int subscriberId,String loginName) {
        reply.setToken(token);
        reply.setTokenExpiredTime(tokenExpiredTime);
        reply.setTokenCreateTime(tokenCreateTime);
        reply.setRefreshToken(refreshToken);
        reply.setRefreshTokenExpiredTime(refreshTokenExpiredTime);
        reply.setCustomerId("" + customerId);
        reply.setSubscriberId("" + subscriberId);
        reply.setLoginName(loginName);
        Log.d(TAG, "setReplyInfo" +
                " getTokenExpiredTime：" + reply.getTokenExpiredTime() +
                " getTokenCreateTime：" + reply.getTokenCreateTime() +
                " getLoginName：" + reply.getLoginName() +
                " getLoginStatus：" + reply.getLoginStatus() +
                " getRefreshTokenExpiredTime：" + reply.getRefreshTokenExpiredTime());
        // Persisting here means every route that calls setReplyInfo updates the cache, even before
        // checkReply decides whether to publish.
        saveSignOnInfo(token, tokenExpiredTime, tokenCreateTime, refreshToken, refreshTokenExpiredTime,customerId, subscriberId, loginName);
    }

    /**
     * Computes x to the power n by halving n, for n of 1 or more. Example: power(2, 3) = power(2,
     * 1) * 2 * power(2, 1) = 8.
     */
    private static int power(int x, int n) {
        if (n == 1) return x;
        // For even n the result is the square of x to the n/2; power(2, 2) gives 2 * 2 = 4.
        if (n % 2 == 0) {
            return power(x, n / 2) * power(x, n / 2);
        } else { // n为奇数
            return power(x, n / 2) * x * power(x, n / 2);
        }
    }

    /**
     * Creates the service from the factory on first use and caches it; in this class it is used
     * only for refresh-token requests.
     */
    private HiCloudAccountService getAccountService() {
        if (mAccountService == null) {
            mAccountService = HiCloudServiceFactory.getHiCloudAccountService();
        }
        return mAccountService;
    }

    /**
     * Sends the device id, app key and secret, the refresh token and the device serial, and
     * returns the service's reply, whose reply code 0 marks success. This is a blocking network
     * call.
     */
    public com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo getTokenByRefreshToken(String refreshToken) {
        Log.d(TAG, "getTokenByRefreshToken ");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", UtilTools.getDeviceId());
        map.put("appKey", getAppKey());
        map.put("appSecret", getAppSecret());
        map.put("refreshToken", refreshToken);
        map.put("devSerial", UtilTools.getUUID(BaseAppManage.application));
        HiCloudAccountService accountService = getAccountService();
            return accountService.refreshToken2("auth-mobile.service.example", false, map);
    }

    /**
     * Ends the SDK session; any exception is only logged, so callers go on to clear local state
     * regardless.
     */
    private void logout() {
        try {
            com.zalmevik.hitv.hicloud.account.AccountApplication accountSDK = com.zalmevik.hitv.hicloud.account.AccountApplication.getInstance(BaseAppManage.application,
                    DeviceConfig.getPhoneDeviceId(BaseAppManage.application), null,getAppKey(),getAppSecret());
            accountSDK.exit();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * With the account app it opens that app's login flow. Otherwise it exits the SDK session,
     * clears both caches and starts an asynchronous sign-on, which ends in the SDK route.
     */
    public void logoutAccount() {
        if (isExist) {
            startLogin();
        } else {
            logout();
            SettingUtils.saveSignInfo(BaseAppManage.application, "");
            SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
            getSignOnInfo(0);
        }
    }

    /**
     * Like logoutAccount but signs on again synchronously on the calling thread. It returns true
     * only when the new sign-on has a non-failed status and a token; with the account app it
     * always returns false.
     */
    public boolean logoutAccountSync() {
        boolean isLogin = false;
        if (isExist) {
            startLogin();
        } else {
            logout();
            SettingUtils.saveSignInfo(BaseAppManage.application, "");
            SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
            SignOnInfo signOnInfo = getSignOnInfoWithLib(0);
            // Status 1 or an empty token counts as not logged in.
            if(signOnInfo != null && signOnInfo.getLoginStatus() != 1 && !TextUtils.isEmpty(signOnInfo.getToken())){
                isLogin = true;
            }
        }
        return isLogin;
    }

    /**
     * Same synchronous exit and re-sign-on as logoutAccountSync's SDK branch, used whether or not
     * the account app is installed.
     */
    public boolean processH5Logout() {
        boolean isLogin = false;
        logout();
        SettingUtils.saveSignInfo(BaseAppManage.application, "");
        SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
        SignOnInfo signOnInfo = getSignOnInfoWithLib(0);
        if(signOnInfo!=null && signOnInfo.getLoginStatus()!=1 && !TextUtils.isEmpty(signOnInfo.getToken())){
            isLogin = true;
        }
        return isLogin;
    }


    /**
     * Clears stored and in-memory sign-on and customer data; the working reply, login status and
     * tokens already set in BaseAppManage are left as they are.
     */
    public void clearSignAndCustomerInfo() {
        SettingUtils.saveSignInfo(BaseAppManage.application, "");
        SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
        BaseAppManage.getInstance().setCustomerInfo(null);
        BaseAppManage.getInstance().setSignOnInfo(null);
    }

}
