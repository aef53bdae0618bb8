/*
 * Signs the device on to the account service and refreshes tokens. signon() checks the network and
 * the app key and secret, and trades them for an app code. It then signs on with the last stored
 * login from the database. On error code "202012" it wipes the stored credentials and retries with
 * empty ones. A successful reply has its flag set and its token stored in the account service,
 * customer info is fetched for a named user, and the result is published through Global. A
 * resign-on is then scheduled at the token's expiry time.
 */
package com.zalmevik.hitv.hicloud.account.provider;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

import java.util.HashMap;

public class SignonProvider {
  private static final String TAG = "SignonProvider";

  /**
   * Returns null for a null or empty token; otherwise the account service's refresh result is
   * returned unchanged.
   */
  public SignonReplyInfo reflashToken(String token) {
    if (token == null) {
      return null;
    }

    if (TextUtils.isEmpty(token)) {
      return null;
    }

    return Global.getAccountService().refreshToken(token);

  }

  public static SignonInfo signon() {
    // Clearing the global sign-on info first means every early return below leaves it null.
    Global.setSignonInfo(null);
    if (!NetworkUtil.isNetWorkAvailable(AccountApplication.getContext())) {
      MyLog.d(TAG, "网络不通");
      return null;
    }
    String appKey = Global.getAppKey();
    String appSecret = Global.getAppSecret();
    // A missing key or secret returns null before any network request is made.
    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
      return null;
    }
    AccountService accountService = Global.getAccountService();

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("appKey", appKey);
    params.put("appSecret", appSecret);

    MyLog.v(TAG, "Global.getDeviceId()==" + Global.getDeviceId());
    MyLog.v(TAG, "Global.getDomainName()==" + Global.getDomainName());

    AppCodeReply appcodeReply = accountService.appAuth(params);

    if (appcodeReply == null) {
      MyLog.v(TAG, "appcodeReply==null");
      return null;
    }
    SignonInfo result = null;
    // Only reply 0 goes on; any other reply leaves result null, so the method returns null below.
    if (appcodeReply.getReply() == 0) {

      DatabaseUtil dbUtil = DatabaseUtil.getConnection(AccountApplication.getContext());
      // users[0] is sent as the login name and users[1] as the password, so the array must hold at
      // least two entries.
      String[] users = dbUtil.getLastLogin();

      // The map is reused, so it is cleared first to keep appKey and appSecret out of the sign-on
      // request.
      params.clear();
      params.put("appCode", appcodeReply.getCode());
      params.put("deviceId", Global.getDeviceId());

      params.put("loginName", users[0]);
      params.put("password", users[1]);

      SignonReplyInfo signonReplyInfo = accountService.signon(params);
      if (signonReplyInfo == null) {
        return null;
      }

      if (signonReplyInfo.getReply() == 0) {// 正常登陆
        result = SignonInfo.fromSignonReplyInfo(signonReplyInfo, users[0]);
      } else {// 异常登录
        // Only this error code triggers a retry; any other failed reply leaves result null.
        if (signonReplyInfo.getError() != null && "202012".equals(signonReplyInfo.getError().getErrorCode())) {// 密码错误
          dbUtil.updatePassword("", "");
          params.put("loginName", "");
          params.put("password", "");

          SignonReplyInfo signonReply = accountService.signon(params);
          if (signonReply != null) {
            if (signonReply.getReply() == 0) {
              result = SignonInfo.fromSignonReplyInfo(signonReply, "");
            }
          }
        }

      }
    }
    if (result == null) {
      return null;
    }
    MyLog.v(TAG, "result.getReply()==" + result.getReply());
    if (result.getReply() == 0) {

      // Flag 0 marks a named sign-on and 2 an empty name. For example, the retry above builds its
      // result with name "", so it gets flag 2 and no customer info is fetched.
      int signonFlag = 0;
      String signonName = result.getName();
      if (TextUtils.isEmpty(signonName)) {
        signonFlag = 2; // 未登录
      }
      result.setSignonFlag(signonFlag);
      // The token is stored before getCustomerInfo is called.
      Global.getAccountService().setToken(result.getToken());// 把token赋值给全局变量

      if (signonFlag == 0) {
        Global.setCustomerInfo(Global.getAccountService().getCustomerInfo(result.getToken()));
      }
    } else {
      result = null;
    }
    Global.setSignonInfo(result);

    // Schedules the next sign-on for when the token expires.
    ResignonThread.getInstance().startAtDelayedTime(result.getTokenExpireTime());
    return result;
  }

}
