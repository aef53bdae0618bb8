/*
 * Keeps the app's shared state in static fields that onCreate fills once per process: context,
 * preferences, the VoD HTTP client, package version and device details, and then the init data.
 * Screens read and write the other statics directly. The instance holds the signed-on user, whose
 * id follows the sign-on info. checkAccount asks the server whether the account still holds, and
 * opens the account check screen when it does not.
 */
package com.zalmevik.hicloud.edca.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.sdk.domain.ApimappingValue;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SearchFilter;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.domain.VendersValueNew;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's hub: device and init data, the current channel, the paid list, the signed-on user
 * and the statistics fields that the screens set before each report.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";

    /**
     * Set in onCreate, so it is null in any code that runs before the Application is created.
     */
    public static BaseApplication mApp;
    public static Context mContext;
    /**
     * A private file named SETTING_PREF, separate from the default preferences that saveInitDatas
     * and putLocalLastChannel write.
     */
    public static SharedPreferences mPreference;
    /**
     * Built from the application context, so it outlives any activity; getClient returns this same
     * static instance.
     */
    public static VoDHttpClient mClient;

    /**
     * Not assigned in the code here; onCreate only logs it, after readInitData has run.
     */
    public static String decviceID;
    public static String macAddress;
    public static String pkgname;
    public static String versionName;
    public static String versioncode;
    public static String mDeviceOs;
    public static String mDeviceOsVersion;
    public static String mDeviceCode;
    /**
     * Starts as empty text, not null.
     */
    public static String WX_APP_ID = "";

    /** Server time of the first reply and the elapsed-realtime it arrived at; -1 until then. */
    public static long sNetWorkTime = -1;
    public static long sElapsedRealtime = -1;

    /**
     * Created empty at class load, so it is never null. venderMappingNew, masterViewTitleNew and
     * mSearchFilters, by contrast, stay null until something assigns them.
     */
    public static Map<String, ApimappingValue> apiMapping = new HashMap<String, ApimappingValue>();
    public static Map<String, VendersValueNew> venderMappingNew;
    public static List<MasterViewNew> masterViewTitleNew;
    public static ArrayList<SearchFilter> mSearchFilters;
    public static Map<TilesNew, CategoryInfo> homeCategorys = new HashMap<TilesNew, CategoryInfo>();
    public static String PAYMENT_ACCOUNT;

    public static int currentChannelID;
    public static String currentChannelUrl;

    public static List<MediaInfo> paidList;
    public static long paidListRefreshTime;

    public static int DEFINITION_POSITION;
    public static String DEFINITION;
    public static String DEFINITION_ID;
    public static int VIDEOSOURCE_POSITION;
    public static Integer VIDEOSOURCE_ID;

    public static boolean sIsCheckAccount;
    public static boolean isUpdateChecked;

    // statistics of the screen that reports next
    public static int sSourceType;
    public static String sSourceId;
    public static String sSourceMessage;
    public static int sObjectType;
    public static String sObjectId;
    public static String sObjectMessage;
    public static String mResourceType;
    public static String mResourceMsg;
    public static String mEntranceMsg;
    public static String mMessage;
    public static String searchKey;
    public static int mainUIX;
    public static int mainUIY;

    public boolean IS_FROM_THIRD_PARTNER = false;
    private SignonInfo mSignonInfo;
    private CustomerInfo mCustomerInfo;
    private int mUserId;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mContext = getApplicationContext();
        mPreference = getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
        mClient = VoDHttpClient.getClient(mContext);
        pkgname = getPackageName();
        // If the package lookup fails, the stack trace is printed and versionName and versioncode
        // stay null; start-up carries on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(pkgname, 0);
            versionName = info.versionName;
            // The version code is stored as text, so 42 becomes "42".
            versioncode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDeviceOs = "Android";
        mDeviceOsVersion = Build.VERSION.RELEASE;
        mDeviceCode = Build.MODEL;
        // Runs last in onCreate, after all the static fields above are set, on the main thread
        // during start-up.
        GetInItDataUtil.readInitData(mContext);
        EduLog.i(TAG, "onCreate, deviceId=" + decviceID);
    }

    public VoDHttpClient getClient() {
        return mClient;
    }

    public SignonInfo getmSignonInfo() {
        return mSignonInfo;
    }

    /** The user id follows the signed-on subscriber. */
    public void setmSignonInfo(SignonInfo signonInfo) {
        mSignonInfo = signonInfo;
        // A null argument, or one without a subscriber id, replaces the sign-on but leaves mUserId
        // as it was; setUserId changes it directly.
        if (signonInfo != null && signonInfo.getSubscriberId() != null) {
            mUserId = signonInfo.getSubscriberId();
        }
    }

    public void setmCustomerInfo(CustomerInfo customerInfo) {
        mCustomerInfo = customerInfo;
    }

    /** Signed on with an account (flag 0), not anonymously. */
    public boolean isRealLogin() {
        // Null sign-on info counts as not signed on, and any flag other than 0 also gives false.
        return mSignonInfo != null && mSignonInfo.getSignonFlag() == 0;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    /** Keeps the init data's settings that other screens read from the default preferences. */
    public void saveInitDatas(InitializationNew result) {
        // apply writes in the background, so the values are in memory at once but may reach disk
        // later.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(Constants.init_phone_desc, result.getPhone_desc());
        editor.putInt(Constants.init_all_free_satus, result.getAll_free_satus());
        editor.putString(Constants.init_product_name, result.getProduct_name());
        // Hot words are stored as a Gson JSON string, and only when present; otherwise the earlier
        // stored value is kept.
        if (result.getHot_words() != null) {
            editor.putString(Constants.init_hot_words, new Gson().toJson(result.getHot_words()));
        }
        editor.apply();
    }

    /** Stores the last channel where MainActivity reads it at start. */
    public static void putLocalLastChannel(Context context, int channelId, String url) {
        // Written under the keys init_channel_id and init_channel_url in the default preferences;
        // apply returns before the write reaches disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("init_channel_id", channelId)
                .putString("init_channel_url", url)
                .apply();
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        // The placeholder doubles as the error image; the second overload takes a separate one.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }

    /**
     * The same Glide chain as loadImage, with defaultRes shown both while loading and on failure;
     * the uri is passed to Glide as given.
     */
    public static void loadLocalImage(Context context, ImageView view, String uri, int defaultRes) {
        Glide.with(context).load(uri).placeholder(defaultRes).error(defaultRes).into(view);
    }

    /**
     * Asks the portal once whether the signed-on account is still valid here; if not, the
     * account check screen opens.
     */
    public static void checkAccount(final Activity activity) {
        // Set before the request goes out and cleared only on a network error, so it stays true
        // after any server reply.
        sIsCheckAccount = true;
        mClient.checkAccount(activity, new ApiCallback<ResponseResult>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sIsCheckAccount = false;
            }

            @Override
            public void onResponse(ResponseResult response) {
                // A null response is ignored. Only a reply that reports no success opens
                // CheckAccountActivity, named by its class string within this package.
                if (response != null && !response.isSuccess()) {
                    activity.startActivity(new Intent().setClassName(activity,
                            "com.zalmevik.hicloud.edca.mobile.activity.CheckAccountActivity"));
                }
            }
        });
    }
}
