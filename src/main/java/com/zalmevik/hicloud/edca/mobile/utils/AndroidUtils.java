/*
 * Static Android helpers: three connectivity checks share one lookup of the active network, toasts
 * go through the application context, and the sign-on's domain list is kept in default preferences
 * as one comma-joined string. The installed APK is scanned for a channel entry, and a few string
 * helpers normalise, URL-encode and widen text.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Network state, toasts, permissions, the portal domain list of the sign-on and small string
 * helpers.
 */
public class AndroidUtils {
    /**
     * start() writes under this key and getDomainNameList() reads it back, so both must use the
     * same key.
     */
    private static final String KEY_DOMAIN_LIST = "signon_domain_list";
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    /**
     * Returns null when the connectivity service is missing or no network is active, which is why
     * every caller checks for null first.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobleConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call these from the main thread;
     * BaseApplication.mApp must already be set.
     */
    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.mApp, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.mApp, resId, Toast.LENGTH_SHORT).show();
    }

    /** The phone-state and storage permissions that the splash asks for before it starts. */
    public static boolean havePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Keeps the portal domains that this sign-on handed out. */
    public static void start(SignonInfo signonInfo) {
        List<String> domains = signonInfo.getProxy().getDomainList();
        // A null list is stored as an empty string, which getDomainNameList reads back as an empty
        // list; apply() writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.mApp).edit()
                .putString(KEY_DOMAIN_LIST, domains == null ? "" : TextUtils.join(",", domains))
                .apply();
    }

    public static List<String> getDomainNameList(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String domains = sp.getString(KEY_DOMAIN_LIST, "");
        if (TextUtils.isEmpty(domains)) {
            return new ArrayList<String>();
        }
        // For example "a.com,b.com" gives [a.com, b.com]; wrapping Arrays.asList in a new
        // ArrayList lets the caller add or remove entries.
        return new ArrayList<String>(Arrays.asList(domains.split(",")));
    }

    /** The distribution channel, named by an empty META-INF/channel_NAME entry of the apk. */
    public static String getChannelFromApk(Context context) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in the zip's own order wins, so
                // "META-INF/channel_store" yields "store".
                if (name.startsWith(CHANNEL_ENTRY)) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            // A missing or unreadable APK is only logged; control then falls through to the
            // empty-string result.
            EduLog.w("getChannelFromApk: " + e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static boolean strIsNull(String str) {
        // True for null, for "" and for the text "null" in any letter case, such as "NULL".
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static String encode(String str) {
        try {
            // A null input is encoded as "", so a missing value yields an empty parameter.
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** Half-width to full-width characters, so that mixed text lines up in a TextView. */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                // The ordinary space gets the ideographic space, because 32 lies outside the range
                // handled below.
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII from 33 to 126 moves up by 65248 into the full-width forms, so
                // 'A' (65) becomes 65313, the full-width A.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
