/*
 * A singleton that caches the account SDK's sign-on info and customer profile, counts down the
 * token's remaining lifetime and schedules token refreshes on a main-looper Handler. init must run
 * first, because it creates the single-thread executor and the AccountApplication and registers
 * the account broadcast receiver that the other methods depend on. A refresh is triggered by
 * account broadcasts, by the REFRESH_TOKEN message, or by getSignOnInfo when the cache is empty or
 * the countdown has run out. Each refresh restarts the minute countdown, broadcasts when the
 * customer id changes, schedules the next refresh at 90% of the remaining lifetime and publishes
 * the result to BaseApplication. Customer-info callbacks are delivered on the main thread.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.wallpaper.ThemeBaseReply;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JhxLoginUtils {
	
	public static final String AccountActionNEWCUSTOMER="com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
	public static final String AccountActionLOGOUT="com.zalmevik.hitv.hicloud.account.LOGOUT";
	public static final String AccountRefreshAccountInfo = "com.zalmevik.hiphone.shopping.RefreshAccountInfo";
	public static final String NewProfileAction = "com.zalmevik.hitv.hicloud.account.UPDATE_PIC";
	public final static int REFRESH_TOKEN=1000;
	//登录状态
	public static final int LOGIN_STATUS_LOGINED = 0;
	public static final int LOGIN_STATUS_FAILED = 1;
	public static final int LOGIN_STATUS_ANONYMOUS = 2;
	public static final int LOGIN_STATUS_CANCELED = -1;
	public static final String DEFAULT_ERROR_CODE = "-" + 4;
	
	public static final int MERGE_SHOPPING_CART = 2000;

	private final String TAG=JhxLoginUtils.class.getSimpleName();
	private SignonInfo mSignonInfo = null;
	private Application mApplication;
	private AccountApplication mAccountApplication;
	private CustomerInfo mCustomerInfo;
	private ExecutorService mExecutorService;
	private int mCustomerId = 0;
	/**
	 * Holds the remaining token lifetime in seconds: each minute-long tick subtracts 60, and every
	 * refresh delay multiplies the value by 1000 to get milliseconds.
	 */
	private long mTokenExpireTimeRecord;
	private TimerTask mTimerTaskForExpireTime;
	private Timer mTimerForExpireTime = new Timer();
	private static JhxLoginUtils sInstance;
	
	private JhxLoginUtils() {
	
	}
	
	public static JhxLoginUtils getInstance() {
		if (sInstance == null) {
			synchronized ("") {
				sInstance = new JhxLoginUtils();
			}
		}
		return sInstance;
	}

	/**
	 * A zero countdown fails the check in getSignOnInfo, so the next call to it fetches fresh
	 * sign-on info instead of returning the cache.
	 */
	public  void setTokenExpireTimeIsZero(){
		mTokenExpireTimeRecord= 0;
	}
	/**
	 * getAccoutApplication calls this only while mAccountApplication is null, and each call
	 * creates a new executor and registers the receiver again.
	 */
	public  void init(Application context) {
		Log.d(TAG, "CEXX => JXGLoginUtils => init");
		mExecutorService = Executors.newSingleThreadExecutor();
		mApplication = context;
		mAccountApplication = AccountApplication.getInstance(
				mApplication,
				DeviceConfig.getDeviceId(mApplication), 
				Constants.TOKENDOMAIN,
				Constants.APPKEY, 
				Constants.APPSECRET);

		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountActionNEWCUSTOMER);
		filter.addAction(AccountActionLOGOUT);
		filter.addAction(NewProfileAction); //更新acount的话 
		mApplication.registerReceiver(mReceiver, filter);
	}
	public AccountApplication getAccoutApplication(Application context) {
		if (mAccountApplication == null) {
			init(context);
		}
		return mAccountApplication;

	}
	/**
	 * Moves the SDK call off the caller's thread; both the receiver and mHandler run on the main
	 * thread, and queued refreshes run one at a time in submission order.
	 */
	private void refreshSignOnInfoInThread(){
		Log.d(TAG, "CEXX => JXGLoginUtils => refreshSignOnInfoInThread");
		mExecutorService.submit(new Runnable() {

			public void run() {
				refreshSignOnInfo();
			}
		});
	}
	
	// 刷新登录信息(与下面一个函数类似)
	private synchronized SignonInfo refreshSignOnInfo() {
		// Both refresh methods lock this instance, so their updates to the cached info, countdown
		// and customer id cannot interleave.
		Log.d(TAG, "CEXX => JXGLoginUtils => refreshSignOnInfo");
		mSignonInfo = mAccountApplication.getSignonInfo();
		Log.d("jxg", "signon flag is:" + (mSignonInfo != null ? mSignonInfo.getSignonFlag() : null));

		// The previous countdown is cancelled so that only one task decrements the shared counter.
		if (mTimerTaskForExpireTime != null) {
			mTimerTaskForExpireTime.cancel();
			mTimerTaskForExpireTime = null;
		}

		// 启动token剩余时间倒计时
		if (mSignonInfo != null) {
			mTokenExpireTimeRecord = mSignonInfo.getTokenExpireTime();
			if (mTokenExpireTimeRecord <= 0) {
				// A non-positive expiry falls back to 300000 seconds, which makes the refresh
				// delay 300000*1000*9/10 = 270000000 ms, or 75 hours.
				mTokenExpireTimeRecord = 300000;
			}
			mTimerTaskForExpireTime = new TimerTask() {

				@Override
				public void run() {
					// The task stops itself once the counter reaches 0 or below.
					if (mTokenExpireTimeRecord > 0) {
						mTokenExpireTimeRecord = mTokenExpireTimeRecord - 60L;
					} else {
						if (mTimerTaskForExpireTime != null) {
							mTimerTaskForExpireTime.cancel();
							mTimerTaskForExpireTime = null;
						}
					}
				}
			};
			mTimerForExpireTime.schedule(mTimerTaskForExpireTime, 60000, 60000);
		}

		// 获取汇登录的信息
		if (mSignonInfo != null) {
			int customerId = mSignonInfo.getCustomerId();
			// The broadcast goes out only when the customer id differs from the last one seen;
			// resetting to 0 when there is no info means the next sign-in broadcasts again.
			if (customerId != mCustomerId) {
				Intent intent = new Intent(AccountRefreshAccountInfo);
				mApplication.sendBroadcast(intent);
			}
			mCustomerId = customerId;

		} else {
			mCustomerId = 0;
		}

		// 定时刷新token
		Log.d(TAG, "send message to get refresh,delay time"+(mTokenExpireTimeRecord*1000)*9/10);

		if((mSignonInfo!=null)&&(mSignonInfo.getError()==null)){
			// Removing the pending message first keeps at most one refresh queued; for example,
			// 3600 seconds remaining gives a delay of 3240000 ms, or 54 minutes.
			mHandler.removeMessages(REFRESH_TOKEN);
			mHandler.sendEmptyMessageDelayed(REFRESH_TOKEN, (mTokenExpireTimeRecord*1000)*9/10);
		}else{
			Log.e(TAG, "!!!has error,so not to refresh token!!!!");
		}
		// The result is published even when it is null, so the app-wide copy is also cleared after
		// a logout or a failed fetch.
		BaseApplication.mApp.setmSignonInfo(mSignonInfo);

		return mSignonInfo;
	}
	
	/**
	 * A new customer triggers a refresh, and a logout clears both caches, broadcasts and then
	 * refreshes to pick up the SDK's current state. A profile update clears only the customer
	 * cache, so the next getCustomerInfo call fetches it again.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (AccountActionNEWCUSTOMER.equals(action)) {
				Log.d(TAG, "CEXX => JXGLoginUtils => AccountActionNEWCUSTOMER");
				refreshSignOnInfoInThread();
			} else if (AccountActionLOGOUT.equals(action)) {
				Log.d(TAG, "CEXX => JXGLoginUtils => AccountActionLOGOUT");
				mSignonInfo = null;
				mCustomerInfo = null;
				Intent intentnew = new Intent(AccountRefreshAccountInfo);
				mApplication.sendBroadcast(intentnew);
				refreshSignOnInfoInThread();
			} else if (NewProfileAction.equals(action)) {
				Log.d(TAG, "CEXX => JXGLoginUtils => NewProfileAction");
				
				mCustomerInfo = null;
				Intent intentnew = new Intent(AccountRefreshAccountInfo);
				mApplication.sendBroadcast(intentnew);
			}
		}
	};
	
	public Handler mHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_TOKEN:
				Log.d(TAG, "CEXX => JXGLoginUtils => REFRESH_TOKEN");
				refreshSignOnInfoInThread();
				break;
			// Expects msg.obj to be a ThemeBaseReply; a result code of 0 is logged as success, and
			// otherwise the error info is logged if present.
			case MERGE_SHOPPING_CART:
				if (msg.obj != null) {
					ThemeBaseReply reply = (ThemeBaseReply)msg.obj;
					if(reply != null && reply.getResultCode() == 0) {
						Log.d(TAG, "mobile merger cart success");
					} else if(reply != null && reply.getErrorInfo() != null) {
						Log.d(TAG, "mobilemerger cart reply error code is:"+reply.getErrorInfo().getErrorCode()+
								"error desc is"+ reply.getErrorInfo().getErrorName() );
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 刷新登录信息, 完成后向 mhandler 发送 id 消息
	public synchronized void refreshSignOnInfo(final Handler mhandler,final int id) {
		// Unlike the private overload, this one has no 300000 fallback, so a non-positive expiry
		// makes the refresh due at once and the countdown stops at its first tick.
		Log.d(TAG, "CEXX => JXGLoginUtils => refreshSignOnInfo2");
		mSignonInfo = mAccountApplication.getSignonInfo();
		Log.d("jxg", "signon flag is:" + (mSignonInfo != null ? mSignonInfo.getSignonFlag() : null));
		
		if(mTimerTaskForExpireTime != null){
			mTimerTaskForExpireTime.cancel();
			mTimerTaskForExpireTime = null;
		}
		if(mSignonInfo != null){
			mTokenExpireTimeRecord = mSignonInfo.getTokenExpireTime();
			mTimerTaskForExpireTime = new TimerTask() {
				
				@Override
				public void run() {
					if(mTokenExpireTimeRecord > 0){
						mTokenExpireTimeRecord = mTokenExpireTimeRecord-60L;
					}else{
						if(mTimerTaskForExpireTime != null){
							mTimerTaskForExpireTime.cancel();
							mTimerTaskForExpireTime = null;
						}
					}
				}
			};
			mTimerForExpireTime.schedule(mTimerTaskForExpireTime, 1*60*1000, 1*60*1000);
		}
		
		if(mSignonInfo != null){
			int customerId = mSignonInfo.getCustomerId();
			if(customerId != mCustomerId){
				Intent intent = new Intent(AccountRefreshAccountInfo);
				mApplication.sendBroadcast(intent);
			}
			mCustomerId = customerId;
			
		}else{
			mCustomerId = 0;
		}
		
		//更新token
		Log.d(TAG, "@@@send message to get refresh,mTokenExpireTimeRecord :"+mTokenExpireTimeRecord);
		
		if((mSignonInfo!=null)&&(mSignonInfo.getError()==null)){
			mHandler.removeMessages(REFRESH_TOKEN);
			mHandler.sendEmptyMessageDelayed(REFRESH_TOKEN, (1000*mTokenExpireTimeRecord)*9/10);
		}else{
			Log.e(TAG, "has error,so not to refresh token!!!!");
		}
		
		BaseApplication.mApp.setmSignonInfo(mSignonInfo);
		
		// The caller's handler is notified only after every shared field and the app-wide copy
		// have been updated.
		mhandler.sendEmptyMessage(id);
	}

	
	/**
	 * 
	 * @param callback : 用户信息的回调，为NULL时直接返回
	 */
	public void getCustomerInfo(final CustomerInfoCallBack callback) {
		Log.d(TAG, "CEXX => JXGLoginUtils => getCustomerInfo");

		if (callback == null) {
			return;
		}

		// When the user is not logged in, the callback still fires, with null.
		if (!isLogined()) {

			mHandler.post(new Runnable() {

				public void run() {
					// 账号未登录
					callback.customerRetrieved(null);
				}
			});
			return;
		}

		// A cached profile is returned without a network call.
		if (mCustomerInfo != null) {

			mHandler.post(new Runnable() {
				public void run() {
					// 缓存中取出
					callback.customerRetrieved(mCustomerInfo);
				}
			});

			return;
		}

		// Fetches the profile on the executor with the current token and caches it until a logout
		// or profile-update broadcast clears it; the callback receives whatever the service
		// returns.
		mExecutorService.submit(new Runnable() {

			public void run() {
				HiSDKInfo info = new HiSDKInfo();
				info.setDomainName(Constants.TOKENDOMAIN);
				info.setToken(mSignonInfo.getToken());
				HiCloudAccountService accountService = HiCloudServiceFactory.getHiCloudAccountService(info);
				mCustomerInfo = accountService.getCustomerInfo();
				mHandler.post(new Runnable() {

					public void run() {
						// 取得账号信息
						callback.customerRetrieved(mCustomerInfo);
					}
				});
			}
		});
	}
	
	
	public SignonInfo getSignOnInfo(Context context) {
		Log.d(TAG, "CEXX => JXGLoginUtils => getSignOnInfo => mTokenExpireTimeRecord : " + mTokenExpireTimeRecord);
		// On a cache hit, the refresh is pushed back to 90% of the remaining countdown; on a miss,
		// the refresh runs synchronously on the caller's thread.
		if ((mSignonInfo != null && mTokenExpireTimeRecord > 0)) {
			mHandler.removeMessages(REFRESH_TOKEN);
			mHandler.sendEmptyMessageDelayed(REFRESH_TOKEN, (mTokenExpireTimeRecord * 1000) * 9 / 10);
			BaseApplication.mApp.setmSignonInfo(mSignonInfo);
			return mSignonInfo;
		}
		return refreshSignOnInfo();
	}

	/**
	 * 判断用户是否已登录
	 */
	public boolean isLogined() {
		// Only the signon flag value 0 counts as logged in, and with no cached info the result is
		// false.
		if (mSignonInfo != null) {
			int signOnFlag = mSignonInfo.getSignonFlag();
			if (signOnFlag == LOGIN_STATUS_LOGINED) {
				Log.d(TAG, "CEXX => JXGLoginUtils => isLogined : true");
				return true;
			}
		}

		Log.d(TAG, "CEXX => JXGLoginUtils => isLogined : false");
		return false;
	}

	/**
	 * 已登录时打开账号页面，否则弹出登录窗口
	 */
	public void checkAndShowLoginWin(Activity context, final int requestCode) {
		
		Log.d(TAG, "CEXX => JXGLoginUtils => checkAndShowLoginWin:mSignonInfo"+mSignonInfo);
		// With no cached sign-on info the method does nothing, so getSignOnInfo or a refresh must
		// have populated it first.
		if(mSignonInfo == null){
			return;
		}
		
		
		Log.d(TAG, "CEXX => JXGLoginUtils => checkAndShowLoginWin => signonFlag : " + mSignonInfo.getSignonFlag());
		
		if(mSignonInfo.getSignonFlag() == LOGIN_STATUS_LOGINED) {
			Intent intent = new Intent(mApplication, SelfServiceAccount.class);
			// This flag is required because the activity is started from the Application context
			// rather than from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mApplication.startActivity(intent);	
			
			
		} else {
			mAccountApplication.login(context, new HiAccountCallBack() {
				
				public void onSuccess(int status) {
					// After login, the account page opens only for the anonymous status (2); any
					// other status or a failure does nothing.
					if (LOGIN_STATUS_ANONYMOUS == status) {
						Intent intent = new Intent(mApplication, SelfServiceAccount.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mApplication.startActivity(intent);	
					}
				}
				
				public void onFailure(String errorMsg) {
				}
			});
		}
	}
	
	/**
	 * 获取用户信息接口回调
	 */
	public interface CustomerInfoCallBack {
		/**
		 * Called on the main thread with null when the user is not logged in, and otherwise with
		 * the cached or freshly fetched info.
		 */
		public void customerRetrieved(CustomerInfo customerInfo);
	}


}
