/*
 * Turns XML reply strings from an account service into bean objects with an XmlPullParser. Each
 * static method walks every parser event and matches start tags by case-insensitive local name. A
 * "response" tag creates the bean, and the tags after it fill its fields through ValueConverter. A
 * non-zero resultcode attaches a fresh ErrorInfo that later errorcode and errordesc tags fill. The
 * methods share no state and differ mainly in failure handling: the sign-on parser builds a
 * fallback error reply, the dev-serial and generic parsers return whatever they had built, and the
 * customer parser returns null.
 */
package com.bradalor.cloud.sdk.parser;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.DevSerialReply;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields. Every call creates its own factory and parser, so calls do not affect one
 * another.
 */
public class ResponseParser {
	
	/**
	 * Empty input and any exception both yield a reply with reply 1 and an ErrorInfo, so those
	 * paths are never null. Well-formed XML with no "response" tag, such as "<root/>", still
	 * returns null.
	 */
	public static SignonReplyInfo parseSignonReply(String xmlString) throws IOException {
		// TextUtils.isEmpty treats null and "" alike, so both get the "xmlString is null" error
		// rather than reaching the parser.
		if(TextUtils.isEmpty(xmlString)) {
			SignonReplyInfo replyInfo = new SignonReplyInfo();
			ErrorInfo error = new ErrorInfo();
			error.setErrorCode("000001");
			error.setErrorName("xmlString is null");
			replyInfo.setReply(1);
			replyInfo.setError(error);
			return replyInfo;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name without a prefix, so a prefixed
			// element such as x:token still matches "token".
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			SignonReplyInfo replyInfo = null;
			ErrorInfo error = null;
			int eventType = xpp.getEventType();
			// Start tags are handled at any depth, so a matching element nested inside an unknown
			// one is still read.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					// Every field setter below dereferences replyInfo. A field tag before
					// "response" throws a NullPointerException that lands in the catch and the
					// fallback reply. A second "response" tag replaces the bean and drops fields
					// already read.
					if (tag.equalsIgnoreCase("response")) {
						replyInfo = new SignonReplyInfo();
					} else if (tag.equalsIgnoreCase("resultcode")) {
						
						// nextText reads the element's text and leaves the parser on its end tag.
						// An element with child elements makes it throw, which also ends in the
						// fallback.
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							// This break leaves the switch, not the loop, so parsing goes on with
							// reply left unset and no ErrorInfo created.
							break;
						}
						
						// The converted reply decides below whether an ErrorInfo is attached.
						replyInfo.setReply(ValueConverter.convertInt(value));
						
						// Only a non-zero result creates the ErrorInfo. A resultcode of 0 followed
						// by errorcode leaves error null, so the error tags are skipped.
						if(replyInfo.getReply() != 0) {
							error = new ErrorInfo();
							replyInfo.setError(error);
						}
						
					} else if (tag.equalsIgnoreCase("errorcode")) {
						String value = xpp.nextText();
						// Recorded only when a non-zero resultcode came earlier in the document,
						// since that is the only place error is assigned.
						if(error != null) error.setErrorCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("errordesc")) {
						String value = xpp.nextText();
						if(error != null) error.setErrorName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("loginName")) {
						String value = xpp.nextText();
						replyInfo.setLoginName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("subscriberid")) {
						String value = xpp.nextText();
						// Unlike the customer parser, these numeric tags are not checked for empty
						// text, so an empty element still reaches ValueConverter.convertInt.
						replyInfo.setSubscriberId(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("customerId")) {
						String value = xpp.nextText();
						replyInfo.setCustomerId(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("token")) {
						String value = xpp.nextText();
						replyInfo.setToken(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("tokencreatetime")) {
						String value = xpp.nextText();
						// Only the creation time goes through convertDate. The two expiry tags are
						// converted as ints.
						replyInfo.setTokenCreateTime(ValueConverter.convertDate(value));
					} else if (tag.equalsIgnoreCase("tokenexpiredtime")) {
						String value = xpp.nextText();
						replyInfo.setTokenExpireTime(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("refreshToken")) {
						String value = xpp.nextText();
						replyInfo.setRefreshToken(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("refreshTokenExpiredTime")) {
						String value = xpp.nextText();
						replyInfo.setRefreshTokenExpiredTime(ValueConverter.convertInt(value));
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					break;

				default:
					break;
				}
				// Each pass handles one event before this advance. Field tags have already moved
				// to their end tag through nextText, so this step goes past it.
				eventType = xpp.next();
			}
			return replyInfo;
		} catch (Exception e) {
			// Every exception in the try, including XmlPullParserException from malformed XML or a
			// null dereference, ends here and falls through to the fallback below.
			e.printStackTrace();
		}
		
		
		// Uses the same code "000001" and reply 1 as the empty-input branch, but the error name
		// holds the whole raw input string instead of a message.
		SignonReplyInfo replyInfo = new SignonReplyInfo();
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode("000001");
		error.setErrorName(xmlString);
		replyInfo.setReply(1);
		replyInfo.setError(error);
		return replyInfo;
	}
	
	/**
	 * Returns null for empty input. replyInfo is declared before the try, so the catch path can
	 * return it.
	 */
	public static DevSerialReply parseDevSerialReply(String xmlString) throws IOException {
		if(TextUtils.isEmpty(xmlString)) {
			return null;
		}
		DevSerialReply replyInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			ErrorInfo error = null;
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					// If resultcode or devSerial comes before this tag, the null dereference sends
					// control to the catch while replyInfo is still null, so the method returns
					// null.
					if (tag.equalsIgnoreCase("response")) {
						replyInfo = new DevSerialReply();
					} else if (tag.equalsIgnoreCase("resultcode")) {
						
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						
						replyInfo.setReply(ValueConverter.convertInt(value));
						
						if(replyInfo.getReply() != 0) {
							error = new ErrorInfo();
							replyInfo.setError(error);
						}
						
					} else if (tag.equalsIgnoreCase("errorcode")) {
						String value = xpp.nextText();
						// Reached with a null error when resultcode was 0, empty or absent, so the
						// code is skipped.
						if(error != null) error.setErrorCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("errordesc")) {
						String value = xpp.nextText();
						if(error != null) error.setErrorName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("devSerial")) {
						String value = xpp.nextText();
						replyInfo.setDevSerial(ValueConverter.convertString(value));
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					break;

				default:
					break;
				}
				eventType = xpp.next();
			}
			return replyInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// on a parse failure, whatever was read so far is returned
		return replyInfo;
	}
	
	/**
	 * More lenient than the other parsers. The bean, and for errorcode or errordesc also the
	 * ErrorInfo, is created on demand when the tag arrives before "response" or before a non-zero
	 * resultcode.
	 */
	public static ReplyInfo parseReply(String xmlString) throws IOException {
		if(TextUtils.isEmpty(xmlString)) {
			return null;
		}
		ReplyInfo replyInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			ErrorInfo error = null;
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase("response")) {
						// A DevSerialReply is stored in the ReplyInfo variable. This method reads
						// no devSerial tag, so that field is never set here.
						replyInfo = new DevSerialReply();
					} else if (tag.equalsIgnoreCase("resultcode")) {
						
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						
						if(replyInfo == null) {
							// For "<resultcode>3</resultcode>" with no response element, the bean
							// is created here and the method returns it.
							replyInfo = new DevSerialReply();
						}
						
						replyInfo.setReply(ValueConverter.convertInt(value));
						
						// A non-zero resultcode always attaches a new ErrorInfo. For
						// "<response><errorcode>A</errorcode><resultcode>2</resultcode></response>",
						// the ErrorInfo holding "A" is replaced, and the returned error has no
						// code.
						if(replyInfo.getReply() != 0) {
							error = new ErrorInfo();
							replyInfo.setError(error);
						}
						
					} else if (tag.equalsIgnoreCase("errorcode")) {
						// Unlike the other three methods, an errorcode is recorded even after a
						// resultcode of 0. The ErrorInfo is attached before nextText, so if
						// nextText throws, the returned reply carries an empty error.
						if(error == null) {
							error = new ErrorInfo();
							if(replyInfo == null) {
								replyInfo = new DevSerialReply();
							}
							replyInfo.setError(error);
						}
						String value = xpp.nextText();
						error.setErrorCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("errordesc")) {
						// Shares the error object with the errorcode branch, so a code and a
						// description in either order end up on one ErrorInfo.
						if(error == null) {
							error = new ErrorInfo();
							if(replyInfo == null) {
								replyInfo = new DevSerialReply();
							}
							replyInfo.setError(error);
						}
						String value = xpp.nextText();
						error.setErrorName(ValueConverter.convertString(value));
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					break;

				default:
					break;
				}
				eventType = xpp.next();
			}
			return replyInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// on a parse failure, whatever was read so far is returned
		return replyInfo;
	}
	
