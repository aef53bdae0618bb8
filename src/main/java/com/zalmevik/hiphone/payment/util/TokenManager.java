/*
 * Signs the app on to the account service and keeps its token current. getToken checks the network
 * and asks appAuthSSO for an app code using the device id and app credentials. It then either
 * takes the SSO sign-on that comes back or does an anonymous signon with the code, stores the
 * result on the application and records the outcome in tokenState. refreshMode posts a delayed
 * message to a static Handler: on the SSO path the token is refreshed, on the anonymous path
 * getToken runs again, and each of these schedules the next round.
 */
package com.zalmevik.hiphone.payment.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

public class TokenManager {
    public static final int TOKEN_STATE_NOT_SIGNON = 0;
    public static final int TOKEN_STATE_NET_UNAVAILABLE = 1;
    public static final int TOKEN_STATE_SIGNON_FAILED = 2;
    public static final int TOKEN_STATE_SIGNONING = 3;
    public static final int TOKEN_STATE_SIGNON_SUCCESS = 4;
    /**
     * Starts at TOKEN_STATE_NOT_SIGNON. getToken sets NET_UNAVAILABLE when offline; otherwise it
     * sets SIGNONING and then SIGNON_FAILED or SIGNON_SUCCESS. The SSO refresh in the handler
     * never changes it. It is volatile so other threads see each write.
     */
    public volatile static int tokenState = 0;

    private final static String AppKey = "YOUR_APP_KEY";
    private final static String AppSecret = "YOUR_APP_SECRET";

    private final static String TAG = "TokenManager";

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first loads TokenManager, and the delayed refresh and sign-on work runs on that thread.
     */
    private static Handler mValidTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    final HiSDKInfo refresh_sdkInfo = new HiSDKInfo();
                    refresh_sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
                    refresh_sdkInfo.setDomainName(PayConst.domainName_base);
                    final HiCloudAccountService refresh_Account = HiCloudServiceFactory
                            .getHiCloudAccountService(refresh_sdkInfo);
                    String deviceId = DeviceConfig.getDeviceId(PaymentApplication.mContext);
                    String olderToken = (String)msg.obj;

