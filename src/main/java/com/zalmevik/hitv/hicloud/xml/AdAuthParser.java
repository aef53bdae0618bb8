/*
 * Parses an ad authorization XML reply into an AdAuthResultInfo with a pull parser. The result
 * object is created at the authflag element, and thirdurl, signatureServer and error_name write
 * into it. error_code creates an ErrorInfo, which error_name completes and attaches. Any exception
 * is printed and swallowed, and whatever was built up to that point is returned. Content with no
 * authflag element yields null.
 */
package com.zalmevik.hitv.hicloud.xml;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.adengine.AdAuthResultInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdAuthParser {

    /**
     * 该方法用于解析广告鉴权结果，并返回广告素材鉴权返回参数（AdAuthResultInfo）
     * 
     * @param content
     *            广告鉴权返回结果
     * @return AdAuthResultInfo 广告鉴权返回参数对象
     * @throws IOException
     */
    public static AdAuthResultInfo parseAdAuthResult(String content)
            throws IOException {
        // Null or empty content returns null without creating a parser.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        AdAuthResultInfo result = null;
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
                    // result is assigned before parseInt runs. So an authflag of "yes" throws
                    // after the object exists, and the caller gets a result with no auth status
                    // set.
                    if ("authflag".equalsIgnoreCase(xmlParser.getName())) {
                        result = new AdAuthResultInfo();
                        result.setAuthStatus(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("thirdurl".equalsIgnoreCase(xmlParser.getName())) {
                        result.setUrl(xmlParser.nextText());
                    } else if ("error_code".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // error_code must come before error_name, because error_name fills and
                        // attaches the ErrorInfo created here.
                        errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(xmlParser.nextText());
                    } else if ("error_name".equalsIgnoreCase(xmlParser
                            .getName())) {
                        errorInfo.setErrorName(xmlParser.nextText());
                        result.setErrorInfo(errorInfo);
                    } else if ("signatureServer".equalsIgnoreCase(xmlParser
                            .getName())) {
                        result.setSignatureServer(xmlParser.nextText());
                    }
                    break;
                // 结束元素事件
                case XmlPullParser.END_TAG:
                    break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // The exception is not rethrown, so callers cannot tell a failed parse from a partial
            // one.
            e.printStackTrace();
        }
        return result;
    }

}
