/*
 * Holds request parameter names as string constants, so every map entry for the pay service is
 * keyed with the same spelling. HisensePayServiceImpl.setSystemParameters fills six of them when
 * pay info is present: TOKEN, APIVERSION, TIMESTAMP, FORMAT, LANGUAGEID and INVOKESOURCE. The
 * class is final and holds only constants. The string value, not the constant's name, is the key
 * that appears in a request.
 */
package com.zalmevik.hiphone.paysdk.util;

/**
 * C贝宝相关请求参数
 */
public final class Params {
    /**
     * API版本号
     */
    public static final String APIVERSION = "version";
    /**
     * 输入字符集
     */
    public static final String INPUT_CHARSET = "_input_charset";

    /**
     * 触发来源<br>
     * 1:表示是客户端触发(客户端必须填写1)
     * 2:表示是服务端触发(不能赋值2后调接口)
     */
    public static final String INVOKESOURCE = "sourceType";

    /**
     * 用户语言信息<br>
     * 0:中文简体<br>
     * 1:英文<br>
     * 2:法语<br>
     * 3:韩语<br>
     * 4:俄语<br>
     * 5:日语<br>
     * 6:西班牙语<br>
     * 7:德语<br>
     * 8:中文繁体<br>
     * 9:阿拉伯语<br>
     * 10:波斯语<br>
     * 11:泰语<br>
     * 12:意大利语<br>
     * 13:荷兰语
     */
    public static final String LANGUAGEID = "languageId";

    /**
     * C贝宝用户登陆token
     */
    public static final String TOKEN = "accessToken";

    /**
     * 当前时间的时间戳，用long型表示(单位为秒)
     */
    public static final String TIMESTAMP = "timeStamp";

    /**
     * 用户所在区域的时区<br>
     * 如 "+8"，可以只传“8”<br>
     * 美国夏威夷可以传"-10"<br>
     */
    public static final String TIMEZONE = "tmZone";

    /**
     * 保存请求数据的格式<br>
     * 0: XML<br>
     * 1:JSON
     */
    public static final String FORMAT = "format";

    /**
     * 生成的签名
     */
    public static final String SIGN = "sign";

    /**
     * MD5算法密钥
     */
    public static final String MD5KEY = "md5key";

    /**
     * 第三方应用回调中的信息
     */
    public static final String THIRDAPPCALLBACK = "thirdAppCallBack";

    /**
     * 二维码上显示的内容，即商品名称
     */
    public static final String PRODUCTNAME = "productname";

    /**
     * C贝宝支付信息id
     */
    public static final String PAYINFOID = "payInfoId";

    /**
     * 请求调用的接口名称,需要进行编码转换
     */
    public static final String SERVICE = "service";

    /**
     * 请求参数:支付接入平台分配的ID
     */
    public static final String PARTNER = "partner";

    /**
     * The keys from here on mix snake_case and camelCase values, so take the exact string from the
     * constant instead of deriving it from the constant's name.
     */
    public static final String APPID = "appid";

    public static final String NONCE_STR = "nonce_str";

    public static final String MCH_ID = "mch_id";

    public static final String BODY = "body";
    public static final String DEVICE_INFO = "device_info";
    public static final String PAYMENTTYPE = "paymentType";

    /**
     * 请求参数:支付金额,以元为单位
     */
    public static final String TOTALFEE = "totalFee";
    /**
     * 价格
     */
    public static final String PRICE = "price";

    /**
     * 验签方式注：md5,rsa,md5+rsa用的比较少<br>
     * md5：MD5加密<br>
     * rsa：RSA加密<br>
     * RSA算法按照base64后再urlencode<br>
     * md5+rsa：先RSA再MD5
     */
    public static final String SIGN_TYPE = "sign_type";
    /**
     * 第三方应用订单号
     */
    public static final String OUTTRADENO = "outTradeNo";

    /**
     * tradeNo is a separate key from outTradeNo, so a map can hold both a trade number and a
     * third-party order number.
     */
    public static final String TRADENO = "tradeNo";
    /**
     * 请求参数:C贝宝会员号
     */
    public static final String SELLERID = "sellerId";

    /**
     * This holds the same string as PAYPLATFORM, so both constants address one map entry, and a
     * value put under one replaces the other.
     */
    public static final String PLAYPLATFORM = "payPlatform";

    /**
     * 支付平台的类型
     */
    public static final String PAYPLATFORM = "payPlatform";

    public static final String PACKAGENAME = "packageName";

    /**
     * 第三方应用名称
     */
    public static final String THIRDAPPNAME = "thirdappName";

    public static final String CARDTYPE = "cardType";
    public static final String CARDNUMBER = "cardNumber";
    /**
     * This holds the same string as OUTTRADENO, so a map keyed by either constant holds a single
     * entry.
     */
    public static final String THIRDAPPOUTTRADENO = "outTradeNo";
    public static final String DEVICETYPE = "deviceType";
    public static final String PAYMODE = "payMode";

    /**
     * These three values are snake_case even though the constant names carry no underscores in
     * OSTYPE and OSVERSION.
     */
    public static final String OSTYPE = "os_type";
    public static final String OSVERSION = "os_version";
    public static final String TRANSACTION_ID = "transaction_id";
}
