/*
 * License strategy that requires registration submission and takes its license value from the
 * system setting named in getMethodLicenseMethod; it does nothing when the action ends.
 */
package com.beltenor.base.util.licenses;

import android.content.Context;
import android.provider.Settings;

import com.beltenor.base.util.LicenseBaseContext;
import com.beltenor.base.util.LicenseByFactory;

public class C2LicenseByFactory extends LicenseBaseContext implements LicenseByFactory {

	public C2LicenseByFactory(Context context) {
		super(context);

	}
	@Override
	protected boolean isRegisterSubmit() {
		return true;
	}

	@Override
	public String getMethodLicenseMethod() {
		String value = null;
		// A caught NullPointerException is only logged, so the caller gets null in that case and
		// also when the setting does not exist.
		try {
			value = Settings.System.getString(context.getContentResolver(), "ro.ubootenv.varible.prefix.ethaddr");

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void endActionOver(String licenseCode) {
	}

}
