/*
 * Schedules an automatic re-sign-on. A main-looper Handler holds at most one pending REFRESH_MSG,
 * and when it fires SignonProvider.signon() runs on a new thread. Callers use the lazily created
 * shared instance from getInstance; startAtDelayedTime replaces any pending refresh and
 * stopRefreshToken cancels it.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.provider.SignonProvider;

public class ResignonThread
{

    private static final String TAG = "ResignonThread";

    private static final int REFRESH_MSG = 1001;

    public static ResignonThread instance = null;

    private Handler mHandler = null;

    public static ResignonThread getInstance()
    {
        // The instance is created on first use and then shared by every caller.
        if (instance == null)
        {
            instance = new ResignonThread();
        }
        return instance;
    }

    public ResignonThread()
    {
        // The handler is bound to the application's main looper, so the constructor also works on
        // a thread that has no looper of its own.
        mHandler = new Handler(AccountApplication.getContext()
                .getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == REFRESH_MSG)
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 重新登录
                            SignonProvider.signon();
                        }
                    }).start();
                }
            }
        };
    }

    /**
     * 在token有效期的九成时启动自动刷新
     */
    public void startAtDelayedTime(int time)
    {
        if (mHandler != null)
        {
            // Removing the pending message first keeps a single scheduled refresh, so calling this
            // again moves the refresh instead of adding another.
            mHandler.removeMessages(REFRESH_MSG);
            Log.d(TAG, "delayMillis=" + time);
            // time is in seconds. For 7200 the delay is 7200 × 1000 × 9 / 10 = 6,480,000 ms, or
            // 108 minutes. The long arithmetic keeps large second counts from overflowing int.
            mHandler.sendEmptyMessageDelayed(REFRESH_MSG, time * 1000L * 9L / 10L);
        }
    }

    /*
     * 停止自动刷新
     */
    public void stopRefreshToken()
    {
        if (mHandler != null)
        {
            // Cancels only a refresh that is still pending; a sign-on thread that has already
            // started keeps running.
            mHandler.removeMessages(REFRESH_MSG);
        }
    }

}
