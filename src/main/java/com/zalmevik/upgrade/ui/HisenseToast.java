/*
 * Shows short or long toasts from a string resource or plain text, and keeps the most recent one
 * so that hideToast can cancel it. Every show overload ends in the three-argument show.
 */
package com.zalmevik.upgrade.ui;

import android.content.Context;
import android.widget.Toast;

import com.zalmevik.upgrade.util.SUSLog;

public class HisenseToast
{
    private static final String TAG = HisenseToast.class.getSimpleName() + "Tag";

    private static Toast sToast;

    /**
     * show toast(Short last Time)
     *
     * @param context
     * @param textId
     */
    public static void show(Context context, int textId)
    {
        SUSLog.d(TAG, "textId = " + textId);
        String text = context.getResources().getString(textId);
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * show toast(Short last Time)
     *
     * @param context
     * @param text
     */
    public static void show(Context context, String text)
    {
        SUSLog.d(TAG, "text = " + text);
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * show toast(Long last Time)
     *
     * @param context
     * @param textId
     */
    public static void showLongTime(Context context, int textId)
    {
        SUSLog.d(TAG, "showLongTime textId = " + textId);
        String text = context.getResources().getString(textId);
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * show toast
     *
     * @param context
     * @param text
     * @param length
     */
    public static void show(Context context, String text, int length)
    {
        SUSLog.d(TAG, "show(Context context = " + context + ", String text = "
                + text + ")");

        // A null context at this point means no toast is made, and the stored reference is left
        // unchanged.
        if (null == context)
        {
            SUSLog.d(TAG, "context is null");
            return;
        }

        // Each call replaces the stored reference without cancelling the earlier toast, so
        // hideToast reaches only the latest one.
        sToast = Toast.makeText(context, text, length);
        sToast.show();
    }

    public static void hideToast()
    {
        if(sToast != null)
        {
            try
            {
                sToast.cancel();
                // The reference is cleared only after cancel returns normally; if cancel throws,
                // the reference is kept.
                sToast = null;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
