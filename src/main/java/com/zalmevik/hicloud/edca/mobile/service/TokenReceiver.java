/*
 * Refreshes the stored sign-on state when one of three account broadcasts arrives (new customer,
 * logout, picture update); other actions do nothing. A logout first clears the stored customer and
 * user id on the calling thread. A background thread then asks for the sign-on flag. On success it
 * reads fresh sign-on info and stores it on the application, and sets the account-check flag. It
 * loads customer info only when the sign-on flag is 0. It then refreshes the paid list and posts a
 * SignOnInfoEvent once that refresh reports back.
 */
package com.zalmevik.hicloud.edca.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SignOnInfoEvent;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

public class TokenReceiver extends BroadcastReceiver {

	private static final String TAG = "TokenReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		EduLog.e("收到广播："+intent.getAction());
		if ("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER".equals(intent.getAction()) || "com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction())
				|| "com.zalmevik.hitv.hicloud.account.UPDATE_PIC".equals(intent.getAction())) {
			// This clearing happens before the worker starts, so the old customer and user id stay
			// cleared even if the flag request later fails.
			if ("com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction())){
				BaseApplication.mApp.setmCustomerInfo(null);
				BaseApplication.mApp.setUserId(0);
			}

			//请求
			new Thread(new Runnable() {
				@Override
				public void run() {
					AccountApplication accout = JhxLoginUtils.getInstance().getAccoutApplication(BaseApplication.mApp);
					// The flag passed to onSuccess is not read; the branch below uses the flag
					// inside the freshly read SignonInfo.
					accout.getSignonFlag(new HiAccountCallBack() {

						@Override
						public void onSuccess(int signonFlag) {
							Log.d(TAG, "get signon flag success(*^__^*)……");
							// the account changed: read the new sign-on, not the cached one
							JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
							SignonInfo signonInfo = JhxLoginUtils.getInstance().getSignOnInfo(context);
							// If the info is null or carries an error, the previous stored sign-on
							// info is kept and no event is posted.
							if (signonInfo != null && signonInfo.getError() == null) {
								Log.d("jxgtime", "sigon success,to get startup params:"+System.currentTimeMillis());
								Log.e(TAG, "=====signon success");
								BaseApplication.mApp.setmSignonInfo(signonInfo);
								// A flag of 0 clears the account-check flag. Any other value, such
								// as 1, sets it.
								if (signonInfo.getSignonFlag() == 0) {
									BaseApplication.sIsCheckAccount = false;
									// 0:无需绑定账号 	1:需要绑定账号
									CustomerInfo customerInfo = accout.getCustomerInfo();
									// A reply other than 0 leaves the stored customer unchanged,
									// which is null after a logout.
									if (customerInfo != null && customerInfo.getReply() == 0) {//get info success
										BaseApplication.mApp.setmCustomerInfo(customerInfo);
									}
								} else  {
								BaseApplication.sIsCheckAccount = true;
								} 
								AndroidUtils.start(signonInfo);
								// Subscribers to SignOnInfoEvent are only notified after the paid
								// list has been refreshed, not as soon as the sign-on info is
								// stored.
								RefreshPaidListUits.getInstance(context).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
									@Override
									public void afterFreshPaidListener() {
										EduLog.i(TAG,"SignOnRunnable -- afterFreshPaidListener");
										BusProvider.getInstance().post(new SignOnInfoEvent());
									}
								});
							}
						}

						@Override
						public void onFailure(String resultMsg) {
							// Failure only logs. Nothing stored is changed here.
							Log.d(TAG, "get signon flag failed~~~~(>_<)~~~~");
						}
					});
				}
			}).start();

		}else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
		}
	}
}
