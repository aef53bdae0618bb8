/*
 * Stateless static helpers: Gson conversion in both directions, a foreground check against the top
 * running task, an asynchronous host-name lookup that reports through GetWangSuIPCallback, and
 * text editing of a single query parameter in a URL string. getWangsuIP is the public entry to the
 * lookup, which runs in the private getInternetAddress.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.util.List;

public class EduCommonUtils {
    private static final String TAG = EduCommonUtils.class.getSimpleName();

    /**
     * Any exception from Gson is caught and yields null, so callers must treat null as a failed
     * parse.
     */
    public static <T> T jsonToObject(Class<T> clz, String json) {
        T t = null;
    try {
        Gson gson = new Gson();
        t = gson.fromJson(json, clz);
    }
    catch (Exception e)
    {
    }
        return t;
}

    /**
     * Returns an empty string instead of throwing on failure; on success the whole JSON is written
     * to the info log.
     */
    public static String objectToJson(Object msg) {
        String objJson = "";
        try {
            Gson gson = new Gson();
            objJson = gson.toJson(msg);
            Log.i(TAG, " object to json " + objJson);
        } catch (Exception e) {
            Log.i(TAG, "object to json failed" + e.getMessage());
        }
        return objJson;
    }
    /**
     * Compares the package of the top activity in the most recent task with this app's package. An
     * empty task list counts as foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "JHX APP is in backgroud===============");
                return true;
            }
        }
        Log.d(TAG, "JHX APP is on the front===============");
        return false;
    }
    /**
     * An empty host returns at once and never calls the callback. Otherwise the lookup runs on a
     * new thread, and the callback is called there with the address text, or with null if
     * resolution threw.
     */
    private static void getInternetAddress(final String host, final GetWangSuIPCallback callback) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Log.d(TAG, "host:" + host);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String IPAddress = null;
                try {
                    InetAddress address = InetAddress.getByName(host);
                    IPAddress = address.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "getInternetAddress  has exception:" + e.getMessage());
                }

                Log.d(TAG, "getInternetAddress,IP:" + IPAddress);
                if (callback != null) {
                    callback.getWangSuIPStr(IPAddress);
                }
            }
        });
        thread.start();
    }
    public static void getWangsuIP(String host, GetWangSuIPCallback callback) {

        EduCommonUtils.getInternetAddress(host, callback);
    }
    /**
     * Replaces the value after the first "key=" found and keeps everything from the next "&" on.
     * The URL comes back unchanged when the key is absent, and no parameter is ever added.
     * Example: "a?x=1&y=2" with key x and value 9 gives "a?x=9&y=2". The match is plain text, so
     * key id also matches inside uid=.
     */
    public static String replaceURLParamValue(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return url;
        int ind = url.indexOf(key + "=");
        if (ind != -1) {
            StringBuilder builder = new StringBuilder();
            builder.append(url.substring(0, ind));
            builder.append(key);
            builder.append("=");
            builder.append(value);
            int andInd = url.indexOf("&" , ind);
            if (andInd != -1) {
                builder.append(url.substring(andInd));
            }

            return builder.toString();
        }

        return url;
    }
    /**
     * Cuts from "key=" up to but not including the next "&", so the separator stays: "a?x=1&y=2"
     * without x becomes "a?&y=2", and "a?y=2&x=1" becomes "a?y=2&".
     */
    public static String deleteURLParamValue(String url , String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key))
            return url;

        int ind = url.indexOf(key+"=");
        if (ind != -1) {
            StringBuilder builder = new StringBuilder();
            builder.append(url.substring(0, ind));
            int andInd = url.indexOf("&" , ind);
            if (andInd != -1) {
                builder.append(url.substring(andInd));
            }
            return builder.toString();
        }
        return url;
    }
}
