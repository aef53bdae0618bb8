/*
 * Builds string-keyed maps describing failures and hands them to a shared Reporter from the
 * data-report library. getInstance lazily creates the singleton and, on each call, retries loading
 * any cached device id, app version or MAC that is still empty; it creates the Reporter only once
 * a device id exists. exceptionReportMethod filters crash-style reports by build type, exception
 * name, Wi-Fi state and the last name stored in SettingUtils. playExceptionReport and
 * reportTerminalLog send without those filters. Every send path silently drops the map while
 * sExceptionReport is null, so an object made with the public constructor sends nothing until
 * getInstance has set it.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.logging.HiLog;
import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.Reporter;

import java.util.HashMap;

public class ExceptionReportManager {

    /**
     * Cached singleton plus static copies of device id, app version and MAC; getInstance fills
     * them lazily and exceptionReportMethod reads them.
     */
    private static ExceptionReportManager sInstance;
    private static String sDeviceId;
    private static String sAppVersion;
    private static String sDeviceMac;
    private static final String LOG_VERSION = "1.0";

    private static final String OS_ANDROID = "Android";
    private static final String PLAY_EXCEPTION_EVENTTYPE = "030";
    private static final String PLAY_EXCEPTION_EVENTPOS = "101";
    /**
     * Equals PLAY_EXCEPTION_EVENTTYPE followed by PLAY_EXCEPTION_EVENTPOS: "030" + "101" gives
     * "030101".
     */
    private static final String PLAY_EXCEPTION_EVENTCODE = "030101";
    private static final String TAG = ExceptionReportManager.class.getSimpleName();

    /**
     * Shared by every report method; it stays null until getInstance finds a non-empty device id,
     * and each sender checks it before use.
     */
    public static Reporter sExceptionReport;

    /**
     * Keys for report maps. EXCEPTIONMSG and EXCEPTIONMESSAGE are distinct keys, and the methods
     * here write only EXCEPTIONMESSAGE.
     */
    public class KeySetException {
        public static final String EVENTTYPE = "eventType";
        public static final String EVENTPOS = "eventPos";
        public static final String IP = "ip";
        public static final String APPKEY = "appKey";
        public static final String APPVERSION = "appVersion";
        public static final String APPNAME = "appName";
        public static final String APPTYPE = "appType";
        public static final String OPERATIONNAME = "operationName";
        public static final String EXCEPTIONMSG = "ExceptionMsg";
        public static final String EXCEPTIONCODE = "ExceptionCode";
        public static final String EXCEPTIONMESSAGE = "exceptionMessage";
        public static final String EXCEPTIONNAME = "exceptionName";
        public static final String EXCEPTIONINFO = "exceptionInfo";
        public static final String EXTRAMESSAGE = "extraMessage";

        public static final String LOGSTAMP = "Logstamp";
        public static final String VERSION = "Version";
        public static final String EVENTCODE = "eventcode";
        public static final String EVENTTIME = "eventtime";
        public static final String OS = "os";
        public static final String OSVERSION = "osVersion";
        public static final String MAC = "mac";
        public static final String DEVICEID = "deviceId";
        public static final String NETWORKTYPE = "networktype";
        public static final String ISFILEPLAY = "isfileplay";
        public static final String VERSIONCODE = "versionCode";
        public static final String VERSIONNAME = "versionName";
        public static final String PACKAGENAME = "packageName";
        public static final String THRID_VIDEOID = "thridVideoId";

        public static final String CUSTOMERID = "customerid";
        public static final String SUBSCRIBERID = "subscriberid";
        public static final String VENDERID="venderId";
        public static final String VENDERNAME="venderName";
        public static final String MEDIAID="mediaid";
        public static final String VIDEOID="videoid";
        /**
         * Private, yet playExceptionReport can read it because Java lets an enclosing class reach
         * private members of its nested classes.
         */
        private static final String RESOLUTION = "resolution";
        private static final String POSITION = "position";
        private static final String HIGHT = "hight";
        private static final String WIDTH = "width";
    }

    /**
     * detail exception eventCode of cause by code bug in code
     */
    public class DetailExceptionEventCodeCauseByCode{
        //eventCode
        public static final String DETAIL_CRASHHANDLER_EXCEPTION = "199";//crashhandler exceptions

        //eventMessage
        public static final String EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION = "CrashHandlerException";
    }

    /**
     * general exception eventCode of cause by code bug
     */
    public class GeneralExceptionEventCode{
        public static final String GENERAL_CRASHHANDLER_EXCEPTION = "099";//crashhandler exceptions
        /**
         * Concatenation of GENERAL_CRASHHANDLER_EXCEPTION "099" and DETAIL_CRASHHANDLER_EXCEPTION
         * "199"; exceptionReportMethod sends it as eventcode for H5 game apps.
         */
        public static final String CODE_GENERAL_CRASHHANDLER_EXCEPTION = "099199";//crashhandler exceptions
    }

    public class ExceptionOperationName{
        public static final String EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION = "CrashHandlerException";
    }

    /**
     * On every call, refills whichever of device id, app version and MAC is still empty, so a
     * value that was unavailable earlier is retried later. The Reporter is built once, from the
     * device id, the version and the application's app key, and only after a device id is found;
     * until then, report calls send nothing.
     */
    public static ExceptionReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExceptionReportManager();
        }

        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = UtilTools.getDeviceId();
        }
        if (TextUtils.isEmpty(sAppVersion)) {
            sAppVersion = UtilTools.getCurrentPackageInfo().versionName;
        }
        if (TextUtils.isEmpty(sDeviceMac)) {
            sDeviceMac = UtilTools.getMacAddress(BaseAppManage.application);
        }
        if (sExceptionReport == null && !TextUtils.isEmpty(sDeviceId)) {
            sExceptionReport = ReportManager.getInstance(BaseAppManage.application, sDeviceId, sAppVersion).getReporter(UtilTools.getAAAppkey(BaseAppManage.application));
        }

        return sInstance;
    }

    public ExceptionReportManager() {

    }

    /**
     * Nothing is sent for a debuggable build, for the name TimeoutException, off Wi-Fi, or when
     * ExceptionNames equals the last stored name. For example, two NullPointerException reports in
     * a row on Wi-Fi send only the first. The stored name is updated before sending, even while
     * the Reporter is still null.
     */
    public void exceptionReportMethod(String eventTypes, String eventPoss, String operationNames,
                                      String ExceptionMsgs, String ExceptionNames, Throwable ex) {
        // Defaults to empty, so the exceptionInfo key holds a string even when ex is null.
        String exceptionInfo = "";
        if (ex != null) {
            exceptionInfo = CrashHandler.getInstance().getExceptionInfo (ex, 500);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KeySetException.EVENTTYPE, eventTypes);
        map.put(KeySetException.EVENTPOS, eventPoss);
        map.put(KeySetException.DEVICEID, sDeviceId);
        map.put(KeySetException.MAC, sDeviceMac);
        map.put(KeySetException.APPKEY, UtilTools.getAAAppkey(BaseAppManage.application));
        map.put(KeySetException.APPVERSION, sAppVersion);
        map.put(KeySetException.APPNAME, BaseAppManage.application.getPackageName());
        map.put(KeySetException.OPERATIONNAME, operationNames);
        map.put(KeySetException.EXCEPTIONMESSAGE, ExceptionMsgs);
        map.put(KeySetException.EXCEPTIONNAME, ExceptionNames);

        map.put(KeySetException.EXCEPTIONINFO, exceptionInfo);
        map.put(KeySetException.EXTRAMESSAGE, "");

        // 应用 类型为H5游戏平台时追加日志字段
        if (UtilTools.isH5GameApp(BaseAppManage.application)) {
            // H5 game apps also get these fields; eventcode here is always the general crash code,
            // whatever eventTypes and eventPoss were passed.
            map.put(KeySetException.LOGSTAMP, "153");
            map.put(KeySetException.VERSION, LOG_VERSION);
            map.put(KeySetException.EVENTCODE, GeneralExceptionEventCode.CODE_GENERAL_CRASHHANDLER_EXCEPTION);
            map.put(KeySetException.EVENTTIME, String.valueOf(UtilTools.getCurrentTime()));
        }

        // Debuggable builds and timeouts are logged and dropped without touching the stored last
        // exception name.
        if (( BaseAppManage.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || "TimeoutException".equals(ExceptionNames)) {
            HiLog.d("websdk debug mode not to report exception log");
        } else {
            // Off Wi-Fi the report is discarded, not queued, and the stored name stays unchanged,
            // so the same exception can still be sent later on Wi-Fi.
            if (UtilTools.isUseWifi(BaseAppManage.application)) {
                String LastException = SettingUtils.getLastException(BaseAppManage.application);
                // Only consecutive duplicates are skipped: the names A, B, A send all three, since
                // each send overwrites the stored name.
                if (!TextUtils.isEmpty(LastException) && LastException.equals(ExceptionNames)) {
                    return;
                }
                SettingUtils.setLastException(BaseAppManage.application, ExceptionNames);
                if (sExceptionReport != null)
                    sExceptionReport.report(map);
            }
        }
    }

    /**
     *
     * @param context
     * @param ExceptionCode 异常类型
     * @param mediaid 点播id websdk传入的
     * @param videoid 内部生成
     * @param venderId 视频源id：原xml中fileid
     * @param venderName 视频源名字：原xml中filename
     * @param appType websdk传入的
     * @param resolution 分辨率：PlaySurfaceView
     * @param width 分辨率：PlaySurfaceView
     * @param hight 分辨率：PlaySurfaceView
     * @param position 当前播放进度：播放器的当前位置
     */
    public void playExceptionReport(Context context, String ExceptionCode,
                                    String mediaid, String videoid, int venderId, String venderName,
                                    int appType, int resolution, int width, int hight, int position) {

        // Starts from the device and app fields of getPublicParams; unlike exceptionReportMethod,
        // this path applies no build, Wi-Fi or duplicate filtering.
        HashMap<String, String> map = getPublicParams(context);

        map.put(KeySetException.EVENTPOS, PLAY_EXCEPTION_EVENTPOS);
        map.put(KeySetException.EVENTTYPE, PLAY_EXCEPTION_EVENTTYPE);
        map.put(KeySetException.EVENTCODE, PLAY_EXCEPTION_EVENTCODE);
        map.put(KeySetException.EXCEPTIONCODE, ExceptionCode);
        map.put(KeySetException.EXCEPTIONMESSAGE, ExceptionCode);//异常描述 暂与异常码相同

        map.put(KeySetException.MEDIAID,mediaid);
        map.put(KeySetException.VIDEOID,videoid);
        map.put(KeySetException.VENDERID,String.valueOf(venderId));
        // A null vendor name becomes empty, while the other string arguments are stored exactly as
        // passed, null included.
        map.put(KeySetException.VENDERNAME,venderName == null ? "" :venderName);
        map.put(KeySetException.APPTYPE,String.valueOf(appType));
        map.put(KeySetException.RESOLUTION,String.valueOf(resolution));
        map.put(KeySetException.WIDTH,String.valueOf(width));
        map.put(KeySetException.HIGHT,String.valueOf(hight));
        map.put(KeySetException.POSITION,String.valueOf(position));

        Log.d(TAG, "playExceptionReport map: " + map.toString());
        if (sExceptionReport != null) {
            sExceptionReport.report(map);
        }
    }

    /**
     * 上报调用方自行组装的日志数据
     *
     * @param map
     */
    public void reportTerminalLog(HashMap<String, String> map) {
        // Sends the caller's map as is, with no common fields added and no filtering.
        HiLog.d(TAG, "BusinessReportManager:" + map);
        if (sExceptionReport != null) {
            sExceptionReport.report(map);
        }
    }

    /**
     * 添加公共参数信息
     *
     * @return HashMap
     */
    private HashMap<String, String> getPublicParams(Context context) {
        // Reads every value fresh from the context and BaseAppManage rather than from the cached
        // static fields.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KeySetException.VERSIONCODE, String.valueOf(UtilTools.getVersionCode(context)));
        map.put(KeySetException.VERSIONNAME, String.valueOf(UtilTools.getVersionName(context)));
        map.put(KeySetException.PACKAGENAME, String.valueOf(UtilTools.getPackageName(context)));
        map.put(KeySetException.APPNAME, String.valueOf(UtilTools.getAppName(context)));
        map.put(KeySetException.OS, OS_ANDROID);
        map.put(KeySetException.OSVERSION, Build.VERSION.RELEASE);
        map.put(KeySetException.VERSION, LOG_VERSION);
        map.put(KeySetException.MAC, String.valueOf(UtilTools.getMacAddress(context)));
        map.put(KeySetException.DEVICEID,UtilTools.getDeviceId());
        // Wi-Fi gives "1"; any other state gives "2".
        map.put(KeySetException.NETWORKTYPE, String.valueOf(UtilTools.isUseWifi(context) ? 1 : 2));
        map.put(KeySetException.ISFILEPLAY, String.valueOf(BaseAppManage.getInstance().getIsFilePlay()));
        map.put(KeySetException.CUSTOMERID, BaseAppManage.getInstance().getCustomerId());
        map.put(KeySetException.SUBSCRIBERID, BaseAppManage.getInstance().getSubscriberId());

        return map;
    }

}
