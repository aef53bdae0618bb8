/*
 * License strategy that binds two remote services as soon as it is constructed. One service
 * supplies the device serial that serves as the license value. The other, once it connects and
 * reports successful authorisation, has its user id copied into a system setting. The binder
 * fields are set and cleared only by the connection callbacks, so a serial can be read only after
 * the user-info service has connected. endActionOver unbinds both services, so it must be the last
 * call on this object and must run only once.
 */
package com.beltenor.base.util.licenses;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.bestv.ott.online.auth.IBesTVAuthService;
import com.beltenor.base.util.LicenseBaseContext;
import com.beltenor.base.util.LicenseByFactory;
import com.konka.passport.service.UserInfo;

public class KonkaLicenseByFactory extends LicenseBaseContext implements LicenseByFactory {

	private UserInfo iPerson;
	/**
	 * Holds the last serial that was read, so later calls still return it after the service
	 * disconnects; it stays null until a read succeeds.
	 */
	private String serial;
	private IBesTVAuthService ibesTVAuthService;

	public KonkaLicenseByFactory(Context context) {
		super(context);
		bindKonka();
	}

	private void bindKonka() {
		Intent intent = new Intent();
		intent.setAction("com.konka.passport.service.USERINFO_SERVICE");
		try {
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			context.bindService(new Intent("com.bestv.ott.BesTVAuthService"),
					bestvConn, Context.BIND_AUTO_CREATE);
			// The one-second pause gives the asynchronous bindings time to connect before the
			// constructor returns, but it does not guarantee that they have.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("KonkaLicenseByFactory", e.getMessage());
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public synchronized void onServiceConnected(ComponentName name, IBinder service) {
			iPerson = UserInfo.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iPerson = null;
		}
	};
	private ServiceConnection bestvConn = new ServiceConnection() {

		@Override
		public synchronized void onServiceConnected(ComponentName name, IBinder service) {
			ibesTVAuthService = IBesTVAuthService.Stub.asInterface(service);
			try {
				// The user id is written only when authorisation succeeds, and a null id is stored
				// as an empty string; any failure is only logged.
				if (ibesTVAuthService.ifAuthOK()) {
					String userid = ibesTVAuthService.getProfile("userid");
					Settings.System.putString(context.getContentResolver(),"SystemProp.persist.sys.bestv.userid", userid==null?"":userid);
					Log.e("KonkaLicenseByFactory", userid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("KonkaLicenseByFactory", e.getMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ibesTVAuthService = null;
		}
	};
	

	@Override
	protected boolean isRegisterSubmit() {
		return true;
	}

	@Override
	public String getMethodLicenseMethod() {
		try {
			// With no service connected, the previously cached serial (or null) is returned
			// unchanged.
			if (iPerson != null)
				serial = iPerson.GetSerial();

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return serial;
	}

	@Override
	public void endActionOver(String licenseCode) {
		context.unbindService(bestvConn);
		context.unbindService(conn);
	}

}
