/*
 * Runs the SDK's recurring timers on the given Looper, all rescheduled through the shared
 * MGAnalitics.timerHandler: message 1 records the tick time every second, message 3 starts the
 * 60-second upload cycle, and message 2 uploads session JSON and re-arms itself.
 */
package com.valrerex.analitics.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;

final class UploadTimerHandler extends Handler{
    UploadTimerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
                MGAnalitics.lastTickTime = System.currentTimeMillis();
                MGAnalitics.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                break;

            case 2:
            	Logcat.loge("定时上报  60 s ");
                // The check merges duplicate chains: if message 3 queued two uploads, the first
                // one to fire sees the other still pending and does not re-arm, which leaves a
                // single 60-second cycle.
                if (!MGAnalitics.timerHandler.hasMessages(2))
                {
                	MGAnalitics.timerHandler.sendEmptyMessageDelayed(2, 60000L);
                }
                SessionTime.getInstance(MGAnalitics.context).sdkUploadJson();
                break;

            case 3:
                MGAnalitics.timerCheck();
                MGAnalitics.timerHandler.sendEmptyMessageDelayed(2, 60000L);
                MGAnalitics.onUploadTimerStarted();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
