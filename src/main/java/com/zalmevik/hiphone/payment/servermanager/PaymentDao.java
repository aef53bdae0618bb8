/*
 * Lazily created single data layer that sends each payment request through a HisensePayService
 * obtained from HiPayServiceFactory and turns the XML text it returns into a typed reply. Each
 * public request method checks the service, fetches the XML, logs it, and runs it through a
 * request-specific ChcaXmlParser in executeParse. It returns null when the service is missing or
 * the parser yields nothing.
 */
package com.zalmevik.hiphone.payment.servermanager;

import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hiphone.payment.bean.ChcaDataReply;
import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hiphone.payment.util.PayLog;
import com.zalmevik.hiphone.payment.xmlparser.CardPayInfoParser;
import com.zalmevik.hiphone.payment.xmlparser.ChcaXmlParser;
import com.zalmevik.hiphone.payment.xmlparser.Md5VerificationResultParser;
import com.zalmevik.hiphone.payment.xmlparser.UploadTradeInfoResultParser;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hiphone.paysdk.factory.HiPayServiceFactory;
import com.zalmevik.hiphone.paysdk.service.HisensePayService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PaymentDao {

	public static final String TAG = "PaymentDao";
	private static PaymentDao instance;

	private PaymentDao() {
	}

	/**
	 * Double-checked creation; the HiPayInfo is used only on the first call, and later calls
	 * return the existing instance whatever is passed, so new info has to go through refresh.
	 */
	public static PaymentDao getInstance(HiPayInfo mHiPayInfo) {
		if (instance == null) {
			synchronized (PaymentDao.class) {
				if (instance == null) {
					instance = new PaymentDao();
					instance.mHisensePayService = HiPayServiceFactory.getHisensePayService(mHiPayInfo);
				}
			}
		}
		return instance;
	}

	/**
	 * Set once in getInstance; if the factory returned null it stays null, and each request method
	 * then logs and returns null.
	 */
	private HisensePayService mHisensePayService;

	/**
	 * Makes sure the instance exists, then forwards the new info to the existing service rather
	 * than building a new one.
	 */
	public void refresh(HiPayInfo mHiPayInfo) {
		PaymentDao.getInstance(mHiPayInfo);
		PaymentDao.instance.mHisensePayService.refresh(mHiPayInfo);
	}

	/**
	 * MD5校验返回结果
	 */
	public Md5VerificationResult getMd5VerificationResult(HashMap<String, String> params) {
		Md5VerificationResult result = null;
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return result;
		}
		String xml = mHisensePayService.getMd5VerificationResult(params);

		PayLog.d(TAG, "xml===" + xml);

		// The parser's result is cast to this request's own reply type; a null parse result passes
		// through as null.
		ChcaDataReply replay = executeParse(new Md5VerificationResultParser(), xml);
		if (replay != null) {
			result = (Md5VerificationResult) replay;
		} else {
			PayLog.e(TAG, "WhiteListInfoList=null");
		}
		return result;
	}

	/**
	 * 提交交易信息
	 */
	public UploadTradeInfoResult updateTradeInfo(HashMap<String, String> params) {
		UploadTradeInfoResult result = null;
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return result;
		}
		String xml = mHisensePayService.uploadPayInfo(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new UploadTradeInfoResultParser(), xml);
		if (replay != null) {
			result = (UploadTradeInfoResult) replay;
		} else {
			PayLog.e(TAG, "UploadTradeInfoResult == null");
		}

		return result;
	}

	/**
	 * 获取cardPay信息
	 */
	public CardPayResult getCardPayInfo(HashMap<String, String> params) {
		CardPayResult result = null;

		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return result;
		}

		String xml = mHisensePayService.getCardPayInfo(params);

		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new CardPayInfoParser(), xml);
		if (replay != null) {
			result = (CardPayResult) replay;
		} else {
			PayLog.e(TAG, "CardPayInfo == null");
		}

		return result;
	}

	/**
	 * 解析XML数据，data为空时记录日志
	 */
	private ChcaDataReply executeParse(ChcaXmlParser parser, String data) {

		// A null XML string is only logged; it is still handed to the parser, and the parser's
		// handling of it decides the result.
		if (data == null) {
			PayLog.e(TAG, "data is null");
		}
		parser.setData(data);
		parser.parse();

		return parser.getResult();
	}

	/**
	 * 将InputStream对象转换为String
	 */
	String inputStream2String(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			// readLine drops line breaks, so a multi-line stream comes back as one joined line; on
			// IOException the text read so far is returned.
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
