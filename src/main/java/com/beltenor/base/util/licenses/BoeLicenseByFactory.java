/*
 * License strategy that requires registration submission and has no license value of its own. When
 * the action ends, it passes the finished license code to the system in a broadcast, under the key
 * "license".
 */
package com.beltenor.base.util.licenses;

import android.content.Context;
import android.content.Intent;

import com.beltenor.base.util.LicenseBaseContext;
import com.beltenor.base.util.LicenseByFactory;

public class BoeLicenseByFactory extends LicenseBaseContext implements LicenseByFactory {

	public BoeLicenseByFactory(Context context) {
		super(context);
	}

	@Override
	protected boolean isRegisterSubmit() {
		return true;
	}

	@Override
	public String getMethodLicenseMethod() {
		return null;
	}
	@Override
	public void endActionOver(final String licenseCode) {
		// A null code means no license was obtained, so no broadcast is sent.
		if (licenseCode == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.amlogic.BURN_IGRS_LICENSE");
		intent.putExtra("license", licenseCode);
		context.sendBroadcast(intent);
	}

}
