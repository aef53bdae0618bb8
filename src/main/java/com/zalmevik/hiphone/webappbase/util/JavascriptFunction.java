/*
 * Exposes native operations to the page in a CustomWebView: login and token state, payment, stored
 * settings, the native video player, casting to TVs over DLNA, voice recording, downloads, HTTP
 * requests and device queries. Most methods log their arguments and forward to a helper
 * (BaseAppManage, SettingUtils, UtilTools, DLNAManager, H5Interface, LoginUtils). Others forward
 * to the JsViewBridgeListener the host installs, and those do nothing or return a default while it
 * is null. @JavascriptInterface methods are called on a WebView background thread, not the main
 * thread. So every call this class makes to mCustomWebView.loadUrl, and some UI work, is posted to
 * the main looper through mHandler. Results that arrive later go back either by loading
 * "javascript:jsApi4Native.<funcName>(...)" or through a listener method keyed by the funcName the
 * page supplied.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.ScanResultActivity;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.MessageJSEvent;
import com.zalmevik.hiphone.webappbase.bean.ShortVideo;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.bean.UserInfo;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.dlna.DLNAManager;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.downloadui.DownloadFragment;
import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.htttp.OkHttpEngine;
import com.zalmevik.hiphone.webappbase.htttp.ResultCallback;
import com.zalmevik.hiphone.webappbase.listener.DlnaCallback;
import com.zalmevik.hiphone.webappbase.listener.JsViewBridgeListener;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.pay.PayManager;
import com.zalmevik.hiphone.webappbase.pay.PayUtils;
import com.zalmevik.hiphone.webappbase.pay.huawei.UpdeCallBack;
import com.zalmevik.hiphone.webappbase.pay.xiaomi.BaseXiaoMIAppManage;
import com.zalmevik.hiphone.webappbase.utils.BusinessReportManager;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.environment.EnvironmentService;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.hitv.http.HttpClientHandler;
import com.zalmevik.hitv.http.HttpClientPool;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.FileUtil;
import com.zalmevik.ms.fly2tv.SmartJu;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.zalmevik.upgrade.SelfUpgrader;
import com.zalmevik.upgrade.UpgradeEventHandler;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.ju.lib.utils.log.LogUtil;
import com.ms.rksbwifiset.manager.K3GActivityManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向JavaScript提供接口
 */
public class JavascriptFunction {

    public static final String ALIASES = "vodwebapp";
    protected static final String TAG = "JavascriptFunction";
    /**
     * Many methods cast this to Activity (payment, scanning, login, finish, permission requests),
     * so the bridge must be built with an Activity context for those methods to work.
     */
    protected Context mContext = null;
    /**
     * Target of every javascript: callback this class issues itself; each of those loadUrl calls
     * is posted to mHandler first. The pay and login helpers also receive it.
     */
    private CustomWebView mCustomWebView;
    /**
     * Installed by the host through setJsViewBridgeListener and null until then. It carries
     * playback, casting, permission and result callbacks, and almost every forwarding method
     * checks it for null before use.
     */
    private JsViewBridgeListener mJsViewBridgeListener;
    /**
     * Gate for hideTabHost and showTabHost, changed only through setCanControlTabbar. It is false
     * by default, so the page cannot move the tab bar until the host allows it.
     */
    private boolean mCanControlTabbar;
    /**
     * Defaults to true; in this class it is only read and written through isEdu and setIsEdu.
     */
    private boolean mIsEdu = true;
    /**
     * Last known visibility of the web view. getWebViewShowStatus overwrites it from the listener
     * when one is set; otherwise the value from setIsVisible, initially false, is reported.
     */
    private boolean mIsVisible = false;
    private boolean mIsFirst = false;

    /**
     * Stores only the context and web view. The listener and the tab-bar flag come later through
     * their setters, and the listener-driven methods stay inert until then.
     */
    public JavascriptFunction(Context context, CustomWebView webView) {
        mContext = context;
        mCustomWebView = webView;
    }

    @JavascriptInterface
    public void startLogin() {
        LogUtil.d(TAG, "JavascriptInterface startLogin");
        // Starts the native login flow; startMain below makes exactly the same call.
        LoginUtils.getInstance().startLogin();
    }

