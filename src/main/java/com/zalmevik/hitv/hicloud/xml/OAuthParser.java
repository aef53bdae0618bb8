/*
 * Parses an OAuth login XML reply into an OAuthInfo. The response element creates the result, and
 * resultcode sets its status and, when not "0", an ErrorInfo for errorcode and errordesc.
 * access_token, uuid and refresh_token are stored after cleanValue. expires_in and
 * refresh_token_in go through parseNumber. Each handled tag breaks out of the switch after its
 * work. Exceptions are printed and swallowed, and the object built so far is returned, or null if
 * no response element was seen.
 */
package com.zalmevik.hitv.hicloud.xml;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.OAuthInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OAuthParser extends XmlBaseParser {

    /**
     * 该方法用于解析OAuth登录结果信息
     * 
     * @param content
     *            OAuth登录返回结果
     * @return OAuthInfo OAuth登录返回参数对象
     * @throws IOException
     */
    public static OAuthInfo parseOAuthInfo(String content)
            throws IOException {
        // Null or empty content returns null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        OAuthInfo result = null;
        XmlPullParser xmlParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(content));
            int eventType = xmlParser.getEventType();
            ErrorInfo errorInfo = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        // Tag names match case-insensitively. response must open before any other
                        // handled tag, because every later branch writes into the object created
                        // there.
                        String findnode = xmlParser.getName();

                        if (findnode.equalsIgnoreCase("response")) {
                            result = new OAuthInfo();
                            break;
                        }

                        if (findnode.equalsIgnoreCase("resultcode")) {
                            // If SDKUtil.isEmpty reports the code empty, the status stays unset
                            // and no ErrorInfo is made, so errorcode and errordesc that follow are
                            // skipped.
                            String returncode = xmlParser.nextText();

                            if (SDKUtil.isEmpty(returncode)) {
                                break;
                            }

                            result.setStatus(returncode);

                            // Any status other than "0" creates the ErrorInfo that errorcode and
                            // errordesc fill. With status "0" those tags find errorInfo null and
                            // are skipped.
                            if (!"0".equals(result.getStatus())) {
                                errorInfo = new ErrorInfo();
                                result.setErrorInfo(errorInfo);
                            }
                            break;

                        }

                        if (findnode.equalsIgnoreCase("errorcode")) {
                            if (errorInfo != null) {
                                errorInfo.setErrorCode(cleanValue(xmlParser
                                        .nextText()));
                            }
                            break;
                        }

                        if (findnode.equalsIgnoreCase("errordesc")) {
                            if (errorInfo != null) {
                                errorInfo.setErrorName(cleanValue(xmlParser
                                        .nextText()));
                            }
                            break;
                        }

                        // The access token is stored after passing through cleanValue.
                        if (findnode.equalsIgnoreCase("access_token")) {
                            result.setAccessToken(cleanValue(xmlParser
                                    .nextText()));
                            break;
                        }

                        if (findnode.equalsIgnoreCase("expires_in")) {

                            // The text is cleaned and checked for emptiness before parseNumber, so
                            // an empty expires_in leaves the expiry time untouched.
                            String expires_in = cleanValue(xmlParser
                                    .nextText());

                            if (SDKUtil.isEmpty(expires_in)) {
                                break;
                            }

                            result.setExpiresTime(parseNumber(expires_in));
                            break;
                        }

                        // uuid is stored after cleanValue, like the token fields.
                        if (findnode.equalsIgnoreCase("uuid")) {
                            result.setUuid(cleanValue(xmlParser
                                    .nextText()));
                            break;
                        }

                        if (findnode.equalsIgnoreCase("refresh_token")) {
                            result.setRefresh_token(cleanValue(xmlParser
                                    .nextText()));
                            break;
                        }

                        if (findnode.equalsIgnoreCase("refresh_token_in")) {
                            // Unlike expires_in, this raw text goes straight to parseNumber, with
                            // no cleanValue or empty check.
                            result.setRefresh_token_in(parseNumber(xmlParser
                                    .nextText()));
                            break;
                        }
                        // Tags not matched above are ignored.
                        break;

                }

                // After nextText the parser sits on the leaf's end tag, so this next() moves past
                // it to the following event.
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // The exception is not rethrown, so a partly filled OAuthInfo may be returned.
            e.printStackTrace();
        }
        return result;

    }

}
