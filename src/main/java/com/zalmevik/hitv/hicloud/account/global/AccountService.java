/*
 * Wraps the HiCloud account service handler created from an SDK info object and signs on again
 * once when a call fails with one of the errors that checkReply recognises. Most calls that take a
 * map send the request and, on such a failure, obtain a fresh token through getToken, put it into
 * the same map under "accessToken" and repeat the call once. Calls without a token argument set
 * the token on the handler's SDK info first. getToken publishes its result through
 * Global.setSignonInfo, so recovering a token also replaces the global sign-on state.
 */
package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.BindRule;
import com.zalmevik.hitv.hicloud.bean.account.ContactInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.bean.account.PicList;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.ThirdAccountOauthLoginReplay;
import com.zalmevik.hitv.hicloud.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.bean.account.UserScoreInfo;
import com.zalmevik.hitv.hicloud.bean.account.WasuBindInfoReply;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import java.util.HashMap;

public class AccountService {
	/**
	 * All requests go through this handler; its SDK info carries the token and language for calls
	 * that take neither as an argument.
	 */
	private HiCloudAccountService handler;

	public AccountService(HiSDKInfo sdkInfo) {
		handler = HiCloudServiceFactory.getHiCloudAccountService(sdkInfo);
	}

	/**
	 * Changes the token on the SDK info object the handler returns; verifyEmail, verifyMobileCode
	 * and the score calls use this before requesting because they pass no token themselves.
	 */
	public void setToken(String token) {
		HiSDKInfo sdkInfo = handler.getHiSDKInfo();
		sdkInfo.setToken(token);
	}

	/**
	 * Changes the language on the same SDK info object that setToken changes.
	 */
	public void setLanguageId(String languageId) {
		HiSDKInfo sdkInfo = handler.getHiSDKInfo();
		sdkInfo.setLanguageId(languageId);
	}

	// true when the reply failed with one of the token errors that a fresh sign-on can fix
	public boolean checkReply(ReplyInfo reply) {
		// A null reply or a reply other than 1 returns false, so no retry happens; the error code
		// is parsed as a base-10 integer, and a non-numeric code throws NumberFormatException
		// here.
		if (reply != null) {
			if (reply.getReply() == 1) {
				int errorCode = Integer.parseInt(reply.getError().getErrorCode(), 10);
				if (errorCode == 100028
					|| errorCode == 100027
					|| errorCode == 100026
					|| errorCode == 100030)
					return true;
			}
		}
		return false;
	}

	/**
	 * Gets a fresh token by first requesting an SSO app authorisation with the app key, app secret
	 * and device id; null means no token could be obtained. It does not touch the handler's SDK
	 * info, so callers either put the token into their map or call setToken.
	 */
	private String getToken() {
		HashMap<String, String> argv = new HashMap<String, String>();

			argv.put("appKey", Global.getAppKey());
			argv.put("appSecret", Global.getAppSecret());
			argv.put("deviceId", Global.getDeviceId());
			AppCodeSSO appCodeSSO = this.appAuthSSO(argv);

			if (appCodeSSO == null)
				return null;
			// Reply 0 leads to a sign-on with the login name and password saved by DatabaseUtil;
			// any other reply is turned into the sign-on result itself through toSignonReply, and
			// its own token is returned.
			if (appCodeSSO.getReply() == 0) {
				DatabaseUtil databaseUtil = DatabaseUtil.getConnection(AccountApplication.getContext());
				String[] lastLogins = databaseUtil.getLastLogin();
				// The same map is cleared and reused, so the sign-on request carries only these
				// four entries.
				argv.clear();
				argv.put("appCode", appCodeSSO.getCode());
				argv.put("deviceId", Global.getDeviceId());
				argv.put("loginName", lastLogins[0]);
				argv.put("password", lastLogins[1]);
				SignonReplyInfo replyInfo = this.signon(argv);
				if (replyInfo == null)
					return null;
				// fromSignonReplyInfo keeps lastLogins[0] as the name only when the reply has no
				// login name.
				Global.setSignonInfo(SignonInfo.fromSignonReplyInfo(replyInfo, lastLogins[0]));
				return replyInfo.getToken();
			} else {
				SignonReplyInfo replyInfo = appCodeSSO.toSignonReply();
				Global.setSignonInfo(SignonInfo.fromSignonReplyInfo(replyInfo, appCodeSSO.getLoginName()));
				return appCodeSSO.getToken();
			}
	}
	
	public AppCodeReply appAuth(String appKey, String appSecret) {
		AppCodeReply replyInfo = handler.appAuth(appKey, appSecret);
		return replyInfo;
	}
	
	public AppCodeReply appAuth(HashMap<String, String> argv) {
		AppCodeReply replyInfo = handler.appAuth(argv);
		return replyInfo;
	}
	
