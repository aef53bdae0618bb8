package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.JniUtils;

/**
 * Play-address helpers shared by the player and the downloader.
 */
public class PlayUtil {
    private static final String TAG = "PlayUtil";
    private static final String KEY_TIME = "wsTime";
    private static final String KEY_SECRET = "wsSecret";
    private static final String KEY_KEEPTIME = "keeptime";

    private static PlayUtil sInstance;
    private Context mContext;
    /**
     * The app's first signing certificate in upper case, read once and kept.
     */
    private String mSignStr = "";

    private PlayUtil(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the context of the first call is kept.
     */
    public static synchronized PlayUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayUtil(context);
        }
        return sInstance;
    }

    /**
     * Adds the CDN anti-stealing parameters to a play or download address: wsSecret is the md5 of
     * the security flag derived from the app's signature, the path and the time, and wsTime is the
     * current time in seconds as hex. Existing wsSecret and wsTime values are replaced and keeptime
     * is removed; otherwise both are appended.
     */
    public Uri getAntiStealingLink(Uri uri) {
        String sTime = Long.toHexString(JniUtils.getNowInSeconds());
        if (TextUtils.isEmpty(mSignStr)) {
            mSignStr = getSignString();
        }
        String security = "";
        if (!TextUtils.isEmpty(mSignStr)) {
            security = JniUtils.getSecurityFlag(mSignStr);
        }
        if (TextUtils.isEmpty(security)) {
            Log.i(TAG, "getAntiStealingLink security is empty");
        }
        String signStr = JniUtils.md5(security + uri.getPath() + sTime);
        String localURL = uri.toString();
        String url = "";
        if (!TextUtils.isEmpty(localURL)) {
            if (localURL.contains(KEY_SECRET + "=")) {
                url = EduCommonUtils.replaceURLParamValue(localURL, KEY_SECRET, signStr);
                url = EduCommonUtils.replaceURLParamValue(url, KEY_TIME, sTime);
                if (localURL.contains(KEY_KEEPTIME + "=")) {
                    url = EduCommonUtils.deleteURLParamValue(url, KEY_KEEPTIME);
                }
            } else {
                StringBuilder sb = new StringBuilder(localURL);
                if (!localURL.contains("?")) {
                    sb.append("?");
                } else if (!localURL.endsWith("&")) {
                    sb.append("&");
                }
                sb.append(KEY_SECRET).append("=").append(signStr);
                sb.append("&").append(KEY_TIME).append("=").append(sTime);
                url = sb.toString();
            }
        }
        Log.d(TAG, "getAntiStealingLink path:" + uri.getPath());
        return Uri.parse(url);
    }

    private String getSignString() {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            if (signs != null && signs.length > 0) {
                return signs[0].toCharsString().toUpperCase();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
