/*
 * Parses the XML reply to a trade-info upload from the inherited data string into an
 * UploadTradeInfoResult, which is stored in the inherited result field. A single pull-parser pass
 * fills the result and an ErrorInfo as their tags appear, and the access URL goes through
 * EncryptUtils.AESDecrypt. At the closing response tag the ErrorInfo is folded into the result and
 * the pass ends.
 */
package com.zalmevik.hiphone.payment.xmlparser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.hicloud.account.util.EncryptUtils;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class UploadTradeInfoResultParser extends ChcaXmlParser{

	/**
	 * Empty data returns before result is touched. Otherwise result receives the object as built
	 * to the end of the reply or to the first exception, or null if no tag carried a value.
	 */
	@Override
	public void parse() {
		boolean startElementFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inStream = null;
		UploadTradeInfoResult mUploadTradeInfoResult = null;
		if(TextUtils.isEmpty(data)) return;
		try {
			inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			
			int eventType = parser.getEventType();
			String errCode = "";
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(endTag){
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:

					String name = parser.getName();

					if (name.equalsIgnoreCase("response")) {
						startElementFlag = true;					
					}else if (name.equalsIgnoreCase("errorCode")) {
						errCode = parser.nextText();
						if(errCode != null){
							errCode = errCode.trim();
						}else{
							errCode = "";
						}
						if(errorInfo == null){
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorCode(errCode);
					}else if (name.equalsIgnoreCase("errordesc")){
						String errDesc = parser.nextText();
						if(errDesc != null){
							errDesc = errDesc.trim();
						}else{
							errDesc = "";
						}
						if(errorInfo == null){
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorName(errDesc);
					}else if (name.equalsIgnoreCase("platFormAccessUrl")){
						String accessUrl = parser.nextText();
						if(accessUrl == null || accessUrl.equals("")){
							break;
						}
						if(mUploadTradeInfoResult == null){
							mUploadTradeInfoResult = new UploadTradeInfoResult();
						}
						// Only the AESDecrypt output is kept. If that call throws an Exception,
						// the outer catch ends the pass and tags after this one stay unread.
						mUploadTradeInfoResult.setPlatFormAccessUrl(EncryptUtils.AESDecrypt(accessUrl));	
					}else if (name.equalsIgnoreCase("payInfoId")){
						String payInfoId = parser.nextText();
						if(payInfoId == null || payInfoId.equals("")){
							break;
						}
						if(mUploadTradeInfoResult == null){
							mUploadTradeInfoResult = new UploadTradeInfoResult();
						}
						mUploadTradeInfoResult.setPayInfoId(payInfoId);	
					}else if (startElementFlag && name.equalsIgnoreCase("resultCode")){
						String resultCode = parser.nextText().trim();
						if(resultCode == null || resultCode.equals("")){
							break;
						}
						if(mUploadTradeInfoResult == null){
							mUploadTradeInfoResult = new UploadTradeInfoResult();
						}
						// The trimmed text is converted with the inherited intJust helper before
						// storing.
						mUploadTradeInfoResult.setmUploadTradeInfoResult(intJust(resultCode));	
					}
					break;

				case XmlPullParser.END_TAG:

					name = parser.getName();

					// Error tags reach the result only here, creating an otherwise empty result if
					// nothing else was set, and the pass is marked finished.
					if (name.equalsIgnoreCase("response")) {
						if(errorInfo != null){
							if(mUploadTradeInfoResult == null){
								mUploadTradeInfoResult = new UploadTradeInfoResult();
							}
							mUploadTradeInfoResult.setErrorInfo(errorInfo);
						}
						endTag = true;
					} 

					break;
				}

				eventType = parser.next();			

			}

		} catch (Exception e) {

			e.printStackTrace();

		}finally{
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		this.result = mUploadTradeInfoResult;
	}

}