	public AppCodeSSO appAuthSSO(HashMap<String, String> argv) {
		AppCodeSSO replyInfo = handler.appAuthSSO(argv);
		return replyInfo;
	}
	
	public SignonReplyInfo signon(HashMap<String, String> argv) {
		SignonReplyInfo signonInfo = handler.signon(argv);
		return signonInfo;
	}

	public SignonReplyInfo signonDirect(HashMap<String, String> argv) {
		SignonReplyInfo signonInfo = handler.signonDirect(argv);
		return signonInfo;
	}

	public UserScoreInfo getUserScoreInfo() {
		// These score calls set the current global token but do not retry on token errors.
		this.setToken(Global.getToken());
		UserScoreInfo userScoreInfo = handler.getUserScoreInfo();
		return userScoreInfo;
	}

	public ReplyInfo bindScore() {
		this.setToken(Global.getToken());
		ReplyInfo replyInfo = handler.bindScore();
		return replyInfo;
	}

	public BindRule getScoreBindRule() {
		this.setToken(Global.getToken());
		BindRule bindRule = handler.getScoreBindRule();
		return bindRule;
	}

	public ReplyInfo updateCustomerInfo(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.updateCustomerInfo(argv);
		// Only one retry is made: if getToken returns null the first failed reply is returned, and
		// the caller's map keeps the new accessToken after the call.
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.updateCustomerInfo(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo validateUserName(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.validateUserName(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.validateUserName(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo validateEmail(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.validateEmail(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.validateEmail(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo validateMobile(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.validateMobile(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.validateMobile(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo validateNickName(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.validateNickName(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.validateNickName(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo findPassword(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.findPassword(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.findPassword(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo findPassswordCode(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.findPassswordCode(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.findPassswordCode(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo findPassswordByCode(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.findPassswordByCode(argv);
		if(this.checkReply(replyInfo)) {
			String token = this.getToken();
			if(token != null) {
				argv.put("accessToken", token);
				replyInfo = handler.findPassswordByCode(argv);
			}
		}

		return replyInfo;
	}

	public ReplyInfo modifyPassword(String accessToken,
			String oldPassword, String newPassword) {
		// The retry passes the fresh token directly instead of through a map.
		ReplyInfo replyInfo = handler.modifyPassword(accessToken, oldPassword, newPassword);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				replyInfo = handler.modifyPassword(token, oldPassword, newPassword);
			}
		}

		return replyInfo;
	}

	public SignonReplyInfo refreshToken(String refreshToken) {
		// No retry is made here, so a token error on refresh is returned as it is.
		SignonReplyInfo replyInfo = handler.refreshToken(refreshToken);
		return replyInfo;
	}

	public ReplyInfo logout(HashMap<String, String> argv) {
		ReplyInfo replyInfo = handler.logout(argv);
		// error 202010 on logout is treated as success
		if (replyInfo != null
				&& replyInfo.getReply() == 1
				&& "202010".equals(replyInfo.getError().getErrorCode())) {
			replyInfo.setReply(0);
		}
		return replyInfo;
	}

	public PicList getCustomerPicList(String picType) {
		PicList replyInfo = handler.getCustomerPicList(picType);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				replyInfo = handler.getCustomerPicList(token);
			}
		}

		return replyInfo;
	}

	public CustomerInfo getCustomerInfo(String accessToken) {
		CustomerInfo replyInfo = handler.getCustomerInfo(accessToken);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				// As in modifyPassword, the retry passes the fresh token as the argument.
				replyInfo = handler.getCustomerInfo(token);
			}
		}

		return replyInfo;
	}

	public ReplyInfo verifyEmail() {
		// The global token is set on the SDK info before the first attempt, and the fresh token
		// replaces it before the retry; verifyMobileCode follows the same steps.
		this.setToken(Global.getToken());
		ReplyInfo replyInfo = handler.verifyEmail();
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				this.setToken(token);
				replyInfo = handler.verifyEmail();
			}
		}

		return replyInfo;
	}

	public ReplyInfo verifyMobileCode() {
		this.setToken(Global.getToken());
		ReplyInfo replyInfo = handler.verifyMobileCode();
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				this.setToken(token);
				replyInfo = handler.verifyMobileCode();
			}
		}

		return replyInfo;
	}

	public ReplyInfo verifyMobile(HashMap<String, String> argv) {
		// VerifyMobileFragment passes accessToken and checkCode; on a token error the accessToken
		// entry is overwritten with the fresh token.
		ReplyInfo replyInfo = handler.verifyMobile(argv);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				argv.put("accessToken", token);
				replyInfo = handler.verifyMobile(argv);
			}
		}

		return replyInfo;
	}

	public ContactInfo getContactInfo(HashMap<String, String> argv) {
		ContactInfo replyInfo = handler.getContactInfo(argv);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				argv.put("accessToken", token);
				replyInfo = handler.getContactInfo(argv);
			}
		}

		return replyInfo;
	}
	
	public GetUriReply getUri(HashMap<String, String> argv) {
		GetUriReply replyInfo = handler.getUri(argv);
		if (this.checkReply(replyInfo)) {
			String token = this.getToken();
			if (token != null)
			{
				argv.put("accessToken", token);
				replyInfo = handler.getUri(argv);
			}
		}

		return replyInfo;
	}

	public WasuBindInfoReply getWasuBindInfo(String token, String userID, String cardNumber) {
		// Adds the global device id to the caller's values; no retry is made.
		WasuBindInfoReply wasuBindInfoReply = handler.getWasuBindInfo(token, Global.getDeviceId() , userID, cardNumber);
		return wasuBindInfoReply;
	}

	public SignonReplyInfo getHitvBindInfoByWasu(HashMap<String, String> argv) {
		SignonReplyInfo signonReplyInfo = handler.getHitvBindInfoByWasu(argv);
		return signonReplyInfo;
	}

	/*authCode*/
	public ReplyInfo sendMobileAuthCode(String mobile, String deviceId) {
		ReplyInfo replyInfo = handler.sendMobileAuthCode(mobile, deviceId);
		return replyInfo;
	}
	/*authCode check*/
	public ReplyInfo checkMobileAuthCode(String mobile, String authCode, String deviceId) {
		ReplyInfo replyInfo = handler.checkMobileAuthCode(mobile, authCode, deviceId);
		return replyInfo;
	}

	/*check password*/
	public ReplyInfo checkPassword(String mobile,  String password) {
		ReplyInfo replyInfo = handler.checkPassword(mobile, password);
		return replyInfo;
	}

	/*mobileAuthCode regist*/
	public SignonReplyInfo mobileAuthCodeRegist(HashMap<String, String> argv) {
		// Returns null for a null map or for an app authorisation that is missing or non-zero, so
		// callers cannot tell these cases apart from a null registration reply.
		SignonReplyInfo signonReplyInfo;
		if (argv == null) {
			return null;
		}

		AppCodeReply appCodeReply = handler.appAuth(Global.getAppKey(), Global.getAppSecret());

		if (appCodeReply == null) {
			return null;
		} else if (appCodeReply.getReply() != 0) {
			return null;
		}

		// The app code from the authorisation above and a subscriber type derived from the map's
		// deviceId are added to the caller's map before registering.
		argv.put("appCode", appCodeReply.getCode());
		argv.put("subscriberType", getSubscriberType(argv.get("deviceId")));
		signonReplyInfo = handler.mobileAuthCodeRegist(argv);
		return signonReplyInfo;
	}

	public SignonReplyInfo getHitvBindInfoByThird(HashMap<String, String> argv) {
		SignonReplyInfo signonReplyInfo = handler.getHitvBindInfoByThird(argv);
		return signonReplyInfo;
	}

	public ThirdBindInfoReplay getThirdBindInfoByHitv(String thirdPlateForm, String topenId) {
		ThirdBindInfoReplay thirdBindInfoReplay = handler.getThirdBindInfoByHitv(thirdPlateForm, topenId);
		return thirdBindInfoReplay;
	}

	/*third account oauth login*/
	public ThirdAccountOauthLoginReplay thirdAccountOauthLogin(HashMap<String, String> argv){
		ThirdAccountOauthLoginReplay thirdAccountOauthLoginReplay;
		// A null map returns null without calling the handler.
		if (argv == null) {
			return null;
		}
		thirdAccountOauthLoginReplay = handler.thirdAccountOauthLogin(argv);
		return thirdAccountOauthLoginReplay;
	}
	/**
	 * Reads characters 3 to 5 of the device id, compared ignoring case, and maps them to a type
	 * code, falling back to "99". For example "ABC006XYZ" gives "006" and so "6", while "ABC00B1"
	 * gives "7", the same as "007". The id must be longer than 6 characters, so a 6-character id
	 * also gets "99".
	 */
	private String getSubscriberType(String deviceid) {
		String subscriberType = "99";
		if(deviceid != null && deviceid.length() > 6){
			String deviceType = deviceid.substring(3, 6);
			if("006".equalsIgnoreCase(deviceType)){
				subscriberType = "6";
			}else if("007".equalsIgnoreCase(deviceType)){
				subscriberType = "7";
			}else if("008".equalsIgnoreCase(deviceType)){
				subscriberType = "8";
			}else if("003".equalsIgnoreCase(deviceType)){
				subscriberType = "9";
			}else if("010".equalsIgnoreCase(deviceType)){
				subscriberType = "10";
			}else if("00b".equalsIgnoreCase(deviceType)){
				subscriberType = "7";
			}
		}
		return subscriberType;
	}
}
