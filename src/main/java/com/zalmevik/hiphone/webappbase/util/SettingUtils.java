/*
 * Persists the app's settings and cached values as typed entries in one private SharedPreferences
 * file named edu_settings, and each method opens that file by name on every call rather than
 * holding a reference. Setters and getters come in pairs keyed by the constants below, so a value
 * written by one method is read back only by its partner using the same key and type. Some writes
 * use apply(), which returns at once and saves to disk in the background; others use commit(),
 * which writes synchronously on the calling thread. The generic custom-value methods use the same
 * file, so a caller-chosen key equal to one of these constants reads or replaces that setting.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

public class SettingUtils {

    private final static String TAG = "SettingUtils";
    /**
     * Name of the single preferences file every method here reads and writes; changing it leaves
     * values saved earlier behind in the old file.
     */
    private static final String SP_SETTINGS = "edu_settings";
    public static final String KEY_X5_SHOW_UI = "KEY_X5_SHOW_UI";
    public static final String KEY_SHOW_NET_CONFIRM = "KEY_SHOW_NET_CONFIRM";
    private static final String KEY_IS_WIFI_ONLY = "KEY_IS_WIFI_ONLY";
    private static final String KEY_DEFAULT_VIDEO_QUALITY = "KEY_DEFAULT_VIDEO_QUALITY";
    private static final String KEY_IS_FIRST_OPEN = "KEY_IS_FIRST_OPEN";
    private static final String KEY_BAIDU_CLOUD_PUSH_RUNNED = "KEY_BAIDU_CLOUD_PUSH_RUNNED";
    private static final String KEY_BAIDU_CLOUD_PUSH_URLS = "KEY_BAIDU_CLOUD_PUSH_URLS";
    private static final String KEY_IS_FIRST_PRIVACY = "KEY_IS_FIRST_PRIVACY";
    /**
     * The stored entry name is KEY_PRODUCT_NAME, so getSecurityRC4Key and a saveCustomValue or
     * getCustomValue call using that entry name read and write the same value.
     */
    private static final String KEY_SECURITY_RC4KEY = "KEY_PRODUCT_NAME";

    private static final String KEY_AD_PIC_URL = "KEY_AD_PIC_URL";
    private static final String KEY_AD_PIC_URL_WITHLINK = "KEY_AD_PIC_URL_WITHLINK";
    private static final String KEY_UUID = "KEY_UUID";

    private static final String KEY_SERVER_CODE = "KEY_SERVER_CODE";

    public static final String KEY_ACCOUNT_BIND_PHONE = "KEY_ACCOUNT_BIND_PHONE";
    public static final String KEY_USERINFO = "KEY_USERINFO";
    public static final String KEY_MEDIAID = "KEY_MEDIAID";
    public static final String KEY_SIGNONINFO = "KEY_SIGNONINFO";

    public static final String KEY_COLLECTION_STATUS = "KEY_COLLECTION_STATUS";
    public static final String MEDIA_COLLECTED = "1";

    public static final String KEY_AUTO_SKIP_HEADER = "KEY_AUTO_SKIP_HEADER";
    /**
     * String flags stored under KEY_AUTO_SKIP_HEADER; isAutoSkipHeader treats only "1" as on.
     */
    public static final String AUTO_SKIP_HEADER = "1";
    public static final String NOT_AUTO_SKIP_HEADER = "0";
    public static final String KEY_AR_PREFS = "KEY_AR_PREFS";
    private static final String KEY_LAST_EXCEPTION = "KEY_LAST_EXCEPTION";

    private static final String KEY_ISLOGIN_XIAOMI = "KEY_ISLOGIN_XIAOMI";

    /**
     * 设置广告图片url
     */
    public static void setAdPicUrl(Context context, String url) {
        // Null or empty input is ignored, so an existing URL is kept and this setter cannot clear
        // the entry; the getter keeps returning the old value.
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_AD_PIC_URL, url);
            editor.apply();
        }
    }

    /**
     * 获取广告图片url
     */
    public static String getAdPicUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Returns an empty string when no URL has been saved.
        return settings.getString(KEY_AD_PIC_URL, "");
    }

    /**
     * 设置广告图片url
     */
    public static void setAdPicUrlWithLink(Context context, String url) {
        // Same empty-input rule as setAdPicUrl: null or "" leaves the stored link URL unchanged.
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_AD_PIC_URL_WITHLINK, url);
            editor.apply();
        }
    }

    /**
     * 获取广告图片url
     */
    public static String getAdPicUrlWithLink(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(KEY_AD_PIC_URL_WITHLINK, "");
    }


    /**
     * 获取保存的设备id
     */
    public static String getUUID(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // An empty string signals that no id has been stored yet.
        return settings.getString(KEY_UUID, "");
    }

    /**
     * 保存设备id
     */
    public static void setUUID(Context context, String uuid) {
        // An empty or null id is not written, so once saved the id can only be replaced by another
        // non-empty value, never erased here.
        if (!TextUtils.isEmpty(uuid)) {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_UUID, uuid);
            editor.apply();
        }
    }

    /**
     * 获取百度云推存储的url
     */
    public static String getBaiduCloudPushUrls(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(KEY_BAIDU_CLOUD_PUSH_URLS, "");
    }

    /**
     * 保存百度推送链接
     */
    public static void setBaiduCloudPushUrls(Context context, String urls) {
        // Empty input is skipped, so stored URLs survive a call with "" or null.
        if (!TextUtils.isEmpty(urls)) {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_BAIDU_CLOUD_PUSH_URLS, urls);
            editor.apply();
        }
    }

    /**
     * 百度推送是否已经使用过
     */
    public static boolean isBaiduCloudPushRunned(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // False until the matching setter below stores a value.
        return settings.getBoolean(KEY_BAIDU_CLOUD_PUSH_RUNNED, false);
    }

    /**
     * 非WiFi网络打开时是否先询问（默认询问）
     */
    public static boolean isShowNetConfirm(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Defaults to true, so the confirmation counts as on until false is stored under this
        // public key; nothing in this class writes it.
        return settings.getBoolean(KEY_SHOW_NET_CONFIRM, true);
    }

    /**
     * 设置百度推送是否已经使用过
     */
    public static void setBaiduCloudPushRunned(Context context, boolean runned) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putBoolean(KEY_BAIDU_CLOUD_PUSH_RUNNED, runned).apply();
    }

    public static void setX5UiShow(Context context, int showUi) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_X5_SHOW_UI, showUi);
        // commit() writes synchronously on the calling thread, and its success flag is discarded.
        editor.commit();
    }

    public static int getX5UiShow(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Returns 1 when nothing has been stored.
        return settings.getInt(KEY_X5_SHOW_UI, 1);
    }

    public static void setServerCode(Context context, int code) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_SERVER_CODE, code);
        editor.commit();
    }

    public static int getServerCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Returns 0 when no code has been stored, which callers cannot tell apart from a stored 0.
        return settings.getInt(KEY_SERVER_CODE, 0);
    }

    public static void setIsWifiOnly(Context context, boolean isOnly) {

        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_IS_WIFI_ONLY, isOnly);
        editor.apply();
    }

    public static void saveDefaultVideoQuality(Context context, int quality) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_DEFAULT_VIDEO_QUALITY, quality);
        editor.commit();
    }

    public static int getDefaultVideoQuality(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Falls back to 11 when no quality has been saved.
        return settings.getInt(KEY_DEFAULT_VIDEO_QUALITY, 11);

    }

    public static boolean getIsWifiOnly(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // False until setIsWifiOnly stores a value.
        return settings.getBoolean(KEY_IS_WIFI_ONLY, false);
    }

    public static void saveCustomValue(Context context, String key, String value) {
        // Any exception, such as the NullPointerException from a null context, is printed and
        // swallowed, so callers get no signal that the value was not saved.
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // A null value removes the entry, because SharedPreferences.Editor treats putString
            // with null like remove.
            settings.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCustomValue(Context context, String key) {
        String value = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Returns "" both when the key is absent and when reading fails; a non-string value
            // stored under the same key makes getString throw ClassCastException, which is caught
            // here and also yields "".
            value = settings.getString(key, "");

        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;
    }

    public static void removeCustomValue(Context context, String key) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Removing a key that is not present leaves the file unchanged.
            settings.edit().remove(key).commit();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void setIsFirstOpen(boolean isFirstOpen) {
        // Takes no context and uses BaseAppManage.getAppContext(), so it can be called where no
        // Context is at hand; it writes the same file and key that isFirstOpen reads.
        SharedPreferences settings = BaseAppManage.getAppContext().getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_IS_FIRST_OPEN, isFirstOpen);
        editor.commit();
    }

    public static boolean isFirstOpen(Context context) {
        // When UtilTools.isShareApp reports true, the stored flag is never read and the result is
        // always false.
        if (UtilTools.isShareApp(context)) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first open until setIsFirstOpen(false)
        // is stored.
        return settings.getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    public static void setPrivacyConfirms(Context context, boolean confirms) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_IS_FIRST_PRIVACY, confirms);
        editor.commit();
    }

    public static boolean isPrivacyConfirms(Context context) {
        // Same short-circuit as isFirstOpen: isShareApp being true returns false without reading
        // storage.
        if (UtilTools.isShareApp(context)) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored, which is the same result a stored true
        // gives.
        return settings.getBoolean(KEY_IS_FIRST_PRIVACY, true);
    }

    public static String getSecurityRC4Key(Context context) {
        String key = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Falls back to a fixed built-in string when no key has been saved; if an exception is
            // thrown, the result stays "".
            key = settings.getString(KEY_SECURITY_RC4KEY, "RC4_KEY_PLACEHOLDER");

        } catch (Exception e) {
            e.printStackTrace();

        }
        return key;
    }

    public static void saveSecurityRC4Key(Context context, String rc4key) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Writes the KEY_PRODUCT_NAME entry that getSecurityRC4Key reads; a null rc4key
            // removes it, so the getter falls back to its default again.
            settings.edit().putString(KEY_SECURITY_RC4KEY, rc4key).commit();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void saveCustomerInfo(Context context, String customerInfo) {
        try {
            // Logs only the event name, not the stored info.
            Log.d(TAG, " saveCustomerInfo");

            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Stored under KEY_USERINFO and read back by getCustomerInfo; a null argument removes
            // the entry.
            settings.edit().putString(KEY_USERINFO, customerInfo).commit();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getCustomerInfo(Context context) {
        String value = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            value = settings.getString(KEY_USERINFO, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void saveSignInfo(Context context, String customerInfo) {
        Log.d(TAG, " saveSignInfo");
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // The argument is stored under KEY_SIGNONINFO and read back by getSignInfo.
            settings.edit().putString(KEY_SIGNONINFO, customerInfo).commit();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getSignInfo(Context context) {
        String value = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            value = settings.getString(KEY_SIGNONINFO, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /***
     * 获取是否 自动跳过片头片尾  true 自动跳过
     */
    public static boolean isAutoSkipHeader(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // An unset entry reads as AUTO_SKIP_HEADER, so skipping is on by default; "0" or any other
        // stored string yields false.
        String skipHeaderType = settings.getString(KEY_AUTO_SKIP_HEADER, AUTO_SKIP_HEADER);
        return TextUtils.equals(skipHeaderType, AUTO_SKIP_HEADER);
    }

    public static boolean getIsLoginXiaomi(Context context){
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // False until setIsLoginXiaomi stores a value.
        return settings.getBoolean(KEY_ISLOGIN_XIAOMI, false);
    }

    public static void setIsLoginXiaomi(Context context, boolean isLogin) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
            // Errors, including a null context, are printed and swallowed, so the flag may stay at
            // its previous value.
            settings.edit().putBoolean(KEY_ISLOGIN_XIAOMI, isLogin).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLastException(Context context, String exceptionString) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LAST_EXCEPTION, exceptionString);
        // apply() updates the in-memory copy at once, so a later getLastException in the same
        // process sees the new value while the disk write finishes in the background.
        editor.apply();
    }

    public static String getLastException(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved or after a null was stored.
        return settings.getString(KEY_LAST_EXCEPTION, "");
    }

}