    @JavascriptInterface
    public void login(String params) {
        LogUtil.d(TAG, "JavascriptInterface login:" + params);
        try {
            // The JSON must hold "loginedUrl" and "url". optString turns a missing key into "",
            // and malformed JSON is only logged, so no login starts.
            JSONObject jsonObject = new JSONObject(params);
            String strLoginedUrl = jsonObject.optString("loginedUrl");
            String strLoginUrl = jsonObject.optString("url");
            LoginUtils.getInstance().startLoginByUrl(strLoginedUrl, strLoginUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startMain() {
        LogUtil.d(TAG, "JavascriptInterface startMain");
        // Same LoginUtils.startLogin call as startLogin, so the two entry points behave
        // identically.
        LoginUtils.getInstance().startLogin();
    }

    @JavascriptInterface
    public void scanQRCode() {
        LogUtil.d(TAG, "JavascriptInterface scanQRCode");
        // The cast means scanning only starts when mContext is an Activity.
        UtilTools.scanQRCode((Activity) mContext);
    }

    @JavascriptInterface
    public void startVideoActivity(String type) {
        LogUtil.d(TAG, "JavascriptInterface startVideoActivity");
        // The page's type string reaches UtilTools.startVideoActivity unchanged.
        UtilTools.startVideoActivity((Activity) mContext, type);
    }

    /**
     * 双列信息流点击“点击更多信息”时调用
     */
    @JavascriptInterface
    public void loadMoreVideo(String data) {
        LogUtil.d(TAG, "JavascriptInterface loadMoreVideo");
        // Posts the raw data on the default EventBus with code -1. shareVideo posts code 2, and
        // the code is what separates the two kinds of event.
        EventBus.getDefault().post(new MessageJSEvent(-1, data));
    }

    @JavascriptInterface
    public void shareVideo(String data) {
        LogUtil.d(TAG, "JavascriptInterface shareVideo");
        EventBus.getDefault().post(new MessageJSEvent(2, data));
    }


    @JavascriptInterface
    public void startOtherApp(String packageName) {
        LogUtil.d(TAG, "JavascriptInterface startOtherApp:" + packageName);
        // Null or empty package names are ignored; anything else is handed to StartAppUtil to
        // launch.
        if (!TextUtils.isEmpty(packageName)) {
            StartAppUtil.startApp(mContext, packageName);
        }
    }

    /**
     * @return app的token
     */
    @JavascriptInterface
    public String getToken() {
        // The token is returned from BaseAppManage but, unlike most values here, is not written to
        // the log.
        String token = BaseAppManage.appManage.getToken();
        LogUtil.d(TAG, "JavascriptInterface getToken");
        return token;
    }

    @JavascriptInterface
    public String getCustomerId() {
        LogUtil.d(TAG, "JavascriptInterface getCustomerId " + BaseAppManage.appManage.getCustomerId());
        return BaseAppManage.appManage.getCustomerId();
    }

    /**
     * @return 获取用户的subscriberId
     */
    @JavascriptInterface
    public String getSubscriberId() {
        String subscriberId = BaseAppManage.appManage.getSubscriberId();
        LogUtil.d(TAG, "JavascriptInterface getSubcriberId:" + subscriberId);
        return subscriberId;
    }

    /**
     * 获取登陆状态
     */
    @JavascriptInterface
    public int getLoginStatus() {
        // Returns the status held in BaseAppManage. saveH5TokenInfo sets it to 0 when a refresh
        // token exists and to 2 otherwise.
        LogUtil.d(TAG, "JavascriptInterface getLoginStatus=" + BaseAppManage.appManage.getLoginStatus());
        return BaseAppManage.appManage.getLoginStatus();
    }

    @JavascriptInterface
    public void goPay(String tradeNum, long goodsPrice, final String goodsName, String goodsDesc, String notifyUrl, String type) {
        LogUtil.d(TAG, "JavascriptInterface goPay");
        // Plain payment entry: no sub-package, no payInfo and payState 0. All the work is in
        // realJumpPay.
        realJumpPay(tradeNum, goodsPrice, goodsName, goodsDesc, notifyUrl, type, "", "", 0);
    }

    /**
     * 下单后跳转支付
     */
    @JavascriptInterface
    public void goPayAfterPlaceOrder(int platformId, String strParam) {
        // The order already exists here, so PayActivity receives only the platform id (as a String
        // extra), the page's parameter string and the WeChat app id. The outcome returns to the
        // Activity's onActivityResult with request code 102, the same code realJumpPay uses.
        Log.d(TAG, "JavascriptInterface goPayAfterPlaceOrder " + platformId + " param " + strParam);
        try {
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("platformId", "" + platformId);
            intent.putExtra("param", strParam);
            intent.putExtra("WX_APP_ID", UtilTools.getWeChatAppId(mContext));
            ((Activity) mContext).startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goPayWithSubPackageName(String tradeNum, long goodsPrice, final String goodsName, String goodsDesc, String notifyUrl, String type, final String subPackageName) {
        LogUtil.d(TAG, "JavascriptInterface goPayWithSubPackageName");
        // Same as goPay except that subPackageName is forwarded.
        realJumpPay(tradeNum, goodsPrice, goodsName, goodsDesc, notifyUrl, type, subPackageName, "", 0);
    }

    /**
     * 未预下单时的支付，支付信息由payInfo传入
     */
    @JavascriptInterface
    public void goPayWithoutPreOrdered(String tradeNum, long goodsPrice, final String goodsName, String goodsDesc, String notifyUrl, String type, final String subPackageName, String payInfo) {
        LogUtil.d(TAG, "JavascriptInterface goPayPreOrdered");
        // Passes payInfo and payState 1, telling PayActivity that no order was placed beforehand.
        realJumpPay(tradeNum, goodsPrice, goodsName, goodsDesc, notifyUrl, type, subPackageName, payInfo, 1);
    }

    /**
     * Builds the PayActivity intent shared by the three goPay variants. The last argument becomes
     * the "payState" extra: 0 from goPay and goPayWithSubPackageName, 1 from
     * goPayWithoutPreOrdered. Empty subPackageName and payInfo arrive as "".
     */
    private void realJumpPay(String tradeNum, long goodsPrice, final String goodsName, String goodsDesc, String notifyUrl, String type, final String subPackageName, String payInfo, int payToken) {
        String packageName = mContext.getPackageName();
        // The key handed to PayActivity is the MD5 of the package name concatenated with
        // UtilTools.getPaymentMD5(mContext), so it changes if either part changes.
        String paymentMD5Key = MD5Signature.md5(packageName + UtilTools.getPaymentMD5(mContext));
        String appName = BaseApiImpl.getAppName();
        LogUtil.i("order_pay", "appName ==" + appName);
        LogUtil.i("order_pay", "packageName ==" + packageName);

        LogUtil.i("order_pay", "alipayUserAmount ==payee@merchant.example");
        LogUtil.i("order_pay", "notifyUrl ==" + notifyUrl);
        LogUtil.i("order_pay", "tradeNum ==" + tradeNum);
        LogUtil.i("order_pay", "goodsPrice ==" + goodsPrice);
        LogUtil.i("order_pay", "goodsName ==" + goodsName);
        LogUtil.i("order_pay", "subPackageName ==" + subPackageName);
        LogUtil.i("order_pay", "payInfo ==" + payInfo);
        LogUtil.i("order_pay", "payState ==" + payToken);
        LogUtil.i("order_pay", " == openPayDialog ==");
        try {
            Intent intent = new Intent(mContext, PayActivity.class);
            // An empty or null type falls back to the fixed platform list "1,2,99"; any other
            // value is passed through unchanged.
            if (TextUtils.isEmpty(type)) {
                intent.putExtra("platformId", "1,2,99");
            } else {
                intent.putExtra("platformId", type);
            }
            LogUtil.i("order_pay", "platformId ==" + type);
            intent.putExtra("WX_APP_ID", UtilTools.getWeChatAppId(mContext));
            intent.putExtra("appName", appName);
            intent.putExtra("packageName", packageName);
            intent.putExtra("paymentMD5Key", paymentMD5Key);
            // The long price goes through PayUtils.formatMoneyNoChineseWord first, so PayActivity
            // gets the formatted value rather than the raw number.
            intent.putExtra("goodsPrice", PayUtils.formatMoneyNoChineseWord(goodsPrice));
            intent.putExtra("tradeNum", tradeNum);
            intent.putExtra("goodsName", goodsName);
            // The token is read from BaseAppManage at call time, so a payment started before login
            // carries whatever token is held then.
            intent.putExtra("token", BaseAppManage.getInstance().getToken());
            intent.putExtra("goodsDesc", goodsDesc);
            intent.putExtra("alipayUserAmount", "payee@merchant.example");
            intent.putExtra("subPackageName", subPackageName);
            intent.putExtra("notifyUrl", notifyUrl);
            intent.putExtra("payState", payToken);
            intent.putExtra("payInfo", payInfo);
            ((Activity) mContext).startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void call(String phone) {
        LogUtil.d(TAG, "JavascriptInterface call");
        if (!TextUtils.isEmpty(phone)) {
            try {
                // ACTION_CALL dials at once, so it is only used when CALL_PHONE is already
                // granted. Otherwise UtilTools.requestPermission is asked with request code 104,
                // and this method does not place the call afterwards.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is appended after "tel:" exactly as the page sent it; "123 456"
                    // becomes "tel:123 456".
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    mContext.startActivity(intent);
                } else {
                    UtilTools.requestPermission(((Activity) mContext), 104);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, "phone number is empty");
        }
    }

    @JavascriptInterface
    public boolean isHisensePhone() {
        LogUtil.d(TAG, "JavascriptInterface isHisensePhone");
        // Answers with UtilTools.checkAppStatus for a fixed account package name. The same helper
        // is used in startWXLogin to test whether an app is installed.
        return UtilTools.checkAppStatus("com.bradalor.account");
    }

    @JavascriptInterface
    public boolean isWifiConnection() {
        LogUtil.d(TAG, "JavascriptInterface isWifiConnection");
        return UtilTools.isUseWifi(mContext);
    }

    @JavascriptInterface
    public void logout() {
        LogUtil.d(TAG, "JavascriptInterface logout");
        // Opens LoginUtils' logout UI. logoutDirectly is the variant that reports a result back to
        // the page.
        LoginUtils.getInstance().startLogoutUI(mContext);
    }

    @JavascriptInterface
    public void finish() {
        LogUtil.d(TAG, "JavascriptInterface finish");
        // When mContext is not an Activity the cast throws ClassCastException, which is caught
        // below, so the call has no effect.
        try {
            ((Activity) mContext).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startWXLogin() {
        LogUtil.d(TAG, "JavascriptInterface startWXLogin");
        // The WeChat SDK API is created with this app's id. The SendAuth request is sent only when
        // the WeChat package is installed; its answer arrives through the SDK's own callback, not
        // through this method.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, UtilTools.getWeChatAppId(mContext), true);//注册到微信
        if (UtilTools.checkAppStatus("com.tencent.mm")) {//判断微信是否安装
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            final boolean sendReq = api.sendReq(req);//认证请求是否发送成功
            if (!sendReq) {
                // The same toast covers two cases: the app is missing, or the SDK refused to send
                // the request.
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.toast_without_wechat));
            }
        } else {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.toast_without_wechat));
        }
    }

    /**
     * 获取应用服务器code
     */
    @JavascriptInterface
    public void getSavedServerCode() {
        LogUtil.d(TAG, "JavascriptInterface getSavedServerCode");
        SettingUtils.getServerCode(mContext);
    }

    /**
     * 下载广告页图片
     */
    @JavascriptInterface
    public void saveAdImage(String adImageUrl) {
        LogUtil.i(TAG, "JavascriptInterface saveAdImage " + adImageUrl);
        // One cached ad image lives at <filesDir>/ad_img_name. An empty URL deletes it.
        if (TextUtils.isEmpty(adImageUrl)) { //当此url为空时，删除保存的广告页图片
            deleteAdImg();
        } else {
            String savedPicUrl = SettingUtils.getAdPicUrl(mContext);
            LogUtil.i(TAG, "download image: saved pic = " + savedPicUrl);
            // The call is skipped only when the URL matches the one in SettingUtils.getAdPicUrl
            // and the file exists. A matching URL with the file missing still downloads again.
            if (adImageUrl.equals(savedPicUrl)) {  //判断url是否有过变化，如无变化，则无需更新。
                LogUtil.i(TAG, "ad pic not change");
                String fileName = "/ad_img_name";
                File localFile = new File(mContext.getFilesDir() + fileName);
                if (localFile.exists()) {  //url未变化时还需判断本地文件是否存在
                    LogUtil.i(TAG, "pic file exists");
                    return;
                }
            }
            // The download runs as a background task so the bridge thread is not held by network
            // I/O.
            HttpImageDownLoader downLoader = new HttpImageDownLoader(adImageUrl, mContext);
            TaskServiceUtil.getInstance().doBackTask(downLoader);
        }
    }

    /**
     * Deletes the same file that saveAdImage and saveAdImageWithLink check, on a background task.
     * A missing file is skipped.
     */
    private void deleteAdImg() {
        TaskServiceUtil.getInstance().doBackTask(
                new Runnable() {
                    @Override
                    public void run() {
                        String fileName = "/ad_img_name";
                        File localFile = new File(mContext.getFilesDir() + fileName);
                        if (localFile.exists()) {
                            boolean delete = localFile.delete();
                            LogUtil.i(TAG, "delete img success :" + delete);
                        }
                    }
                }
        );
    }

    /**
     * 将广告页图片的url存储起来，区别于saveAdImage，该方法存储json格式的数据，图片地址取自其中的imgUrl
     */
    @JavascriptInterface
    public void saveAdImageWithLink(String adImageUrl) {
        LogUtil.i(TAG, "JavascriptInterface saveAdImageWithLink " + adImageUrl);
        // The argument is a JSON string whose "imgUrl" names the picture. The whole string, not
        // just imgUrl, is compared and stored, so a change in any field counts as a change even
        // when imgUrl is the same.
        if (TextUtils.isEmpty(adImageUrl)) { //当此url为空时，删除保存的广告页图片
            deleteAdImg();
        } else {
            String imgUrl = "";
            String savedPicUrl = SettingUtils.getAdPicUrlWithLink(mContext);
            LogUtil.i(TAG, "download image: saved pic = " + savedPicUrl);
            if (adImageUrl.equals(savedPicUrl)) {  //判断url是否有过变化，如无变化，则无需更新。
                LogUtil.i(TAG, "ad pic not change");
                String fileName = "/ad_img_name";
                File localFile = new File(mContext.getFilesDir() + fileName);
                if (localFile.exists()) {  //url未变化时还需判断本地文件是否存在
                    LogUtil.i(TAG, "pic file exists");
                    return;
                }
            } else {
                // Stored before the download starts. A later call with identical JSON therefore
                // skips only if the file also exists.
                SettingUtils.setAdPicUrlWithLink(mContext, adImageUrl);
            }

            try {
                JSONObject jsonObject = new JSONObject(adImageUrl);
                imgUrl = jsonObject.optString("imgUrl");
                // Valid JSON with an empty imgUrl clears the cached image instead of downloading.
                if (TextUtils.isEmpty(imgUrl)) {
                    deleteAdImg();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpImageDownLoader downLoader = new HttpImageDownLoader(imgUrl, mContext);
            TaskServiceUtil.getInstance().doBackTask(downLoader);
        }
    }

    /**
     * 保存服务器地区码
     *
     * @param serverCode 服务器地区码
     */
    @JavascriptInterface
    public void saveServerCode(int serverCode) {
        LogUtil.d(TAG, "JavascriptInterface saveServerCode:" + serverCode);
        // The code is stored through SettingUtils.setServerCode.
        SettingUtils.setServerCode(mContext, serverCode);
    }

    /**
     * 设置下载时是否只使用WIFI
     *
     * @param isWifiOnly
     *            true:下载时只使用WIFI的方式
     */
    @JavascriptInterface
    public void saveIsWifiOnly(boolean isWifiOnly) {
        LogUtil.d(TAG, "JavascriptInterface saveIsWifiOnly:" + isWifiOnly);
        // Persists the wifi-only download preference; isWifiOnly reads it back.
        SettingUtils.setIsWifiOnly(mContext, isWifiOnly);
    }

    /**
     * 是否只能wifi下载
     */
    @JavascriptInterface
    public boolean isWifiOnly() {
        LogUtil.d(TAG, "JavascriptInterface isWifiOnly:" + SettingUtils.getIsWifiOnly(mContext));
        return SettingUtils.getIsWifiOnly(mContext);
    }

    /**
     * 保存默认的清晰度
     *
     * @param quality
     *            清晰度
     */
    @JavascriptInterface
    public void saveDefaultVideoQuality(int quality) {
        LogUtil.d(TAG, "JavascriptInterface saveDefaultVideoQuality:" + quality);
        // The quality value is stored unchanged; it is not range-checked here.
        SettingUtils.saveDefaultVideoQuality(mContext, quality);
    }

    /**
     * 清除缓存
     *
     * @param functionNameJson funcName保存到回调里面的方法名
     */
    @JavascriptInterface
    public void clearCache(String functionNameJson) {
        LogUtil.d(TAG, "JavascriptInterface clearCache functionNameJson:" + functionNameJson);
        // This method only asks for confirmation. The deletion happens in confirmClearCache when
        // the positive button is pressed, and funcName is how the page is told it finished.
        // Malformed JSON means no dialog is shown.
        try {
            JSONObject jsonObject = new JSONObject(functionNameJson);
            final String funcName = jsonObject.optString("funcName");
            CommonDialog commonDialog = new CommonDialog(mContext, mContext.getResources().getString(R.string.clear_cache_confirm), "");
            commonDialog.setNegativeButton(mContext.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            commonDialog.setPositiveButton(mContext.getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    confirmClearCache(funcName);
                    dialogInterface.dismiss();
                }
            });
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes <filesDir>/files, the cache directory and <filesDir>/databases, the same three
     * places getCacheSize measures, then reports funcName. Without a listener the files are still
     * deleted, but the page hears nothing.
     */
    public void confirmClearCache(String funcName) {
        File cacheFile = new File(mContext.getFilesDir().getPath() + "/files");
        File databaseFile = new File(mContext.getFilesDir().getPath() + "/databases");
        FileUtil.deleteDownloadFile(cacheFile);
        FileUtil.deleteDownloadFile(mContext.getCacheDir());
        FileUtil.deleteDownloadFile(databaseFile);
        if (mJsViewBridgeListener != null) {
            mJsViewBridgeListener.sendClearCacheResult(funcName);
        }
    }

    /**
     * 获取缓存的大小
     *
     * @return 缓存大小
     */
    @JavascriptInterface
    public long getCacheSize() {
        canGoBack();
        // The result is the sum of getFolderSize over the cache directory and the two folders
        // under getFilesDir. For example, 2048 bytes in cache, 512 in files and 0 in databases
        // gives 2560.
        File cacheFile = new File(mContext.getFilesDir().getPath() + "/files");
        File databaseFile = new File(mContext.getFilesDir().getPath() + "/databases");
        File cacheDir = mContext.getCacheDir();
        long cacheSize;
        // getCacheDir can return null, and then only the two folders under getFilesDir are
        // counted.
        if (cacheDir != null) {
            cacheSize = getFolderSize(cacheDir) + getFolderSize(cacheFile) + getFolderSize(databaseFile);
        } else {
            cacheSize = getFolderSize(cacheFile) + getFolderSize(databaseFile);
        }
        LogUtil.d(TAG, "JavascriptInterface getCacheSize:" + cacheSize);
        return cacheSize;
    }

    //取得文件夹大小 或 文件大小
    private static long getFolderSize(File file) {

        // Recurses through subdirectories and adds file lengths. Null gives 0. A plain file gives
        // its own length, and a missing path is not a directory, so it gives File.length(), which
        // is 0. For example, a folder holding a 100-byte file and a subfolder with a 50-byte file
        // gives 150. A null listFiles adds nothing, and an exception partway through returns the
        // total gathered so far.
        long size = 0;
        try {
            if (file == null)
                return 0;
            if (!file.isDirectory()) {
                return file.length();
            }
            File[] fileList = file.listFiles();
            if (null != fileList && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取当前的版本名称
     *
     * @return 当前的版本名称
     */
    @JavascriptInterface
    public String getCurrentVersionName() {
        try {
            // Any lookup failure returns "" instead of throwing across the bridge.
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            LogUtil.d(TAG, "JavascriptInterface getCurrentVersionName:" + versionName);
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public int getCurrentVersionCode() {
        try {
            // Uses the deprecated int versionCode. Any failure returns 0.
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            LogUtil.d(TAG, "JavascriptInterface getCurrentVersionCode:" + versionCode);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检查更新
     */
    @JavascriptInterface
    public void checkUpdate() {
        LogUtil.d(TAG, "JavascriptInterface checkUpdate:");
        // Two routes. When UtilTools.isEduApp and isHuaWeiPhone are both true, the HMS JosApps
        // update client runs with UpdeCallBack. Every other app uses SelfUpgrader, and only when a
        // token is held, so without a login nothing is checked.
        if (UtilTools.isEduApp(mContext) && UtilTools.isHuaWeiPhone()) {
            JosApps.getAppUpdateClient(mContext).checkAppUpdate(mContext, new UpdeCallBack(((Activity) mContext)));
        } else {
            if (!TextUtils.isEmpty(BaseAppManage.appManage.getToken())) {
                SelfUpgrader.upgrade(mContext, BaseAppManage.appManage.getToken(),
                        1, BaseApiImpl.getAppIcon(),
                        BaseApiImpl.getAppNameRes(), "", new UpgradeEventHandler() {
                            @Override
                            protected void handleLoadStrategySuccess(int targetVersion, int updateFlag) {
                                // The outcome goes into BaseAppManage as 1 for any non-zero
                                // updateFlag and 0 otherwise, which is exactly what hasNewVersion
                                // later reports to the page.
                                LogUtil.d("handleLoadStrategySuccess(int targetVersion = "
                                        + targetVersion + ", int updateFlag = " + updateFlag + ")");

                                //有新版本时updateFlag非0，无新版本时updateFlag=0
                                if (updateFlag == 0) {
                                    //无新版本
                                    BaseAppManage.getInstance().setHavaUpdate(0);
                                } else { //有新版本
                                    BaseAppManage.getInstance().setHavaUpdate(1);
                                }
                            }

                            // When the upgrader asks the app to finish, the hosting Activity is
                            // closed.
                            @Override
                            protected void finishApp() {
                                ((Activity) mContext).finish();
                            }
                        });
            }
        }
    }

    @JavascriptInterface
    public void saveCustomValue(String key, String value) {
        LogUtil.d(TAG, "JavascriptInterface saveCustomValue key:" + key + " value:" + value);
        SettingUtils.saveCustomValue(mContext, key, value);
        /*收藏状态变化时需要更新详情界面的收藏状态*/
        if(TextUtils.equals(key, "KEY_COLLECTION_STATUS") && mJsViewBridgeListener != null){
            mJsViewBridgeListener.refreshCollectImage(value);
        }
    }

    @JavascriptInterface
    public String getCustomValue(String key) {
        LogUtil.d(TAG, "JavascriptInterface getCustomValue key:" + key);
        // KEY_AUTO_SKIP_HEADER reads as "1" when nothing, or an empty string, is stored. All other
        // keys return exactly what SettingUtils holds.
        if (TextUtils.equals("KEY_AUTO_SKIP_HEADER", key) && TextUtils.isEmpty(SettingUtils.getCustomValue(mContext, key))) {
            return "1";
        }
        return SettingUtils.getCustomValue(mContext, key);
    }

    @JavascriptInterface
    public void removeCustomValue(String key) {
        LogUtil.d(TAG, "JavascriptInterface removeCustomValue:");
        // Removes the key from the same store that saveCustomValue and getCustomValue use.
        SettingUtils.removeCustomValue(mContext, key);
    }

    /**
     * 设置h5上报指标需要的url.和替换的参数
     *
     * @param params
     */
    @JavascriptInterface
    public void setH5LogReportParams(String url, String params) {
        LogUtil.d(TAG, "JavascriptInterface setH5LogReportParams: ");
        // Each argument is applied only when non-empty. Passing "" for one leaves its earlier
        // value in BusinessReportManager in place.
        if (!TextUtils.isEmpty(url)) {
            BusinessReportManager.getInstance(mContext).setmReportURL(url);
            LogUtil.d(TAG, "JavascriptInterface setH5LogReportParams: url: " + url);

        }
        if (!TextUtils.isEmpty(params)) {
            BusinessReportManager.getInstance(mContext).setmReportParams(params);
            LogUtil.d(TAG, "JavascriptInterface setH5LogReportParams: params: " + params);

        }
    }
    
    @JavascriptInterface
    public void setStatusBarColor(final String colorRes) {
        LogUtil.d(TAG, "JavascriptInterface setStatusBarColor:" + colorRes + " mNotHandleStatusBarColor " + BaseAppManage.getInstance().isNotHandleStatusBarColor());
        // Ignored once BaseAppManage's not-handle flag is set. openH5Url and
        // openPageInCustomizedView set it to true, and nothing in this class clears it.
        if(!BaseAppManage.getInstance().isNotHandleStatusBarColor()){
            TaskServiceUtil.getInstance().doForeTask(new Runnable() {
                @Override
                public void run() {
                    // Color.parseColor runs inside the task, so colorRes must be a form it
                    // accepts, such as "#RRGGBB" or "#AARRGGBB".
                    UtilTools.setStatusBarColor((Activity)mContext, Color.parseColor(colorRes));
                }
            });
        }
    }
    
    /**
     * 进入详情界面时，通知H5加载详情数据
     *
     */
    @JavascriptInterface
    public void refreshVideoDetailData(String programId, boolean canPlay ,int playIndex, int playPosition) {
    	LogUtil.i(TAG, "JavascriptInterface refreshVideoDetailData isBuyed " + canPlay);
    	// Four-argument form; it forwards with canPlayVip fixed to true.
    	refreshVideoDetailData(programId, canPlay, playIndex, playPosition, true);
    }

    /**
     * 进入详情界面时，通知H5加载详情数据
     *
     */
    @JavascriptInterface
    public void refreshVideoDetailData(String programId, boolean canPlay ,int playIndex, int playPosition,boolean canPlayVip) {
    	LogUtil.i(TAG, "JavascriptInterface refreshVideoDetailData isBuyed " + canPlay + ",canPlay = " + canPlayVip + " playIndex:" + playIndex + " playPosition:" + playPosition );
        if (mJsViewBridgeListener != null) {
            // All five values reach the listener as given; with no listener the request is
            // dropped.
            mJsViewBridgeListener.refreshVideoDetailData(programId, canPlay, playIndex, playPosition,canPlayVip);
        }
        
    }
    
    /**
     * 显示视频播放器
     *
     */
    @JavascriptInterface
    public void showVideoPlayer(final int height) {
    	LogUtil.i(TAG, "JavascriptInterface showVideoPlayer height:" + height);
    	// Like hideVideoPlayer and pauseVideo, this goes through doForeTask, and the listener is
    	// checked inside the task, when it runs.
    	TaskServiceUtil.getInstance().doForeTask(new Runnable() {
			@Override
			public void run() {
				if (mJsViewBridgeListener != null) {
		            mJsViewBridgeListener.showVideoPlayer(height);
		        }
			}
    	});
    }
    
    /**
     * 隐藏视频播放器
     *
     */
    @JavascriptInterface
    public void hideVideoPlayer() {
    	LogUtil.i(TAG, "JavascriptInterface hideVideoPlayer");
    	TaskServiceUtil.getInstance().doForeTask(new Runnable() {

			@Override
			public void run() {
				if (mJsViewBridgeListener != null) {
					mJsViewBridgeListener.hideVideoPlayer();
				}
				
			}
    		
    	});
    	
    }
    
    /**
     * 暂停视频播放
     *
     */
    @JavascriptInterface
    public void pauseVideo() {
    	LogUtil.i(TAG, "JavascriptInterface pauseVideo");
    	TaskServiceUtil.getInstance().doForeTask(new Runnable() {

			@Override
			public void run() {
				if (mJsViewBridgeListener != null) {
					mJsViewBridgeListener.pauseVideo();
				}
				
			}
    		
    	});
    }
    
    /**
     * 播放新视频
     *
     */
    @JavascriptInterface
    public void playVideo(String pid, String title, String playUrl, int playIndex, int playPosition, boolean canPlay) {
    	LogUtil.i(TAG, "JavascriptInterface playVideo programId = " + pid + ",playUrl = " + playUrl + ",position= " + playIndex);
    	// Unlike show, hide and pause, this calls the listener directly on the bridge's calling
    	// thread.
    	if (mJsViewBridgeListener != null) {
            mJsViewBridgeListener.playVideo(pid, title, playUrl, playIndex, playPosition, canPlay);
        }
    }


    /**
     * 刷新信息流的视频数据
     *
     */
    @JavascriptInterface
    public int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition) {
        LogUtil.i(TAG, "JavascriptInterface refreshPartnerVideoData:" + videoSize + ",playIndex = " + playindex + ",playPosition= " + playPosition);
        if (mJsViewBridgeListener != null) {
            // Returns whatever the listener computes, or 0 when no listener is set.
            return mJsViewBridgeListener.refreshPartnerVideoData(videoSize, json, playindex, playPosition);
        }
        return 0;
    }

    /**
     * 刷新信息流的视频数据
     *
     */
    @JavascriptInterface
    public int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition, boolean canPlay, boolean canPlayVip) {
        LogUtil.i(TAG, "JavascriptInterface refreshPartnerVideoData:" + videoSize + ",playIndex = " + playindex + ",playPosition= " + playPosition + " isBuyed:" + canPlay + " canPlayVip:" + canPlayVip);
        if (mJsViewBridgeListener != null) {
            // Same as the four-argument form, but also forwards the two play permissions; 0
            // without a listener.
            return mJsViewBridgeListener.refreshPartnerVideoData(videoSize, json, playindex, playPosition, canPlay, canPlayVip);
        }
        return 0;
    }

    /**
     * 按信息流的类别播放视频
     *
     */
    @JavascriptInterface
    public void playVideoWithType(int playType, String json, int playindex, int playPosition) {
        LogUtil.i(TAG, "JavascriptInterface playVideoWithType:" + playType + ",playIndex = " + playindex + ",playPosition= " + playPosition);
        if (mJsViewBridgeListener != null) {
            // playType and the JSON are passed through without checks.
            mJsViewBridgeListener.playVideoWithType(playType, json, playindex, playPosition);
        }

    }

    /**
     * 添加信息流的视频数据
     *
     */
    @JavascriptInterface
    public void addPartnerVideoData(int videoSize, String json) {
        LogUtil.i(TAG, "JavascriptInterface addPartnerVideoData:" + videoSize);
        if (mJsViewBridgeListener != null) {
            // Appends to the listener's feed instead of replacing it; ignored without a listener.
            mJsViewBridgeListener.addPartnerVideoData(videoSize, json);
        }
    }

    /**
     * 初始化视频播放器，比如可播放的视频类型
     *
     */
    @JavascriptInterface
    public void initVideoPlayer(String params) {
        LogUtil.i(TAG, "JavascriptInterface initVideoPlayer:");
        if (mJsViewBridgeListener != null) {
            // The params string is forwarded unparsed.
            mJsViewBridgeListener.initVideoPlayer(params);
        }
    }

    /**
     * 获取当前播放时间
     *
     */
    @JavascriptInterface
    public int getCurrentPlayPosition() {
        int playPosition = 0;
        // Without a listener the position is 0. The casting methods read the same value to resume
        // playback on the TV.
        if (mJsViewBridgeListener != null) {
            playPosition = mJsViewBridgeListener.getCurrentPlayPosition();
        }

        LogUtil.i(TAG, "JavascriptInterface getCurrentPlayPosition:" + playPosition);
        return playPosition;
    }

    /**
     * 查询会员状态信息后回调给播放器
     *
     */
    @JavascriptInterface
    public void refreshVipInfo(String vipInfoJson) {
        LogUtil.i(TAG, "JavascriptInterface refreshVipInfo:");
        if (mJsViewBridgeListener != null) {
            // Forwarded unparsed; ignored without a listener.
            mJsViewBridgeListener.refreshVipInfo(vipInfoJson);
        }
    }

    /**
     * 保存定制URI加密的RC4密钥
     *
     */
    @JavascriptInterface
    public void saveSecurityRC4Key(String rc4Key) {
        LogUtil.i(TAG, "JavascriptInterface saveSecurityRC4Key");
        // The key is stored through SettingUtils and, unlike most arguments here, is not logged.
        SettingUtils.saveSecurityRC4Key(mContext, rc4Key);
    }

    /**
     * 分享视频
     *
     */
    @JavascriptInterface
    public void openShareUI(String title, String summary, String shareUrl, String shareImageUrl) {
        LogUtil.i(TAG, "JavascriptInterface openShareUI:" + title + " summary:" + summary + " shareUrl:" + shareUrl + " shareImageUrl:" + shareImageUrl );
        // All four strings reach UtilTools.openShareUI unchanged.
        UtilTools.openShareUI(mContext, title, summary, shareUrl, shareImageUrl);
    }

    @JavascriptInterface
    public void shareByType(String title, String summary, String shareUrl, String shareImageUrl,int type) {
        LogUtil.i(TAG, "JavascriptInterface shareByType:" + title + " summary:" + summary + " shareUrl:" + shareUrl + " shareImageUrl:" + shareImageUrl + " type:" + type );
        // Same as openShareUI, with the share target chosen by type inside UtilTools.shareByType.
        UtilTools.shareByType(mContext, title, summary, shareUrl, shareImageUrl, type);
    }

    @JavascriptInterface

    public String getMacAddress() {
        // Value and format come from UtilTools.getMacAddress; it is logged as well as returned.
        String macAddress = UtilTools.getMacAddress(mContext);
        LogUtil.d(TAG, "JavascriptInterface getMacAddress " + macAddress);
        return macAddress;
    }

    @JavascriptInterface
    public String getDeviceId() {
        String deviceId = UtilTools.getDeviceId();
        LogUtil.d(TAG, "JavascriptInterface getDeviceId " + deviceId);
        return deviceId;
    }

    @JavascriptInterface
    public String getIMEI() {
        String imei = UtilTools.getIMEI(mContext);
        LogUtil.d(TAG, "JavascriptInterface getIMEI " + imei);
        return imei;
    }

    /**
     * 用于保存截屏
     *
     */
    @JavascriptInterface
    public void saveScreen(String jsonString) {
        try {
            // Only "funcName" is read. The listener does the capture and reports under that name.
            JSONObject jsonObject = new JSONObject(jsonString);
            String functionName = jsonObject.optString("funcName");
            LogUtil.d(TAG, "JavascriptInterface saveScreen functionName:" + functionName);
            if (mJsViewBridgeListener != null) {
                mJsViewBridgeListener.saveScreen(functionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用于隐藏TabHost
     */
    @JavascriptInterface
    public void hideTabHost() {
        LogUtil.d(TAG, "JavascriptInterface hideTabHost mCanControlTabbar " + mCanControlTabbar);
        // Both conditions must hold: the web view is visible (getWebViewShowStatus also refreshes
        // mIsVisible) and the host has allowed tab-bar control. Otherwise only a log line is
        // written.
        if (getWebViewShowStatus() == 1 && mCanControlTabbar) {
            UtilTools.hideTabHost();
            LogUtil.d(TAG, "JavascriptInterface UtilTools hideTabHost");
        }else{
            LogUtil.d(TAG, "JavascriptInterface hideTabHost !!mCanControlTabbar");
        }
    }

    /**
     * 用于显示TabHost
     */
    @JavascriptInterface
    public void showTabHost() {
        LogUtil.d(TAG, "JavascriptInterface showTabHost mCanControlTabbar " + mCanControlTabbar);
        // Same two conditions as hideTabHost.
        if (getWebViewShowStatus() == 1 && mCanControlTabbar) {
            UtilTools.showTabHost();
            LogUtil.d(TAG, "JavascriptInterface UtilTools showTabHost");
        }else{
            LogUtil.d(TAG, "JavascriptInterface showTabHost !!mCanControlTabbar");
        }
    }

    /**
     * 用于打开一个新的H5页面
     */
    @JavascriptInterface
    public void openH5Url(String url) {
        LogUtil.d(TAG, "JavascriptInterface openH5Url:" + url);
        // The not-handle flag is set before opening, so later setStatusBarColor calls from the
        // page are ignored. No title is given.
        BaseAppManage.getInstance().setNotHandleStatusBarColor(true);
        UtilTools.openH5Url(mContext, url, "");
    }

    /**
     * 用于打开一个新的H5Activity，并且可以设置顶部栏
     */
    @JavascriptInterface
    public void openPageInCustomizedView(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface openPageInCustomizedView :" + jsonString );
        // Same as openH5Url, but url and title come from JSON. The flag is set even when parsing
        // then fails.
        BaseAppManage.getInstance().setNotHandleStatusBarColor(true);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String url = jsonObject.optString("url");
            String title = jsonObject.optString("title");
            UtilTools.openH5Url(mContext, url, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新刷新页面
     */
    @JavascriptInterface
    public void reload() {
        LogUtil.d(TAG, "JavascriptInterface reload:");
        // The reload runs through doForeTask, and the listener is checked when the task runs.
        TaskServiceUtil.getInstance().doForeTask(new Runnable() {
            @Override
            public void run() {
                if (mJsViewBridgeListener != null) {
                    mJsViewBridgeListener.reload();
                }
            }
        });
    }

    /**
     * 语音输入相关接口
     */
    @JavascriptInterface
    public void initRecord() {
        LogUtil.d(TAG, "JavascriptInterface initRecord getDeviceId:" + UtilTools.getDeviceId());
        // The recorder is initialised for every app, but result callbacks are registered only when
        // UtilTools.isShareApp is true. Recognised text goes out with code -1; errors go out with
        // empty text and the error code. Volume updates are ignored.
        SmartJu.getInstance().initRecord(UtilTools.getDeviceId());
        if (UtilTools.isShareApp(mContext)) {
            SmartJu.getInstance().setSmartJuCallBack(new SmartJu.SmartJuCallBack() {
                @Override
                public void RecognizeResult(String s) {
                    LogUtil.i("JavascriptInterface result:", s);
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendRecognizeResult(s, -1);
                    }
                }

                @Override
                public void RecognizeError(int i) {
                    LogUtil.i("JavascriptInterface errorCode:", i);
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendRecognizeResult("", i);
                    }
                }

                @Override
                public void VoiceVolume(int i) {

                }
            });
        }
    }

    /**
     * Bound to the main looper. Used to leave the bridge thread for WebView calls, toasts and the
     * recording auto-stop timer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void setLongestRecordTime(long longestRecordTime) {
        LogUtil.d(TAG, "JavascriptInterface getLengestRecordTime:" + longestRecordTime);
        // Only stored; it takes effect at the next startRecord. A value of 0 or less turns the
        // auto-stop off.
        mLongestRecordTime = longestRecordTime;
    }

    @JavascriptInterface
    public void unInitRecord() {
        LogUtil.d(TAG, "JavascriptInterface unInitRecord");
        SmartJu.getInstance().unInitRecord();
    }

    @JavascriptInterface
    public void startRecord() {
        LogUtil.d(TAG, "JavascriptInterface startRecord");
        // Any pending auto-stop is removed before a new one is scheduled, so at most one timer is
        // live. With the default 20000 ms, a start at t=0 stops itself at t=20 s unless stopRecord
        // or cancelRecord runs first.
        SmartJu.getInstance().startRecord();
        mHandler.removeCallbacks(mStopRecordHandler);
        if (mLongestRecordTime > 0) {
            mHandler.postDelayed(mStopRecordHandler, mLongestRecordTime);
        }
    }

    /**
     * Maximum recording length in milliseconds, used by startRecord.
     */
    private long mLongestRecordTime = 20000;

    @JavascriptInterface
    public void requestRecordPermission(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String functionName = jsonObject.optString("funcName");
            LogUtil.d(TAG, "JavascriptInterface requestRecordPermission functionName:" + functionName);
            // If RECORD_AUDIO is already granted, result 1 is sent under funcName at once.
            // Otherwise the listener is asked to request it, and the answer reaches the page
            // through the listener, not this method. Malformed JSON does nothing.
            if (havePermission()) {
                LogUtil.d(TAG, " requestPermission PERMISSION_GRANTED ");
                if (mJsViewBridgeListener != null) {
                    mJsViewBridgeListener.sendPermissionResult(1, functionName);
                }
            } else {
                if (mJsViewBridgeListener != null) {
                    mJsViewBridgeListener.requestPermission(functionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop record
     */
    @JavascriptInterface
    public void stopRecord() {
        LogUtil.d(TAG, "JavascriptInterface stopRecord");
        SmartJu.getInstance().stopRecord();
        // Clearing the timer here means an auto-stop can never fire after the page has stopped
        // recording itself.
        mHandler.removeCallbacks(mStopRecordHandler);
    }

    @JavascriptInterface
    public void cancelRecord() {
        LogUtil.d(TAG, "JavascriptInterface cancelRecord");
        // Cancels recognition instead of stopping it, and clears the pending auto-stop as
        // stopRecord does.
        SmartJu.getInstance().cancelRecoganize();
        mHandler.removeCallbacks(mStopRecordHandler);
    }

    /**
     * Posted by startRecord. It calls stopRecord, which also removes this same runnable; that is
     * harmless because it is already running.
     */
    private Runnable mStopRecordHandler = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "JavascriptInterface 到达最长录音时间");
            stopRecord();
        }
    };

    /**
     * H5端发送需要语音合成的文字
     *
     */
    @JavascriptInterface
    public void startSpeaking(String speakText) {
        LogUtil.d(TAG, "JavascriptInterface startSpeaking：" + speakText);
        // The text goes straight to SmartJu speech synthesis.
        SmartJu.getInstance().startSpeaking(speakText);
    }


    /**
     * 获取DLNA设备列表接口
     */
    @JavascriptInterface
    public String getDlnaDeviceList() {
        // Alias of getLANDeviceList, so it also clears the canUseLeBo flag.
        final String dlnaDeviceList = getLANDeviceList();
        Log.d(TAG, "JavascriptInterface getDlnaDeviceList dlnaDeviceList:" + dlnaDeviceList);
        return dlnaDeviceList;
    }

    /**
     * 获取LAN设备列表接口
     */
    @JavascriptInterface
    public String getLANDeviceList() {
        // canUseLeBo is switched off before reading; a push with isUseLeBoDlnaPush set switches it
        // back on. DLNAManager's current device list is then serialised to JSON with Gson.
        DLNAManager.getInstance().setCanUseLeBo(false);
        final String deviceStringList = GsonUtil.getInstance().toJson(DLNAManager.getInstance().getDevices());
        LogUtil.i(TAG, "JavascriptInterface getLANDeviceList  deviceStringList:" + deviceStringList);
        return deviceStringList;
    }

    /**
     * 获取当前局域网的Dlna设备，并持续监听设备列表的变化
     */
    private long mLongLastGetLeboTime = 0;
    @JavascriptInterface
    public void getLeBoDLNADeviceList() {
        LogUtil.d(TAG, "JavascriptInterface getLeBoDLNADeviceList:");
        // Calls less than 1000 ms after the last accepted one return at once. For example, calls
        // at t=0, 600 and 1200 ms run, return, and run, and the 1200 ms call becomes the new
        // reference. 0 marks that no call has been accepted yet.
        if (mLongLastGetLeboTime == 0) {
            mLongLastGetLeboTime = System.currentTimeMillis();
        } else {
            long interval = System.currentTimeMillis() - mLongLastGetLeboTime;
            if (interval < 1000) {
                LogUtil.d(TAG, "JavascriptInterface getLeBoDLNADeviceList return " + interval);
                return;
            } else {
                mLongLastGetLeboTime = System.currentTimeMillis();
            }
        }
        try{
            // The serialised return value is discarded. The page only learns of devices through
            // the listener's later updates.
            GsonUtil.getInstance().toJson(DLNAManager.getInstance().getLeBoDevices(new OnDataChangedListener() {
                @Override
                public void onDataChanged(final String title) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCustomWebView.loadUrl("javascript:jsApi4Native.leboDeviceListUpdate(" + JSONObject.quote(title).replace("%", "\\u0025") + ")");
                            LogUtil.d(TAG, "JavascriptInterface getLeBoDLNADeviceList leboDeviceListUpdate onDataChanged:" + title);
                        }
                    });
                }
            }));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通过url IP地址获取tv设备id,并通过functionName回调给h5
     *
     * @param jsonParam
     **/
    @JavascriptInterface
    public void getTVDeviceId(String jsonParam) {
        try {
            // Only "ip" and "funcName" are read. The lookup runs on its own thread, and the
            // answer, possibly "", comes back through the listener's sendTVDeviceId.
            JSONObject jsonObject = new JSONObject(jsonParam);
            String funcName = jsonObject.optString("funcName");
            String ip = jsonObject.optString("ip");
            LogUtil.d(TAG, "JavascriptInterface getTVDeviceID ip:" + ip + " FunctionName:" + funcName);
            getTVDeviceID(ip, funcName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5短视频推送
     */
    @JavascriptInterface
    public void pushShortVideos(String jsonString) {
        // Sends the page's short videos to a DLNA device. The fields are validated, any previous
        // DLNA session is exited, and then pushVideo runs from the exit callback.
        LogUtil.d(TAG, "JavascriptInterface pushShortVideos jsonString:" + jsonString);
        String dlnaDeviceId = null;
        String videosStr = null;
        String tvDeviceName = null;
        String functionName = null;
        JSONObject jo;
        try {
            jo = new JSONObject(jsonString);
            dlnaDeviceId = jo.optString("dlnaDeviceId");
            videosStr = jo.optString("videos");
            tvDeviceName = jo.optString("tvDeviceName");
            functionName = jo.optString("funcName");

            // A non-zero isUseLeBoDlnaPush enables that push path and clears DLNAManager's
            // internal-process flag. 0, or no key, disables the path.
            int pushType = jo.optInt("isUseLeBoDlnaPush",0);
            DLNAManager.getInstance().setCanUseLeBo(pushType != 0);
            if(pushType != 0){
                DLNAManager.getInstance().setIsInternalProcess(false);
            }

            LogUtil.d(TAG, "JavascriptInterface pushShortVideos dlnaDeviceId:" + dlnaDeviceId +
                    " functionName: " + functionName + " tvDeviceName:" + tvDeviceName + " videosStr: " + videosStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // funcName is checked first because a failure can only be reported through it. Without
        // one, the method returns silently.
        if (TextUtils.isEmpty(functionName)) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos functionName is empty");
            return;
        }

        // Each failed check from here on reports '1' through notifyPushFail and stops.
        if (mJsViewBridgeListener == null) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos no video control listener");
            notifyPushFail(functionName);
            return;
        }

        if (TextUtils.isEmpty(dlnaDeviceId)) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos dlnaDeviceId is empty");
            notifyPushFail(functionName);
            return;
        }

        if (TextUtils.isEmpty(videosStr)) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos videosStr is empty");
            notifyPushFail(functionName);
            return;
        }

        if (TextUtils.isEmpty(tvDeviceName)) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos tvDeviceName is empty");
            notifyPushFail(functionName);
            return;
        }

        JSONArray ja = null;
        try {
            ja = new JSONArray(videosStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A videos string that is not a JSON array, or an empty array, fails the same way as a
        // missing field.
        if (ja == null || ja.length() <= 0) {
            LogUtil.d(TAG, "JavascriptInterface pushShortVideos no video exist");
            notifyPushFail(functionName);
            return;
        }

        final String finalDlnaDeviceId = dlnaDeviceId;
        final String finalTvDeviceName = tvDeviceName;
        final JSONArray finalJaVideos = ja;
        final String finalFunctionName = functionName;

        // startDlnaPushByH5 is called now and again once exit completes.
        mJsViewBridgeListener.startDlnaPushByH5(finalTvDeviceName);

        // Recorded before the exit so pushVideo can start at, or seek to, the same position on the
        // TV.
        mCurrentPlayTime = mJsViewBridgeListener.getCurrentPlayPosition(); //退出dlna协议前记录当前播放位置

        // The push waits for exit's callback, so any earlier session is torn down first; the exit
        // result value itself is ignored.
        DLNAManager.getInstance().exit(new DlnaCallback() {
            @Override
            public void result(long result) {
                mJsViewBridgeListener.startDlnaPushByH5(finalTvDeviceName);
                pushVideo(finalDlnaDeviceId, finalTvDeviceName, finalFunctionName, finalJaVideos);
            }
        });

    }

    /**
     * Calls the page's function with '1' on the main thread. For funcName "onPush" it loads
     * "javascript:jsApi4Native.onPush('1')".
     */
    private void notifyPushFail(final String functionName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCustomWebView.loadUrl("javascript:jsApi4Native." + functionName + "('1')");
            }
        });
    }

    private void pushVideo(final String dlnaDeviceId, final String tvDeviceName, final String functionName, JSONArray videos) {
        // Two routes. If the device accepts lists and there is more than one video, all videos are
        // pushed as a list starting at index 0 and reported as type 1. Otherwise only the first
        // video is pushed, starting at mCurrentPlayTime, and reported as type 3.
        boolean isSupportPushVideoList = DLNAManager.getInstance().isSupportVideoList(dlnaDeviceId);
        DLNAManager.getInstance().setDeviceId(dlnaDeviceId);
        if (isSupportPushVideoList && videos.length() > 1) {
            List<ShortVideo> list = new ArrayList<ShortVideo>();
            for (int i = 0; i < videos.length(); i++) {
                try {
                    // An element that fails JSON access is skipped, so the list can be shorter
                    // than the array.
                    ShortVideo shortVideo = JsonParseUtil.getObjectFromJson(videos.getJSONObject(i).toString(), ShortVideo.class);
                    list.add(shortVideo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            DLNAManager.getInstance().pushNetVideoList(dlnaDeviceId, list, 0, new DlnaCallback() {
                @Override
                public void result(long pushResult) {
                    if (mJsViewBridgeListener != null) {
                        // A list starts from its beginning, so after the callback
                        // pushVideoContinuePlay seeks to the recorded position.
                        pushVideoContinuePlay();
                        mJsViewBridgeListener.sendDlnaPushResult((int) pushResult, dlnaDeviceId, 1, tvDeviceName, functionName);
                    }
                }
            });
        } else {
            ShortVideo shortVideo = null;
            try {
                shortVideo = JsonParseUtil.getObjectFromJson(videos.getJSONObject(0).toString(), ShortVideo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A first element that cannot be parsed is reported to the page as a failure.
            if (shortVideo == null) {
                Log.e(TAG, "pushVideo: shortVideo is null");
                notifyPushFail(functionName);
                return;
            }

            DLNAManager.getInstance().pushNetVideo(dlnaDeviceId, shortVideo.getPlay_url(), mCurrentPlayTime, shortVideo.getTitle(), new DlnaCallback() {
                @Override
                public void result(long pushResult) {
                    Log.d(TAG, "JavascriptInterface pushNetVideo pushResult: " + pushResult);
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendDlnaPushResult((int) pushResult, dlnaDeviceId, 3, tvDeviceName, functionName);
                    }
                }
            });
        }
    }

    /**
     * 投射到指定电视
     */
    @JavascriptInterface
    public void pushNetVideo(String jsonString) {
        // Single-video cast. The URL is resolved, the same flags as pushShortVideos are set, the
        // current position is recorded, the DLNA session is exited, and the private pushNetVideo
        // runs from the exit callback.
        LogUtil.d(TAG, "JavascriptInterface pushNetVideo jsonString:" + jsonString);
        try {
            JSONObject jo = new JSONObject(jsonString);
            final String dlnaDeviceId = jo.optString("dlnaDeviceId");
            String tvDeviceId = jo.optString("tvDeviceId");
            final int videoType = jo.optInt("videoType");
            String url = jo.optString("url");
            final String tvDeviceName = jo.optString("tvDeviceName");
            final String functionName = jo.optString("funcName");
            final int urlSource = jo.optInt("urlSource");
                /* urlSource是1的时候取getPlayUrl，否则使用传入的url */
            final String finalUrl =  (1 == urlSource? BaseAppManage.getInstance().getPlayUrl(): url);
            int pushType = jo.optInt("isUseLeBoDlnaPush",0);
            DLNAManager.getInstance().setCanUseLeBo(pushType != 0);
            if(pushType != 0){
                DLNAManager.getInstance().setIsInternalProcess(false);
            }

            LogUtil.d(TAG, "JavascriptInterface pushNetVideo dlnaDeviceId:" + dlnaDeviceId + " url:" + finalUrl + " tvDeviceId:" + tvDeviceId + " videoType:" + videoType
                    + " tvDeviceName:" + tvDeviceName + " FunctionName:" + functionName);

            // Without a listener nothing is pushed and the page gets no callback.
            if (mJsViewBridgeListener != null) {
                mJsViewBridgeListener.startDlnaPushByH5(tvDeviceName);

                mCurrentPlayTime = mJsViewBridgeListener.getCurrentPlayPosition(); //退出dlna协议前记录当前播放位置

                DLNAManager.getInstance().exit(new DlnaCallback() {
                    @Override
                    public void result(long protocolExitResult) {
                        LogUtil.d(TAG, "mDlnaCallback protocolExit ", protocolExitResult);
                        mJsViewBridgeListener.startDlnaPushByH5(tvDeviceName);
                        pushNetVideo(dlnaDeviceId, finalUrl, videoType, tvDeviceName, functionName);
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by both public push flows just before DLNA exit and read by the pushes and
     * pushVideoContinuePlay. If two pushes overlap, the later write is used.
     */
    private int mCurrentPlayTime = 0; //dlna协议退出前记录的播放时间
    private void pushNetVideo(String dlnaDeviceId, String finalUrl, int videoType, String tvDeviceName, String functionName) {
        // Three outcomes. A list-capable device gets the listener's whole playlist from a
        // background task. A device without list support gets finalUrl alone at mCurrentPlayTime.
        // Every outcome is reported with the page's videoType.
        DLNAManager.getInstance().setDeviceId(dlnaDeviceId);
        boolean isSupport = DLNAManager.getInstance().isSupportVideoList(dlnaDeviceId);
        LogUtil.d(TAG, "JavascriptInterface isSupportPushVideoList: " + isSupport);
        if (isSupport) {
            final String url = finalUrl;
            final int currentVideoType = videoType;
            final String finalVideoName = tvDeviceName;
            final String deviceId = dlnaDeviceId;
            final String finalFunctionName = functionName;
            // Runs off the caller because it walks the listener's whole video list before pushing.
            TaskServiceUtil.getInstance().doBackTask(new Runnable() {
                @Override
                public void run() {
                    List<ShortVideo> shortVideos = null;
                    if (mJsViewBridgeListener != null) {
                        List<Videos> videoLists = mJsViewBridgeListener.getVideoList();
                        Videos currentVideo = mJsViewBridgeListener.getCurrentVideo();
                        int pushIndex = currentVideo != null ? currentVideo.getVideo_index() : 0;
                        if (videoLists != null) {
                            shortVideos = new ArrayList<ShortVideo>();
                            int pos = 0;
                            for (Videos video : videoLists) {
                                String realPlayUrl = video.getRealPlayUrl();
                                if (!TextUtils.isEmpty(realPlayUrl)) {
                                    ShortVideo shortVideo = new ShortVideo();
                                    shortVideo.setTitle(video.getTitle());
                                    shortVideo.setPlay_url(realPlayUrl);
                                    shortVideos.add(shortVideo);
                                } else if (currentVideo != null && pos < currentVideo.getVideo_index()) {
                                    pushIndex--;
                                }
                                pos++;
                            }
                            LogUtil.d(TAG, "JavascriptInterface pushNetVideoList dlnaDeviceid: " + deviceId + " list："
                                    + shortVideos.size());
                            // With no current video the task ends here: nothing is pushed and the
                            // page receives no result.
                            if (currentVideo == null) {
                                return;
                            }
                            // If no video had a play URL, a one-item list is built from the
                            // current video's real URL, falling back to the URL the page sent.
                            if (shortVideos.size() == 0) {
                                ShortVideo shortVideo = new ShortVideo();
                                shortVideo.setTitle(currentVideo.getTitle());
                                String pushUrl = url;
                                LogUtil.d(TAG, "JavascriptInterface pushNetVideoList pushUrl: " + pushUrl + " getRealPlayUrl:" + currentVideo.getRealPlayUrl());
                                String targetUrl = !TextUtils.isEmpty(currentVideo.getRealPlayUrl()) ? currentVideo.getRealPlayUrl() : pushUrl;
                                shortVideo.setPlay_url(targetUrl);
                                shortVideos.add(shortVideo);
                            }
                            DLNAManager.getInstance().pushNetVideoList(deviceId, shortVideos, pushIndex, new DlnaCallback() {
                                @Override
                                public void result(long pushResult) {
                                    LogUtil.d(TAG, "JavascriptInterface pushNetVideoList pushResult: " + pushResult);
                                    if (mJsViewBridgeListener != null) {
                                        // Lists start at pushIndex rather than at the saved time,
                                        // so the recorded position is applied afterwards with a
                                        // seek.
                                        pushVideoContinuePlay();
                                        mJsViewBridgeListener.sendDlnaPushResult((int) pushResult, deviceId, currentVideoType, finalVideoName, finalFunctionName);
                                    }
                                }
                            });
                        } else {

                            String pushUrl = url;
                            // No playlist: the page's URL is used, or the current video's real URL
                            // when the page sent none.
                            if (TextUtils.isEmpty(pushUrl) && currentVideo != null) {
                                pushUrl = currentVideo.getRealPlayUrl();
                            }
                            LogUtil.d(TAG, "videoLists == null:" + pushUrl);

                            DLNAManager.getInstance().pushNetVideo(deviceId, pushUrl, mCurrentPlayTime, "", new DlnaCallback() {
                                @Override
                                public void result(long pushResult) {
                                    Log.d(TAG, "JavascriptInterface pushNetVideo pushResult: " + pushResult);
                                    if (mJsViewBridgeListener != null) {
                                        mJsViewBridgeListener.sendDlnaPushResult((int) pushResult, deviceId, currentVideoType, finalVideoName, finalFunctionName);
                                    }
                                }
                            });
                        }

                    }
                }
            });
        } else {
            final String url = finalUrl;
            final int currentVideoType = videoType;
            final String finalVideoName = tvDeviceName;
            final String deviceId = dlnaDeviceId;
            final String finalFunctionName = functionName;
            // No list support: the URL is pushed with the recorded position as its start time, so
            // no seek follows.
            DLNAManager.getInstance().pushNetVideo(deviceId, url, mCurrentPlayTime, "", new DlnaCallback() {
                @Override
                public void result(long pushResult) {
                    Log.d(TAG, "JavascriptInterface pushNetVideo pushResult: " + pushResult);
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendDlnaPushResult((int) pushResult, deviceId, currentVideoType, finalVideoName, finalFunctionName);
                    }

                }
            });
        }
    }

    private void pushVideoContinuePlay() {
        //继续播放
        if (mHandler != null) {
            // Posted to the main looper with no delay. A position of 0 means nothing was recorded,
            // so no seek is made.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "JavascriptInterface pushVideoContinuePlay: seekto playPosition: " + mCurrentPlayTime);
                    if (mCurrentPlayTime > 0) {
                        DLNAManager.getInstance().seekTo(mCurrentPlayTime);
                    }

                }
            }, 0);
        }
    }

    /**
     * 获取渠道号
     */
    @JavascriptInterface
    public String getChannelFromApk() {
        // The channel value comes from UtilTools.getChannelFromApk; no default is applied here.
        String APKChannel = UtilTools.getChannelFromApk(mContext);
        LogUtil.d(TAG, "JavascriptInterface getChannelFromApk:" + APKChannel);
        return APKChannel;
    }

    /**
     * Both branches check RECORD_AUDIO, one through PermissionChecker below API 23 and one through
     * ContextCompat from 23 on. targetOVer is always true, so the result is just whether recording
     * is granted.
     */
    private boolean havePermission() {
        boolean targetOVer = true;
        boolean version = false;
        LogUtil.v(TAG,"targetSdkVersion havePermission SDK_INT:"+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 23) {
            int audio = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            LogUtil.v(TAG,"targetSdkVersion pmAudio:"+audio);
            version = audio != PackageManager.PERMISSION_GRANTED ?false:true;
        } else {
            int audio1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            LogUtil.v(TAG,"targetSdkVersion >=23 pmAudio:"+audio1);
            version = audio1 != PackageManager.PERMISSION_GRANTED ?false:true;
        }
        return targetOVer && version;
    }

    /**
     * 获取唯一标志
     */
    @JavascriptInterface
    public String getUUID() {
        // Value and format come from UtilTools.getUUID.
        String uuid = UtilTools.getUUID(mContext);
        LogUtil.d(TAG, "JavascriptInterface getUUID:" + uuid);
        return uuid;
    }

    /**
     * 拷贝到剪切板
     * @param data
     */
    @JavascriptInterface
    public void copyToClipboard(String data) {
        LogUtil.d(TAG, "JavascriptInterface copyToClipboard:" + data);
        // The data goes on the clipboard as plain text with the label "copy_data", replacing the
        // current clip.
        ClipboardManager clipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy_data",data);
        clipboardManager.setPrimaryClip(clipData);
    }


    /**
     * 获取SDK版本号
     * @return
     */
    @JavascriptInterface
    public int getSDKVersionCode() {
        LogUtil.d(TAG, "JavascriptInterface getSDKVersionCode:400");
        // A fixed 400, independent of the app's own version name and code.
        return 400;
    }
    /**
     * 隐藏H5页面的标题栏
     */
    @JavascriptInterface
    public void hideH5TitleLayout() {
        LogUtil.d(TAG, "JavascriptInterface hideTitleLayout");
        // Works only when the host is ScanResultActivity; any other host throws
        // ClassCastException, which is caught and logged.
        try {
            ((ScanResultActivity) mContext).hideH5TitleLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据业务类型跳转到页面
     * @param type
     * @param url
     */
    @JavascriptInterface
    public void openWebViewWithType(int type, String url) {
        LogUtil.d(TAG, "JavascriptInterface openWebViewWithType url:" + url + " type：" + type);
        // type is an AppTypeEnum ordinal. Values at or above the number of constants are only
        // logged.
        if(type < AppTypeEnum.values().length){
            UtilTools.openWebViewWithType(mContext, AppTypeEnum.values()[type], url);
        }else {
            LogUtil.d("", "openWebViewWithType type > AppTypeEnum.values().length");
        }
    }

    /**
     *打开系统设置页面
     */
    @JavascriptInterface
    public void openCellularSettings() {
        LogUtil.d(TAG, "JavascriptInterface openCellularSettings");
        try {
            // Opens the general system settings screen (ACTION_SETTINGS), not a page for one
            // setting.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *直播播放链接，开始进入新的页面播放新的链接
    */
    @JavascriptInterface
    public void startLivePlay(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface startLivePlay : " + jsonString);
        // Like the other H5Interface wrappers below, this acts only when UtilTools.isShareApp is
        // true and is a no-op in other apps.
        if (UtilTools.isShareApp(mContext)) {
            H5Interface.startLivePlay(mContext, jsonString);
        }
    }

    @JavascriptInterface
    public void showLiveWindow(String jsonString) {

        LogUtil.d(TAG, "JavascriptInterface showLiveWindow: " + jsonString);
        if (UtilTools.isShareApp(mContext)) {
            H5Interface.showLiveWindow(jsonString);
        }
    }

    @JavascriptInterface
    public void hideLiveWindow(String jsonString) {

        LogUtil.d(TAG, "JavascriptInterface hideLiveWindow: " + jsonString);
        if (UtilTools.isShareApp(mContext)) {
            H5Interface.hideLiveWindow(jsonString);
        }
    }

    /**
    * 发起视频通话
    */
    @JavascriptInterface
    public void startVideoChat(){

        LogUtil.d(TAG, "JavascriptInterface startVideoChat ");
        // The no-argument form forwards an empty string to the one-argument form.
        startVideoChat("");
    }

    @JavascriptInterface
    public void startVideoChat(String jsonString){

        LogUtil.d(TAG, "JavascriptInterface startVideoChat fromShop:" + jsonString);
        if (UtilTools.isShareApp(mContext)) {
            H5Interface.startVideoChat(mContext,jsonString);
        }
    }

    /**
     * 打开设备扫描页面
     */
    @JavascriptInterface
    public void startMineDevices() {
        LogUtil.d(TAG, "JavascriptInterface startMineDevices");
        if (UtilTools.isShareApp(mContext)) {
            H5Interface.startDeviceScanActivity(mContext);
        }
    }

    /**
     * 获取当前电视id
     */
    @JavascriptInterface
    public String getCurrentTVId() {
        LogUtil.d(TAG, "JavascriptInterface startMineDevices");
        // Returns "" outside the share app.
        if (UtilTools.isShareApp(mContext)) {
            return H5Interface.getCurrentTVId();
        }
        return "";
    }

    /**
     * 获取当前手机或者昵称id
     */
    @JavascriptInterface
    public String getCustomName() {
        LogUtil.d(TAG, "JavascriptInterface getCustomName ");
        // Returns "" outside the share app.
        if (UtilTools.isShareApp(mContext)) {
            return H5Interface.getCustomName();
        }
        return "";
    }
    
    /**
    * 保存登陆时,H5内部的token信息
    *
    **/    
    @JavascriptInterface
    public void saveH5TokenInfo(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface saveH5TokenInfo");
        // Parses the page's login data into SignOnInfo, derives both expiry instants, copies every
        // field into BaseAppManage, saves the object as JSON, and tells LoginStatusManager whether
        // the user is now logged in.
        SignOnInfo signOnInfo = JsonParseUtil.getObjectFromJson(jsonString, SignOnInfo.class);
        if (signOnInfo != null) {
            // token失效时间（单位：毫秒）
            long tokenInvalidateTime = (signOnInfo.getTokenCreateTime() + signOnInfo.getTokenExpiredTime()) * 1000L;
            // 刷新token失效时间（单位：毫秒）
            long refreshTokenInvalidateTime = UtilTools.getCurrentTime() + signOnInfo.getRefreshTokenExpiredTime() * 1000L;
            // The token expiry is (create time + lifetime) in seconds times 1000. For example,
            // create 1000000 and lifetime 7200 give 1007200000 ms. The refresh expiry instead
            // starts from UtilTools.getCurrentTime() plus the refresh lifetime times 1000.
            signOnInfo.setTokenInvalidateTime(tokenInvalidateTime);
            signOnInfo.setRefreshTokenInvalidateTime(refreshTokenInvalidateTime);

            // 0 means logged in and 2 means logged out; a missing refresh token counts as logged
            // out.
            int loginStatus = 0;
            if (TextUtils.isEmpty(signOnInfo.getRefreshToken())) {
                loginStatus = 2;
            }
            signOnInfo.setLoginStatus(loginStatus);

            BaseAppManage.getInstance().setToken(signOnInfo.getToken(), signOnInfo.getTokenExpiredTime(),
                    tokenInvalidateTime);
            BaseAppManage.getInstance().setSubscriberId(signOnInfo.getSubscriberId());
            BaseAppManage.getInstance().setCustomerId(signOnInfo.getCustomerId());
            BaseAppManage.getInstance().setLoginName(signOnInfo.getLoginName());
            BaseAppManage.getInstance().setTokenCreateTime(signOnInfo.getTokenCreateTime());
            BaseAppManage.getInstance().setTokenInvalidateTime(tokenInvalidateTime);
            BaseAppManage.getInstance().setRefreshTokenInvalidateTime(refreshTokenInvalidateTime);
            BaseAppManage.getInstance().setSignOnInfo(signOnInfo);

            // The whole object, including the derived times and status, is saved so it can be
            // restored later and served by getSignOnInfo.
            SettingUtils.saveSignInfo(mContext, JsonParseUtil.getJsonStringFromObject(signOnInfo));
        }

        // Null here, from a parse failure or empty input, also takes the logged-out branch, which
        // clears the names and the profile picture before notifying.
        if (signOnInfo != null && !TextUtils.isEmpty(signOnInfo.getRefreshToken())) {
            BaseAppManage.getInstance().setLoginStatus(0);
            LoginStatusManager.notifyLoginStatusChanged(true, signOnInfo);
        } else {
            BaseAppManage.getInstance().setLoginStatus(2);
            BaseAppManage.getInstance().setLoginName("");
            BaseAppManage.getInstance().setNickName("");
            BaseAppManage.getInstance().setPhoneNumber("");

            LoginUtils.getInstance().setCustomerPicUrl("");
            LoginStatusManager.notifyLoginStatusChanged(false, signOnInfo);
        }
    }

    /**
     * 保存H5登录后的用户信息
     *
     **/
    @JavascriptInterface
    public void saveH5UserInfo(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface saveH5UserInfo " + jsonString);
        // Parses the profile from JSON and builds a CustomerInfo from it. That object is saved,
        // stored in BaseAppManage and broadcast as an account change.
        UserInfo userInfo = JsonParseUtil.getObjectFromJson(jsonString, UserInfo.class);
        CustomerInfo customerInfo = new CustomerInfo();
        if (userInfo != null) {
            customerInfo.setBirth(userInfo.getBirthday());
            customerInfo.setPicUrl(userInfo.getCustomerPicUrl());
            customerInfo.setNickName(userInfo.getNickName());
            customerInfo.setEmail(userInfo.getEmail());
            // mobilePhone is numeric, and 0 means no number was given.
            if(userInfo.getMobilePhone() != 0){
                customerInfo.setMobilePhone(String.valueOf(userInfo.getMobilePhone()));
                BaseAppManage.getInstance().setPhoneNumber(String.valueOf(userInfo.getMobilePhone()));
            }

            BaseAppManage.userProfilePic = userInfo.getCustomerPicUrl();
            // The display name chosen is the nickname if non-empty, else the phone number if
            // non-zero, else the email.
            if(!TextUtils.isEmpty(userInfo.getNickName())) {
                BaseAppManage.appManage.setLoginName(userInfo.getNickName());
                BaseAppManage.appManage.setNickName(userInfo.getNickName());
            }else if (userInfo.getMobilePhone() != 0) {
                BaseAppManage.appManage.setLoginName(String.valueOf(userInfo.getMobilePhone()));
            }else{
                BaseAppManage.appManage.setLoginName(userInfo.getEmail());
            }
        }
        // Saved even when parsing failed, in which case an empty CustomerInfo replaces the stored
        // one.
        SettingUtils.saveCustomerInfo(BaseAppManage.application, JsonParseUtil.getJsonStringFromObject(customerInfo));
        BaseAppManage.getInstance().setCustomerInfo(customerInfo);
        /*通知刷新账户信息显示*/
        LoginStatusManager.notifyAccountStatusChanged(customerInfo);
    }

    /**
    * 获取本地保存的用户头像和名称
    *
    **/
    @JavascriptInterface
    public String getUserInfoFromNative() {
        // An anonymous JSONObject subclass fills itself in its instance initializer. The result
        // looks like {"pic_url":"...","name":"..."}; name is the nickname, or the login name when
        // the nickname is empty. put with a null value removes the key, so a missing picture
        // simply leaves out pic_url.
        String userInfoJson = new JSONObject(){
            {
                try {
                    put("pic_url", BaseAppManage.userProfilePic);
                    if(TextUtils.isEmpty(BaseAppManage.appManage.getNickName())){
                        put("name", BaseAppManage.appManage.getLoginName());
                    }else{
                        put("name", BaseAppManage.appManage.getNickName());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.toString();

        LogUtil.d(TAG, "JavascriptInterface getUserInfoFromNative " + userInfoJson);
        return userInfoJson;
    }

    /**
    * 获取支持的视频播放格式列表
     * 匹配 VideoTypeEnum  枚举列表的内容
    *
    **/
    @JavascriptInterface
    public String getSupportVideoType() {
        // One entry per VideoTypeEnum constant, as its ordinal. With three constants the page
        // receives "[0, 1, 2]", brackets and spaces included; only the log shows the "0,1,2" form.
        List<Integer> videoTypeList = new ArrayList<>();
        for (VideoTypeEnum toEnum : VideoTypeEnum.values()) {
            videoTypeList.add(toEnum.ordinal());
        }
        String str =  videoTypeList.toString().replace(" ","");  //去除空格数据
        LogUtil.d(TAG, "JavascriptInterface getSupportVideoType "+ str.substring(1, str.length()-1));
        return videoTypeList.toString();
    }




    /**
     * 显示或隐藏悬浮遥控，type为"0"隐藏，"1"显示
     */
    @JavascriptInterface
    public void xiaojuShowOrHide(final String type) {
        LogUtil.d(TAG, "JavascriptInterface xiaojuShowOrHide: type" + type);

        // "0" hides and "1" shows the floating remote; any other value does nothing. The work is
        // posted to the main thread and acts only in the share app.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(type)) {
                    LogUtil.d(TAG, "JavascriptInterface xiaojuHide");
                    if (UtilTools.isShareApp(mContext)) {
                        H5Interface.hidePopRemote();
                    }
                } else if ("1".equals(type)) {
                    LogUtil.d(TAG, "JavascriptInterface xiaojuShow");
                    if (UtilTools.isShareApp(mContext)) {
                        H5Interface.showPopRemote(mContext);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public boolean getDeviceConnectState(){
        LogUtil.d(TAG, "JavascriptInterface getDeviceConnectState ");
        // Always false outside the share app.
        if (UtilTools.isShareApp(mContext)) {
            return H5Interface.getDeviceConnectState();
        } else {
            return false;
        }
    }

    /**
     * 获取网络是否连接
     *
     * @return  true:已经连接 false:未连接
     */
    @JavascriptInterface
    public boolean isNetworkConnected() {
        // The result comes from UtilTools.isNetworkConnected; true means a connection exists.
        boolean isConnected = UtilTools.isNetworkConnected(mContext);
        LogUtil.d(TAG, "JavascriptInterface isNetworkConnected:" + isConnected);
        return isConnected;
    }

    /***
     * 得到TV端设备号deviceid
     * 通过HTTP请求电视的7778端口获取设备deviceid
     * @param functionName h5定义的方法名
     */
    private void getTVDeviceID(final String ip, final String functionName) {
        // Runs on a new thread because it opens a network connection. Every outcome reaches the
        // page through the listener's sendTVDeviceId from this worker thread. Failure outcomes
        // send "".
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection con = null;
                InputStream inputStream = null;
                try {
                    LogUtil.v(TAG, "getTVDeviceID start get tv deviceid");
                    // The request goes to port 7778 of the given ip with the path "..deviceid".
                    String ads = "http://" + ip + ":7778/" + "..deviceid";
                    LogUtil.v(TAG, "getTVDeviceID source_url= " + ads);
                    URL url = new URL(ads);
                    con = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout, 10 s, is set; the read timeout keeps its default.
                    con.setConnectTimeout(10 * 1000);
                    con.setDoOutput(false);
                    con.setDoInput(true);
                    con.setRequestMethod("GET");
                    int code = con.getResponseCode();
                    String deviceId = "";
                    if (code == 200) {
                        inputStream = con.getInputStream();
                        deviceId = convertStreamToString(inputStream);
                        LogUtil.v(TAG, "getTVDeviceID get deviceid is:" + deviceId);
                        // A 200 body containing "<html>" is taken as a web page, not an id, and
                        // reported as "".
                        if (deviceId.contains("<html>")) {
                            if (mJsViewBridgeListener != null) {
                                mJsViewBridgeListener.sendTVDeviceId("", functionName);
                            }
                        } else {
                            if (mJsViewBridgeListener != null) {
                                mJsViewBridgeListener.sendTVDeviceId(deviceId, functionName);
                            }
                        }

                    } else {
                        LogUtil.v(TAG, "getTVDeviceID getResponseCode  = " + code);
                        if (mJsViewBridgeListener != null) {
                            mJsViewBridgeListener.sendTVDeviceId("", functionName);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getTVDeviceID " + e.toString());
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendTVDeviceId("", functionName);
                    }
                } finally {
                    // The connection is closed in finally, whatever the outcome.
                    // convertStreamToString has already closed the stream.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * 将inputStream 转换为string
     *
     */
    private static String convertStreamToString(InputStream is) {
        // Joins lines without their line breaks, so "ab\ncd" becomes "abcd". The platform default
        // charset is used, and the stream is always closed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public JsViewBridgeListener getJsViewBridgeListener() {
        return mJsViewBridgeListener;
    }

    /**
     * Until this is called, the listener-driven methods do nothing or return their defaults.
     */
    public void setJsViewBridgeListener(JsViewBridgeListener jsViewBridgeListener) {
        mJsViewBridgeListener = jsViewBridgeListener;
    }

    public boolean isEdu() {
        return mIsEdu;
    }

    /**
     * Only stored; no other method in this class reads mIsEdu.
     */
    public void setIsEdu(boolean isEdu) {
        mIsEdu = isEdu;
    }

    /**
     * @param videoString 符合VOD字段格式的视频数据
     */
    @JavascriptInterface
    public void doDownloadTask(String videoString) {
        LogUtil.d(TAG, "JavascriptInterface doDownloadTask:" + videoString);
        try {
            // The JSON is read with Gson as a Videos object and converted by DownloadVideoUtil
            // into a DownloadTask. Malformed input is only logged.
            Gson gson = new Gson();
            DownloadTask task = DownloadVideoUtil.getDownloadTaskFromVideo(gson.fromJson(videoString,Videos.class));
            DownloadVideoUtil.doDownloadTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pause download task
     *
     * @param videoString 符合VOD字段格式的视频数据
     */
    @JavascriptInterface
    public void pauseDownloadTask(String videoString) {
        LogUtil.d(TAG, "JavascriptInterface doDownloadTask ");
        try {
            Gson gson = new Gson();
            // The same conversion as doDownloadTask identifies the task to pause.
            DownloadTask task = DownloadVideoUtil.getDownloadTaskFromVideo(gson.fromJson(videoString,Videos.class));
            DownloadVideoUtil.pauseDownloadTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param videoSring 符合VOD字段格式的视频数据
     */
    @JavascriptInterface
    public void deleteDownloadTask(String videoSring) {
        LogUtil.d(TAG, "JavascriptInterface deleteDownloadTask ");
        try {
            Gson gson = new Gson();
            DownloadTask task = DownloadVideoUtil.getDownloadTaskFromVideo(gson.fromJson(videoSring,Videos.class));
            DownloadVideoUtil.deleteDownloadTask(task);
            // Set after deletion so DownloadFragment knows its list needs refreshing.
            DownloadFragment.sIsNeedRefresh = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getDownloadTaskDetail(String developer) {
        LogUtil.d(TAG, "JavascriptInterface getDownloadTaskDetail ");
        String downloadTaskInfo="";
        // Keeps only tasks whose developer equals the argument. An empty argument, no tasks or no
        // match all return "".
        if(!TextUtils.isEmpty(developer)){
            List<DownloadTask> mDownloadTasksList = DownloadVideoUtil.getAllTask();
            if (mDownloadTasksList != null) {
                List<DownloadTask> downloadTaskDetailList = new ArrayList<>();
                for(int j=0;j<mDownloadTasksList.size();j++){
                    if(developer.equals(mDownloadTasksList.get(j).getDeveloper())){
                        downloadTaskDetailList.add(mDownloadTasksList.get(j));
                    }
                }
                if(downloadTaskDetailList != null && downloadTaskDetailList.size()>0){
                    downloadTaskInfo = DownloadVideoUtil.getDownloadTaskDetail(downloadTaskDetailList).toString();
                }
            }
        }
        return downloadTaskInfo;
    }

    /**
     * get the EXTERNAL space size
     * @return  the size of EXTERNAL space if not than 0 if external space is avaliable return size of data space
     */
    @JavascriptInterface
    public long getAvailableDownloadSize() {
        long downloadSize = EnvironmentService.getAvailableExternalMemorySize();
        // Falls back to free space in the data partition when the external figure is 0 or less.
        if (downloadSize <= 0) {
            downloadSize = EnvironmentService.getAndroidDataAvailableMemorySize();
        }

        LogUtil.d(TAG, "JavascriptInterface getAvailableDownloadSize:" + downloadSize);
        return downloadSize;

    }

    /**
     * get all task download size
     *
     * @return size
     */
    @JavascriptInterface
    public long getTotalDownloadSize() {
        long totalDownloadSize =0;
        List<DownloadTask> mDownloadTasksList = DownloadVideoUtil.getAllTask();

        if (mDownloadTasksList!= null) {
            for(int j=0;j<mDownloadTasksList.size();j++){
                // Adds getDownloadSize over every task. An empty or null task list gives 0.
                totalDownloadSize+=mDownloadTasksList.get(j).getDownloadSize();
            }
        }

        LogUtil.d(TAG, "JavascriptInterface getTotalDownloadSize:" + totalDownloadSize);
        return totalDownloadSize;
    }

    /**
     * 判断是否有更新的升级包
     *
     * @return 0:无新版本，1:有新版本
     */
    @JavascriptInterface
    public int hasNewVersion() {
        LogUtil.d(TAG, "JavascriptInterface hasNewVersion:" + BaseAppManage.getInstance().getHavaUpdate());
        // 1 only after checkUpdate's handler has reported a non-zero updateFlag.
        return BaseAppManage.getInstance().getHavaUpdate();
    }

    /**
     * 关闭扫码结果页，然后跳转到我的下载
     */
    @JavascriptInterface
    public void goToMyDownload() {
        LogUtil.d(TAG, "JavascriptInterface goToMyDownload:");
        // The scan-result page is closed first so it is not left on the back stack under My
        // Download.
        AppExitManager.getInstance().finishActivity(ScanResultActivity.class);
        UtilTools.goToMyDownload(mContext);
    }


    /**
     * 判断WebView是否在显示
     *
     * @return 1:正在显示，0:没有显示
     */

    @JavascriptInterface
    public int getWebViewShowStatus() {
        if (mJsViewBridgeListener != null) {
            // Without a listener the last value from setIsVisible is returned unchanged.
            mIsVisible = mJsViewBridgeListener.getWebViewShowSatus();
        }
        LogUtil.d(TAG, "JavascriptInterface getWebViewShowStatus:" + mIsVisible);
        return mIsVisible ? 1 : 0;
    }

    public void setCanControlTabbar(boolean canControlTabbar) {
        // Controls whether hideTabHost and showTabHost act at all.
        mCanControlTabbar = canControlTabbar;
    }

    public void setIsVisible(boolean isVisible) {
        // Used by getWebViewShowStatus only while no listener is set.
        mIsVisible = isVisible;
    }

    /**
     * 可选GET或POST的请求方法
     *
     * @param url    请求的url
     * @param json   POST提交的json数据
     * @param encode 对返回数据编码的格式
     * @param method 请求的方式，0:GET 1:POST表单 2:POST json
     * @return 返回的数据
     */
    @JavascriptInterface
    public String getDataByTerminalClient(String url, String json, String encode, int method) {
        // Runs synchronously on the bridge thread. method 0 is GET, 1 is a form POST built from
        // the JSON, and 2 posts the JSON as is. Any other method, or an exception, returns null.
        LogUtil.d(TAG, "JavascriptInterface getDataByTerminalClient:" + url + " json:" + json + " encode:" + encode + " method:" + method);
        String str = null;

        switch (method) {
            case 0:
                try {
                    str = HttpClientHandler.getString(url, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // Only top-level keys are used, each value through optString. For example,
                    // {"a":1,"b":"x"} becomes a="1", b="x", and a nested object becomes its JSON
                    // text.
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator it = jsonObject.keys();
                    HashMap<String, String> map = new HashMap<String, String>();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = jsonObject.optString(key);
                        map.put(key, value);
                    }
                    str = HttpClientHandler.postString(url, map, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    str = HttpClientHandler.postJsonString(url, json, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

        return str;
    }

    /**
     * Mirrors getDataByTerminalClient but returns the HTTP status code. -1 means the method was
     * unknown or the request threw.
     */
    private int sendHttpRequest(String url, String json, String encode, int method) {
        int statusCode = -1;

        switch (method) {
            case 0:
                try {
                    statusCode = HttpClientHandler.getStringStatusCode(url, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator it = jsonObject.keys();
                    HashMap<String, String> map = new HashMap<String, String>();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = jsonObject.optString(key);
                        map.put(key, value);
                    }
                    statusCode = HttpClientHandler.postStringStatusCode(url, map, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    statusCode = HttpClientHandler.postJsonStringStatusCode(url, json, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

        return statusCode;
    }
    /**
     * 可选GET或POST的请求方法
     * @param url    请求的url
     * @param json   POST提交的json数据
     * @param encode 对返回数据编码的格式
     * @param method 请求的方式
     *
     *  return 返回HTTP的响应码
     */
    @JavascriptInterface
    public int getStatusCodeByTerminalClient(String url, String json, String encode, int method) {
        LogUtil.d(TAG, "JavascriptInterface getDataByTerminalClient:" + url + " json:" + json + " encode:" + encode + " method:" + method);
        // Synchronous, so the bridge thread waits for the whole request.
        return sendHttpRequest(url, json, encode, method);
    }

    /**
     * 异步的请求方法,可选GET或POST，结果通过funcName回调
     *
     * @param optionJson    请求的内容：
     *                      url 请求的url
     *                      json POST提交的json数据
     *                      encode 编码格式
     *                      method 请求的方式
     *                      funcName 回调的方法名
     */
    @JavascriptInterface
    public void getStatusCodeByTerminalClientAsync(final String optionJson) {
        LogUtil.d(TAG, "JavascriptInterface getStatusCodeByTerminalClientAsync:" + optionJson);

        // Same request as getStatusCodeByTerminalClient, parsed from one JSON object on a
        // background task. The status code, -1 on failure, goes to the listener under funcName;
        // malformed JSON sends nothing.
        TaskServiceUtil.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(optionJson);
                    String mUrl = jsonObject.optString("url");
                    String mJson = jsonObject.optString("json");
                    String mEncode = jsonObject.optString("encode");
                    int mMethod = jsonObject.optInt("method");
                    String mFuncName = jsonObject.optString("funcName");
                    int statusCode = sendHttpRequest(mUrl, mJson, mEncode, mMethod);
                    if (mJsViewBridgeListener != null) {
                        mJsViewBridgeListener.sendHttpRequestResult(statusCode, mFuncName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 修改超时时间设置
     *
     * @param params 超时时间
     * connect连接超时
     * download下载超时
     *
     */
    @JavascriptInterface
    public void setTerminalRequestTimeout(String params) {
        LogUtil.d(TAG, "JavascriptInterface setConnectTimeout:" + params);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Each missing key defaults to 10000, so {"connect":5000} sets connect to 5000 and
                // download to 10000. Empty params change nothing.
                int mConnect = jsonObject.optInt("connect", 10000);
                int mDownLoad = jsonObject.optInt("download", 10000);
                HttpClientPool.setConnectTimeout(mConnect, mDownLoad);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 保存媒体id方法
     *
     * @param mediaId
     */
    @JavascriptInterface
    public void saveMediaId(String mediaId) {
        LogUtil.d(TAG, "JavascriptInterface saveMediaId:" + mediaId);
        // Stored as the custom value "KEY_MEDIAID", so getCustomValue("KEY_MEDIAID") reads it
        // back.
        SettingUtils.saveCustomValue(mContext, "KEY_MEDIAID", mediaId);
    }

    /**
     * 取消投屏，回到手机播放
     */
    @JavascriptInterface
    public void cancelPushBackToMobile() {
        LogUtil.d(TAG, "JavascriptInterface cancelPushBackToMobile");
        try {
            // Unlike most H5Interface wrappers, this runs without the share-app check; any
            // exception is caught.
            H5Interface.LiveBackToMobile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接隐藏悬浮遥控，不带任何参数
     */
    @JavascriptInterface
    public void hidePopRemote() {
        LogUtil.d(TAG, "JavascriptInterface hidePopRemote");
        // This check uses BaseAppManage.isShareApp, unlike xiaojuShowOrHide, which uses
        // UtilTools.isShareApp.
        if(BaseAppManage.getInstance().isShareApp()){
            H5Interface.hidePopRemote();
        }
    }

    /**
     * 显示请求通知权限的dialog
     * */
    @JavascriptInterface
    public void showRequestPermissionDialog(int dialogType) {
        LogUtil.d(TAG, "JavascriptInterface showRequestPermissionDialog dialogType:" + dialogType );
        try {
            // dialogType is an H5Interface.DialogType ordinal. An out-of-range value throws
            // ArrayIndexOutOfBoundsException, which is caught, and no dialog is shown.
            H5Interface.DialogType value = H5Interface.DialogType.values()[dialogType];
            H5Interface.showRequestNotifyPermissionDialog(mContext, value);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 展示本地toast
     */
    @JavascriptInterface
    public void showNativeToast(final String string) {
        LogUtil.d(TAG, "JavascriptInterface showNativeToast：" + string);
        // Posted to the main looper so the toast is shown from the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mContext, string);
            }
        });

    }

    /**
     * 判断是否开启了通知权限
     * */
    @JavascriptInterface
    public int hasNotificationPermission() {
        // Turns isNotificationEnabled into 1 or 0 for the page.
        boolean notificationEnabled = isNotificationEnabled();
        LogUtil.d(TAG, "JavascriptInterface hasNotificationPermission：" + notificationEnabled + " SDK_INT:" + Build.VERSION.SDK_INT);
        return  notificationEnabled ? 1 : 0;
    }

    private boolean isNotificationEnabled() {
        // From API 24, NotificationManagerCompat answers directly. From API 19 to 23 the hidden
        // AppOpsManager API is queried through reflection. Below API 19, or when reflection fails,
        // the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Below API 24 we check if notifications are enabled using reflection
            AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            String pkg = mContext.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and OP_POST_NOTIFICATION are not public API, so they are looked
                // up by name. Allowed means the mode is MODE_ALLOWED for this uid and package.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is static, so the object passed to Field.get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @JavascriptInterface
    public void showNotificationSettingPage() {

        String packageName = mContext.getPackageName();
        LogUtil.d(TAG, "JavascriptInterface showNotificationSettingPage getPackageName:" + packageName);
        // Tries the app's own details settings page first and falls back to the general settings
        // screen if that launch throws.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + packageName));
            LogUtil.d(TAG, "JavascriptInterface showNotificationSettingPage DETAILS_SETTINGS");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "JavascriptInterface showNotificationSettingPage ACTION_SETTINGS");
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            mContext.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void printTime(int v, long time) {
        // Logs the page's type and timestamp next to the phone's current time so the two clocks
        // can be compared in the log.
        LogUtil.d(TAG, "JavascriptInterface printTime type：" + v + " time:" + time + " phonetime:" + System.currentTimeMillis());
    }

    /**
     * Cache of bridge method names used by canIUse and filled on its first call. As a set,
     * overloaded methods count as one name.
     */
    Set<String> msetInterfaces = new TreeSet<String>();

    /**
     * 判断当前版本是否支持
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public String canIUse(String sFunctionNames) {
        LogUtil.d(TAG, "JavascriptInterface canIUse sFunctionNames=" + sFunctionNames);
        // Filled only while empty. getDeclaredMethods lists only methods declared directly on the
        // runtime class, and from API 17 only those with @JavascriptInterface are kept.
        if(msetInterfaces.size() < 1) {
            Method[] methods = this.getClass().getDeclaredMethods();
            if(methods != null){
                for (Method method : methods) {
                    boolean b = true;
                    if (Build.VERSION.SDK_INT >= 17) {
                        b = method.isAnnotationPresent(JavascriptInterface.class);
                    }
                    LogUtil.d(TAG, "JavascriptInterface canIUse FIRST RUN " + method.getName() + "=" + b);
                    if (b) {
                        msetInterfaces.add(method.getName());
                    }
                }
            }
        }
        StringBuffer retval = new StringBuffer();
        // Answers each comma-separated name with 1 or 0, in the same order. For example,
        // "login,foo,canIUse" returns "1,0,1", and an empty argument returns "".
        if(!TextUtils.isEmpty(sFunctionNames)) {
            String[] items = sFunctionNames.split(",");
            for(int i = 0;i<items.length;i++){
                if(msetInterfaces.contains(items[i])){
                    retval.append("1");
                } else {
                    retval.append("0");
                }
                if(i != items.length-1){
                    retval.append(",");
                }
            }
        }
        String result = retval.toString();
        LogUtil.d(TAG, "JavascriptInterface canIUse return " + result);
        return result;
    }

    /**
     * 判断应用是否安装
     * @param sApps
     * @return
     */
    @JavascriptInterface
    public String isAppsInstalled(String sApps) {
        LogUtil.d(TAG, "JavascriptInterface hasApps sApps=" + sApps);
        PackageManager packageManager = mContext.getPackageManager();
        StringBuffer retval = new StringBuffer();
        if(!TextUtils.isEmpty(sApps)) {
            // One flag per comma-separated package. "a,b" gives "1,0" when only a is installed. An
            // empty item makes getPackageInfo throw and counts as 0, and String.split drops
            // trailing empty items.
            String[] items = sApps.split(",");
            for(int i = 0;i<items.length;i++){
                try {
                    packageManager.getPackageInfo(items[i], PackageManager.GET_ACTIVITIES);
                    retval.append("1");
                } catch (Exception e) {
                    e.printStackTrace();
                    retval.append("0");
                }
                if(i != items.length-1){
                    retval.append(",");
                }
            }
        }
        String result = retval.toString();
        LogUtil.d(TAG, "JavascriptInterface hasApps return " + result);
        return result;
    }

    /**
     * 获取wifi名称
     * @return
     */
    @JavascriptInterface
    public String getWifiName(){
        LogUtil.d(TAG, "JavascriptInterface getWifiName");
        String ssid ="";
        try{
            // Matches the current connection's networkId against the configured networks to get
            // the SSID. If that list is null, the exception is caught and "" is returned.
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo winfo=wifiManager.getConnectionInfo();
                int winfoNetWorkId = winfo.getNetworkId();
                List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifi : configs) {
                    if (wifi.networkId == winfoNetWorkId) {
                        ssid = wifi.SSID;
                        break;
                    }
                }
            }
            //部分手机获取的SSID带引号，此处需要去除引号
            if(ssid.contains("\"")) {
                ssid = ssid.replace("\"", "");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The placeholder "unknown ssid", in any case, also means no usable name and becomes "".
        if(ssid.toLowerCase().contains("unknown ssid")){
            LogUtil.d(TAG, "getWifiName :" + ssid);
            ssid = "";
        }
        LogUtil.d(TAG, "JavascriptInterface getWifiName SSID:" + ssid);
        return ssid;
    }

    /**
     * 获取登录账户手机号
     * @return
     */
    @JavascriptInterface
    public String getUserPhone(){
        LogUtil.d(TAG, "JavascriptInterface getUserPhone:"  + BaseAppManage.getInstance().getPhoneNumber());

        // Reads the number kept in BaseAppManage. saveH5UserInfo sets it, and a logout clears it
        // to "".
        return BaseAppManage.getInstance().getPhoneNumber();
    }

    /**
     * 获取手机品牌和型号
     * @return
     */
    @JavascriptInterface
    public String getPhoneInfo(){

        String brand = Build.BRAND;
        String model = Build.MODEL;
        // Brand and model joined by one space, taken from Build.BRAND and Build.MODEL.
        String phoneInfo =  brand + " " + model;
        LogUtil.d(TAG, "JavascriptInterface getPhoneInfo:" + phoneInfo);
        return phoneInfo;
    }

    /**
     * 获取登录信息函数
     * @return
     */
    @JavascriptInterface
    public String getSignOnInfo(){
        SignOnInfo info = BaseAppManage.getInstance().getSignOnInfo();
        // Serialises the SignOnInfo that saveH5TokenInfo stored in BaseAppManage; the value itself
        // is not logged.
        String signOnString = JsonParseUtil.getJsonStringFromObject(info);
        LogUtil.d(TAG,"JavascriptInterface signonString");
        return  signOnString;
    }

    /**
     * 加密函数
     * @param jsonString
     * @return
     */
    @JavascriptInterface
    public String paramEncrypt(String jsonString){
        LogUtil.v(TAG, "JavascriptInterface paramEncrypt jsonString " + jsonString);

        String param = "";
        String finalParam = "";
        int isEncode = 0;
        int isSort = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Reads "encode", "param" and "sort"; missing values give 0 or "". encode 1 selects
            // the encoding MD5 variant, and any other value the non-encoding one; sort is passed
            // to both.
            isEncode = jsonObject.optInt("encode");

            param = jsonObject.optString("param");
            isSort = jsonObject.optInt("sort");
        }catch (Exception e){
            e.printStackTrace();
        }

        if (isEncode  == 1){
            finalParam = UtilTools.paramEncyptMd5Encode(param, isSort);
        }else{

            finalParam = UtilTools.paramEncyptMd5NotEncode(param, isSort);
        }

        return finalParam;
    }


    /**
     * 获取视频播放的url地址
     */
    @JavascriptInterface
    public void getVideoPlayUrl(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface getVideoPlayUrl jsonString:" + jsonString);
        // The JSON goes to the listener unparsed; without a listener nothing happens.
        if(mJsViewBridgeListener != null){
            mJsViewBridgeListener.getVideoPlayUrl(jsonString);
        }
    }

    /**
     * 用于百度云推送
     *
     * @param data json格式字符串
     */
    @JavascriptInterface
    public void setJSToNative(String data) {
        LogUtil.d(TAG, "JavascriptInterface setJSToNative onVideoControlListener="
                , mJsViewBridgeListener, ", data=", data);
        // Reads "urls" and "jsContent". Both stay null when data is empty or is not JSON, and are
        // then passed on as null to the listener and the stores below.
        String sUrls = null;
        String sFile = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                sUrls = json.optString("urls");
                sFile = json.optString("jsContent");
            } catch (JSONException e) {
                Log.e(TAG, "JavascriptInterface setJSToNative fail format: " + e);
            }
        }

        if (mJsViewBridgeListener != null) {
            mJsViewBridgeListener.setJSToNative(sUrls, sFile);
        }

        LogUtil.d(TAG, "JavascriptInterface write sUrls=", sUrls);
        
        SettingUtils.setBaiduCloudPushUrls(mContext, sUrls);
        final String fileName = mContext.getFilesDir() + "/BCPFNJS.js";
        final String content = sFile;
        // The file is written on a new thread so the bridge call returns without waiting for disk
        // I/O.
        new Thread() {
            public void run() {
                writeLocalFile(fileName, content);
            }
        }.start();
    }
    
    /**
     * Creates the file if needed and overwrites it, since FileOutputStream does not append, using
     * the platform default charset. A null content throws after the stream has opened the file,
     * leaving it empty; the exception is logged.
     */
    private void writeLocalFile(String fileName, String content) {
        long timeStart = System.currentTimeMillis();
        FileOutputStream localStream = null;
        try {
            File localFile = new File(fileName);
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            localStream = new FileOutputStream(localFile);
            localStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localStream != null) {
                try {
                    localStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.d(TAG, "write fileName=", fileName, ", timeUsed=",
                (System.currentTimeMillis() - timeStart));
    }
    
    @JavascriptInterface
    public String getCookie() {
        String cookie = null;
        // Returns null when no listener is set.
        if (mJsViewBridgeListener != null) {
            cookie = mJsViewBridgeListener.getCookie();
        }
        LogUtil.d(TAG, "JavascriptInterface getCookie");
        
        return cookie;
    }
    
    @JavascriptInterface
    public void hideLoadingView() {
        if (mJsViewBridgeListener != null) {
            mJsViewBridgeListener.hideLoadingView();
        }
        LogUtil.d(TAG, "JavascriptInterface hideLoadingView:" + System.currentTimeMillis());
    }
    
    /**
     * 下载m3u8文件并推送到已连接的电视播放
     * @param url
     * @param header
     * @param param
     */
    @JavascriptInterface
    public void downloadAndPlay(String url, String header, String param) {
        // Does nothing outside the share app. Otherwise it either fetches an M3U8 playlist and
        // casts it to the connected TV, or asks the user to connect one first.
        if (!BaseAppManage.getInstance().isShareApp()) {
            LogUtil.d(TAG, "JavascriptInterface CALL downloadAndPlay NOT isShareApp.");
            return;
        }
        
        LogUtil.d(TAG, "JavascriptInterface downloadAndPlay url=", url, ", header=", header,
                ", param=", param);
        boolean isConnectedTv = H5Interface.hasCurrentDlnaDevice();
        LogUtil.d(TAG, "JavascriptInterface isConnectedTv=", isConnectedTv);
        if (isConnectedTv) {
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(param)) {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = jsonObject.optString(key);
                            LogUtil.d(TAG, "mParam key=", key, ", value=", value);
                            builder.appendQueryParameter(key, value);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "JSONException param=" + param);
                    }
                    url = builder.toString();
                }
                LogUtil.d(TAG, "url=" + url);
                final String deviceName = H5Interface.getCurrentDeviceName();
                String pushToTvConnectingMemssage
                    = mContext.getString(R.string.baidu_cloud_push_connect_tv_connecting,
                            deviceName);
                ToastUtil.showToast(mContext, pushToTvConnectingMemssage);
                OkHttpEngine.getInstance().getDataWithHeader(url,header, new ResultCallback() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(mContext,
                                R.string.baidu_cloud_push_connect_tv_connect_fail);
                        Log.e(TAG, "onError ", e);
                    }

                    @Override
                    public void onResponse(String response) throws IOException {
                        Log.d(TAG, "onResponse " + response);
                        int pushResult = 1;
                        if (!TextUtils.isEmpty(response)) {
                            // Only a body starting with "#EXTM3U" is taken as a playlist. It is
                            // saved to <filesDir>/BCPFNMU.m3u8, overwriting the previous one, and
                            // that local file is pushed.
                            if (response.startsWith("#EXTM3U")) {
                                String fileName = mContext.getFilesDir() + "/BCPFNMU.m3u8";
                                LogUtil.d(TAG, "m3u8 fileName=" + fileName);
                                writeLocalFile(fileName, response);
                                H5Interface.pushLocalFile(fileName);
                                ToastUtil.showToast(mContext,
                                        R.string.baidu_cloud_push_connect_tv_connect_success);
                                pushResult = 0;
                            }
                            else {
                                Log.e(TAG, "onResponse NOT M3U8");
                                ToastUtil.showToast(mContext,
                                        R.string.baidu_cloud_push_connect_tv_connect_fail);
                            }
                        } else {
                            Log.e(TAG, "onResponse isEmpty");
                            ToastUtil.showToast(mContext,
                                    R.string.baidu_cloud_push_connect_tv_connect_fail);
                        }
                        // Reports 0 for a pushed playlist and 1 for an empty or non-playlist body.
                        // Network errors go through onError, which shows a toast but sends no
                        // report.
                        BusinessReportManager.getInstance(mContext)
                            .pushBaiduCloudReport(pushResult);
                    }
                });
            }
        } else {
            final String message
                = mContext.getString(R.string.baidu_cloud_push_connect_tv_content);
            // No TV is connected: the dialog's positive button opens the device scan page, and the
            // page's request is not kept.
            CommonDialog dialog = new CommonDialog(mContext, message, "");
            dialog.setPositiveButton(mContext.getString(R.string.baidu_cloud_push_connect_tv_connect),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    H5Interface.startDevcieScanActivity(mContext);
                }
            });
            dialog.setNegativeButton(mContext.getString(R.string.common_cancel), null);
            dialog.show();
        }
        
    }

    /**
     * 邀请用户评分
     * @param appid
     */
    @JavascriptInterface
    public void userInviteScore(String appid) {
        LogUtil.d(TAG, "JavascriptInterface userInviteScore:" + appid);
        // Shows H5Interface's rating dialog in the share app only; appid is only logged.
        if (BaseAppManage.getInstance().isShareApp()) {
            try {
                H5Interface.showMarkDialog(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  对接OPPO支付
     */
    @JavascriptInterface
    public void goOppoPay(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface goOppoPay:" + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A fixed subDistributeId of "210" is added to the page's JSON, overwriting any value
            // it sent, before the shared third-party pay path runs.
            jsonObject.put("subDistributeId", "210");
            PayManager.getInstance().startThirdPay(mContext, jsonObject.toString(), mCustomWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  对接第三方支付
     */
    @JavascriptInterface
    public void thirdCommonPay(String jsonString) {
        LogUtil.d(TAG, "JavascriptInterface thirdCommonPay:" + jsonString);
        // The same PayManager path as goOppoPay, but with the page's JSON unchanged.
        PayManager.getInstance().startThirdPay(mContext, jsonString, mCustomWebView);
    }

    /**
     * 获取已连接设备的信息
     */
    @JavascriptInterface
    public String getConnectedDeviceInfo() {
        String devceInfo = null;
        // Returns null outside the share app.
        if (BaseAppManage.getInstance().isShareApp()) {
            devceInfo = H5Interface.getConnectedDeviceInfo();
        }
        LogUtil.d(TAG, "JavascriptInterface getConnectedDeviceName:" + devceInfo);
        return devceInfo;
    }

    /**
     * 开启视频下载界面
     * @param jsonString
     */
    @JavascriptInterface
    public void startVideoDownloadPage(String jsonString){
        // finish() runs after the try whether or not the JSON parsed, so the current Activity
        // always closes.
        HiLog.d(TAG,"JavascriptInterface startVideoDownloadPage:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String host = jsonObject.optString("host");
            String port = jsonObject.optString("port");
            String videoName = jsonObject.optString("videoName");
            H5Interface.intentToRecordVideoActivity(mContext, host, port, videoName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 打开百度短视频界面
     */
    private static final String BAIDUSHORTVIDEO = "com.zalmevik.ms.fly2tv.activity.baidushortVideoactivity";
    @JavascriptInterface
    public void startBaiduShortVideo(){
        HiLog.d(TAG,"JavascriptInterface startBaiduShortVideo");
        // setPackage limits the implicit intent to this app's own package. If no activity handles
        // the action, the exception is caught.
        try {
            Intent intent = new Intent();
            intent.setPackage(mContext.getPackageName());
            intent.setAction(BAIDUSHORTVIDEO);
            mContext.startActivity(intent);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开智能家居界面
     */
    private static final String AIOT_ACTION = "com.zalmevik.ms.fly2tv.aiotsmarthome.JhkAiotMainActivit";
    @JavascriptInterface
    public void startAIoTPage(){
        HiLog.d(TAG,"JavascriptInterface startAIoTPage");
        // Same pattern as startBaiduShortVideo, using the AIOT_ACTION action.
        try {
            Intent intent = new Intent();
            intent.setPackage(mContext.getPackageName());
            intent.setAction(AIOT_ACTION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米账号登录
     */
    @JavascriptInterface
    public void startXiaoMiLogin(){
        HiLog.d(TAG,"JavascriptInterface xiaomiLogin");
        // Delegates to the API object from BaseXiaoMIAppManage, giving it the Activity, the
        // main-thread handler and the web view so it can call back into the page.
        BaseXiaoMIAppManage.getInstance().getiBaseMiApi().getMiLogin((Activity)mContext, mHandler, mCustomWebView);
    }

    /**
     * 小米登录完成回调
     */
    @JavascriptInterface
    public void xmLoginFinish(){
        HiLog.d(TAG,"JavascriptInterface xmLoginFinish");
        try {
            // Only records in SettingUtils that this login finished.
            SettingUtils.setIsLoginXiaomi(mContext,true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 华为登录
     */
    @JavascriptInterface
    public void startHuaWeiLogin(){
        HiLog.d(TAG,"JavascriptInterface startHuaWeiLogin");
        try {
            // Requests profile data and an authorization code. The sign-in intent's result returns
            // to the Activity's onActivityResult with request code 1003.
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setProfile().setAuthorizationCode().createParams();
            HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(mContext, authParams);
            ((Activity)mContext).startActivityForResult(mAuthManager.getSignInIntent(),1003);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Intent action for the NAS binding page, started within this package by startNASPage.
     */
    private static final String NAS_ACTION = "com.zalmevik.ms.fly2tv.nas.bindDevice";
    /**
     * 打开NAS设备绑定页面
     */
    @JavascriptInterface
    public void startNASPage(String jsonString){
        HiLog.d(TAG,"JavascriptInterface startNASPage"+jsonString);
        try {
            Intent intent = new Intent();
            intent.setPackage(mContext.getPackageName());
            // The page's whole JSON string is passed unparsed as the "data" extra.
            intent.putExtra("data",jsonString);
            intent.setAction(NAS_ACTION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息列表
     */
    @JavascriptInterface
    public String getNativeMsg(String jsonString){
        // The argument is only logged. Outside the share app, or on an exception, null is
        // returned.
        String messageString = null;
        try {
            if (BaseAppManage.getInstance().isShareApp()) {
                messageString = H5Interface.getNativeMsgList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HiLog.d(TAG,"JavascriptInterface getNativeMsg:"+jsonString+" result:"+messageString);
        return messageString;
    }

    /**
     * 去消息列表
     */
    @JavascriptInterface
    public void goMsgList(String deviceType){
        HiLog.d(TAG,"JavascriptInterface goMsgList:"+deviceType);
        try {
            if (BaseAppManage.getInstance().isShareApp()) {
                // deviceType must be an integer string; anything else throws
                // NumberFormatException, which is caught, and no page opens.
                H5Interface.startMessageCenterActivity(mContext, Integer.parseInt(deviceType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭应用
     */
    @JavascriptInterface
    public void closeApp(String jsonString){
        HiLog.d(TAG,"JavascriptInterface closeApp:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing "type" reads as 0. Outside the share app, type 1 records the privacy
            // confirmation before the app exits.
            int type = jsonObject.optInt("type");
            if (BaseAppManage.getInstance().isShareApp()) {
                H5Interface.finishApp((Activity) mContext, type);
            } else {
                if (type == 1) {
                  SettingUtils.setPrivacyConfirms(mContext,true);
                }
                UtilTools.exit(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭设备列表页面
     */
    @JavascriptInterface
    public void closeDeviceList(){
        HiLog.d(TAG,"JavascriptInterface closeDeviceList:");
        try {
            // Errors from H5Interface are caught; there is no share-app check here.
            H5Interface.closeDevcieScanActivity();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 切换设备
     */
    @JavascriptInterface
    public void switchConnectedDevice(String deviceId){
        HiLog.d(TAG,"JavascriptInterface switchConnectedDevice:"+deviceId);
        try {
            // The device id goes to H5Interface unchanged; errors are caught.
            H5Interface.changeConnectDevice(deviceId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开混合屏页面
     */
    @JavascriptInterface
    public void openMixScreenPage(){
        HiLog.d(TAG,"JavascriptInterface openMixScreenPage");
        try {
            // Errors are caught; there is no share-app check here.
            H5Interface.intentToMixScreenActivity(mContext);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否可以返回
     */
    @JavascriptInterface
    public int canGoBack(){
        boolean isBack = false;
        try {
            // Reports the web view's own back history as 1 or 0; 0 if the call throws.
            isBack = mCustomWebView.canGoBack();
            HiLog.d(TAG,"JavascriptInterface canGoBack:"+isBack);
        } catch (Exception e){
            e.printStackTrace();
        }
        return isBack ? 1 : 0;
    }

    /**
     * 获取已授予的权限列表
     */
    @JavascriptInterface
    public String getPermissions(){
        // Builds a JSON array of {"name":permission} for each granted permission, e.g.
        // [{"name":"android.permission.CAMERA"}]. Bluetooth is listed only when BLUETOOTH and
        // BLUETOOTH_ADMIN are both granted and the device has the BLE feature.
        JSONArray jsonArray = new JSONArray();
        try {
            boolean isAudioPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (isAudioPermission){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.RECORD_AUDIO);
                jsonArray.put(jsonObject);
            }

            boolean isReadPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (isReadPermission){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.READ_EXTERNAL_STORAGE);
                jsonArray.put(jsonObject);
            }

            boolean isCameraPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (isCameraPermission){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.CAMERA);
                jsonArray.put(jsonObject);
            }

            boolean isPhonePermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (isPhonePermission){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.READ_PHONE_STATE);
                jsonArray.put(jsonObject);
            }

            boolean isLocationPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (isLocationPermission){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.ACCESS_COARSE_LOCATION);
                jsonArray.put(jsonObject);
            }

            boolean ble =  ContextCompat.checkSelfPermission(mContext,Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                    && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            if (ble){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.BLUETOOTH);
                jsonArray.put(jsonObject);
            }

            boolean contact = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (contact){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",Manifest.permission.READ_CONTACTS);
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jsonArray.toString();
        HiLog.d(TAG,"JavascriptInterface getPermissions:"+result);
        return result;
    }

    /**
     * 打开网页
     */
    @JavascriptInterface
    public void openWebWith(String jsonString) {
        HiLog.d(TAG,"JavascriptInterface openWebWith:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String url = jsonObject.optString("url");
            // Both flags default to false, so the navigation bar and bottom toolbar show unless
            // the page asks to hide them.
            boolean hideNavigation = jsonObject.optBoolean("hideNavigation",false);
            boolean hideBottomToolBar = jsonObject.optBoolean("hideBottomToolBar",false);
            UtilTools.openMultiUrl(mContext, url,hideNavigation,hideBottomToolBar);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回设定页面
     */
    @JavascriptInterface
    public void goBackWebTo(String jsonString) {
        HiLog.d(TAG,"JavascriptInterface goBackWebTo:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing "delta" reads as 0 and is passed to AppExitManager.finishDeltaActivity as
            // it is.
            int delta = jsonObject.optInt("delta");
            AppExitManager.getInstance().finishDeltaActivity(delta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印Log
     */
    @JavascriptInterface
    public void log(String jsonString) {
        // The page's text goes straight to the log under this class's TAG.
        HiLog.d(TAG,"h5log 400 log:"+jsonString);
    }


    /**
     * 退出登录，给H5发送事件结果
     */
    @JavascriptInterface
    public void logoutDirectly(String jsonString) {
        HiLog.d(TAG,"JavascriptInterface logoutDirectly:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            final String funcName = jsonObject.optString("funcName");
            // Asks LoginUtils whether this is the special account type it tests for. If not,
            // processH5Logout runs on a background task and the page gets 1 for success or 0 for
            // failure. If so, the page gets 2 at once.
            if(!LoginUtils.getInstance().isHisenseAccount()){
                TaskServiceUtil.getInstance().doBackTask(new Runnable() {
                    @Override
                    public void run() {
                    int result = 0;
                        if(LoginUtils.getInstance().processH5Logout()){
                            result = 1;
                        } else {
                            result = 0;
                        }
                        final int finalResult = result;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Built and loaded on the main thread. For funcName "onLogout" and
                                // success this loads "javascript:jsApi4Native.onLogout(1)".
                                String loadUrl =   "javascript:jsApi4Native." + funcName + "(" + finalResult+ ")";
                                HiLog.d(TAG,"JavascriptInterface logoutDirectly third:"+loadUrl);
                                mCustomWebView.loadUrl(loadUrl);
                            }
                        });
                    }
                });
            }  else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String loadUrl =   "javascript:jsApi4Native." + funcName + "(" + 2 + ")";
                        HiLog.d(TAG,"JavascriptInterface logoutDirectly hisense:"+loadUrl);
                        mCustomWebView.loadUrl(loadUrl);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  打开原生界面
     */
    @JavascriptInterface
    public void openNativePageWithType(String jsonString) {
        HiLog.d(TAG,"JavascriptInterface openNativePageWithType:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing type defaults to -1. Only type 0, the music page, is handled; other values
            // do nothing.
            int type = jsonObject.optInt("type", -1);
            if(type == 0){
                K3GActivityManager.startMusicActivity(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
