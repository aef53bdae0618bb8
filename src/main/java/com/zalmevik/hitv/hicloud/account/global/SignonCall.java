/*
 * Signs a client in to the account service in two steps, first the application and then the user,
 * and wraps the result in a SignonInfo. Giving a login name selects appAuth followed by signon.
 * Leaving it null selects device SSO through appAuthSSO, whose reply may already hold the finished
 * sign-on. A null result means no usable reply.
 */
package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class SignonCall implements Callable<SignonInfo> {

    private static final String TAG = "SignonCall";

    private String appKey;

    private String appSecret;

    private String loginName;

    private String password;

    /**
     * Read once when the class is initialized, so AccountApplication.mApp and its mAccountService
     * must exist before SignonCall is first used.
     */
    private static AccountService service = AccountApplication.mApp.mAccountService;

    public SignonCall(String appKey, String appSecret, String loginName,
            String password) {

        this.loginName = loginName;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.password = password;
    }

    /**
     * Leaves loginName and password null, which makes signon take the SSO path.
     */
    public SignonCall(String appKey, String appSecret) {

        this.appKey = appKey;
        this.appSecret = appSecret;

    }

    @Override
    public SignonInfo call() throws Exception {

        SignonInfo signonInfo = signon();
        return signonInfo;
    }

    public SignonInfo signon() {

        MyLog.d(TAG, appKey + " 登录");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appKey", appKey);
        params.put("appSecret", appSecret);

        AppCodeReply appCodeReply = null;
        SignonReplyInfo signonReply = null;
        if (loginName == null) {
            params.put("deviceId", Global.getDeviceId());
            AppCodeSSO ssoResult = service.appAuthSSO(params);
            if (ssoResult == null) {
                appCodeReply = null;
            } else if (ssoResult.getReply() == 2) {
                // The SSO reply already carries the sign-on result
                return new SignonInfo(ssoResult.toSignonReply(), ssoResult.getLoginName());
            } else {
                // Only reply and code are copied, so the shared step below can treat an SSO reply
                // like an appAuth reply.
                appCodeReply = new AppCodeReply();
                appCodeReply.setReply(ssoResult.getReply());
                appCodeReply.setCode(ssoResult.getCode());
            }
        } else {
            appCodeReply = service.appAuth(params);
        }

        // Reply 1 means application authentication failed: no user sign-on is tried and the reply
        // and error are returned as the sign-on reply. Any other value goes on to user sign-on.
        if (appCodeReply == null) {
            MyLog.w(TAG, "应用认证返回空");
            return null;
        } else if (appCodeReply.getReply() == 1) {
            MyLog.w(TAG, "应用认证失败");
            signonReply = new SignonReplyInfo();
            signonReply.setReply(appCodeReply.getReply());
            signonReply.setError(appCodeReply.getError());
        } else {

            /* User sign-on */
            params.clear();
            // The map was cleared, so appKey and appSecret are not sent again and the app code
            // from the first step is sent instead. On the SSO path the login name goes as an empty
            // string and the password as null.
            params.put("appCode", appCodeReply.getCode());
            params.put("loginName", loginName == null ? "" : loginName);
            params.put("password", password);
            params.put("deviceId", Global.getDeviceId());

            signonReply = service.signon(params);
        }

        if (signonReply == null) {
            return null;
        }

        // On the SSO path loginName is null here, unlike the reply-2 shortcut, which takes the
        // name from the SSO result.
        return new SignonInfo(signonReply, loginName);
    }
}
