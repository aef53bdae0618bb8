// Stands in for the remote app upgrade service: no newer version is ever offered, and reported events are accepted and dropped.
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.util.HashMap;

/**
 * Upgrade service that knows no newer versions.
 * <ul>
 * <li>A check with a package name and a decimal version code replies 0 with update flag 0 and the
 * asked version as the latest one.</li>
 * <li>A check with an empty package name or a version code that is not a number replies 1 with
 * {@link #ERR_PARAM}.</li>
 * <li>An event report with an event code and a package name replies 0; without them it replies 1
 * with {@link #ERR_PARAM}.</li>
 * </ul>
 */
public class NoUpgradeService extends UpgradeService {

	/** A required parameter is missing or malformed (this stand-in's own code). */
	public static final String ERR_PARAM = "999001";

	public NoUpgradeService(HiSDKInfo sdkInfo) {
		super(sdkInfo);
	}

	@Override
	public AppUpgradeReply checkAppUpgrade(String packageName, String versionCode,
			String countryCode, String zipCode) {
		AppUpgradeReply reply = new AppUpgradeReply();
		int version;
		try {
			version = Integer.parseInt(versionCode.trim());
		} catch (RuntimeException e) {
			reply.setReply(1);
			reply.setError(error(ERR_PARAM, "bad versionCode"));
			return reply;
		}
		if (packageName == null || packageName.length() == 0) {
			reply.setReply(1);
			reply.setError(error(ERR_PARAM, "no packageName"));
			return reply;
		}
		reply.setReply(0);
		reply.setUpdateFlag(0);
		reply.setVersionCode(version);
		return reply;
	}

	@Override
	public ReplyInfo reportSilentAppUpgradeEvent(HashMap<String, String> argv) {
		ReplyInfo reply = new ReplyInfo();
		String eventCode = argv == null ? null : argv.get("eventCode");
		String packageName = argv == null ? null : argv.get("packageName");
		if (eventCode == null || eventCode.length() == 0 || packageName == null
				|| packageName.length() == 0) {
			reply.setReply(1);
			reply.setError(error(ERR_PARAM, "no eventCode or packageName"));
			return reply;
		}
		reply.setReply(0);
		return reply;
	}

	private static ErrorInfo error(String code, String name) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(code);
		error.setErrorName(name);
		return error;
	}
}
