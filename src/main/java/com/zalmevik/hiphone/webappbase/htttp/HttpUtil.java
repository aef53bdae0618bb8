package com.zalmevik.hiphone.webappbase.htttp;

import android.net.Uri;

import com.zalmevik.hiphone.payment.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 给页面地址加签名：查询参数按 CommonUtil 的规则签名后追加 sign
 */
public class HttpUtil {

    public static String getSignUrl(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        String base = uri.buildUpon().clearQuery().build().toString();
        return CommonUtil.getSignUrl(params, new StringBuilder(base).append("?"));
    }
}
