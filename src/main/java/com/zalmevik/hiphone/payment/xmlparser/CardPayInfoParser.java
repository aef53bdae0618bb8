/*
 * Turns a card-payment XML reply, read from the inherited data string, into a CardPayResult stored
 * in the inherited result field. One pass over the pull-parser events fills the result and a
 * separate ErrorInfo, creating each only when a matching tag has a value. The ErrorInfo is merged
 * into the result at the closing response tag, which also ends the pass.
 */
package com.zalmevik.hiphone.payment.xmlparser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：充值卡支付xml数据解析<br>
 */
public class CardPayInfoParser extends ChcaXmlParser{

	/**
	 * Empty data returns before result is assigned. In every other case result gets the object as
	 * built: null if no tag matched, or partly filled if an exception, such as
	 * NumberFormatException from a non-numeric cardValue, cut the pass short.
	 */
	@Override
	public void parse() {
		boolean startElementFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inStream = null;
		CardPayResult mCardPayInfo = null;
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

					// Seeing <response> enables resultCode parsing; errorCode, errordesc,
					// cardValue and payAmount are taken wherever they appear, with names compared
					// ignoring case.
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
					}else if (name.equalsIgnoreCase("cardValue")){
						String mCardValue = parser.nextText();
						// This break leaves the switch, not the loop, so an empty element is
						// skipped and parsing continues with the next event.
						if(mCardValue == null || mCardValue.equals("")){
							break;
						}
						if(mCardPayInfo == null){
							mCardPayInfo = new CardPayResult();
						}
						mCardPayInfo.setCardValue(Double.parseDouble(mCardValue));	
					}else if (name.equalsIgnoreCase("payAmount")){
						String mPayAmount = parser.nextText();
						if(mPayAmount == null || mPayAmount.equals("")){
							break;
						}
						if(mCardPayInfo == null){
							mCardPayInfo = new CardPayResult();
						}
						mCardPayInfo.setPayAmount(Double.parseDouble(mPayAmount));	
					}else if (startElementFlag && name.equalsIgnoreCase("resultCode")) {
						// For example, <resultCode> 0 </resultCode> is trimmed to "0" and stored
						// as 0; non-digit text makes Integer.valueOf throw, ending the pass in the
						// catch below.
						String mResultCode = parser.nextText().trim();
						if(mResultCode == null || mResultCode.equals("")){
							break;	
						}
						if(mCardPayInfo == null){
							mCardPayInfo = new CardPayResult();
						}
						mCardPayInfo.setResultCode(Integer.valueOf(mResultCode));	
					}
					break;

				case XmlPullParser.END_TAG:

					name = parser.getName();

					if (name.equalsIgnoreCase("response")) {
						// ErrorInfo reaches the result only here, creating the result if only
						// error tags were present.
						if(errorInfo != null){
							if(mCardPayInfo == null){
								mCardPayInfo = new CardPayResult();
							}
							mCardPayInfo.setErrorInfo(errorInfo);
						}
						// The flag is checked at the top of the loop, so one more parser.next()
						// runs before the loop stops and anything after </response> is ignored.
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
		this.result = mCardPayInfo;
	}

}