                    // Exchanges the token carried in msg.obj for a new one. The refreshed
                    // SignonInfo gets an empty login name, unlike the one built at the first SSO
                    // sign-on.
                    SignonInfo signonInfo = SignonInfo.fromSignonReplyInfo(
                    		refresh_Account.refreshToken(olderToken),"", deviceId);
                    Log.d("HttpHandler","刷新后 Token有效期:" + signonInfo.getTokenExpireTime() + "s");
                    // Scheduling from the new expiry keeps the chain of refreshes going.
                    refreshMode(signonInfo,true);
                    PaymentApplication.mApp.setSignonInfo(signonInfo);
                    break;
                case 2:
                    // Without SSO there is no refresh call, so the whole sign-on runs again, and
                    // that run schedules the next one.
                    TokenManager.getToken(PaymentApplication.mApp);
                    break;

            }
        }
    };

    // Schedules the next token refresh 60 s before the token expires
    private static void refreshMode(SignonInfo aSignonInfo, Boolean SSO) {
        if (aSignonInfo != null) {
            int valitTime = aSignonInfo.getTokenExpireTime();
            // A negative expiry schedules nothing, so refreshing stops.
            if (valitTime < 0) {
                return;
            }

            // For an expiry of 3600 s the message fires after 3540 s (3,540,000 ms); an expiry of
            // 60 s or less gives 0, which means an immediate refresh.
            if (valitTime > 60) {
                valitTime -= 60;
            } else {
                valitTime = 0;
            }

            long delay = valitTime * 1000L;
            Log.d("HttpHandler", "refresh Token有效期:" + aSignonInfo.getTokenExpireTime() + "s");
            Log.d("HttpHandler", valitTime + " s后开始刷新");
            if (SSO) {
                // Removing any pending message with the same code leaves at most one scheduled
                // refresh per mode.
                mValidTimeHandler.removeMessages(1);
                Message mssg = new Message();
                mssg.what = 1;
                mssg.obj = aSignonInfo.getToken();
                mValidTimeHandler.sendMessageDelayed(mssg, delay);
            } else {
                mValidTimeHandler.removeMessages(2);
                mValidTimeHandler.sendEmptyMessageDelayed(2, delay);
            }
        }
    }

    public static SignonInfo getToken(PaymentApplication app) {
    	Log.d("HttpHandler", "========fetchToken============");
        // When offline nothing is sent and null is returned; every failure path also clears
        // app.mPaymentService.
        if(!app.isNetworkAvailable()) {
        	app.mPaymentService = null;
            tokenState = TOKEN_STATE_NET_UNAVAILABLE; //网络不可用，不处理 
            return null;
        } 
        
    	
    	tokenState = TOKEN_STATE_SIGNONING;

        HiSDKInfo sdkInfo = new HiSDKInfo();
        sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
        sdkInfo.setDomainName(PayConst.domainName_base);
        
        HashMap<String, String> params = new HashMap<String, String>();
        String deviceId = DeviceConfig.getDeviceId(PaymentApplication.mContext);
        Log.d("ww", "deviceId:" + deviceId);

        HiCloudAccountService mAccount = HiCloudServiceFactory.getHiCloudAccountService(sdkInfo);
        
        params.put("deviceId", deviceId);
        params.put("appKey", AppKey);
        params.put("appSecret", AppSecret);
        
        SignonInfo signonInfo;
        AppCodeSSO appCode = mAccount.appAuthSSO(params);

        // A null app code or reply 1 counts as failure. Reply 2 means an SSO sign-on exists, and
        // any other reply falls through to anonymous sign-on with the returned code.
        if (appCode == null || appCode.getReply() == 1 ) {
        	app.mPaymentService = null;
        	Log.d("HttpHandler", "认证, mChcaService=null");
        	tokenState = TOKEN_STATE_SIGNON_FAILED;
            return null;
        }
        //有SSO,
        if (appCode.getReply() == 2) {
        	Log.d("HttpHandler", "appCode====" + appCode.getCustomerId());
            signonInfo = SignonInfo.fromSignonReplyInfo(appCode.toSignonReply(), appCode.getLoginName(), deviceId);
            Log.d("HttpHandler", "ignonInfo.getSubscriberId()"+signonInfo.getSubscriberId());
            app.setSignonInfo(signonInfo);
            refreshMode(signonInfo,true);
            tokenState = TOKEN_STATE_SIGNON_SUCCESS;
            Log.d("HttpHandler", "有SSO, 认证成功");
            return signonInfo;
        }

        //无SSO, 继续匿名认证
        Log.d("HttpHandler", "无SSO, 继续匿名认证");
        String code = appCode.getCode();
        params.clear();
        params.put("appCode", code);
        params.put("loginName", "");
        params.put("deviceId", deviceId);

        SignonReplyInfo reply = mAccount.signon(params);
        if(reply == null || reply.getReply() == 1 ) {
            app.mPaymentService = null;
            Log.d(TAG, "signon error:" + (reply == null ? "" : reply.getError().getErrorCode()));
            tokenState = TOKEN_STATE_SIGNON_FAILED;
            return signonInfo = null;
        }
        //无SSO，SUCCESS
        signonInfo = SignonInfo.fromSignonReplyInfo(reply,"", deviceId);
        // The SignonInfo is stored on the application before its status is checked, so it is kept
        // even when the status is not "0".
        app.setSignonInfo(signonInfo);
        if (signonInfo != null && "0".equals(signonInfo.getStatus())) {
            tokenState = TOKEN_STATE_SIGNON_SUCCESS;
            refreshMode(signonInfo, false);
            return signonInfo;
        }
        // The state is set to failed, but signonInfo is still returned and no refresh is
        // scheduled.
        tokenState = TOKEN_STATE_SIGNON_FAILED;
        return signonInfo;
    }

}
