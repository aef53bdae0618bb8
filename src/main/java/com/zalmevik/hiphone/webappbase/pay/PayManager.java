/*
 * Routes in-app payment requests from a web page to the phone brand's own payment SDK. initSDK
 * picks the first matching brand and initializes its SDK behind a per-brand flag, then sets up
 * PaymentApplication unless the Xiaomi, Huawei or vivo branch ran. startThirdPay parses the page's
 * JSON and dispatches on subDistributeId to one process method. Vivo and OPPO report results back
 * with jsApi4Native calls posted to the main thread, Huawei hands results to PurchaseResultUtils,
 * and Xiaomi passes everything to its API object. The stored activity is replaced by
 * refreshActivity, initSDK and startThirdPay, and is read later by the async callbacks and the
 * login listener, so they act on the latest activity rather than the one that started them.
 */
package com.zalmevik.hiphone.webappbase.pay;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.pay.huawei.PurchaseResultUtils;
import com.zalmevik.hiphone.webappbase.pay.vivo.OrderBean;
import com.zalmevik.hiphone.webappbase.pay.vivo.VivoSign;
import com.zalmevik.hiphone.webappbase.pay.vivo.VivoUnionHelper;
import com.zalmevik.hiphone.webappbase.pay.xiaomi.BaseXiaoMIAppManage;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.client.Status;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Lazily created by getInstance. It holds every init flag and the current activity, so that
     * state lasts for the whole app process.
     */
    private static PayManager sPayManager;

    /**
     * Used by the Huawei resolution calls, Xiaomi login and the logout handler. Whoever set it
     * last wins.
     */
    private Activity mActxivity;

    /**
     * Compared against subDistributeId in payJson by startThirdPay and appended to the home URL by
     * formatEduHomeUrl, so both paths must use the same values.
     */
    public class DistributeId {
        public static final String OPPO = "210";
        public static final String VIVO = "220";
        public static final String XIAOMI = "230";
        public static final String HUAWEI = "240";
    }

    public class Channel {
        public static final String OPPO = "LYoppo";
        public static final String VIVO = "vivolianyun";
        public static final String XIAOMI = "LYxiaomi";
        public static final String HUAWEI = "LYhuawei";
    }

    private PayManager() {}

    public static PayManager getInstance() {
        if (sPayManager == null) {
            sPayManager = new PayManager();
        }
        return sPayManager;
    }

    /**
     * Only swaps the stored activity. No SDK is initialized again, so call it when the foreground
     * activity changes before starting a Huawei payment or Xiaomi login.
     */
    public void refreshActivity(Activity activity){
        this.mActxivity = activity;
    };

    /**
     * Runs at most one brand branch, and only for the education app. Each SDK init is guarded by
     * its own flag, so repeated calls skip it, while the activity is replaced and the login
     * listener is registered again on every call.
     */
    public void initSDK(Activity activity, CustomWebView webView) {
        this.mActxivity = activity;
        if (UtilTools.isEduApp(activity)) {
            if (UtilTools.isXiaoMiPhone()) {
                //初始化小米平台
                HiLog.d("xiaomi inited processXiaomiLogin");
                // Marks that a brand SDK took over so the PaymentApplication setup below is
                // skipped. The OPPO branch does not set this, so on OPPO that setup still runs.
                mIsNotInited = true;
                if (!mIsXiaoMiInited) {
                    mIsXiaoMiInited = true;
                    // A user may already be signed on at startup, so Xiaomi login is tried here as
                    // well as from the login listener.
                    processXiaomiLogin(BaseAppManage.appManage.getSignOnInfo());
                }

            } else if (UtilTools.isHuaWeiPhone()) {
                mIsNotInited = true;
                Log.i("PayManager", "huawei init success");
                if(!mIsHuaWeiInited){
                    mIsHuaWeiInited = true;
                    JosApps.getJosAppsClient(activity, null).init();
                }

            } else if (UtilTools.isOppoPhone()) {
                // 欧加集团支付
                HiLog.d("oppo inited");
                if (!isOppoInited) {
                    isOppoInited = true;
                    GameCenterSDK.init("YOUR_OPPO_APP_SECRET", activity);
                }
            } else if (UtilTools.isVivoPhone()) {
                mIsNotInited = true;
                HiLog.d("vivo inited");
                if (!mIsVivoInited) {
                    mIsVivoInited = true;
                    VivoUnionHelper.initSdk(activity.getApplicationContext(),false);
                }
            }
        }
        // NoClassDefFoundError is an Error rather than an Exception, so it needs its own catch.
        // With it, startup continues when the payment library classes cannot be loaded.
        try {
            if (!mIsNotInited) {
                //初始化支付平台
                PaymentApplication.getInstance(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }

        LoginStatusManager.registerLoginStatusChangedListener(mLoginStatusListener);
    }

    private boolean isOppoInited = false;
    private boolean mIsVivoInited = false;
    /**
     * Once true it stays true, so PaymentApplication is never set up on later initSDK calls
     * either.
     */
    private boolean mIsNotInited = false;
    private boolean mIsXiaoMiInited = false;
    private boolean mIsHuaWeiInited = false;
    /**
     * Bound to the main looper. SDK callbacks post WebView calls through it because a WebView must
     * be used on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts Xiaomi login only when info is non-null, login status is 0, and this is the education
     * app on a Xiaomi phone. If the saved Xiaomi login flag is set, a null customer id is passed;
     * otherwise the sign-on customer id is passed.
     */
    private void processXiaomiLogin(SignOnInfo info) {
        boolean needMiLogin = BaseAppManage.appManage.getLoginStatus() == 0;
        if (info != null && needMiLogin && UtilTools.isEduApp(mActxivity) && UtilTools.isXiaoMiPhone()) {
            if (SettingUtils.getIsLoginXiaomi(mActxivity)) {
                HiLog.i(TAG, "mLoginStatusListener initXiaoMi customId:" + null);
                BaseXiaoMIAppManage.getInstance().getiBaseMiApi().getMiLogin(mActxivity, null);
            } else {
                HiLog.i(TAG, "mLoginStatusListener initXiaoMi customId:" + info.getCustomerId());
                BaseXiaoMIAppManage.getInstance().getiBaseMiApi().getMiLogin(mActxivity, info.getCustomerId());
            }
        }
    }

    /**
     * The parameter shadows the field, so the stored activity is left unchanged.
     */
    public void startMiLogin(Activity mActxivity, String customId) {
        BaseXiaoMIAppManage.getInstance().getiBaseMiApi().getMiLogin(mActxivity, customId);
    }

    /**
     * Only the package com.zalmevik.hicloud.edca.mobile gets a subDistributeId, taken from the
     * first brand that matches. Any other url comes back unchanged. appendQueryParameter adds a
     * second copy if the url already has one.
     */
    public String formatEduHomeUrl(String url) {
        if (UtilTools.isOppoPhone() && "com.zalmevik.hicloud.edca.mobile".equals(BaseAppManage.application.getPackageName())) {
            Uri.Builder uribuild = Uri.parse(url).buildUpon();
            uribuild.appendQueryParameter("subDistributeId", DistributeId.OPPO);
            url = uribuild.toString();
        } else if (UtilTools.isVivoPhone() && "com.zalmevik.hicloud.edca.mobile".equals(BaseAppManage.application.getPackageName())) {
            Uri.Builder uribuild = Uri.parse(url).buildUpon();
            uribuild.appendQueryParameter("subDistributeId", DistributeId.VIVO);
            url = uribuild.toString();
        } else if (UtilTools.isXiaoMiPhone() && "com.zalmevik.hicloud.edca.mobile".equals(BaseAppManage.application.getPackageName())) {
            Uri.Builder uribuild = Uri.parse(url).buildUpon();
            uribuild.appendQueryParameter("subDistributeId", DistributeId.XIAOMI);
            url = uribuild.toString();
        } else if (UtilTools.isHuaWeiPhone() && "com.zalmevik.hicloud.edca.mobile".equals(BaseAppManage.application.getPackageName())) {
            Uri.Builder uribuild = Uri.parse(url).buildUpon();
            uribuild.appendQueryParameter("subDistributeId", DistributeId.HUAWEI);
            url = uribuild.toString();
        }
        return url;
    }

    /**
     * mContext must be an Activity, and the cast sits before the try, so a ClassCastException
     * reaches the caller. An empty or unknown subDistributeId does nothing, and parse errors are
     * only printed.
     */
    public void startThirdPay(Context mContext, final String payJson, final CustomWebView webView) {
        mActxivity = (Activity) mContext;
        try {
            final JSONObject jsonObject = new JSONObject(payJson);
            Log.i(TAG, "payJson:" + payJson);
            String subDistributeId = jsonObject.optString("subDistributeId");
            if (DistributeId.VIVO.equals(subDistributeId)) {
                processVivoPay(mContext, payJson, webView);
            } else if (DistributeId.OPPO.equals(subDistributeId)) {
                processOppoPay(mContext, payJson, webView);
            } else if (DistributeId.XIAOMI.equals(subDistributeId)) {
                // When iniMiLog returns false, no payment is made. Instead the saved sign and
                // customer info are cleared, sign-on info is requested again with 0, and the
                // Xiaomi login flag is reset.
                if (BaseXiaoMIAppManage.getInstance().getiBaseMiApi().iniMiLog()) {
                    processXiaomiPay(mContext, payJson, webView);
                } else {
                    Log.i(TAG, "iniMiLog:" + false);
                    SettingUtils.saveSignInfo(BaseAppManage.application, "");
                    SettingUtils.saveCustomerInfo(BaseAppManage.application, "");
                    LoginUtils.getInstance().getSignOnInfo(0);
                    SettingUtils.setIsLoginXiaomi(mContext, false);
                }
            } else if (DistributeId.HUAWEI.equals(subDistributeId)) {
                // isFastClick returns true only if at least 2000 ms have passed since its previous
                // call. Every call resets the timer, so repeated taps less than 2 s apart keep
                // being dropped.
                if (PayUtils.isFastClick()){
                    envReadyData(mContext, payJson, webView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks Huawei IAP readiness; only success leads to processHuaWeiPay. On 60050 with a
     * resolution, the SDK screen is launched with request code 1100 and its result goes to the
     * activity, not back here. 60054 is only logged, and any other failure, including
     * non-IapApiException ones, is ignored.
     */
    private void envReadyData(Context mContext, final String payJson, final CustomWebView webView) {
        Task<IsEnvReadyResult> isEnvReadyTask = Iap.getIapClient(mActxivity).isEnvReady();
        isEnvReadyTask.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.i(TAG, "IsEnvReadyResult success" + payJson);
                processHuaWeiPay(mContext, payJson, webView);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    Log.i(TAG, "-----------------IsEnvReadyResult faile:" + status.getStatusCode());
                    if (status.getStatusCode() == 60054) {
                        Log.i(TAG, "The current region does not support HUAWEI IAP");
                    } else if (status.getStatusCode() == 60050){
                        if (status.hasResolution()) {
                            try {
                                Log.i(TAG, "IsEnvReadyResult is not login");
                                status.startResolutionForResult(mActxivity, 1100);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The integer amount from payJson goes through PayUtils.getDouble, so 1990 is sent as "19.90"
     * in CNY. The order string becomes the product id.
     */
    private void processHuaWeiPay(Context mContext, final String payJson, final CustomWebView webView) {
        //总价
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            String order = jsonObject.optString("order");
            String goodsName = jsonObject.optString("goodsName");
            int amount = jsonObject.optInt("amount");

            PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
            req.setCurrency("CNY");
            req.setPriceType(0);
            req.setSdkChannel(HUAWEI_PAY_CHANNEL_STATUS);
            //设置商品的名称，消耗品的id，价格，货币币种类型
            req.setProductName(goodsName);
            Log.i(TAG, "===amount:" + PayUtils.getDouble("" + amount));
            req.setAmount(PayUtils.getDouble("" + amount));
            req.setProductId(order);
            req.setServiceCatalog("X5");
            req.setCountry("CN");
            // The request goes out with mContext, while the callbacks below use the stored
            // activity.
            Task<PurchaseIntentResult> task = Iap.getIapClient(mContext).createPurchaseIntentWithPrice(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @RequiresApi(api = 19)
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    Log.i(TAG, "paymentData:" + result.getPaymentData() + " paymentSignature:" + result.getPaymentSignature());
                    // Checking the payment data and signature is left to PurchaseResultUtils.
                    PurchaseResultUtils.getCheckResult(mActxivity, result.getPaymentData(), result.getPaymentSignature(), result, 0);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "pay onFailure");
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Log.i(TAG, "pay onFailure" + iapApiException.getStatusCode());
                        int returnCode = iapApiException.getStatusCode();
                        Status status = iapApiException.getStatus();
                        // 60051 and -1 both query purchases through PurchaseResultUtils with the
                        // WebView. 60055 and 60050 launch the SDK resolution with request codes
                        // 1102 and 1100, and any other code is ignored.
                        if (returnCode == 60051) {
                            PurchaseResultUtils.getPurchasesMsg(mActxivity, webView);
                        } else if (returnCode == 60055) {
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(mActxivity, 1102);
                                } catch (IntentSender.SendIntentException exp) {

                                }
                            }
                        } else if (returnCode == -1){
                            PurchaseResultUtils.getPurchasesMsg(mActxivity, webView);
                        }else if (returnCode == 60050){
                            if (status.hasResolution()) {
                                try {
                                    Log.i(TAG, "Pay is not login");
                                    status.startResolutionForResult(mActxivity, 1100);
                                } catch (IntentSender.SendIntentException exp) {
                                    exp.printStackTrace();
                                }
                            }
                        }

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. Paying and reporting are done by the Xiaomi API object, which receives the
     * main-thread handler and the WebView.
     */
    private void processXiaomiPay(Context mContext, String payJson, CustomWebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            String order = jsonObject.optString("order");
            String goodsName = jsonObject.optString("goodsName");
            int amount = jsonObject.optInt("amount");
            BaseXiaoMIAppManage.getInstance().getiBaseMiApi().getMiPay(mHandler, webView, order, amount, goodsName, (Activity) mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Absent JSON keys become empty strings or 0 through optString and optInt. The amount is
     * passed to OrderBean as the int's decimal string.
     */
    private void processVivoPay(Context mContext, String payJson, final CustomWebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            final String order = jsonObject.optString("order");
            final String attach = jsonObject.optString("attach");
            String goodsName = jsonObject.optString("goodsName");
            String goodsDesc = jsonObject.optString("goodsDesc");
            String callBackUrl = jsonObject.optString("callBackUrl");
            int amount = jsonObject.optInt("amount");
            jsonObject.optString("subDistributeId");
            VivoPayInfo vivoPayInfo = VivoSign.createPayInfo("", new OrderBean(order, attach, callBackUrl, String.valueOf(amount), goodsName, goodsDesc, null));

            VivoUnionHelper.payV2((Activity) mContext, vivoPayInfo, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                    Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
                    Log.i(TAG, "CpOrderNumber: " + order);
                    // Only code 0 is reported to the page as success (0). Every other code,
                    // including -1 and -100, reports failure (1).
                    if (code == 0) {
                        // 支付成功
                        notifyPayFinish(webView, order, 0);
                    } else if (code == -1) {
                        notifyPayFinish(webView, order, 1);
                    } else if (code == -100) {
                        notifyPayFinish(webView, order, 1);
                    } else {
                        notifyPayFinish(webView, order, 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success and failure both call payOppofinish on the main thread, with 0 or 1 and the escaped
     * order. The carrier-pay callback only shows a toast and does not notify the page.
     */
    private void processOppoPay(final Context mContext, String payJson, final CustomWebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            final String order = jsonObject.optString("order");
            final String attach = jsonObject.optString("attach");
            String goodsName = jsonObject.optString("goodsName");
            String goodsDesc = jsonObject.optString("goodsDesc");
            String callBackUrl = jsonObject.optString("callBackUrl");
            int amount = jsonObject.optInt("amount");
            PayInfo payInfo = new PayInfo(order, attach, amount);
            payInfo.setProductDesc(goodsDesc);
            payInfo.setProductName(goodsName);
            payInfo.setShowCpSmsChannel(false);
            payInfo.setUseCachedChannel(false);
            payInfo.setCallbackUrl(callBackUrl);

            GameCenterSDK.getInstance().doSinglePay(mContext, payInfo, new SinglePayCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:jsApi4Native.payOppofinish(0,'" + escapeJsString(order) + "')");
                        }
                    });
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:jsApi4Native.payOppofinish(1,'" + escapeJsString(order) + "')");
                        }
                    });
                }

                @Override
                public void onCallCarrierPay(PayInfo payInfo, boolean supportSmsPay) {
                    ToastUtil.showToast(mContext, "运营商支付");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 第三方支付通知网页
     *
     * @param webView
     * @param result 0 成功; 1 失败
     */
    private void notifyPayFinish(final CustomWebView webView, String order, final int result) {
        HiLog.d("notifyPayFinish:" + order + " result:" + result);
        // Posted to the main looper so the WebView is touched only on the UI thread, whatever
        // thread the pay callback arrived on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:jsApi4Native.thirdCommonPayFinish(" + result + ",'" + escapeJsString(order) + "')");
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * onLogined re-runs the Xiaomi login checks, which return early on other brands. onLoginOut
     * clears the saved Xiaomi login flag, so the next login passes the customer id; account
     * changes are ignored.
     */
    private LoginStatusManager.OnLoginStatusChangedListener mLoginStatusListener = new LoginStatusManager.OnLoginStatusChangedListener() {
        @Override
        public void onLogined(SignOnInfo signOnInfo) {
            HiLog.i(TAG, "mLoginStatusListener onLogined processXiaomiLogin");
            processXiaomiLogin(signOnInfo);
        }

        @Override
        public void onLoginOut(SignOnInfo signOnInfo) {
            Log.i(TAG, "mLoginStatusListener onLoginOut");
            SettingUtils.setIsLoginXiaomi(mActxivity, false);
        }

        @Override
        public void onAccountChange(CustomerInfo customerInfo) {

        }
    };

    /**
     * Passed to setSdkChannel on every Huawei purchase request.
     */
    private static final String HUAWEI_PAY_CHANNEL_STATUS = "1";
}
