/*
 * Front layer over PaymentDao: each public method checks that the network is up and a token
 * exists, asks the DAO for a typed reply, and turns a missing reply into an empty reply of that
 * type carrying a shared default error. Only the trade upload also passes through checkReplyData,
 * which fills missing error fields and, for token-expiry codes, repeats the upload once by
 * reflection.
 */
package com.zalmevik.hiphone.payment.servermanager;

import android.text.TextUtils;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hiphone.payment.bean.ChcaDataReply;
import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hiphone.payment.util.PayConst;
import com.zalmevik.hiphone.payment.util.PayLog;
import com.zalmevik.hiphone.payment.util.TokenManager;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PaymentServiceManager {

	private static final String TAG = "ChcaServiceHandler";

	private static PaymentServiceManager instance;
	private PaymentDao mPayDao;
	private ErrorInfo defaultError;

	private PaymentServiceManager() {
	}

	private PaymentServiceManager(HiPayInfo mHiPayInfo) {

	}

	/**
	 * The HiPayInfo reaches PaymentDao only when the singleton is first built; later changes go
	 * through refreshInfo.
	 */
	public static PaymentServiceManager getInstance(HiPayInfo mHiPayInfo) {

		if (instance == null) {
			synchronized (PaymentServiceManager.class) {
				if (instance == null) {
					instance = new PaymentServiceManager();
					instance.mPayDao = PaymentDao.getInstance(mHiPayInfo);
				}
			}
		}
		return instance;
	}

	public synchronized void refreshInfo(HiPayInfo mHiPayInfo) {
		if (instance.mPayDao != null) {
			instance.mPayDao.refresh(mHiPayInfo);
		}
	}

	/**
	 * 执行前条件判断：1.判断网络状态；2.判断token是否为空;
	 */
	private boolean preExcute() {
		// Both checks must pass; on failure the caller returns the default-error reply without
		// contacting the server.
		return PaymentApplication.mApp.isNetworkAvailable() && !TextUtils.isEmpty(PaymentApplication.mApp.getToken());
	}

	/**
	 * 判断Reply中是否错误，token过期时重试一次调用方法
	 */
	private ChcaDataReply checkReplyData(HashMap<String, String> params, ChcaDataReply reply) {
		// A null reply or one without error info is returned unchanged; otherwise a missing code
		// or name is filled from the default error, so the equals calls below see a non-null code.
		if (reply != null && reply.getErrorInfo() != null) {
			if (reply.getErrorInfo().getErrorCode() == null) {
				reply.getErrorInfo().setErrorCode(getDefaultError().getErrorCode());
			}
			if (reply.getErrorInfo().getErrorName() == null) {
				reply.getErrorInfo().setErrorName(getDefaultError().getErrorName());
			}
		} else {
			PayLog.e(TAG, "reply has no error");
			return reply;
		}
		if (reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[0])
				|| reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[1])
				|| reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[2])
				|| reply.getErrorInfo().getErrorCode().equals(PayConst.RETRYERRORS[3])) {

			PayLog.e(TAG, "Token expired");

			if (params == null) {
				params = new HashMap<String, String>();
			}
			// The retry key marks the second attempt: finding and removing it means the repeat
			// also failed, so the default error replaces the reply's.
			if (params.remove("retry") != null) {
				reply.setErrorInfo(getDefaultError());
			} else {
				// The marked map is what the repeated call sends, so the retried request carries
				// retry=1.
				params.put("retry", "1");
				if (TokenManager.getToken(PaymentApplication.mApp) == null) {
					reply.setErrorInfo(getDefaultError());
				} else {
					Class<PaymentServiceManager> classType = PaymentServiceManager.class;
					StackTraceElement[] stacks = new Throwable().getStackTrace();
					// Index 1 is the method that called checkReplyData, e.g. upLoadTradeInfo,
					// which is looked up as a public method taking one HashMap and invoked again;
					// trace: first pass adds retry, the repeat's checkReplyData removes it.
					String methodName = stacks[1].getMethodName();

					try {
						Method method = classType.getMethod(methodName, HashMap.class);
						reply = (ChcaDataReply) method.invoke(instance, params);
					} catch (Exception e) {
						e.printStackTrace();
						reply.setErrorInfo(getDefaultError());
					}
				}
			}
		}
		return reply;
	}

	/**
	 * A non-null reply is returned as is; null becomes a new replyClass instance carrying the
	 * default error, or null if instantiation fails.
	 */
	private ChcaDataReply assembleData(ChcaDataReply data, Class<? extends ChcaDataReply> replyClass) {
		ChcaDataReply reply = null;
		if (data == null) {
			PayLog.e(TAG, "XML is null");
		}
		if (data != null) {
			reply = data;
		} else {
			try {
				reply = replyClass.newInstance();
				reply.setErrorInfo(getDefaultError());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	private ErrorInfo getDefaultError() {
		// Built once with code -11 and a localized message; the same object is attached to every
		// reply that receives it, so editing one such reply's error edits all.
		if (defaultError == null) {
			defaultError = new ErrorInfo();
			defaultError.setErrorCode("-11");
			defaultError.setErrorName(PaymentApplication.mContext.getString(R.string.default_network_error));
		}
		return defaultError;
	}

	/**
	 * MD5校验返回结果
	 */

	public Md5VerificationResult getMd5VerificationResult(HashMap<String, String> params) {

		Md5VerificationResult result = null;

		if (!preExcute()) {
			result = (Md5VerificationResult) assembleData(null, Md5VerificationResult.class);
			return result;
		}
		if (mPayDao != null) {

			HashMap<String, String> paramsHashMap = new HashMap<String, String>();

			// Unlike the upload, this reply skips checkReplyData, so a token-expiry code comes
			// back without a retry or filled-in defaults.
			ChcaDataReply reply = mPayDao.getMd5VerificationResult(params);
			result = (Md5VerificationResult) assembleData(reply, Md5VerificationResult.class);
		}

		return result;

	}

	/**
	 * 提交交易信息
	 */
	public UploadTradeInfoResult upLoadTradeInfo(HashMap<String, String> params) {

		UploadTradeInfoResult result = null;

		if (!preExcute()) {
			result = (UploadTradeInfoResult) assembleData(null, UploadTradeInfoResult.class);
			return result;
		}
		if (mPayDao != null) {

			ChcaDataReply reply = checkReplyData(params, mPayDao.updateTradeInfo(params));
			result = (UploadTradeInfoResult) assembleData(reply, UploadTradeInfoResult.class);
		}

		return result;
	}

	/**
	 * 获取CardPay信息
	 */
	public CardPayResult getCardPayInfo(HashMap<String, String> params) {
		CardPayResult result = null;
		if (!preExcute()) {
			result = (CardPayResult) assembleData(null, CardPayResult.class);
			return result;
		}

		if (mPayDao != null) {

			ChcaDataReply reply = mPayDao.getCardPayInfo(params);
			result = (CardPayResult) assembleData(reply, CardPayResult.class);
		}

		return result;
	}

}
