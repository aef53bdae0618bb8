/*
 * Tracks live activities in a static stack so the app can finish one, every instance of a class,
 * the top few, or all at once. addActivity pushes entries, and removeActivity or the finish
 * methods take them off. The stack is created by the private constructor on the first getInstance
 * call, so callers reach it only through getInstance. Each finishing path calls finish only when
 * the activity is not already finishing and, on API 17 and later, not destroyed.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.zalmevik.hitv.logging.HiLog;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Stack;

public class AppExitManager {
    /**
     * Shared by all callers; the last element is the most recently added activity.
     */
    private static Stack<Activity> mActivityStack;

    private AppExitManager() {
        if (mActivityStack == null) {
            mActivityStack = new Stack<Activity>();
        }
    }

    private static AppExitManager mAppExitManager;

    /**
     * Creates the manager, and through its constructor the stack, on the first call; later calls
     * return the same object.
     */
    public static AppExitManager getInstance() {

        if (mAppExitManager == null) {
            mAppExitManager = new AppExitManager();
        }

        return mAppExitManager;
    }

    /**
     * 添加Activity到堆栈
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        LogUtil.i("--zyl7--add activity to stack, activity is: " + activity);
        mActivityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Returns null on an empty stack rather than throwing from lastElement.
        if (mActivityStack.size() > 0) {
            Activity activity = mActivityStack.lastElement();
            return activity;
        } else {
            return null;
        }
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Finishes the top activity but leaves its entry in the stack; only removeActivity or the
        // other finish methods take entries out.
        if (mActivityStack.size() > 0) {
            Activity activity = mActivityStack.lastElement();
            if (activity != null && activity != null && !activity.isFinishing()) {

                // isDestroyed exists only from API 17, so older versions rely on the isFinishing
                // check alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            try {
                // Stack.remove(Object) drops only the first matching entry, so an activity added
                // twice keeps its second entry.
                mActivityStack.remove(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            try {
                // Removed before finishing, so the stack drops it even when finish is skipped
                // because the activity is already finishing or destroyed.
                mActivityStack.remove(activity);
                if (activity != null && !activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!activity.isDestroyed()) {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivity(Class<?> cls) {
        // iterate over a copy, finishActivity(Activity) removes from the stack
        for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
            // Compares the exact runtime class, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        LogUtil.d("Finish all activity:" + mActivityStack.size());
        // count is read once and the loop only reads entries; clear runs afterwards, so every
        // entry is dropped even if finishing one of them throws.
        for (int index = 0, count = mActivityStack.size(); index < count; index++) {
            try {
                Activity activity = mActivityStack.get(index);
                if (activity != null && !activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!activity.isDestroyed()) {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mActivityStack.clear();
    }

    /**
     * 结束栈顶的delta个Activity（栈底的Activity保留）
     */
    public void finishDeltaActivity(int delta) {
        // With 5 activities and delta 2, startIndex is 3, so indices 4 and 3 are finished; with
        // delta 10 it is clamped to 1, so index 0, the bottom activity, stays.
        int lastIndex = mActivityStack.size() - 1;
        int startIndex = mActivityStack.size() - delta;
        if (startIndex <= 1) {
            startIndex = 1;
        }
        HiLog.d("Finish delta activity:" + mActivityStack.size() + " delta:" + delta + " offset:" + startIndex);
        // Walking from the top down keeps the lower indices valid while remove(index) shortens the
        // stack; an empty stack or delta 0 runs no iterations.
        for (int index = lastIndex; index >= startIndex; index--) {
            try {
                // Null entries are skipped and stay in the stack.
                if (mActivityStack.get(index) != null) {
                    Activity activity = mActivityStack.remove(index);
                    if (activity != null && !activity.isFinishing()) {
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (!activity.isDestroyed()) {
                                activity.finish();
                            }
                        } else {
                            activity.finish();
                        }
                    }
                    HiLog.d("finishDeltaActivity:" + index + " activity:" + activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops all references without finishing any activity.
     */
    public void clearStack() {
        LogUtil.i("--zyl7--clear activity stack--" + mActivityStack.size());
        mActivityStack.clear();
        LogUtil.i("--zyl7--stachk num is: " + mActivityStack.size());
    }

    /**
     * 退出应用程序
     */
    public void appExit(Context context) {
        // Exiting consists of finishing every tracked activity; any exception from that is caught
        // and printed.
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
