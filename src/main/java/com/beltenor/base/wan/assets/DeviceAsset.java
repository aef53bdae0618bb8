/*
 * Holds a device account's extra fields next to those it inherits from UserDeviceEntity.
 */
package com.beltenor.base.wan.assets;

import com.beltenor.base.android.util.DeviceInfo;

/**
 * A device account on the IGRS server, with the verify code that binds it, a new password to change to, and its
 * device details.
 */
public class DeviceAsset extends UserDeviceEntity {

	private String verifyCode;
	private String newPassword;
	/**
	 * Created with the object and never replaced, so getInfo never returns null. Callers fill in
	 * this DeviceInfo in place; it is the com.beltenor.base.android.util class, not the mDNS one.
	 */
	private DeviceInfo info = new DeviceInfo();

	public DeviceAsset(String domain) {
		super(domain);
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public DeviceInfo getInfo() {
		return info;
	}

}
