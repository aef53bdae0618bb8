package com.zalmevik.hiphone.payment.util;

import android.text.TextUtils;

import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hiphone.paysdk.http.HiCloudKey;
import com.zalmevik.hiphone.paysdk.util.SDKUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 框架相关公共函数
 * 
 */
public class CommonUtil {

  /**
   * Returns "" for an empty funcName. For example, funcName "pay" with a null host gives the
   * default host followed by "/pay", with no query part.
   */
  public static String assembleUploadUrl(String funcName, String hostUrl) {
    if (TextUtils.isEmpty(funcName)) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("http://");
    if (!TextUtils.isEmpty(hostUrl)) {
      sb.append(hostUrl);
    } else {
      sb.append("api.hismarttv.com");
    }
    sb.append("/").append(funcName);

    return sb.toString();
  }

  public static String assembleMD5CheckUrl(String funcName, Map<String, String> paramMap,
      boolean isEncrypt, String hostUrl) {
    if (TextUtils.isEmpty(funcName)) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("http://");
    if (!TextUtils.isEmpty(hostUrl)) {
      sb.append(hostUrl);
    } else {
      sb.append("api.hismarttv.com");
    }

    sb.append("/");
    sb.append(funcName);
    sb.append("?");
    // paramMap must not be null. Pairs come in the map's own iteration order, not sorted, and a
    // trailing "&" is always left. If encoding fails, the value is appended unencoded.
    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
      String key = entry.getKey();
      String value = SDKUtil.toUTF_8(entry.getValue());
      try {
        value = URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      sb.append(key);
      sb.append("=");
      sb.append(value);
      sb.append("&");


    }
    return sb.toString();

  }

  /**
   * 组合post请求字段，得到需签权的字符串 用于支付接口
   * 
   * @param funcName 接口功能的名字
   * @param paramMap 业务参数
   * @param hostUrl 服务器域名或IP
   * @return 返回不为空则组合post字段获取成功。
   */
  public static String assembleCardGetUrl(String funcName, Map<String, String> paramMap,
      String hostUrl) {
    if (TextUtils.isEmpty(funcName)) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("http://");
    if (!TextUtils.isEmpty(hostUrl)) {
      sb.append(hostUrl);
    } else {
      sb.append("api.hismarttv.com");
    }

    sb.append("/");
    sb.append(funcName);
    sb.append("?");

    // The sorted, signed query is built by getSignUrl on top of the prefix assembled here.
    return getSignUrl(paramMap, sb);
  }


  /**
   * 得到签名后的url
   * 
   * @param paramMap 业务参数
   * @param sb 需签权的字符串
   * @return String 经签权后的字符串
   */
  public static String getSignUrl(Map<String, String> paramMap, StringBuilder sb) {
    String value;
    if (paramMap != null) {
      // Drops any earlier "sign" so it is neither repeated in the query nor fed into the signed
      // data. This mutates the caller's map.
      paramMap.remove("sign");
      try {
        for (String key : paramMap.keySet()) {
          value = paramMap.get(key);
          // A null value is still sent as "key=", but getSignData skips it, so it is not signed.
          if (null == value) {
            value = "";
          }
          value = URLEncoder.encode(value, "UTF-8");
          sb.append(key);
          sb.append("=");
          sb.append(value);
          sb.append("&");
        }
        // The signature covers the raw, unencoded values in sorted key order, while the query
        // carries encoded values in map order.
        String signData = getSignData(paramMap);
        String sign = null;
        try {
          // 签名
          sign = HiCloudKey.encypt(signData, HiCloudKey.getPublicKey());
        } catch (Exception e) {
          e.printStackTrace();
        }

        sb.append("sign");
        sb.append("=");
        // The "sign" pair ends the URL, so no trailing "&" remains. With a null paramMap, the
        // builder is returned as passed, still ending in "?".
        sb.append(URLEncoder.encode(sign, "UTF-8"));

      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

    }
    return sb.toString();
  }

  /**
   * 按key排序后拼接出待签名的字符串 key1=value1&key2=value2....
   * 
   * @param paramMap 业务参数
   * @return 待签名的字符串
   */
  public static String getSignData(Map<String, String> paramMap) {

    StringBuffer sb = new StringBuffer();

    // 获得整个参数key值的列表
    ArrayList<String> keyList = new ArrayList<String>(paramMap.keySet());
    // 对参数key排序
    Collections.sort(keyList);
    // 供签名用的key=value(TODO:value是否需要URLEncode?) key1=value1&key2=value2....
    for (int i = 0, size = keyList.size(); i < size; i++) {
      String e = keyList.get(i);
      String value = paramMap.get(e);
      // 空值的参数不参与排序
      if (TextUtils.isEmpty(value)) {
        continue;
      }
      String part = "";
      if (i != 0) {
        part = "&";
      }
      sb.append(part).append(e).append("=").append(value);
    }
    PayLog.d("TEST", "before sign");

    return sb.toString();
  }

  /**
   * 向HashMap中加入系统参数
   * 
   * @param paramMap 请求参数
   * @param hiPayInfo 支付信息，为空时不做修改
   * @return 加入系统参数后的HashMap
   */
  public static HashMap<String, String> setSystemParameters(HashMap<String, String> paramMap,
      HiPayInfo hiPayInfo) {
    // A null hiPayInfo leaves the map unchanged.
    if (hiPayInfo == null)
      return paramMap;
    // 加入系统参数
    paramMap.put("accessToken", hiPayInfo.getToken());
    paramMap.put("version", hiPayInfo.getVersion());
    // The timestamp is in whole seconds: 1234567890123 ms gives "1234567890".
    paramMap.put("timeStamp", (System.currentTimeMillis() / 1000) + "");
    paramMap.put("format", String.valueOf(0));
    paramMap.put("languageId", hiPayInfo.getLanguageId());
    paramMap.put("sourceType", "1");
    return paramMap;
  }

  /**
   * 对HashMap按key值排序并签名，返回该HashMap对象
   * 
   * @param paramMap 请求参数
   * @return 加入签名后的HashMap
   */
  public static HashMap<String, String> sortRequestMapAndSign(HashMap<String, String> paramMap) {

    // A null map is returned as null, with nothing signed.
    if (paramMap == null) {
      return paramMap;
    }
    // 供签名用的key=value(TODO:value是否需要URLEncode?) key1=value1&key2=value2....
    StringBuffer postParameter = new StringBuffer();

    // 获得整个参数key值的列表
    ArrayList<String> keyList = new ArrayList<String>(paramMap.keySet());
    // 对参数key排序
    Collections.sort(keyList);
    // The joining works the same way as in getSignData. Unlike getSignUrl, an existing non-empty
    // "sign" entry is not removed first, so it becomes part of the signed string.
    for (int i = 0, size = keyList.size(); i < size; i++) {
      String e = keyList.get(i);
      String value = paramMap.get(e);
      // 空值的参数不参与排序
      if (TextUtils.isEmpty(value)) {
        continue;
      }
      String part = "";
      if (i != 0) {
        part = "&";
      }
      postParameter.append(part).append(e).append("=").append(value);
    }

    String sign = null;

    try {
      sign = HiCloudKey.encypt(postParameter.toString(), HiCloudKey.getPublicKey());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // If encryption throws, "sign" is stored as null.
    paramMap.put("sign", sign);

    PayLog.d("sortRequestMapAndSign", "postParameter signed");

    return paramMap;
  }


}
