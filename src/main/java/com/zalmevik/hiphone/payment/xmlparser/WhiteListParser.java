/*
 * Builds a WhiteListInfoList from a white-list XML reply in the inherited data string and stores
 * it in the inherited result field. One pull-parser pass collects packageName and md5Key into a
 * current WhiteListInfo, and each closing whiteInfo tag appends that entry to a running list. The
 * closing whiteList tag hands the list to the WhiteListInfoList, and the closing response tag adds
 * any ErrorInfo and ends the pass. Entry fields go through EncryptUtils.AESDecrypt, and tag names
 * match ignoring case.
 */
package com.zalmevik.hiphone.payment.xmlparser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.WhiteListInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfoList;
import com.zalmevik.hitv.hicloud.account.util.EncryptUtils;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class WhiteListParser extends ChcaXmlParser{

	/**
	 * Empty data returns without touching result; otherwise result becomes the list object as
	 * built, null if nothing matched, partial if an exception cut the pass short.
	 */
	@Override
	public void parse() {

		boolean startElementFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inStream = null;
		// Holds the entry being filled; after being appended it is reset to null, so the next
		// packageName or md5Key starts a fresh entry.
		WhiteListInfo mWhiteListInfo = null;
		List<WhiteListInfo> mWhiteListInfos = null;
		WhiteListInfoList mWhiteListInfoList = null;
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
					} else if(startElementFlag){
						if(name.equalsIgnoreCase("resultCode")){
							String resultCode = parser.nextText().trim();
							if(resultCode == null || resultCode.equals("")){
								break;
							}
							if(mWhiteListInfoList == null){
								mWhiteListInfoList = new WhiteListInfoList();
							}
							// resultCode is kept as the trimmed string rather than converted to a
							// number.
							mWhiteListInfoList.setResultCode(resultCode);	
						}else if(name.equalsIgnoreCase("totalNum")){
							String totalNum = parser.nextText().trim();
							if(totalNum == null || totalNum.equals("")){
								break;
							}
							if(mWhiteListInfoList == null){
								mWhiteListInfoList = new WhiteListInfoList();
							}
							// totalNum is not compared with the number of entries actually
							// collected.
							mWhiteListInfoList.setCount(intJust(totalNum));	
						}else if(name.equalsIgnoreCase("packageName")){
							String packageName = parser.nextText().trim();
							if(packageName == null || packageName.equals("")){
								break;
							}
							if(mWhiteListInfo == null){
								mWhiteListInfo = new WhiteListInfo();
							}
							// Attaches to the current entry whether or not it sits inside
							// whiteInfo, so a stray packageName merges into the next entry.
							mWhiteListInfo.setPackageName(EncryptUtils.AESDecrypt(packageName));	
						}else if(name.equalsIgnoreCase("md5Key")){
							String md5Key = parser.nextText().trim();
							if(md5Key == null || md5Key.equals("")){
								break;
							}
							if(mWhiteListInfo == null){
								mWhiteListInfo = new WhiteListInfo();
							}
							mWhiteListInfo.setMd5Key(EncryptUtils.AESDecrypt(md5Key));	
						}
					}
					break;

				case XmlPullParser.END_TAG:

					name = parser.getName();

					if (name.equalsIgnoreCase("whiteInfo")) {
						// A whiteInfo with neither field set adds nothing; for example, three
						// whiteInfo elements with one empty give a list of two.
						if(mWhiteListInfo != null){
							if(mWhiteListInfos == null){
								mWhiteListInfos = new ArrayList<WhiteListInfo>();
							}
							mWhiteListInfos.add(mWhiteListInfo);
							mWhiteListInfo = null;
						}
					}else if(name.equalsIgnoreCase("whiteList")){
						if(mWhiteListInfos != null){
							if(mWhiteListInfoList == null){
								mWhiteListInfoList = new WhiteListInfoList();
							}
							// The list is not reset, so a second whiteList element would add to
							// the same list and set it again.
							mWhiteListInfoList.setmWhiteListInfoList(mWhiteListInfos);
						}
					}else if (name.equalsIgnoreCase("response")) {
						// A reply cut off before </response> yields a result without its
						// ErrorInfo.
						if(errorInfo != null){
							if(mWhiteListInfoList == null){
								mWhiteListInfoList = new WhiteListInfoList();
							}
							mWhiteListInfoList.setErrorInfo(errorInfo);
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
		this.result = mWhiteListInfoList;
	
	}

}
