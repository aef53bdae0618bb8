// Stands in for the remote sign-in service: accounts and tokens live only in this process's memory.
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
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Account service kept in memory, shared by all instances; nothing survives the process.
 * <ul>
 * <li>App authentication accepts any non-empty app key and secret and hands out an app code.</li>
 * <li>Sign-on with an empty login name signs the device on anonymously: one anonymous account per
 * device id, a new token each time, no refresh token (callers read a refresh token as "signed on
 * with an account").</li>
 * <li>Register by mobile phone and password, then sign on with that phone (the login name) and
 * password. No SMS is sent: any non-empty auth code passes.</li>
 * <li>A token lives {@link #TOKEN_LIFETIME} s, a refresh token {@link #REFRESH_TOKEN_LIFETIME} s;
 * a refresh hands out a new pair and drops the old one.</li>
 * <li>Every successful sign-on reply carries the portal domain list: one entry, the system
 * property {@link #DOMAIN_PROPERTY}, or an empty list when it is unset.</li>
 * <li>Profile, picture, binding, points and password-recovery calls are not offered; they reply
 * 1 with {@link #ERR_UNSUPPORTED}.</li>
 * </ul>
 */
public class InMemoryAccountService extends HiCloudAccountService {

	/** Access token lifetime in seconds. */
	public static final int TOKEN_LIFETIME = 7200;

	/** Refresh token lifetime in seconds (30 days). */
	public static final int REFRESH_TOKEN_LIFETIME = 30 * 24 * 3600;

	/** System property with the portal domain that sign-on hands out, e.g. "127.0.0.1:8123". */
	public static final String DOMAIN_PROPERTY = "edu.portal.domain";

	/** Unknown or expired token or refresh token; callers read it as "token invalid". */
	public static final String ERR_TOKEN = "202010";

	/** No account with this login name. */
	public static final String ERR_NO_USER = "202011";

	/** Wrong password. */
	public static final String ERR_PASSWORD = "202012";

	/** Unknown app code; callers then authenticate the app again. */
	public static final String ERR_APP_CODE = "202017";

	/** A required parameter is missing or empty (this stand-in's own code). */
	public static final String ERR_PARAM = "999001";

	/** The mobile phone is already registered (this stand-in's own code). */
	public static final String ERR_REGISTERED = "999002";

	/** The call is not offered by this stand-in (its own code). */
	public static final String ERR_UNSUPPORTED = "999003";

	private static final class Account {
		final int customerId;
		final int subscriberId;
		/** "" for a device's anonymous account */
		final String loginName;
		String password;

		Account(int customerId, int subscriberId, String loginName, String password) {
			this.customerId = customerId;
			this.subscriberId = subscriberId;
			this.loginName = loginName;
			this.password = password;
		}

		boolean isAnonymous() {
			return loginName.length() == 0;
		}
	}

	private static final class Session {
		final Account account;
		final String deviceId;
		final String token;
		/** "" for anonymous sessions */
		final String refreshToken;
		final long createdSeconds;

		Session(Account account, String deviceId, String token, String refreshToken,
				long createdSeconds) {
			this.account = account;
			this.deviceId = deviceId;
			this.token = token;
			this.refreshToken = refreshToken;
			this.createdSeconds = createdSeconds;
		}

		boolean tokenLive(long now) {
			return now < createdSeconds + TOKEN_LIFETIME;
		}

		boolean refreshLive(long now) {
			return now < createdSeconds + REFRESH_TOKEN_LIFETIME;
		}
	}

	private static final Object LOCK = new Object();

	private static final Set<String> appCodes = new HashSet<String>();

	private static final Map<String, Account> anonymousByDevice = new HashMap<String, Account>();

	private static final Map<String, Account> accountsByName = new HashMap<String, Account>();

	private static final Map<String, Session> sessionsByToken = new HashMap<String, Session>();

	private static final Map<String, Session> sessionsByRefreshToken = new HashMap<String, Session>();

	/** the live account sign-on of each device, for appAuthSSO */
	private static final Map<String, Session> accountSessionByDevice = new HashMap<String, Session>();

	private static int nextCustomerId = 1;

	private static int nextSubscriberId = 1;

	public InMemoryAccountService(HiSDKInfo sdkInfo) {
		super(sdkInfo);
	}

	// ---- app authentication ----

	@Override
	public AppCodeReply appAuth(String appKey, String appSecret) {
		AppCodeReply reply = new AppCodeReply();
		if (isEmpty(appKey) || isEmpty(appSecret)) {
			return fail(reply, ERR_PARAM, "appKey and appSecret are required");
		}
		reply.setCode(newAppCode());
		return reply;
	}

	@Override
	public AppCodeReply appAuth(HashMap<String, String> argv) {
		return appAuth(argv.get("appKey"), argv.get("appSecret"));
	}

	@Override
	public AppCodeSSO appAuthSSO(HashMap<String, String> argv) {
		AppCodeSSO reply = new AppCodeSSO();
		if (isEmpty(argv.get("appKey")) || isEmpty(argv.get("appSecret"))) {
			return fail(reply, ERR_PARAM, "appKey and appSecret are required");
		}
		reply.setCode(newAppCode());
		synchronized (LOCK) {
			Session session = accountSessionByDevice.get(argv.get("deviceId"));
			if (session != null && session.tokenLive(now())) {
				fill(reply, session);
				reply.setReply(2);
			}
		}
		return reply;
	}

	// ---- sign-on and tokens ----

	@Override
	public SignonReplyInfo signon(HashMap<String, String> argv) {
		SignonReplyInfo reply = new SignonReplyInfo();
		String deviceId = argv.get("deviceId");
		String loginName = argv.get("loginName");
		synchronized (LOCK) {
			if (!appCodes.contains(argv.get("appCode"))) {
				return fail(reply, ERR_APP_CODE, "unknown app code");
			}
			if (isEmpty(deviceId)) {
				return fail(reply, ERR_PARAM, "deviceId is required");
			}
			Account account;
			if (isEmpty(loginName)) {
				account = anonymousByDevice.get(deviceId);
				if (account == null) {
					account = new Account(nextCustomerId++, nextSubscriberId++, "", null);
					anonymousByDevice.put(deviceId, account);
				}
			} else {
				account = accountsByName.get(loginName);
				if (account == null) {
					return fail(reply, ERR_NO_USER, "unknown login name");
				}
				if (!account.password.equals(argv.get("password"))) {
					return fail(reply, ERR_PASSWORD, "wrong password");
				}
			}
			return fill(reply, newSession(account, deviceId));
		}
	}

	@Override
	public SignonReplyInfo signonDirect(HashMap<String, String> argv) {
		return unsupported(new SignonReplyInfo());
	}

	@Override
	public SignonReplyInfo refreshToken(String refreshToken) {
		synchronized (LOCK) {
			long now = now();
			Session session = sessionsByRefreshToken.get(refreshToken);
			if (session == null || !session.refreshLive(now)) {
				session = sessionsByToken.get(refreshToken);
				if (session != null && !session.tokenLive(now)) {
					session = null;
				}
			}
			if (session == null) {
				return fail(new SignonReplyInfo(), ERR_TOKEN, "unknown or expired token");
			}
			drop(session);
			return fill(new SignonReplyInfo(), newSession(session.account, session.deviceId));
		}
	}

	@Override
	public SignonReplyInfo refreshToken2(String domain, boolean https,
			HashMap<String, String> argv) {
		return refreshToken(argv.get("refreshToken"));
	}

	@Override
	public ReplyInfo logout(HashMap<String, String> argv) {
		synchronized (LOCK) {
			Session session = liveSession(argv.get("accessToken"));
			if (session == null) {
				return fail(new ReplyInfo(), ERR_TOKEN, "unknown or expired token");
			}
			drop(session);
			return new ReplyInfo();
		}
	}

	// ---- customer ----

	@Override
	public CustomerInfo getCustomerInfo(String accessToken) {
		CustomerInfo info = new CustomerInfo();
		synchronized (LOCK) {
			Session session = liveSession(accessToken);
			if (session == null) {
				return fail(info, ERR_TOKEN, "unknown or expired token");
			}
			Account account = session.account;
			info.setLoginName(account.loginName);
			if (!account.isAnonymous()) {
				// accounts are registered by mobile phone, which is also the login name
				info.setMobilePhone(account.loginName);
				info.setRegisterType(1);
			}
			return info;
		}
	}

	@Override
	public CustomerInfo getCustomerInfo() {
		return getCustomerInfo(sdkInfo.getToken());
	}

	// ---- password and registration ----

	@Override
	public ReplyInfo checkPassword(String accessToken, String password) {
		synchronized (LOCK) {
			ReplyInfo reply = new ReplyInfo();
			Session session = liveSession(accessToken);
			if (session == null) {
				return fail(reply, ERR_TOKEN, "unknown or expired token");
			}
			if (session.account.isAnonymous()) {
				return fail(reply, ERR_NO_USER, "signed on anonymously");
			}
			if (!session.account.password.equals(password)) {
				return fail(reply, ERR_PASSWORD, "wrong password");
			}
			return reply;
		}
	}

	@Override
	public ReplyInfo modifyPassword(String accessToken, String oldPassword, String newPassword) {
		synchronized (LOCK) {
			ReplyInfo reply = checkPassword(accessToken, oldPassword);
			if (reply.getReply() != 0) {
				return reply;
			}
			if (isEmpty(newPassword)) {
				return fail(reply, ERR_PARAM, "new password is required");
			}
			liveSession(accessToken).account.password = newPassword;
			return reply;
		}
	}

	/**
	 * Sends nothing; it only checks the token and the phone number.
	 */
	@Override
	public ReplyInfo sendMobileAuthCode(String accessToken, String mobile) {
		ReplyInfo reply = new ReplyInfo();
		synchronized (LOCK) {
			if (liveSession(accessToken) == null) {
				return fail(reply, ERR_TOKEN, "unknown or expired token");
			}
		}
		if (isEmpty(mobile)) {
			return fail(reply, ERR_PARAM, "mobile is required");
		}
		return reply;
	}

	/**
	 * Any non-empty code passes for a live token.
	 */
	@Override
	public ReplyInfo checkMobileAuthCode(String accessToken, String mobile, String authCode) {
		ReplyInfo reply = sendMobileAuthCode(accessToken, mobile);
		if (reply.getReply() == 0 && isEmpty(authCode)) {
			return fail(reply, ERR_PARAM, "auth code is required");
		}
		return reply;
	}

	@Override
	public SignonReplyInfo mobileAuthCodeRegist(HashMap<String, String> argv) {
		SignonReplyInfo reply = new SignonReplyInfo();
		String mobile = argv.get("mobilephone");
		String password = argv.get("password");
		String deviceId = argv.get("deviceId");
		synchronized (LOCK) {
			if (!appCodes.contains(argv.get("appCode"))) {
				return fail(reply, ERR_APP_CODE, "unknown app code");
			}
			if (isEmpty(mobile) || isEmpty(password) || isEmpty(argv.get("authCode"))
					|| isEmpty(deviceId)) {
				return fail(reply, ERR_PARAM,
						"mobilephone, password, authCode and deviceId are required");
			}
			if (accountsByName.containsKey(mobile)) {
				return fail(reply, ERR_REGISTERED, "mobile phone already registered");
			}
			Account account = new Account(nextCustomerId++, nextSubscriberId++, mobile, password);
			accountsByName.put(mobile, account);
			return fill(reply, newSession(account, deviceId));
		}
	}

	// ---- not offered ----

	@Override
	public ReplyInfo updateCustomerInfo(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public PicList getCustomerPicList(String accessToken) {
		return unsupported(new PicList());
	}

	@Override
	public ReplyInfo validateUserName(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo validateEmail(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo validateMobile(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo validateNickName(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo findPassword(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo findPassswordCode(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo findPassswordByCode(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo verifyEmail() {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo verifyMobileCode() {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ReplyInfo verifyMobile(HashMap<String, String> argv) {
		return unsupported(new ReplyInfo());
	}

	@Override
	public ContactInfo getContactInfo(HashMap<String, String> argv) {
		return unsupported(new ContactInfo());
	}

	@Override
	public GetUriReply getUri(HashMap<String, String> argv) {
		return unsupported(new GetUriReply());
	}

	@Override
	public UserScoreInfo getUserScoreInfo() {
		return unsupported(new UserScoreInfo());
	}

	@Override
	public ReplyInfo bindScore() {
		return unsupported(new ReplyInfo());
	}

	@Override
	public BindRule getScoreBindRule() {
		return unsupported(new BindRule());
	}

	@Override
	public WasuBindInfoReply getWasuBindInfo(String token, String deviceId, String userId,
			String cardNumber) {
		return unsupported(new WasuBindInfoReply());
	}

	@Override
	public SignonReplyInfo getHitvBindInfoByWasu(HashMap<String, String> argv) {
		return unsupported(new SignonReplyInfo());
	}

	@Override
	public SignonReplyInfo getHitvBindInfoByThird(HashMap<String, String> argv) {
		return unsupported(new SignonReplyInfo());
	}

	@Override
	public ThirdBindInfoReplay getThirdBindInfoByHitv(String thirdPlatform, String thirdOpenId) {
		return unsupported(new ThirdBindInfoReplay());
	}

	@Override
	public ThirdAccountOauthLoginReplay thirdAccountOauthLogin(HashMap<String, String> argv) {
		return unsupported(new ThirdAccountOauthLoginReplay());
	}

	// ---- helpers; callers hold LOCK where they touch the store ----

	private static String newAppCode() {
		String code = UUID.randomUUID().toString().replace("-", "");
		synchronized (LOCK) {
			appCodes.add(code);
		}
		return code;
	}

	private static Session newSession(Account account, String deviceId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		String refreshToken = account.isAnonymous() ? ""
				: UUID.randomUUID().toString().replace("-", "");
		Session session = new Session(account, deviceId, token, refreshToken, now());
		sessionsByToken.put(token, session);
		if (!account.isAnonymous()) {
			sessionsByRefreshToken.put(refreshToken, session);
			accountSessionByDevice.put(deviceId, session);
		}
		return session;
	}

	private static void drop(Session session) {
		sessionsByToken.remove(session.token);
		sessionsByRefreshToken.remove(session.refreshToken);
		if (accountSessionByDevice.get(session.deviceId) == session) {
			accountSessionByDevice.remove(session.deviceId);
		}
	}

	/** the session of a known, unexpired access token, or null */
	private static Session liveSession(String token) {
		Session session = sessionsByToken.get(token);
		return session != null && session.tokenLive(now()) ? session : null;
	}

	private static <T extends SignonReplyInfo> T fill(T reply, Session session) {
		Account account = session.account;
		reply.setLoginName(account.loginName);
		reply.setCustomerId(account.customerId);
		reply.setSubscriberId(account.subscriberId);
		reply.setToken(session.token);
		reply.setTokenCreateTime(session.createdSeconds);
		reply.setTokenExpireTime(TOKEN_LIFETIME);
		reply.setRefreshToken(session.refreshToken);
		reply.setRefreshTokenExpiredTime(account.isAnonymous() ? 0 : REFRESH_TOKEN_LIFETIME);
		reply.setDomainList(domainList());
		return reply;
	}

	private static List<String> domainList() {
		List<String> list = new ArrayList<String>();
		String domain = System.getProperty(DOMAIN_PROPERTY);
		if (!isEmpty(domain)) {
			list.add(domain);
		}
		return list;
	}

	private static <T extends ReplyInfo> T fail(T reply, String code, String name) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(code);
		error.setErrorName(name);
		reply.setReply(1);
		reply.setError(error);
		return reply;
	}

	private static <T extends ReplyInfo> T unsupported(T reply) {
		return fail(reply, ERR_UNSUPPORTED, "not offered by the in-memory account service");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
