/*
 * Reads an XML verification reply from the inherited data string into an Md5VerificationResult,
 * which is left in the inherited result field. A single pass over pull-parser events builds the
 * result and an ErrorInfo only when needed. The closing response tag attaches the ErrorInfo and
 * ends the scan, and tag names are compared ignoring case.
 */
package com.zalmevik.hiphone.payment.xmlparser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class Md5VerificationResultParser extends ChcaXmlParser{

	/**
	 * Empty data leaves result unassigned; otherwise result gets the object built so far, which is
	 * null when no known tag carried a value, even after an exception.
	 */
	@Override
	public void parse() {
		boolean startElementFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inStream = null;
		Md5VerificationResult mMd5VerificationResult = null;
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

					// resultCode is read only after this flag is set, while error tags and
					// verifyResult are accepted anywhere.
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
					}else if (name.equalsIgnoreCase("verifyResult")){
						// Stored untrimmed, so a value such as " 1 " keeps its spaces; only an
						// exactly empty string is skipped.
						String verifyResult = parser.nextText();
						if(verifyResult == null || verifyResult.equals("")){
							break;
						}
						if(mMd5VerificationResult == null){
							mMd5VerificationResult = new Md5VerificationResult();
						}
						mMd5VerificationResult.setVerifyResult(verifyResult);	
					}else if(startElementFlag && name.equalsIgnoreCase("resultCode")){
						// Trimmed before the empty check, so an element of only spaces is skipped;
						// non-empty text is converted by the inherited intJust helper.
						String resultCode = parser.nextText().trim();
						if(resultCode == null || resultCode.equals("")){
							break;
						}
						if(mMd5VerificationResult == null){
							mMd5VerificationResult = new Md5VerificationResult();
						}
						mMd5VerificationResult.setResultCode(intJust(resultCode));	
					}
					break;

				case XmlPullParser.END_TAG:

					name = parser.getName();

					// Only here does the ErrorInfo move into the result, with a result created if
					// only error tags were seen; the flag then stops the loop on its next pass.
					if (name.equalsIgnoreCase("response")) {
						if(errorInfo != null){
							if(mMd5VerificationResult == null){
								mMd5VerificationResult = new Md5VerificationResult();
							}
							mMd5VerificationResult.setErrorInfo(errorInfo);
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
		this.result = mMd5VerificationResult;
	}

}