	/**
	 * Returns null for empty input, for XML without a "response" tag, and on any exception. Unlike
	 * the dev-serial parser, it never returns a partly filled bean.
	 */
	public static CustomerInfo parseCustomerInfo(String xmlString) throws IOException {
		if(TextUtils.isEmpty(xmlString)) {
			return null;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			// Declared inside the try, so the catch path cannot reach it and the partial object is
			// discarded.
			CustomerInfo customerInfo = null;
			ErrorInfo error = null;
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase("response")) {
						customerInfo = new CustomerInfo();
					} else if (tag.equalsIgnoreCase("resultcode")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						// As in the sign-on parser, a field tag before "response" dereferences
						// null and sends control to the catch.
						customerInfo.setReply(ValueConverter.convertInt(value));
						if(customerInfo.getReply() != 0) {
							error = new ErrorInfo();
							customerInfo.setError(error);
						}
					} else if (tag.equalsIgnoreCase("errorcode")) {
						String value = xpp.nextText();
						// Set only after a non-zero resultcode; otherwise error is null here and
						// the tag is skipped.
						if(error != null) error.setErrorCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("errordesc")) {
						String value = xpp.nextText();
						if(error != null) error.setErrorName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("subscriberId")) {
						String value = xpp.nextText();
						// Every numeric and date tag in this method skips empty text, leaving that
						// field unchanged. String tags pass empty text to convertString.
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setSubscriberId(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("serviceNumber")) {
						String value = xpp.nextText();
						customerInfo.setServiceNumber(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("mac")) {
						String value = xpp.nextText();
						customerInfo.setMac(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("deviceCode")) {
						String value = xpp.nextText();
						
						customerInfo.setDeviceCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("status")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setStatus(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("createdTime")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setCreatedTime(ValueConverter.convertDate(value));
					} else if (tag.equalsIgnoreCase("activatedTime")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setActivatedTime(ValueConverter.convertDate(value));
					} else if (tag.equalsIgnoreCase("customerId")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setCustomerId(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("loginname")) {
						String value = xpp.nextText();
						customerInfo.setLoginName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("devicename")) {
						String value = xpp.nextText();
						customerInfo.setDeviceName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("name")) {
						String value = xpp.nextText();
						customerInfo.setName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("sex")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setSex(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("email")) {
						String value = xpp.nextText();
						customerInfo.setEmail(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("address")) {
						String value = xpp.nextText();
						customerInfo.setAddress(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("zipcode")) {
						String value = xpp.nextText();
						customerInfo.setZipCode(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("idtype")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setIdType(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("idNumber")) {
						String value = xpp.nextText();
						customerInfo.setIdNumber(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("phone")) {
						String value = xpp.nextText();
						customerInfo.setPhone(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("mobilephone")) {
						String value = xpp.nextText();
						customerInfo.setMobilePhone(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("birthday")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setBirthday(ValueConverter.convertDate(value));
					} else if (tag.equalsIgnoreCase("nickname")) {
						String value = xpp.nextText();
						customerInfo.setNickName(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("customerpicurl")) {
						String value = xpp.nextText();
						customerInfo.setCustomerPicUrl(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("customerpicid")) {
						String value = xpp.nextText();
						customerInfo.setCustomerPicId(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("isUseSubPin")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setIsUseSubPin(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("clientIp")) {
						String value = xpp.nextText();
						customerInfo.setClientIp(ValueConverter.convertString(value));
					} else if (tag.equalsIgnoreCase("createdDate")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setCreatedDate(ValueConverter.convertDate(value));
					} else if (tag.equalsIgnoreCase("customerType")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setCustomerType(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("customerStatus")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setCustomerStatus(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("score")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setScore(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("emailChecked")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setEmailChecked(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("mobilePhoneChecked")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setMobilePhoneChecked(ValueConverter.convertInt(value));
					} else if (tag.equalsIgnoreCase("registType")) {
						String value = xpp.nextText();
						if(TextUtils.isEmpty(value)) {
							break;
						}
						customerInfo.setRegistType(ValueConverter.convertInt(value));
					} 
					
					break;
				case XmlPullParser.END_TAG:
					
					break;

				default:
					break;
				}
				eventType = xpp.next();
			}
			// Null here means the document parsed but had no "response" element.
			return customerInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only after an exception, and whatever fields were already filled are dropped.
		return null;
	}
}
