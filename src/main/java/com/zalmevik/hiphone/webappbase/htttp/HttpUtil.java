/*
 * Re-signs a page URL. Any existing sign parameter is removed, the other parameters are signed,
 * and a fresh sign is appended at the end.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import android.net.Uri;

import com.zalmevik.hiphone.payment.util.CommonUtil;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;

import java.util.HashMap;
import java.util.Map;

/**
 * 给页面地址加签名：查询参数按键排序拼成待签名串（CommonUtil.getSignData），其 MD5 作为 sign 追加
 */
public class HttpUtil {

    public static String getSignUrl(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        // For a=1&sign=x&b=2 the result is a=1&b=2&sign=<md5>. The signed map holds the first
        // value of each key, while the rebuilt query keeps every value.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!"sign".equals(key)) {
                params.put(key, uri.getQueryParameter(key));
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.appendQueryParameter("sign", MD5Signature.md5(CommonUtil.getSignData(params))).toString();
    }
}
