/*
 * Picks a licence reader by matching the device maker against DeviceFactory, records the choice in
 * IgrsTag, and runs the licence lookup on a TaskEngine worker. initLoadServerCon does all of this
 * in one call. The IgrsTag fields are set on the calling thread before the task is submitted, so
 * code that reads them right after the call sees the choice even while the lookup is still
 * running.
 */
package com.beltenor.base.util;

import android.content.Context;
import android.os.Build;

import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.util.licenses.BoeLicenseByFactory;
import com.beltenor.base.util.licenses.C2LicenseByFactory;
import com.beltenor.base.util.licenses.DemoLicenceFacotory;
import com.beltenor.base.util.licenses.KonkaLicenseByFactory;
import com.beltenor.base.util.licenses.TongfangByFactory;

/**
 * Works out which maker's device the service runs on and, in the background, looks up the
 * device's licence through that maker's way of reading its key.
 */
public class ParserServerConfig {

	/** The makers with a way of their own to read the device key or name. */
	public enum DeviceFactory {
		demo, boe, c2, konka, tongfang, A5
	}

	private final Context context;

	public ParserServerConfig(Context context) {
		this.context = context;
	}

	public void initLoadServerCon() {
		DeviceFactory factory = DeviceFactory.demo;
		// The whole list is scanned without stopping, and the match ignores case: a maker reported
		// as "BOE" selects boe, and anything unmatched stays demo.
		for (DeviceFactory f : DeviceFactory.values()) {
			if (f.name().equalsIgnoreCase(Build.MANUFACTURER)) {
				factory = f;
			}
		}
		IgrsTag.especialFacotry = factory.name();
		final LicenseBaseContext license;
		// A5 has no case of its own, so it falls to the default and gets the demo reader, while
		// especialFacotry still records "A5".
		switch (factory) {
		case boe:
			license = new BoeLicenseByFactory(context);
			break;
		case c2:
			license = new C2LicenseByFactory(context);
			break;
		case konka:
			license = new KonkaLicenseByFactory(context);
			break;
		case tongfang:
			license = new TongfangByFactory(context);
			break;
		default:
			license = new DemoLicenceFacotory(context);
		}
		IgrsTag.implementsLicense = license.getClass().getName();
		TaskEngine.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				// done runs first, and endActionOver receives the licenseID field as it stands
				// once done has returned.
				license.done();
				license.endActionOver(license.licenseID);
			}
		});
	}
}
