package com.zalmevik.hiphone.webappbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps AppExitManager's activity stack in step with the app: every created activity is pushed,
 * and every destroyed one is removed.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppExitManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppExitManager.getInstance().removeActivity(activity);
    }
}
