/*
 * Builds analytics events and sends them by one of three routes. Most events become a JSONObject
 * that logReport hands to the page in a CustomWebView by running a JavaScript call on the main
 * thread. The push-result report goes out directly as an HTTP GET, and businessLogReport passes a
 * string map to ExceptionReportManager. Event codes are six-digit strings whose first three digits
 * are the event type and whose last three are the position. The URL and parameter template for the
 * HTTP route must be set through the two setters before that report is sent; otherwise it is
 * skipped.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.htttp.HttpDataUtil;
import com.zalmevik.hiphone.webappbase.util.ExceptionReportManager;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.util.UrlEncoderUtils;
import com.ju.lib.utils.log.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BusinessReportManager {
    /**
     * Context from the first getInstance call, used to read network type, settings and string
     * resources.
     */
    private Context mContext;

    private static BusinessReportManager sManager;
    private static final String TAG = "BusinessReportManager";
    /**
     * Separator placed between fields by the deprecated push-to-TV report, giving text such as
     * 210000','220002','….
     */
    private static final String COMMA = "','";
    /**
     * Both are null until set; the HTTP push report does nothing while either one is empty.
     */
    private String mReportURL = null;
    private String mReportParams = null;

    private BusinessReportManager(Context context) {
        mContext = context;
    }

    public void setmReportURL(String mReportURL) {
        this.mReportURL = mReportURL;
    }

    public void setmReportParams(String mReportParams) {
        this.mReportParams = mReportParams;
    }

    public static BusinessReportManager getInstance(Context context) {
        // Created only on the first call; the context passed on later calls is ignored, and the
        // first caller's context is kept for the singleton's lifetime.
        if (sManager == null) {
            sManager = new BusinessReportManager(context);
        }

        return sManager;
    }

    /**
     * 播放开始日志
     *
     * @param mediaId     视频的mediaID
     * @param videoid     播放的videoId
     * @param videoQualit 播放的视频质量
     */
    public void reportPlayStartActionLog(CustomWebView webView,final String mediaId, final int videoid, final int isLiveFlag, final int videoQualit) {
        JSONObject jsonObject = new JSONObject();
        // A failure while filling the object is printed, and the partly filled object is still
        // reported.
        try {
            jsonObject.put("srceventcode", EventCode.CODE_DETAIL);
            jsonObject.put("eventcode", EventCode.CODE_VIDEO_START);
            jsonObject.put("autoplay", BaseAppManage.getInstance().getIsAutoPlay());
            jsonObject.put("isfreetime", BaseAppManage.getInstance().getIsFreeTime());
            jsonObject.put("mediaid", mediaId);
            jsonObject.put("videoid", videoid);
            jsonObject.put("videoquality", videoQualit);
            jsonObject.put("isfileplay", BaseAppManage.getInstance().getIsFilePlay());
            jsonObject.put("networktype", UtilTools.getNetWorkType(mContext));
            jsonObject.put("islgplay", UtilTools.getSkipHeaderType(mContext));
            jsonObject.put("playspeed", BaseAppManage.getInstance().getSpeedDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logReport(webView,jsonObject);
    }

    public void reportAdUrlClick(CustomWebView webView, String url){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srceventcode", EventCode.CODE_APP_START);
            jsonObject.put("eventcode", EventCode.CODE_AD_CLICK);
            jsonObject.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logReport(webView,jsonObject);
    }


    public void reportPlayCompleteActionLog(CustomWebView webView, final String mediaId, final int videoid, final long duration, final int videoQuality) {
        // Delegates to reportPlayLog, which sends the same fields as the start event plus
        // duration.
        reportPlayLog(webView, mediaId, videoid, duration, videoQuality, EventCode.CODE_VIDEO_COMPLETE);
    }

    /**
     * Shared builder for the complete and pause events: eventCode picks which one, and
     * srceventcode is always the detail-page code.
     */
    private void reportPlayLog(CustomWebView webView, final String mediaId, final int videoId, final long duration, final int videoQuality, final String eventCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srceventcode", EventCode.CODE_DETAIL);
            jsonObject.put("eventcode", eventCode);
            jsonObject.put("autoplay", BaseAppManage.getInstance().getIsAutoPlay());
            jsonObject.put("isfreetime", BaseAppManage.getInstance().getIsFreeTime());
            jsonObject.put("mediaid", mediaId);
            jsonObject.put("videoid", videoId);
            jsonObject.put("duration", duration);
            jsonObject.put("videoquality", videoQuality);
            jsonObject.put("isfileplay", BaseAppManage.getInstance().getIsFilePlay());
            jsonObject.put("networktype", UtilTools.getNetWorkType(mContext));
            jsonObject.put("islgplay", UtilTools.getSkipHeaderType(mContext));
            jsonObject.put("playspeed", BaseAppManage.getInstance().getSpeedDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logReport(webView,jsonObject);
    }

    public void reportSpeedButtonPress(CustomWebView webView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srceventcode", EventCode.CODE_DETAIL);
            jsonObject.put("eventcode", EventCode.CODE_PRESS_BUTTON);
            // The button name comes from a string resource, so the reported text can vary with the
            // device locale.
            jsonObject.put("buttonname", mContext.getString(R.string.speed_control_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        logReport(webView,jsonObject);
    }

    @Deprecated
    public void reportPushToTvActionLog(CustomWebView webView, final String mediaId, final int videoid, final int videoQualit) {
        // Fields are concatenated into one string rather than JSON and sent through loadUrl to a
        // different JavaScript function.
        loadUrl(webView, EventCode.CODE_DETAIL + COMMA + EventCode.CODE_PUSH_TV + COMMA + BaseAppManage.getInstance().getIsAutoPlay()
                + COMMA + BaseAppManage.getInstance().getIsFreeTime() + COMMA + mediaId + COMMA + videoid + COMMA + videoQualit);
    }

    public void reportVideoPlayPauseActionLog(CustomWebView webView, final String mediaId, final int videoid, final int duration, final int videoQualit) {
        // The int duration is widened to long for reportPlayLog.
        reportPlayLog(webView, mediaId, videoid, duration, videoQualit, EventCode.CODE_VIDEO_PAUSE);
    }

    /**
     * 推送百度云推日志到服务器
     * @param resultCode 结果
     */
    public void pushBaiduCloudReport(int resultCode) {
        // Both values must have been set through setmReportURL and setmReportParams; otherwise
        // nothing is sent.
        if (TextUtils.isEmpty(mReportURL) || TextUtils.isEmpty(mReportParams)) {
            LogUtil.i(TAG, "pushBaiduCloudReport mReportURL || mReportParams == null");
            return;
        }
        LogUtil.i(TAG, "pushBaiduCloudReport URL: " + mReportURL + " logParams: " + mReportParams);
        try {
            // mReportParams must be JSON object text. The fixed fields below are added or
            // overwrite keys of the same name, and a parse error is caught, so no request is made.
            JSONObject jsonObject = new JSONObject(mReportParams);
            jsonObject.put("eventcode", EventCode.CODE_DLNA_PUSH);//202300
            jsonObject.put("contentid", -1);
            jsonObject.put("vendorid", -1);
            jsonObject.put("pushsrc", 2);
            jsonObject.put("contenttype", 2);
            jsonObject.put("eventType", EventCode.CODE_DLNA_PUSH_EVENTTYPE);//202
            jsonObject.put("eventPos", EventCode.CODE_DLNA_PUSH_EVENTPOS);//300
            jsonObject.put("parentpage", 1);
            jsonObject.put("isnative", 1);
            // Any nonzero result code is reported as 1; for example, -1 and 3 both become 1, and
            // only 0 stays 0.
            jsonObject.put("pushresult", resultCode == 0 ? 0 : 1);

            // The JSON is URL-encoded as UTF-8 so it can travel as the content query parameter.
            String content = UrlEncoderUtils.excuteEncode(jsonObject.toString(), "UTF-8");
            String reportUrl = mReportURL + "?content=" +content;
            LogUtil.i(TAG, "jsonObject: " + jsonObject.toString());
            HttpDataUtil.doGet(reportUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushTvReport(CustomWebView webView, int errorcode, final String mediaId, String parentPage, VideoTypeEnum videoTypeEnum){
        LogUtil.d(TAG,"pushTvReport");
        JSONObject jsonObject = new JSONObject();
        // Stays -1 when mediaId is empty or not a valid long; for example, "abc" makes parseLong
        // throw, and the default remains.
        long contentId = -1;
        LogUtil.d(TAG, "pushTvReport mMediaId " + mediaId);
        if(!TextUtils.isEmpty(mediaId)){
            try{
                contentId = Long.parseLong(mediaId);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        try {
            jsonObject.put("eventcode", EventCode.CODE_DLNA_PUSH);//202300
            jsonObject.put("pushresult", errorcode == 0 ? 0 : 1);
            jsonObject.put("parentpage", parentPage);
            jsonObject.put("eventType", EventCode.CODE_DLNA_PUSH_EVENTTYPE);//202
            jsonObject.put("eventPos", EventCode.CODE_DLNA_PUSH_EVENTPOS);//300
            jsonObject.put("contentid", contentId);
            // A null videoTypeEnum makes this switch throw NullPointerException, which is caught
            // below, so the event is sent without contenttype.
            switch (videoTypeEnum){
                case LIVE:
                    jsonObject.put("contenttype", ContentType.LIVE);
                    break;
                case REAL_URL:
                    jsonObject.put("contenttype", ContentType.SHORT_VIDEO);
                    break;
                default:
                    jsonObject.put("contenttype", ContentType.NORMAL_VIDEO);//缺省点播视频2
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logReport(webView,jsonObject);
    }

    /**
     * Can be called from any thread, because the WebView call is posted to the main looper, where
     * WebView must be used. The object is serialized again when the posted task runs, so changes
     * made to it before then are included.
     */
    public void logReport(CustomWebView webView, final JSONObject jsonObject) {
        Log.d(TAG,"logReport:"+jsonObject.toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // quote() yields a properly escaped JS string literal
                String url = "javascript:jsApi4Native.logReport(" + JSONObject.quote(jsonObject.toString()) + ")";
                Log.d(TAG, "logReport loadUrl:" + url);
                // A null webView drops the event without error.
                if(webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    @Deprecated
    private void loadUrl(CustomWebView webView, final String urlString) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // quote() turns the concatenated text into one escaped JavaScript string argument.
                String url = "javascript:jsApi4Native.reportPlayActionLog(" + JSONObject.quote(urlString) + ")";
                Log.d(TAG, "loadUrl:" + url);
                if(webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Six-digit codes: the first three digits form eventType and the last three form eventPos,
     * e.g. CODE_DLNA_PUSH 202300 is type 202 at position 300.
     */
    public static class EventCode {
        /**
         * 首页相关日志
         */
        public static final String CODE_APP_START = "200000";

        /**
         * 播放相关日志
         */
        public static final String CODE_DETAIL = "210000";
        public static final String CODE_VIDEO_START = "220000";
        public static final String CODE_VIDEO_COMPLETE = "220001";
        public static final String CODE_PUSH_TV = "220002";
        public static final String CODE_VIDEO_PAUSE = "220003";

        public static final String CODE_PRESS_BUTTON = "209000";//按钮点击

        /**
         * 广告相关
         */
        public static final String CODE_AD_CLICK = "250000";//广告点击

        public static final String CODE_DLNA_PUSH = "202300";//DLNA推送
        public static final String CODE_DLNA_PUSH_EVENTTYPE = "202";//DLNA推送
        public static final String CODE_DLNA_PUSH_EVENTPOS = "300";//DLNA推送

        /**
         * 华数广告位点击量
         */
        public static final String CODE_CLICK_WASU_AD = "201401";

        /**
         * 广场播放视频
         */
        public static final String CODE_PLAY_VIDEO = "201501";
        public static final String CODE_PLAY_SHORT_VIDEO = "201500";

        /**
         * h5游戏
         */
        public static final String H5GAME_APP_START = "200000";

        /**
         * 下载统计
         */
        public static final String CODE_DOWNLOAD = "222001";
        public static final String CODE_DOWNLOAD_BEGIN = "222002";
        public static final String CODE_DOWNLOAD_END = "222003";

    }

    /**
     * Values reported as contenttype; pushTvReport uses NORMAL_VIDEO for every video type other
     * than LIVE and REAL_URL.
     */
    public static class ContentType {
        /**
         * 视频类型
         */
        public static final int LIVE = 1;
        public static final int NORMAL_VIDEO = 2;
        public static final int SHORT_VIDEO = 3;
    }

    public void reportH5AppStart() {
        // Sends the app-start code with the common device and app fields built by getPublicParams.
        businessLogReport(EventCode.CODE_APP_START, getPublicParams(BaseAppManage.getAppContext()));
    }

    public void businessLogReport(String eventCode, HashMap<String, String> params) {
        // Codes that are null, empty or not exactly six characters are dropped, since the split
        // below reads characters 0 to 6.
        if (TextUtils.isEmpty(eventCode) || eventCode.length() != 6) {
            return;
        }

        if (null == params) {
            params = new HashMap();
        }

        // The caller's map is modified in place, and these keys overwrite any existing values; for
        // 200000, this adds eventType 200 and eventPos 000.
        params.put("eventcode", eventCode);
        params.put("eventType", eventCode.substring(0, 3));
        params.put("eventPos", eventCode.substring(3, 6));

        // Delivery is left to ExceptionReportManager; this method only logs the map after handing
        // it over.
        ExceptionReportManager.getInstance().reportTerminalLog(params);
        Log.d(TAG, "businessLogReport:" + eventCode + ", map:" + params.toString());
    }

    public HashMap<String, String> getPublicParams(Context context) {
        HashMap<String, String> params = new HashMap();
        // Each call builds a new map, so callers may add to it freely; eventtime is taken when
        // this method runs, not when the event is sent.
        params.put("deviceId", UtilTools.getDeviceId());
        params.put("mac", UtilTools.getMacAddress(context));
        params.put("appVersion", UtilTools.getVersionName(context));
        params.put("appKey", UtilTools.getAAAppkey(context));
        params.put("appName", UtilTools.getAppName(context));
        params.put("Version", "1.0");
        params.put("Logstamp", "153");
        params.put("eventtime", String.valueOf(UtilTools.getCurrentTime()));
        return params;
    }

    /**
     * Static and created during class initialization on the main looper, and shared by logReport
     * and loadUrl.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

}
