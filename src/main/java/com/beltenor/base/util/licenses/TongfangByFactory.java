/*
 * License strategy that requires registration submission and reads its license value from a named
 * system setting. When the action ends, it copies a user-id setting into the settings of this
 * strategy's context.
 */
package com.beltenor.base.util.licenses;

import android.content.Context;
import android.provider.Settings;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.util.LicenseBaseContext;
import com.beltenor.base.util.LicenseByFactory;

public class TongfangByFactory extends LicenseBaseContext implements LicenseByFactory {

	public TongfangByFactory(Context context) {
		super(context);
	}

	
	@Override
	protected boolean isRegisterSubmit() {
		return true;
	}
	@Override
	public String getMethodLicenseMethod() {
		String value = null;
		try {
			value = Settings.System.getString(null, "ro.ubootenv.varible.prefix.ethaddr");

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void endActionOver(final String licerseCode) {
		String userId = "";
		try {
			userId = Settings.System.getString(null,
					"getSystemProp.persist.sys.bestv.userid");
			// If the first lookup gives null, the setting is read again through the resolver of
			// the application-wide context.
			if (userId == null) {
				userId = Settings.System.getString(ProviderRemoteService.getAroundApplicatinContext().getContentResolver(),
						"getSystemProp.persist.sys.bestv.userid");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This write runs even if both lookups threw, in which case userId keeps its initial
		// value.
		Settings.System.putString(context.getContentResolver(),
				"SystemProp.persist.sys.bestv.userid", userId);
	}

}
