/*
 * Holds one customer's profile as plain fields, set one by one and read through getters. No value
 * is checked, so anything set is stored as given.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The signed-on customer's profile. birth is in seconds since the epoch, 0 when unknown;
 * registerType 1 means registered by mobile phone, 2 by email.
 */
public class CustomerInfo extends ReplyInfo {

	private static final long serialVersionUID = 1L;

	private String loginName;

	private String nickName;

	private String email;

	private String mobilePhone;

	private String phoneNumber;

	/**
	 * Only 1 and 2 are described; any other value is stored as it comes.
	 */
	private int registerType;

	private int gender;

	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a Date. For example, 86400 is
	 * one day after the epoch.
	 */
	private long birth;

	/**
	 * picId and picUrl are separate fields, and nothing here keeps them in step.
	 */
	private String picId;

	private String picUrl;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getRegisterType() {
		return registerType;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirth() {
		return birth;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
