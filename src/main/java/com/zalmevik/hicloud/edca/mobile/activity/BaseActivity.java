/*
 * Base activity that supplies a shared toast, a reusable progress dialog, an account check on
 * resume and a broadcast receiver that ends the whole app. onCreate registers the receiver and
 * onDestroy removes it, so subclasses must call through to both super methods. onPause hides any
 * toast and progress dialog. onResume starts BaseApplication.checkAccount when no check is under
 * way, the screen is not a splash and the user is really logged in.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.view.CustomDialog;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * activity基类
 */
public class BaseActivity extends AutoLayoutActivity {
    private static final String TAG = "BaseActivity";
    protected boolean isSplash = false;


    private Toast appMsg;
    public CustomDialog mProgressDialog;
    private Dialog dialog;

    private Context mContext;
    private SharedPreferences.Editor mEditor;

    /**
     * On either registered action the activity finishes and the process is then killed, so every
     * open screen of the app goes away, not just this one.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        registerFinishSelfReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The call is wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerFinishSelfReceiver() {
        IntentFilter filter = new IntentFilter();
        // The package name is appended to this action, while the account-check action below is
        // fixed; CheckAccountActivity sends the fixed one.
        filter.addAction("com.zalmevik.hicloud.update.finishapp" + getPackageName());
        filter.addAction("com.zalmevik.hicloud.check.account.finishapp");
        // From API 33 a receiver registered at runtime must state whether it is exported; here it
        // takes broadcasts from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    public Context getmContext() {
        return mContext;
    }



    @Override
    protected void onPause() {
        super.onPause();
        cancelMessage();
        cancelProgress();
    }

    public void showMessage(String msg) {
        cancelMessage();
        appMsg = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        appMsg.show();
    }

    public void cancelMessage() {
        if (appMsg != null) {
            appMsg.cancel();
        }
    }

    /**
     * Creates the dialog on first use and resets it on later calls, so each activity reuses one
     * CustomDialog.
     */
    public CustomDialog getInstance() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomDialog(this);
        } else {
            mProgressDialog.reset();
        }

        return mProgressDialog;
    }

    public void showProgress(String msg) {
        showProgress(msg, true);

    }

    public void showProgress(String msg, boolean cancelBle) {
        cancelMessage();
        mProgressDialog = getInstance();
        mProgressDialog.setType(2);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelBle);
        mProgressDialog.show();

    }

    public void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
        if (!BaseApplication.sIsCheckAccount && !isSplash && BaseApplication.mApp.isRealLogin()) {
            BaseApplication.checkAccount(this);
        }
    }

}
