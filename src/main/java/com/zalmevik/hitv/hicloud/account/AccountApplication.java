/*
 * Holds one process-wide account object that, on first construction, writes the device id, app
 * key, secret, domain and package name into Global, creates an AccountService and starts the
 * ResignonThread singleton. Callers obtain it through getInstance and then sign on, query the
 * sign-on flag, open the login screen or stop token refresh. Global is the state these methods
 * share: callbacks, sign-on info and customer info are stored and read there rather than in this
 * object.
 */
package com.zalmevik.hitv.hicloud.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
import com.zalmevik.hitv.hicloud.account.provider.SignonProvider;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

public class AccountApplication {
	/**
	 * Assigned only by the constructor, so getContext returns null until getInstance has run once.
	 */
	public static Context context;

	private static final String TAG = "AccountApplication";

	public static AccountApplication mApp;

	public AccountService mAccountService;

	public static HiCloudAccountService mHiCloudAccountService;

	public int sendMsgTime = 0;

	private AccountApplication(Context applicationContext, String deviceId,
			String url, String appKey, String appSecret) {

		// Global is filled before ResignonThread and AccountService are created, and the package
		// name is read from the passed context.
		context = applicationContext;

		Global.setDeviceId(deviceId);
		Global.setAppKey(appKey);
		Global.setAppSecret(appSecret);
		Global.setDomainName(url);
		Global.setPackageName(context.getPackageName());

		ResignonThread.getInstance();

		MyLog.d(TAG, ">>>>SetDeviceId==" + Global.getDeviceId());

		HiSDKInfo hiSDKInfo = new HiSDKInfo();
		hiSDKInfo.setDomainName(url);
		mAccountService = new AccountService(hiSDKInfo);
		Global.setAccountService(mAccountService);

		NetworkUtil.InitDownloader(applicationContext);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; arguments passed on
	 * later calls are ignored and the existing instance is returned.
	 */
	public synchronized static AccountApplication getInstance(Context context,
			String deviceId, String url, String appKey, String appSecret) {
		if (null == mApp) {
			mApp = new AccountApplication(context, deviceId, url, appKey,
					appSecret);
		}
		return mApp;
	}

	public static Context getContext() {
		return context;
	}

	public void signon(final HiAccountCallBack callBack) {
		// The callback is kept in Global, not captured, so the thread notifies whichever callback
		// Global holds when sign-on finishes, and it is called on that background thread.
		Global.setSignonCallback(callBack);

		Runnable r = new Runnable() {

			@Override
			public void run() {
				SignonInfo signonInfo = SignonProvider.signon();

				// A null result is stored too, clearing earlier info, so the next getSignonFlag
				// signs on again.
				Global.setSignonInfo(signonInfo);

				if (null == signonInfo) {
					Global.getSignonCallback().onFailure("");

				} else {
					Global.getSignonCallback().onSuccess(
							signonInfo.getSignonFlag());

				}
			}
		};

		new Thread(r).start();
	}

	public void getSignonFlag(final HiAccountCallBack callBack) {

		// With cached info the callback runs at once on the caller's thread; otherwise it runs
		// later from the sign-on thread.
		if (Global.getSignonInfo() != null) {
			callBack.onSuccess(Global.getSignonInfo().getSignonFlag());
		} else {
			signon(callBack);
		}
	}

	public SignonInfo getSignonInfo() {
		return Global.getSignonInfo();
	}

	public CustomerInfo getCustomerInfo() {
		return Global.getCustomerInfo();
	}

	public void login(Activity activity, final HiAccountCallBack callBack) {
		// The callback is only stored here; this method never invokes it.
		Global.setLoginCallback(callBack);
		Intent intent = new Intent(activity, LoginRegisterDialog.class);
		activity.startActivity(intent);
	}

	public void exit() {
		ResignonThread.getInstance().stopRefreshToken();
	}
	 /**
	  * Resolves the label resource id of this app's own package and returns null if the package
	  * lookup fails.
	  */
	 public static String getAppName(Context context) {
	    
	        try {
	            PackageManager packageManager = context.getPackageManager();
	            PackageInfo packageInfo = packageManager.getPackageInfo(
	                    context.getPackageName(), 0);
	            int labelRes = packageInfo.applicationInfo.labelRes;
	            return context.getResources().getString(labelRes);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

}
