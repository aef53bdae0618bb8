/*
 * Fetches and stores a device license keyed by MAC address. done() reads the address from
 * getMethodLicenseMethod() and stops unless isRegisterSubmit() is true. It then configures the
 * account manager from saved preferences and requests a license, saving it only when the reply
 * exceeds 24 characters.
 */
package com.beltenor.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.beltenor.base.wan.AccountAccessManager;

public abstract class LicenseBaseContext implements LicenseByFactory {
	private AccountAccessManager accountAccessManager;

	protected Context context;

	public String getMacAddress;

	protected SharedPreferences mPreferences = null;

	public String licenseID = null;

	public LicenseBaseContext(Context context) {
		accountAccessManager = AccountAccessManager.getInstance();
		this.context = context;
		mPreferences = this.context.getSharedPreferences("setting_infos",
				Context.MODE_PRIVATE);
	}

	/***
	 * 
	 * 用于获取License
	 */
	public void done() {

		getMacAddress = getMethodLicenseMethod();

		if (!isRegisterSubmit()) {
			return;
		}

		if (getMacAddress == null)
			return;
		try {
			// These defaults apply when nothing was saved. Any exception here is printed, and the
			// license request still runs.
			String httpServer = mPreferences
					.getString("httpServer", "license-server.example");
			int httpPort = mPreferences.getInt("httpPort", 8080);
			int httpsPort = mPreferences.getInt("httpsPort", 8843);
			
			accountAccessManager.initServerConfig(httpServer, httpPort,
					httpsPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The address is normalized before the request; for example, " AA:BB-CC " becomes
		// "aabbcc", and that form is what gets saved as deviceID.
		if (getMacAddress != null) {
			// MAC 地址去掉分隔符并转小写
			this.getMacAddress = getMacAddress.toLowerCase().trim()
					.replace(":", "").replace("-", "");

			String domain = mPreferences.getString("domain", "igrs");

			licenseID = accountAccessManager.getLicenseByMacAddress(
					this.getMacAddress, domain, CommonModelUtil.getBuildName(),
					Build.ID);
			// A reply of 24 characters or fewer counts as failure. For a longer reply, verifyCode
			// is substring(16, 24), the eight characters at indexes 16 to 23.
			if (licenseID != null && licenseID.length() > 24) { // 注册成功
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("licenseCode", licenseID);
				editor.putString("deviceID", this.getMacAddress);
				editor.putString("verifyCode", licenseID.substring(16, 24));
				editor.commit();

			} else {
				// On failure only the address is cleared, and licenseID keeps the short or null
				// reply.
				getMacAddress = null;
			}
		}
	}

	protected abstract boolean isRegisterSubmit();

	public abstract void endActionOver(String result);
}
