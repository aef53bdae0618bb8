/*
 * Routes upgrade event codes, carried in Message.what, to hooks that subclasses override. Delivery
 * is always on the main looper, so the hooks may touch views. Event 3 passes arg1 and arg2
 * straight through as version and flag. Events 10 and 17 read the update flag from Global at
 * delivery time and call finishApp only when it is 2.
 */
package com.zalmevik.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.upgrade.util.SUSLog;

/**
 * Receives the upgrade events Global.notify sends, on the main thread. Apps override the hooks
 * they care about; by default they do nothing.
 * <ul>
 * <li>3: the check came back; handleLoadStrategySuccess gets the offered version and update flag
 * (0 when there is nothing newer).</li>
 * <li>10 and 17: the user left the install or the offer; on a forced upgrade (flag 2) the app is
 * asked to exit through finishApp.</li>
 * <li>16: the user agreed to download.</li>
 * </ul>
 */
public class UpgradeEventHandler extends Handler
{
    private static final String TAG = UpgradeEventHandler.class.getSimpleName() + "Tag";

    public UpgradeEventHandler()
    {
        // Binding to the main looper here lets the handler be built on any thread and still
        // deliver on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        SUSLog.d(TAG, "handleMessage what = " + msg.what);
        switch (msg.what)
        {
        case 3:
            handleLoadStrategySuccess(msg.arg1, msg.arg2);
            break;
        case 10:
        case 17:
            // The flag is whatever Global holds when the message is handled, not a value carried
            // in the message.
            if (2 == Global.getUpdateFlag())
            {
                finishApp();
            }
            break;
        // Any other code is logged above and otherwise ignored.
        default:
            break;
        }
    }

    /**
     * The check came back with targetVersion offered and updateFlag 0 (nothing newer), 1
     * (optional) or 2 (forced).
     */
    protected void handleLoadStrategySuccess(int targetVersion, int updateFlag)
    {
    }

    /**
     * A forced upgrade was declined: the app should exit.
     */
    protected void finishApp()
    {
    }
}
