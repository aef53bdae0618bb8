/*
 * Carries the answer to an upgrade check on top of ReplyInfo. The reply code says whether the
 * check itself worked, and only then does the update flag say what is offered. The remaining
 * fields let a caller show the offer, download the apk and verify it before installing.
 */
package com.zalmevik.hitv.hicloud.bean.upgrade;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

/**
 * Answer to an app upgrade check. Update flag 0 means no upgrade, 1 an optional upgrade and 2 a
 * forced one; the other fields describe the offered version and are empty with flag 0.
 */
public class AppUpgradeReply extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * An unset flag is 0, the same as no upgrade, so check getReply() first to tell a failed check
	 * from an empty offer.
	 */
	private int updateFlag;

	/**
	 * The offered version's number, compared with the installed one; for example, an offer of 12
	 * against an installed 11 is newer.
	 */
	private int versionCode;

	private String versionName;

	/** what is new in the offered version */
	private String desc;

	private String downloadUrl;

	/** apk size in bytes */
	private long fileSize;

	/** md5 of the apk in lower-case hex, or empty when the server gives none */
	private String checkSum;

	/** the upgrade rule the offer comes from */
	private String ruleId;

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Returned as a long, so sizes above 2147483647 bytes fit; the value can be checked against
	 * the downloaded file's length before installing.
	 */
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * An empty value leaves nothing to verify against, so test for empty before comparing with an
	 * md5 computed over the download.
	 */
	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
}
