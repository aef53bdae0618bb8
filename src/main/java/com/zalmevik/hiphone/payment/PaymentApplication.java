/*
 * Keeps the payment module's shared state in one process-wide instance: the context, the HTTP
 * handler, the pay info for the payment service, and the sign-on data with its token. getInstance
 * creates the instance once and later only swaps in the newer context. Setting sign-on data passes
 * its token to setToken, which builds the payment service manager, so mPaymentService stays null
 * until a token is set.
 */
package com.zalmevik.hiphone.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.SignonInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfoList;
import com.zalmevik.hiphone.payment.servermanager.PaymentHttpHandler;
import com.zalmevik.hiphone.payment.servermanager.PaymentServiceManager;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

public class PaymentApplication{
	public static PaymentApplication mApp;
	public static Context mContext  = null;
	public PaymentHttpHandler mHttpManager;
	public PaymentServiceManager mPaymentService;
	public boolean isNeedInit = true;
	public boolean updateflag = false;
	public boolean isSuccess = false;
	private HiPayInfo mHiPayInfo;
	public Md5VerificationResult mMd5VerificationResult;
	public WhiteListInfoList mWhiteListInfoList;
	public BroadcastReceiver receiver;
	public int wrongNum = 0;
	public PaymentApplication(Context context)
	{
		// Publishes itself as mApp, so calling the constructor directly replaces the instance
		// getInstance returns.
		mApp = this; 
		mContext = context;
		mHttpManager = PaymentHttpHandler.getInstance();
		mHiPayInfo = new HiPayInfo();
	}
	
	public static PaymentApplication getInstance(Context context){
		if(mApp == null){
			mApp = new PaymentApplication(context);
		}else{
			mContext = context;
		}
		return mApp;
	}

	private SignonInfo mSignonInfo;
	private String token;

	public SignonInfo getSignonInfo()
	{
		return mSignonInfo;
	}

	/**
	 * info must be non-null, because its token is read at once.
	 */
	public synchronized void setSignonInfo(SignonInfo info)
	{
		assert(info != null);
		mSignonInfo = info;
		setToken(info.getToken());
	}


	/**
	 * Reads the context last passed in, and returns false when there is no connectivity service or
	 * no active network.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = (cm == null ? null : cm.getActiveNetworkInfo());
		return (networkInfo != null) && (networkInfo.isConnected());
    }


    public HiPayInfo getmHiPayInfo() {
		return mHiPayInfo;
	}

	public void setmHiPayInfo(HiPayInfo mHiPayInfo) {
		this.mHiPayInfo = mHiPayInfo;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
		// The first token creates the service manager from mHiPayInfo. Later tokens fill the same
		// pay info again and hand it to refreshInfo.
		if (mPaymentService == null) {
			mHiPayInfo.setToken(token);
			mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
			mHiPayInfo.setDomainName("pay-phone.example");
			mPaymentService = PaymentServiceManager.getInstance(mHiPayInfo);
		} else {
			mHiPayInfo.setToken(token);
			mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
			mHiPayInfo.setDomainName("pay-phone.example");
			mPaymentService.refreshInfo(mHiPayInfo);
		}
	}
}
