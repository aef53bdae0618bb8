/*
 * Application entry point of the edu app: it installs MultiDex, turns on a leak-detecting
 * StrictMode policy in debuggable builds, and initialises BaseAppManage with the app's branding.
 * It then plugs Xiaomi game-center login, payment and login-status callbacks into
 * BaseXiaoMIAppManage and starts the Xiaomi SDK. Login and payment results reach the web page by
 * posting a javascript: URL to a CustomWebView through the caller's Handler, and every string
 * argument first passes through escapeJsString.
 */
package com.zalmevik.hicloud.edca.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.pay.xiaomi.BaseXiaoMIAppManage;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.logging.HiLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class EduApp extends BaseApplication {
    private static final String TAG = "XiaoMiEduApp";
    private Context mContext;
    /**
     * Account type for the account-switch login, set to "mi_sdk" or "app" just before each miLogin
     * call that reads it.
     */
    private String mMiAccountType;
    /**
     * Last payment outcome, 0 for success and 1 for failure; the pay callback writes it and the
     * runnable that callback posts reads it.
     */
    private int mResultCode;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached so classes in secondary
        // dex files can load before onCreate runs.
        MultiDex.install(this);
    }

	@RequiresApi(api = 16)
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // strict mode only for debuggable builds
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// Builder failures, a NoSuchMethodError included, only print a stack trace, so
			// start-up continues without the policy; more than 100 live Activity instances are
			// reported in the log.
			try {
	            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                    .detectLeakedSqlLiteObjects()
	                    .detectLeakedClosableObjects()
	                    .detectLeakedRegistrationObjects()
	                    .detectActivityLeaks()
	                    .setClassInstanceLimit(Activity.class,100)
	                    .penaltyLog()
	                    .build());
	            Log.d("StrictMode", "is open");
			} catch (Exception e) {
				e.printStackTrace();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
		}
        // The base manager is initialised before its IBaseApi callbacks are installed; those
        // callbacks supply this app's icon, the EDU app type and its logo and start-page
        // drawables.
        BaseAppManage.getInstance().init(this);

        BaseAppManage.appManage.setiBaseApi(new BaseAppManage.IBaseApi() {
            @Override
            public int getAppIcon() {
                return mContext.getApplicationInfo().icon;
            }

            @Override
            public AppTypeEnum getAppType() {
                return AppTypeEnum.EDU;
            }

            @Override
            public int getAppLogo() {
                return R.drawable.edu_logo;
            }

            @Override
            public int getAppStartUpBg() {
                return R.drawable.edu_start_page;
            }
        });

        /*****************************************小米商城处理**********************************************/
        BaseXiaoMIAppManage.getInstance().setiBaseMiApi(new BaseXiaoMIAppManage.IBaseMiApi() {
            @Override
            public void initXiaoMi() {
                // Registers the app ID and key with MiCommplatform; the init callback logs success
                // whatever code i it receives, and platform toasts are switched off right after
                // Init is called.
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId("YOUR_MI_APP_ID");
                appInfo.setAppKey("YOUR_MI_APP_KEY");
                MiCommplatform.Init(EduApp.this.getApplicationContext(), appInfo, new OnInitProcessListener() {
                    @Override
                    public void finishInitProcess(int i, @Nullable String s) {
                        HiLog.d("xiaomi inited success");
                    }
                });
                MiCommplatform.getInstance().setToastDisplay(false);
            }

            /**
             * 小米免密登录
             * @param activity
             * @param handler
             * @param webView
             */
            @Override
            public void getMiLogin(Activity activity, final Handler handler, final CustomWebView webView) {
                // Silent login with account type "mi_sdk" and no extra info. On code 0 the uid and
                // session id go to the page's jsApi4Native.refreshXiaoMiCode; any other code is
                // only logged. The JavaScript call is posted to handler so the WebView is touched
                // on that handler's thread, and both values are escaped so they stay inside the
                // quoted arguments. Exceptions thrown while starting the login are printed and
                // swallowed.
                try {
                    MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                        @Override
                        public void finishLoginProcess(int code, @Nullable MiAccountInfo accountInfo) {
                            if (code != 0) {
                                HiLog.i(TAG, "getMiLogin xiami errorcode:" + code);
                            } else {
                                final String uid = accountInfo.getUid();
                                final String session = accountInfo.getSessionId();
                                HiLog.i(TAG, "getMiLogin uid:" + uid);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HiLog.i(TAG, "getMiLogin javascript:-------------refreshXiaoMiCode");
                                        webView.loadUrl("javascript:jsApi4Native.refreshXiaoMiCode" + "('" + escapeJsString(uid) + "','" + escapeJsString(session) + "')");
                                    }
                                });
                            }
                        }

                    }, 0, "mi_sdk",null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }




            /**
             * 切换账号登录方式
             * @param activity
             * @param info
             */
            @Override
            public void getMiLogin(final Activity activity, final String info){
                try {
                    // A null or empty info selects "mi_sdk"; any other text selects "app", and
                    // that same info is passed to miLogin along with the type.
                    if (TextUtils.isEmpty(info)) {
                        mMiAccountType = "mi_sdk";
                    } else {
                        mMiAccountType = "app";
                    }
                    MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                        @Override
                        public void finishLoginProcess(int code, @Nullable MiAccountInfo accountInfo) {
                            switch (code) {
                                // -1001 is only logged and code 0 logs the uid. Every other code
                                // clears the local login: the Xiaomi flag is set to false, the
                                // saved sign and customer info are blanked, and getSignOnInfo(0)
                                // runs.
                                case -1001:
                                    HiLog.i(TAG, "getMiLogin_ xiaomi ErrorCode_going:" + code);
                                    break;
                                case 0:
                                    HiLog.i(TAG, "getMiLogin_ uid:" + accountInfo.getUid());
                                    break;
                                default:
                                    HiLog.i(TAG, "getMiLogin_ xiaomi ErrorCode:" + code);
                                    SettingUtils.setIsLoginXiaomi(activity,false);
                                    SettingUtils.saveSignInfo(BaseAppManage.application,"");
                                    SettingUtils.saveCustomerInfo(BaseAppManage.application,"");
                                    LoginUtils.getInstance().getSignOnInfo(0);
                                    break;
                            }
                        }
                    }, 0, mMiAccountType,info);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 小米支付
             * @param handler
             * @param webView
             * @param orderId
             * @param price
             * @param productName
             * @param activity
             */
            @Override
            public void getMiPay(final Handler handler, final CustomWebView webView, final String orderId, int price, String productName,Activity activity) {
                MiBuyInfo buyInfo = new MiBuyInfo();
                buyInfo.setCpOrderId(orderId);
                buyInfo.setFeeValue(price);
                buyInfo.setPurchaseName(productName);
                MiCommplatform.getInstance().miUniPay(activity, buyInfo,
                        new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code,
                                                         @Nullable String s) {
                                // -4003 is counted as success together with 0. The outcome (0 or
                                // 1) is stored in mResultCode, and the posted runnable passes it
                                // with the escaped orderId to jsApi4Native.thirdCommonPayFinish.
                                // For example, a failed order "A1" loads
                                // thirdCommonPayFinish(1,'A1').
                                switch (code) {
                                    case -4003:
                                    case 0:
                                        HiLog.i(TAG, "getMiPay success:" + code);
                                        mResultCode = 0;
                                        break;
                                    default:
                                        HiLog.i(TAG, "getMiPay error:" + code);//支付失败
                                        mResultCode = 1;
                                        break;
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:jsApi4Native.thirdCommonPayFinish" + "(" + mResultCode + ",'" + escapeJsString(orderId) + "')");
                                    }
                                });
                            }
                        });
            }

            /**
             * 调用小米SDk是否登录
             * @return
             */
            @Override
            public boolean iniMiLog() {
                // Reports the Xiaomi SDK's own login state.
                return MiCommplatform.getInstance().isLogged();
            }
        });
        // The Xiaomi SDK is initialised at the end of onCreate, only after the callbacks above are
        // installed.
        BaseXiaoMIAppManage.getInstance().getiBaseMiApi().initXiaoMi();
        /*****************************************小米商城处理**********************************************/
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
