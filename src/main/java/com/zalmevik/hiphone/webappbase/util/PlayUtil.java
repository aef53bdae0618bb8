package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.JniUtils;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.mediaplayer.VideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * Resolves the video's real play address from its selected play way (the first when none is
     * selected): the play params are deciphered (securityRC4), their "url" gets the anti-stealing
     * parameters and is stored as the video's real play URL; a play way without play params (a
     * partner's, PartnerDataPresenter) plays its own video_play_url. The video is returned.
     */
    public Videos getPlayVideo(Videos video, VideoTypeEnum videoType) {
        if (video == null) {
            return null;
        }
        Play_ways ways = video.getCurrentPlayWays();
        if (ways == null && video.getPlay_ways() != null && video.getPlay_ways().length > 0) {
            ways = video.getPlay_ways()[0];
            video.setCurrentPlayWays(ways);
        }
        if (ways != null && TextUtils.isEmpty(ways.getVideo_play_param())) {
            video.setRealPlayUrl(ways.getVideo_play_url());
        } else if (ways != null) {
            try {
                String url = new JSONObject(securityRC4(ways.getVideo_play_param())).optString("url");
                if (!TextUtils.isEmpty(url)) {
                    video.setRealPlayUrl(getAntiStealingLink(Uri.parse(url)).toString());
                }
            } catch (JSONException e) {
                Log.e(TAG, "getPlayVideo: bad play params of " + video.getTitle(), e);
            }
        }
        return video;
    }

    /**
     * Deciphers a play parameter with the page-saved RC4 key (base64 text, RC4 keystream); with
     * no key or no text the text is returned as it is, and "" when it cannot be read.
     */
    public String securityRC4(String ori) {
        String key = SettingUtils.getSecurityRC4Key(mContext);
        if (TextUtils.isEmpty(ori) || TextUtils.isEmpty(key)) {
            return ori;
        }
        try {
            return new String(VideoPlayer.RC4Base(VideoPlayer.decode(ori), key));
        } catch (Exception e) {
            Log.e(TAG, "securityRC4 failed", e);
            return "";
        }
    }
}
