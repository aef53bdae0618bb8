// Stand-in for the status-bar tint helper (com.lsarah, not served by any registry): only the members this app calls.
package com.lsarah.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Sets an activity's content view and tints its status bar.
 */
public class SystemBarTintManager {

    private SystemBarTintManager() {
    }

    /**
     * Sets the layout as the activity's content and colours the status bar. From API 21 the
     * window's status-bar colour is used; on API 19-20 the bar is made translucent and a view
     * of the given colour is laid behind it. Older versions keep the default bar.
     */
    public static void setContentView(Activity activity, int layoutResID, int color) {
        activity.setContentView(layoutResID);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                // Keeps the layout below the now translucent bar.
                content.getChildAt(0).setFitsSystemWindows(true);
            }
            View tint = new View(activity);
            tint.setBackgroundColor(color);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity), Gravity.TOP);
            ((ViewGroup) window.getDecorView()).addView(tint, params);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
