/*
 * Declares every account call as an abstract method on top of one kept HiSDKInfo. Calls follow the
 * order a sign-in needs: appAuth yields an app code, signon turns that code into tokens, and later
 * calls pass those tokens or leave them in sdkInfo. refreshToken swaps an old token for a new
 * sign-on reply.
 */
package com.zalmevik.hitv.hicloud.service;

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

import java.util.HashMap;

/**
 * The account (sign-in) service. Each reply says success with reply 0 and failure with reply 1
 * and an ErrorInfo. Calls without a token argument use the token in the HiSDKInfo the service was
 * built with. Get instances from HiCloudServiceFactory.
 */
public abstract class HiCloudAccountService {

	/**
	 * Final, so a service stays tied to the one HiSDKInfo it was built with; to change the token
	 * or language, call that object's setters rather than building a new one.
	 */
	protected final HiSDKInfo sdkInfo;

	/**
	 * Protected, so instances come only from subclasses; the given object is stored by reference.
	 */
	protected HiCloudAccountService(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	/**
	 * Same as HiCloudServiceFactory.getHiCloudAccountService(sdkInfo).
	 */
	public static HiCloudAccountService getService(HiSDKInfo sdkInfo) {
		// Each call builds a new service, because the factory method it forwards to creates a
		// fresh instance every time.
		return HiCloudServiceFactory.getHiCloudAccountService(sdkInfo);
	}

	/**
	 * Returns the kept object itself, so setting a token on it changes what every later no-token
	 * call of this service uses.
	 */
	public HiSDKInfo getHiSDKInfo() {
		return sdkInfo;
	}

	/** App authentication; on success the reply carries an app code. */
	public abstract AppCodeReply appAuth(String appKey, String appSecret);

	/** App authentication with "appKey" and "appSecret". */
	public abstract AppCodeReply appAuth(HashMap<String, String> argv);

	/**
	 * App authentication with "appKey", "appSecret" and "deviceId". Reply 0 carries the app code,
	 * reply 2 the sign-on the device already holds.
	 */
	public abstract AppCodeSSO appAuthSSO(HashMap<String, String> argv);

	/**
	 * Sign-on with "appCode", "deviceId", "loginName" and "password". An empty login name signs
	 * the device on anonymously.
	 */
	public abstract SignonReplyInfo signon(HashMap<String, String> argv);

	/**
	 * Returns the same SignonReplyInfo type as signon, so tokens and times are read the same way
	 * after either call.
	 */
	public abstract SignonReplyInfo signonDirect(HashMap<String, String> argv);

	/** A new token for a refresh token or a live access token. */
	public abstract SignonReplyInfo refreshToken(String refreshToken);

	/** A new token for the "refreshToken" in argv; domain and https name the auth server. */
	public abstract SignonReplyInfo refreshToken2(String domain, boolean https,
			HashMap<String, String> argv);

	/** The customer signed on with the given access token. */
	public abstract CustomerInfo getCustomerInfo(String accessToken);

	/** The customer signed on with the HiSDKInfo token. */
	public abstract CustomerInfo getCustomerInfo();

	/** Ends the sign-on of "accessToken" on "deviceId". */
	public abstract ReplyInfo logout(HashMap<String, String> argv);

	/**
	 * Takes the access token as an argument instead of reading HiSDKInfo; the answer is a plain
	 * ReplyInfo, so no new token comes back.
	 */
	public abstract ReplyInfo modifyPassword(String accessToken, String oldPassword,
			String newPassword);

	/**
	 * The verdict is only in the reply code and error; nothing else is returned.
	 */
	public abstract ReplyInfo checkPassword(String accessToken, String password);

	/**
	 * Works with checkMobileAuthCode through the same accessToken and mobile; both answer with a
	 * plain ReplyInfo.
	 */
	public abstract ReplyInfo sendMobileAuthCode(String accessToken, String mobile);

	public abstract ReplyInfo checkMobileAuthCode(String accessToken, String mobile,
			String authCode);

	/**
	 * Registers "mobilephone" with "password" ("appCode", "authCode", "deviceId" and
	 * "subscriberType" come along) and signs the new account on.
	 */
	public abstract SignonReplyInfo mobileAuthCodeRegist(HashMap<String, String> argv);

	/**
	 * Takes the changes as named strings in argv and answers with a plain ReplyInfo, so call
	 * getCustomerInfo to see the stored result.
	 */
	public abstract ReplyInfo updateCustomerInfo(HashMap<String, String> argv);

	/**
	 * Answers with a PicList, whose picInfoList holds the choices as PicInfo id and URL pairs.
	 */
	public abstract PicList getCustomerPicList(String accessToken);

	/**
	 * validateUserName, validateEmail, validateMobile and validateNickName share one shape: a
	 * HashMap of named strings in, a plain ReplyInfo out, with the verdict only in reply and
	 * error.
	 */
	public abstract ReplyInfo validateUserName(HashMap<String, String> argv);

	public abstract ReplyInfo validateEmail(HashMap<String, String> argv);

	public abstract ReplyInfo validateMobile(HashMap<String, String> argv);

	public abstract ReplyInfo validateNickName(HashMap<String, String> argv);

	/**
	 * findPassword, findPassswordCode and findPassswordByCode all take argv and answer with a
	 * plain ReplyInfo.
	 */
	public abstract ReplyInfo findPassword(HashMap<String, String> argv);

	public abstract ReplyInfo findPassswordCode(HashMap<String, String> argv);

	public abstract ReplyInfo findPassswordByCode(HashMap<String, String> argv);

	/**
	 * verifyEmail and verifyMobileCode take no arguments, so they rely on the token held in
	 * sdkInfo, which must be set before calling.
	 */
	public abstract ReplyInfo verifyEmail();

	public abstract ReplyInfo verifyMobileCode();

	public abstract ReplyInfo verifyMobile(HashMap<String, String> argv);

	public abstract ContactInfo getContactInfo(HashMap<String, String> argv);

	public abstract GetUriReply getUri(HashMap<String, String> argv);

	/**
	 * getUserScoreInfo, bindScore and getScoreBindRule take no arguments and so depend on the
	 * sdkInfo token as well.
	 */
	public abstract UserScoreInfo getUserScoreInfo();

	public abstract ReplyInfo bindScore();

	public abstract BindRule getScoreBindRule();

	/**
	 * Unlike most calls, this one takes the token as a parameter, alongside deviceId, userId and
	 * cardNumber.
	 */
	public abstract WasuBindInfoReply getWasuBindInfo(String token, String deviceId,
			String userId, String cardNumber);

	/**
	 * getHitvBindInfoByWasu and getHitvBindInfoByThird return the same SignonReplyInfo type as
	 * signon.
	 */
	public abstract SignonReplyInfo getHitvBindInfoByWasu(HashMap<String, String> argv);

	public abstract SignonReplyInfo getHitvBindInfoByThird(HashMap<String, String> argv);

	/**
	 * Looks up by the pair thirdPlatform and thirdOpenId; the answer type adds no fields to
	 * ReplyInfo.
	 */
	public abstract ThirdBindInfoReplay getThirdBindInfoByHitv(String thirdPlatform,
			String thirdOpenId);

	public abstract ThirdAccountOauthLoginReplay thirdAccountOauthLogin(
			HashMap<String, String> argv);
}
