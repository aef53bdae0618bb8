// Stands in for the remote sign-in service: accounts and tokens live only in this process's memory.
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.BindRule;
import com.zalmevik.hitv.hicloud.bean.account.ContactInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.bean.account.PicInfo;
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
 * password. No SMS is sent: the auth code of a phone is its last {@link #AUTH_CODE_LENGTH}
 * digits ({@link #authCodeFor}); another code fails with {@link #ERR_AUTH_CODE}. Registering a
 * phone that already has an account sets that account's new password (finding a password by
 * phone ends there).</li>
 * <li>A token lives {@link #TOKEN_LIFETIME} s, a refresh token {@link #REFRESH_TOKEN_LIFETIME} s;
 * a refresh hands out a new pair and drops the old one.</li>
 * <li>Every successful sign-on reply carries the portal domain list: one entry, the system
 * property {@link #DOMAIN_PROPERTY}, or an empty list when it is unset.</li>
 * <li>A known token that has expired is answered with {@link #ERR_TOKEN_EXPIRED}, one of the codes
 * after which the SDK signs on again and retries; an unknown token with {@link #ERR_TOKEN}.</li>
 * <li>The profile (nickname, e-mail, gender, birthday, picture) is kept per account and changed by
 * updateCustomerInfo; the head pictures to choose from are {@link #PIC_COUNT} images of the app's
 * own resources. The validate calls tell whether a login name, e-mail, phone or nickname is
 * well-formed and still free. Finding a password by e-mail needs an account with that e-mail (or
 * login name) and an e-mail on it; no mail is sent.</li>
 * <li>Binding, points and code-based password recovery are not offered; they reply 1 with
 * {@link #ERR_UNSUPPORTED}.</li>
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

	/** Wrong mobile auth code (this stand-in's own code). */
	public static final String ERR_AUTH_CODE = "999004";

	/** A malformed value or one already taken by another account (this stand-in's own code). */
	public static final String ERR_VALUE = "999005";

	/** A known token that has expired; AccountService.checkReply signs on again for it. */
	public static final String ERR_TOKEN_EXPIRED = "100026";

	/** Digits of the phone number that make its auth code. */
	public static final int AUTH_CODE_LENGTH = 6;

	/** Number of head pictures offered. */
	public static final int PIC_COUNT = 3;

	/** The head pictures: the app's drawables account_head_1 ... */
	private static final String PIC_URL = "android.resource://com.zalmevik.hicloud.edca.mobile/drawable/account_head_";

	private static final class Account {
		final int customerId;
		final int subscriberId;
		/** "" for a device's anonymous account */
		final String loginName;
		String password;
		String nickName;
		String email;
		/** -1 while not set; 0 female, 1 male, 2 secret */
		int gender = -1;
		/** seconds, 0 while not set */
		long birth;
		String picId;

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
				return tokenError(info, accessToken);
			}
			Account account = session.account;
			info.setLoginName(account.loginName);
			if (!account.isAnonymous()) {
				// accounts are registered by mobile phone, which is also the login name
				info.setMobilePhone(account.loginName);
				info.setRegisterType(1);
			}
			info.setNickName(account.nickName);
			info.setEmail(account.email);
			info.setGender(account.gender);
			info.setBirth(account.birth);
			info.setPicId(account.picId);
			info.setPicUrl(account.picId == null ? null : PIC_URL + account.picId);
			return info;
		}
	}

	/**
	 * Changes the fields given among "nickName", "email", "sex" (0, 1 or 2), "birthday" (seconds)
	 * and "customerPicId" (an id of the picture list) for the account of "accessToken".
	 */
	@Override
	public ReplyInfo updateCustomerInfo(HashMap<String, String> argv) {
		ReplyInfo reply = new ReplyInfo();
		synchronized (LOCK) {
			Session session = liveSession(argv.get("accessToken"));
			if (session == null) {
				return tokenError(reply, argv.get("accessToken"));
			}
			Account account = session.account;
			if (account.isAnonymous()) {
				return fail(reply, ERR_NO_USER, "signed on anonymously");
			}
			String nickName = argv.get("nickName");
			String email = argv.get("email");
			String sex = argv.get("sex");
			String birthday = argv.get("birthday");
			String picId = argv.get("customerPicId");
			if (nickName != null && valueError(reply, "nickName", nickName, account) != null
					|| email != null && valueError(reply, "email", email, account) != null) {
				return reply;
			}
			int gender = account.gender;
			long birth = account.birth;
			try {
				if (sex != null) {
					gender = Integer.parseInt(sex);
				}
				if (birthday != null) {
					birth = Long.parseLong(birthday);
				}
			} catch (NumberFormatException e) {
				return fail(reply, ERR_VALUE, "sex and birthday are numbers");
			}
			if (gender < -1 || gender > 2 || picId != null && !isPicId(picId)) {
				return fail(reply, ERR_VALUE, "unknown sex or picture");
			}
			if (nickName != null) {
				account.nickName = nickName;
			}
			if (email != null) {
				account.email = email;
			}
			if (picId != null) {
				account.picId = picId;
			}
			account.gender = gender;
			account.birth = birth;
			return reply;
		}
	}

	@Override
	public PicList getCustomerPicList(String accessToken) {
		PicList reply = new PicList();
		synchronized (LOCK) {
			if (liveSession(accessToken) == null) {
				return tokenError(reply, accessToken);
			}
		}
		List<PicInfo> pics = new ArrayList<PicInfo>();
		for (int i = 1; i <= PIC_COUNT; i++) {
			PicInfo pic = new PicInfo();
			pic.setPicId(String.valueOf(i));
			pic.setPicUrl(PIC_URL + i);
			pics.add(pic);
		}
		reply.setPicInfoList(pics);
		return reply;
	}

	@Override
	public ReplyInfo validateUserName(HashMap<String, String> argv) {
		return validate("loginName", argv.get("loginName"));
	}

	@Override
	public ReplyInfo validateEmail(HashMap<String, String> argv) {
		return validate("email", argv.get("email"));
	}

	@Override
	public ReplyInfo validateMobile(HashMap<String, String> argv) {
		return validate("loginName", argv.get("mobilephone"));
	}

	@Override
	public ReplyInfo validateNickName(HashMap<String, String> argv) {
		return validate("nickName", argv.get("nickName"));
	}

	/**
	 * Finds the account whose e-mail or login name is "email" (or "loginName"); sends nothing.
	 */
	@Override
	public ReplyInfo findPassword(HashMap<String, String> argv) {
		ReplyInfo reply = new ReplyInfo();
		String email = isEmpty(argv.get("email")) ? argv.get("loginName") : argv.get("email");
		if (isEmpty(email)) {
			return fail(reply, ERR_PARAM, "email is required");
		}
		synchronized (LOCK) {
			for (Account account : accountsByName.values()) {
				if (email.equals(account.email) || email.equals(account.loginName)) {
					return isEmpty(account.email)
							? fail(reply, ERR_VALUE, "the account has no e-mail") : reply;
				}
			}
		}
		return fail(reply, ERR_NO_USER, "no account with this e-mail");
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
				return tokenError(reply, accessToken);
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
				return tokenError(reply, accessToken);
			}
		}
		if (isEmpty(mobile)) {
			return fail(reply, ERR_PARAM, "mobile is required");
		}
		return reply;
	}

	/**
	 * The code of the phone ({@link #authCodeFor}) passes for a live token.
	 */
	@Override
	public ReplyInfo checkMobileAuthCode(String accessToken, String mobile, String authCode) {
		ReplyInfo reply = sendMobileAuthCode(accessToken, mobile);
		if (reply.getReply() == 0 && !authCodeFor(mobile).equals(authCode)) {
			return fail(reply, ERR_AUTH_CODE, "wrong auth code");
		}
		return reply;
	}

	/** The auth code that "reaches" a phone: its last {@link #AUTH_CODE_LENGTH} characters. */
	public static String authCodeFor(String mobile) {
		return mobile.length() <= AUTH_CODE_LENGTH ? mobile
				: mobile.substring(mobile.length() - AUTH_CODE_LENGTH);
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
			if (!authCodeFor(mobile).equals(argv.get("authCode"))) {
				return fail(reply, ERR_AUTH_CODE, "wrong auth code");
			}
			Account account = accountsByName.get(mobile);
			if (account != null) {
				account.password = password;
			} else {
				account = new Account(nextCustomerId++, nextSubscriberId++, mobile, password);
				accountsByName.put(mobile, account);
			}
			return fill(reply, newSession(account, deviceId));
		}
	}

	// ---- not offered ----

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

	/** ERR_TOKEN_EXPIRED for a known token that has expired, else ERR_TOKEN */
	private static <T extends ReplyInfo> T tokenError(T reply, String token) {
		synchronized (LOCK) {
			return sessionsByToken.containsKey(token) ? fail(reply, ERR_TOKEN_EXPIRED, "expired token")
					: fail(reply, ERR_TOKEN, "unknown token");
		}
	}

	/**
	 * Fills reply with ERR_VALUE and returns it when value is malformed for field or another
	 * account than self holds it; else null.
	 */
	private static ReplyInfo valueError(ReplyInfo reply, String field, String value, Account self) {
		boolean wellFormed = "email".equals(field) ? value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
				: "loginName".equals(field) ? value.matches("1\\d{10}")
				: value.trim().length() > 0 && value.length() <= 25;
		if (!wellFormed) {
			return fail(reply, ERR_VALUE, field + " is malformed");
		}
		synchronized (LOCK) {
			for (Account account : accountsByName.values()) {
				String held = "email".equals(field) ? account.email
						: "loginName".equals(field) ? account.loginName : account.nickName;
				if (account != self && value.equals(held)) {
					return fail(reply, ERR_VALUE, field + " is taken");
				}
			}
		}
		return null;
	}

	private static ReplyInfo validate(String field, String value) {
		ReplyInfo reply = new ReplyInfo();
		if (isEmpty(value)) {
			return fail(reply, ERR_PARAM, field + " is required");
		}
		valueError(reply, field, value, null);
		return reply;
	}

	private static boolean isPicId(String picId) {
		for (int i = 1; i <= PIC_COUNT; i++) {
			if (picId.equals(String.valueOf(i))) {
				return true;
			}
		}
		return false;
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
