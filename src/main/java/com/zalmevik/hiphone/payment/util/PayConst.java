/*
 * Holds shared static constants for the payment code: broadcast action names, service host names,
 * task names, statistics parameter keys, Chinese user-facing status and error messages, Handler
 * message codes and lists of platform and retryable error codes. Only WX_APP_ID is not final, so
 * it alone can be changed at run time.
 */
package com.zalmevik.hiphone.payment.util;

public class PayConst {

    /**
     * Same action string as Android's ConnectivityManager.CONNECTIVITY_ACTION, which is broadcast
     * when network connectivity changes.
     */
    public static final String ACTION_NETCHANG = "android.net.conn.CONNECTIVITY_CHANGE";

    public final static String ACTION_LOGIN = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public final static String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";
    /**
     * Host names passed to HiSDKInfo.setDomainName; TokenManager uses domainName_base for every
     * account-service call.
     */
    public static final String domainName_pay = "pay.phone.example";
    public static final String domainName_base = "base.phone.example";
    public static final String TOKEN_EXPIRED = "4";

    public static final String TASK_GETCARDPAYINFO = "GetCardPayInfo";
    public static final String TASK_ULOADTRADEINFO = "UploadTradeInfo";
    
    public static final String DEFAULT_NETWORK_ERROR = "-11";
    /**
     * These equal the message codes that TokenManager's handler uses: 1 refreshes an SSO token and
     * 2 signs on again without SSO.
     */
    public static final int REFERSHTOKEN_SSO = 1;
    public static final int REFERSHTOKEN_NOT_SSO = 2;
    //统计用参数名
    public static final String CHANNELKEY = "channelkey";
    public static final String APPKEY = "appkey";
    public static final String BUILDDATE = "builddate";
    public static final String GOODSKEY = "goodsKey";
    
    //微信支付用
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Messages shown to the user for a lost network, a bad payee account, bad goods parameters or
     * price, an overlong order number, a bad or empty server reply, an app without payment
     * permission, an app to download, no payment method, an authentication failure, and a payment
     * that failed, succeeded or is pending.
     */
    public static final String UNITE_ERROE_NONET = "网络连接异常";
    public static final String UNITE_ERROE_USER = "收款账户异常";
    public static final String UNITE_ERROE_PARAM = "商品参数异常";
    public static final String UNITE_ERROE_PRICE = "商品价格异常";
    public static final String UNITE_ERROE_TRADENUM = "商品订单号超长";
    public static final String UNITE_ERROE_INSTANCEOF = "服务器返回异常";
    public static final String UNITE_ERROE_NODATA = "服务器无数据返回";
    public static final String UNITE_ERROE_SIGNFAIL = "该应用无支付权限";
    public static final String UNITE_ERROE_NO_APP = "请下载";
    public static final String UNITE_ERROE_PLATFORM = "没有可用的支付方式";
    public static final String UNITE_ERROE_SIGNONFAIL = "认证失败，请稍后再试";
    public static final String UNITE_PAY_ERROR = "支付失败，请重新支付或者选择其他支付方式";
    public static final String UNITE_PAY_SUCCESS = "支付成功";
    public static final String UNITE_PAY_PENDING = "支付结果确认中...";
    public static final String EXTRA = "extra";
    
    public static final int HANDLER_START = 100;
    public static final int HANDLER_GET_MD5VERIFY = 101; 
    public static final int HANDLER_CHECK_APPSIGN=102;
    public static final int HANDLER_ERROR = 3;
    public static final int HANDLER_SIGN = 1;
    public static final int HANDLER_SIGNON_ERROR = 2;
    public static final int HANDLER_UPDATE = 4;
    public static final int HANDLER_ERROR_UI = 5;
    public static final String MD5_VERIFICATION = "Md5Verification";
    public static final int GET_CARD_PAY_INFO = 103;
    public static final int PAYHTTPMSG_REPLY = 0;
    public static final int PAYHTTPMSG_REPLY2 = 0;
    
    public static final int HANDLER_PAY_DOWNLOAD = 201;
    public static final int HANDLER_PAY_UPLOAD_INFO = 202;
    public static final int HANDLER_STATE_PAY_UPLOAD_INFO = 203;
    public static final int HANDLER_GET_ALI_PAY_RESULT = 204;
    public static final int HANDLER_STATE_ALI_PAY_RESULT = 205;
    public static final int HANDLER_GET_WX_PAY_RESULT = 208;
    
    /**
     * Kept as strings, so they are compared as text.
     */
    public final static String[] platformList = {"1","2", "99"};
    public final static String[] RETRYERRORS = {"100026", "100027","100028","100030"};//需重试的error code

    public final static String SECRET = "secret";
}
