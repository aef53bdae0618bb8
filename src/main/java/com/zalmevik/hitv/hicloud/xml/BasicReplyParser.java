/*
 * Parses a generic XML reply into a BasicStringReply. The response element creates the result, and
 * resultcode sets its status. A non-"0" status creates an ErrorInfo, which errorcode and errordesc
 * then fill through cleanValue. The text of appKey is stored as the result value. Exceptions are
 * printed and swallowed, and the object built so far is returned, or null if no response element
 * was seen.
 */
package com.zalmevik.hitv.hicloud.xml;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.BasicStringReply;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BasicReplyParser extends XmlBaseParser {

    /**
     * 该方法用于解析基本返回结果，并返回基本字符串返回参数（BasicStringReply）
     * 
     * @param content
     *            返回结果
     * @return BasicStringReply 基本字符串返回参数对象
     * @throws IOException
     */
    public static BasicStringReply parseBasicReply(String content)
            throws IOException {
        // Null or empty content returns null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        BasicStringReply result = null;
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
                // 文档开始事件,可以进行数据初始化处理
                case XmlPullParser.START_DOCUMENT:
                    break;
                // 开始元素事件
                case XmlPullParser.START_TAG:
                    // Each matching branch breaks out of the switch, so at most one tag is handled
                    // per START_TAG event.
                    String findnode = xmlParser.getName();
                    // response must open before the other handled tags, since they all write into
                    // the object created here.
                    if (findnode.equalsIgnoreCase("response")) {
                        result = new BasicStringReply();
                        break;
                    }
                    if (findnode.equalsIgnoreCase("resultcode")) {
                        result.setStatus(xmlParser.nextText());
                        // With status "0" no ErrorInfo exists, so a later errorcode or errordesc
                        // is skipped. With status "1" an ErrorInfo is created and attached at
                        // once, and the following tags fill it in place.
                        if (!"0".equals(result.getStatus())) {
                            errorInfo = new ErrorInfo();
                            result.setErrorInfo(errorInfo);
                        }
                        break;
                    }
                    if (findnode.equalsIgnoreCase("errorcode")) {
                        if (errorInfo != null) {
                            errorInfo.setErrorCode(cleanValue(xmlParser.nextText()));
                        }
                        break;
                    }
                    if (findnode.equalsIgnoreCase("errordesc")) {
                        if (errorInfo != null) {
                            errorInfo.setErrorName(cleanValue(xmlParser.nextText()));
                        }
                        break;
                    }
                    // The text of the appKey element becomes the reply's result string.
                    if (findnode.equalsIgnoreCase("appKey")) {
                        result.setResult(xmlParser.nextText());
                        break;
                    }

                    break;
                // 结束元素事件
                case XmlPullParser.END_TAG:
                    break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // The exception is not rethrown, so a partly filled reply may be returned.
            e.printStackTrace();
        }
        return result;
    }

}
