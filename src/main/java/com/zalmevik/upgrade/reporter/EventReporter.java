/*
 * Sends upgrade events to the cloud upgrade service, filtered by a log level. reportError forwards
 * an event when the level is at least 1, and reportInfo only when it is at least 2. Both hand off
 * to reportBySDK, which posts the event on a new background thread using the token, package name,
 * device id and UpgradeService held in Global.
 */
package com.zalmevik.upgrade.reporter;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.upgrade.Global;
import com.zalmevik.upgrade.util.SUSLog;

import java.util.HashMap;

public class EventReporter
{
    private static final String TAG = EventReporter.class.getSimpleName() + "Tag" ;

    // enable event reporter
    private static final boolean ENABLE_EVENT_REPORTER = true;

    // full apk upgrade flag
    public static final String FULL_APK_UPGRADE = "1";
    // diff apk upgrade flag
    public static final String DIFF_APK_UPGRADE = "2";

    /**
     * report error event
     *
     * @param eventCode
     */
    public static void reportError(final int logLevel, final String eventCode, final String reportType)
    {
        SUSLog.d(TAG, "reportError logLevel = " + logLevel + " eventCode = " + eventCode
                + " reportType = " + reportType);
        // For example, level 0 or any negative level is dropped here and level 1 is sent;
        // reportInfo uses the stricter cutoff of 2.
        if(logLevel <= 0) {return;}
        if (ENABLE_EVENT_REPORTER)
        {
            reportBySDK(eventCode, reportType);
        }
    }

    /**
     * report information event
     *
     * @param eventCode
     */
    public static void reportInfo(final int logLevel, final String eventCode, final String reportType)
    {
        if(ENABLE_EVENT_REPORTER)
        {
            // Here the log line sits inside the flag check but is written before the level filter,
            // so filtered info events are still logged.
            SUSLog.d(TAG, "reportInfo logLevel = " + logLevel + " eventCode = "
                    + eventCode + " reportType = " + reportType);
            if(logLevel <= 1) {return;}
            reportBySDK(eventCode, reportType);
        }
    }

    /**
     * report event, use SDK method
     */
    private static void reportBySDK(final String eventCode,
                                    final String reportType)
    {
        // Each event gets its own thread and the call returns at once. The Global values are read
        // when the thread runs, not when the report was requested.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("accessToken", Global.getToken());
                    eventMap.put("eventCode", eventCode);
                    eventMap.put("packageName", Global.getPkgName());
                    eventMap.put("reportType", reportType);
                    // deviceId is added only when one was set, so the map holds either four or
                    // five entries.
                    if(!TextUtils.isEmpty(Global.getDeviceId())) {
                        eventMap.put("deviceId", Global.getDeviceId());
                    }
                    ReplyInfo replyInfo = Global.getUpgradeService().reportSilentAppUpgradeEvent(eventMap);
                    SUSLog.d(TAG, "event report end, replyInfo = " + replyInfo);
                    if (null == replyInfo)
                    {
                        return;
                    }

                    // A reply of 0 counts as success; any other value is logged with its error
                    // text and otherwise ignored, and the report is never retried.
                    int reply = replyInfo.getReply();
                    if (0 != reply)
                    {
                        SUSLog.d(TAG, "fail to reportEvent reply = " + reply
                                + " replyInfo.getError() = " + replyInfo.getError());
                        return;
                    }
                    SUSLog.d(TAG, "success to reportEvent reply = " + reply);
                }
                catch (Exception e)
                {
                    SUSLog.d(TAG, "reportSilentAppUpgradeEvent exception");
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
