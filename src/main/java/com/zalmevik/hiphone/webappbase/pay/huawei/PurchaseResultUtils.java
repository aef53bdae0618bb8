/*
 * Reconciles Huawei in-app purchases with a payment backend and consumes them once the backend
 * accepts them. getPurchasesMsg asks the IAP client for owned purchases and hands each purchased
 * one to getEquityDetail. getEquityDetail posts the purchase data and signature to the notify
 * endpoint; on acceptance it calls notifyHuaWeiSuccess to consume the purchase and tells the web
 * page through JavaScript on the main thread. getCheckResult posts content and sign to a check
 * endpoint and, on approval, launches the purchase intent's resolution. Both network methods run
 * on one shared thread pool and make up to four attempts with growing pauses.
 */
package com.zalmevik.hiphone.webappbase.pay.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.logging.HiLog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class PurchaseResultUtils {
    private static final String TAG = "PurchaseResultUtils";
    /**
     * Bound to the main looper so that WebView calls made from pool threads run on the UI thread,
     * as Android requires for WebView.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String EquityDetailURL
            = "https://pay-notify.example/mobilepay-api/listen/huawei_pay_notify";

    private static final String DetailCheckURL
            = "https://pay-gateway.example/mobilepay-client-api/order-sign-check";

    private static final String HUAWEI_PAY_SUCCESS = "0";
    /**
     * A response body exactly equal to this string, compared as a whole string, is not parsed and
     * counts as a failed attempt.
     */
    public static final String response304
            = "{\"resultCode\":304,\"errorCode\":304,\"errorcode\":304,\"error_code\":304}";
    /**
     * Shared by getCheckResult and getEquityDetail; a retrying task sleeps on its pool thread, so
     * pending retries hold threads out of these 12.
     */
    private static ExecutorService mThreadPoolExecutor = Executors.newFixedThreadPool(12);

    /**
     * Consumes the purchase described by the JSON in inAppPurchaseData, using its purchase token;
     * the outcome is only logged and reaches no caller.
     */
    public static void notifyHuaWeiSuccess(Activity mActivity, String inAppPurchaseData) {
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);

            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON cannot be parsed, the token keeps its initial value and the consume request
        // is still sent.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task =
                Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        // Both listeners only log; a failed consume is not retried here.
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(
                    ConsumeOwnedPurchaseResult result) {
                HiLog.i(TAG, "NotifyHuaWeiSuccess（）  SUCCCODE：" + result.toString());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    HiLog.i(TAG, "NotifyHuaWeiSuccess error status" + status + "---code:" + returnCode + "---" + apiException.getMessage());
                } else {
                    HiLog.i(TAG, "NotifyHuaWeiSuccess error  other Errors");
                }
            }
        });
    }


    /**
     * Lists the user's owned purchases and forwards each one in the purchased state to
     * getEquityDetail, starting its retry count at zero.
     */
    public static void getPurchasesMsg(Activity mActivity, CustomWebView customWebView) {

        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Price type 0 selects consumable products in Huawei IAP.
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {

            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                HiLog.i(TAG, "getPurchasesMsg（）  SUCCCODE：" + result);

                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature list is read with the same index, so it must line up with
                        // the data list entry for entry.
                        String inAppDataSignature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            String productId = inAppPurchaseDataBean.getProductId();
                            String productName = inAppPurchaseDataBean.getProductName();
                            HiLog.i(TAG, "getPurchasesMsg（）  CODE：" + purchaseState + "----" + productName);
                            // State 0 is purchased in Huawei IAP; other states are only logged.
                            if (purchaseState == 0) {
                                // The product ID is passed as the order argument, so the page
                                // receives it in thirdCommonPayFinish.
                                getEquityDetail(mActivity, inAppPurchaseData, inAppDataSignature, customWebView, productId, 0);
                            }


                        } catch (JSONException e) {
                            // A purchase whose JSON cannot be parsed is skipped, and the loop goes
                            // on with the next one.
                            e.getMessage();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;

                    int returnCode = apiException.getStatusCode();
                    HiLog.i(TAG, "getPurchasesMsg（）  ErrCODE：" + returnCode);
                } else {
                    HiLog.i(TAG, "getPurchasesMsg（）  Other external errors");
                }
            }
        });

    }

    /**
     * Verifies content and sign with the check endpoint and, on resultCode 0, starts the purchase
     * intent's resolution with request code 1101; previousRetries is 0 on the first call.
     */
    public static void getCheckResult(Activity mActivity, final String content, final String sign,
                                      final PurchaseIntentResult purchaseIntentResult, final int previousRetries) {
        // Attempt number of this call; retried until it reaches 4
        final int retryCounts = previousRetries + 1;

        // The HTTP call blocks, so it runs on the pool rather than the calling thread.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {

                Map<String, String> opt = new HashMap<>();
                opt.put("content", content);
                opt.put("sign", sign);

                HiLog.i(TAG, "post param Map = " + opt + " retryCounts:" + retryCounts);


                try {
                    String body = GsonUtil.getInstance().toJson(opt);
                    // The X-Sign-For header is computed from the exact body string that is sent,
                    // so the body must not change between building the header and posting it.
                    HiResponse hiResponse = ((PostStringBuilder) HttpManager.getHttpApi()
                            .postString()
                            .content(body)
                            .contentType("application/json")
                            .url(DetailCheckURL)
                            .addHeader("X-Sign-For", HiCloudKey.encyptStringMD5(body))
                            .signature(JsonSignature.createJsonSignature()))
                            .execute();

                    String result = hiResponse.getBody().string();
                    int code = hiResponse.getCode();
                    HiLog.i(TAG, "post response = " + result + "----code:" + code);
                    if (code == HttpURLConnection.HTTP_OK) {

                        if (!TextUtils.isEmpty(result)) {
                            // Only an HTTP 200 with a non-empty body other than response304 is
                            // parsed as a DetailCheckResult.
                            if (!response304.equals(result)) {

                                DetailCheckResult detailCheckResult = GsonUtil.getInstance().toObject(result, DetailCheckResult.class);
                                if (null != detailCheckResult && detailCheckResult.getResultCode() == 0) {

                                    // purchaseIntentResult must be non-null here, because its
                                    // status is read without a check.
                                    Status status = purchaseIntentResult.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            HiLog.i(TAG, "huawei startResolutionForResult:" + true + "------:");
                                            // Request code 1101 is the code that comes back in the
                                            // activity's onActivityResult for this resolution.
                                            status.startResolutionForResult(mActivity, 1101);
                                            // Returning here is the only path that ends the
                                            // retries early.
                                            return;
                                        } catch (IntentSender.SendIntentException exp) {
                                            // If the intent cannot be sent, control falls through
                                            // to the logs and then to the retry check.
                                            exp.printStackTrace();
                                        }

                                    }
                                    HiLog.i(TAG, "huawei isCheckResult:" + true + "------:");

                                }
                                HiLog.i(TAG, "post  detail suc:" + result);
                            } else {
                                HiLog.i(TAG, "post  detail err:" + result);
                            }

                        }
                    } else {
                        HiLog.i(TAG, "post  detail  error= " + result);

                    }
                } catch (HttpException e) {
                    HiLog.e(TAG, "okHttpPostString" + e.getMessage());
                } catch (Exception e) {
                    HiLog.e(TAG, "okHttpPostString" + e.getMessage());
                }
                // Example: a first call has retryCounts 1, sleeps 1 s and calls again; attempts 2
                // and 3 sleep 2 s and 3 s; attempt 4 stops, giving four attempts in all.
                if (retryCounts < 4) {

                    try {
                        Thread.sleep(1000 * retryCounts);
                    }catch (InterruptedException e){
                         e.printStackTrace();
                    }
                    // Each retry submits a new pool task; it does not loop inside this one.
                    getCheckResult(mActivity,content,sign,purchaseIntentResult,retryCounts);
                }

            }
        });
    }


    /**
     * Posts a purchase and its signature to the notify endpoint; on errcode 200 it consumes the
     * purchase and reports order to the page, and otherwise it retries like getCheckResult.
     */
    public static void getEquityDetail(Activity mActivity, final String inAppPurchaseData,
                                       final String inAppDataSignature, final CustomWebView customWebView,
                                       final String order,
                                       final int previousRetries) {
        // Attempt number of this call; retried until it reaches 4
        final int retryCounts = previousRetries + 1;
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {


                    // Both values go as multipart form fields named data and sign, unchanged from
                    // the IAP result.
                    HiResponse hiResponse = HttpManager.getHttpApi()
                            .postMultipart()
                            .contentType("multipart/form-data")
                            .addFormDataPart("data", inAppPurchaseData)
                            .addFormDataPart("sign", inAppDataSignature)
                            .url(EquityDetailURL)
                            .execute();
                    String result = hiResponse.getBody().string();
                    int code = hiResponse.getCode();
                    HiLog.i(TAG, "huawei post response = " + result + "----code:" + code + " retryCounts:" + retryCounts);

                    if (code == HttpURLConnection.HTTP_OK) {

                        if (!TextUtils.isEmpty(result)) {
                            if (!response304.equals(result)) {
                                EquityDetailResult detailResult = GsonUtil.getInstance().toObject(result, EquityDetailResult.class);
                                // Only errcode 200 counts as accepted; any other parsed result is
                                // logged and retried.
                                if (detailResult != null && detailResult.getErrcode() == 200) {
                                    // The purchase is consumed only after the backend accepts it,
                                    // so an unaccepted purchase stays owned and getPurchasesMsg
                                    // can return it again.
                                    notifyHuaWeiSuccess(mActivity, inAppPurchaseData);
                                    // loadUrl must run on the UI thread, so the call is posted to
                                    // the main-looper handler.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (customWebView != null) {
                                                // Example: order "p1" loads
                                                // javascript:jsApi4Native.thirdCommonPayFinish(0,'p1').
                                                customWebView.loadUrl("javascript:jsApi4Native.thirdCommonPayFinish(" + HUAWEI_PAY_SUCCESS + "," + "'" + order + "'" + ")");
                                            }

                                        }
                                    });

                                    // Success ends the attempts, so the retry block below is
                                    // skipped.
                                    return;
                                } else {
                                    HiLog.i(TAG, "------onFailure:");
                                }
                                HiLog.i(TAG, "post  Equity suc:" + result);
                            } else {
                                HiLog.i(TAG, "post  Equity err:" + result);
                            }
                        }

                    } else {

                        HiLog.i(TAG, "post  Equity  error= " + result);
                    }

                } catch (HttpException e) {
                    // Only HttpException is caught here; after it, the retry check below still
                    // runs.
                    e.printStackTrace();
                }

                // Same schedule as getCheckResult: pauses of 1, 2 and 3 seconds, and at most four
                // attempts.
                if (retryCounts < 4) {

                    try {
                        Thread.sleep(1000 * retryCounts);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getEquityDetail(mActivity, inAppPurchaseData, inAppDataSignature, customWebView, order, retryCounts);
                }
            }
        });
    }
}
