/*
 * Lists the activities that accept a plain-text ACTION_SEND, and launches a share either through
 * the system chooser or straight to one listed activity. getShareAppList caches its result, and
 * the position given to the three-argument createShare indexes that cached list. Positions
 * therefore match whichever list was last fetched.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalmevik.hiphone.webappbase.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：能接收文字分享的应用，以及把标题和链接发给其中一个
 */
public class ShareUtil {
    private final Activity mActivity;
    private List<AppInfo> mShareAppList;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    private static Intent shareIntent(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space, then the url; for example, title "Intro" and url "u"
        // give "Intro u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        return intent;
    }

    public List<AppInfo> getShareAppList() {
        PackageManager pm = mActivity.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        // Resolution matches on the action and the MIME type only, so blank title and url are
        // enough for this query.
        for (ResolveInfo info : pm.queryIntentActivities(shareIntent("", ""), 0)) {
            list.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.loadIcon(pm),
                    info.activityInfo.packageName, info.activityInfo.name));
        }
        mShareAppList = list;
        return list;
    }

    /**
     * 系统分享选择框
     */
    public void createShare(String title, String url) {
        mActivity.startActivity(Intent.createChooser(shareIntent(title, url), title));
    }

    /**
     * 分享给 getShareAppList 的第 position 个应用
     */
    public void createShare(String title, String url, int position) {
        // Loads the list on first use, so callers can pass a position without calling
        // getShareAppList first.
        if (mShareAppList == null) {
            getShareAppList();
        }
        // An out-of-range position falls back to the chooser instead of failing; with three apps,
        // position 3 or -1 opens the chooser.
        if (position < 0 || position >= mShareAppList.size()) {
            createShare(title, url);
            return;
        }
        AppInfo app = mShareAppList.get(position);
        Intent intent = shareIntent(title, url);
        // Setting the component sends the intent straight to that activity, with no chooser shown.
        intent.setComponent(new ComponentName(app.getmPackageName(), app.getmLauncherClassName()));
        mActivity.startActivity(intent);
    }
}
