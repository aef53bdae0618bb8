/*
 * Hosts the login flow. onCreate checks that Global holds an app key and secret, then posts
 * MSG_LOGIN; its handler puts a LoginFragment into R.id.container with those values as arguments
 * and registers this activity as its SignonListener. If either value is missing, the activity
 * finishes at once and reports failure to the global login callback. onSignonResult is the single
 * exit point: it sets the activity result, and on success it saves the refresh token, rebuilds the
 * global sign-on info, schedules token refresh, sends a broadcast with the customer name and loads
 * customer info on a background thread.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 登录界面，默认启动第一个Fragment为LoginFragment
 * 
 * 
 */
public class LoginRegisterDialog extends AutoLayoutActivity implements
        SignonListener
{
    private static final String TAG = "LoginRegisterActivity";

    private LoginFragment login;

    private static final int MSG_LOGIN = 1;

    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Skips the fragment transaction once the activity is finishing, for example when the
            // message is handled after finish().
            if (isFinishing())
            {
                return;
            }

            switch (msg.what)
            {
                case MSG_LOGIN:
                    // mContext is this activity, set in onCreate before the message is posted, so
                    // the cast always holds.
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext)
                            .getSupportFragmentManager().beginTransaction();

                    login = new LoginFragment();

                    // 将AppKey、AppSecret打包成Bundle传递给LoginFragment
                    Bundle args = new Bundle();
                    args.putString("AppKey", Global.getAppKey());
                    args.putString("AppSecret", Global.getAppSecret());
                    login.setArguments(args);

                    fragmentTransaction.replace(R.id.container, login,
                            "login_fragment");
                    fragmentTransaction.commit();
                    // 此接口是SignonListener，由LoginFragment回调
                    login.setSignonListener(LoginRegisterDialog.this);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment);
        mContext = this;
        // Hides the keyboard at startup; LoginFragment later switches the window to keep it
        // visible.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (!TextUtils.isEmpty(Global.getAppKey())
                && !TextUtils.isEmpty(Global.getAppSecret()))
        {
            Message msg = new Message();
            msg.what = MSG_LOGIN;
            mHandler.sendMessage(msg);
        }
        else
        {
            // Finishes first and then tells the global callback why, so the caller learns about
            // the failure without the activity being shown.
            finish();
            MyLog.d(TAG, "appKey或appSecret是空,finish activity");
            if (Global.getLoginCallback() != null)
            {
                Global.getLoginCallback().onFailure("appKey或appSecret是空");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // 判断回退栈中Fragment的数量
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            onSignonResult(Activity.RESULT_CANCELED, null);
            super.onBackPressed();
        }
    }

    /**
     * 登录结果回调
     */
    @Override
    public void onSignonResult(int result, Bundle args)
    {
        // The launching intent is reused, so the caller's own extras come back together with the
        // sign-on bundle.
        Intent retIntent = getIntent();
        if (args != null)
        {
            retIntent.putExtras(args);
        }
        setResult(result, retIntent);

        if (result == Activity.RESULT_OK)
        {
            MyLog.i(TAG, "result == Activity.RESULT_OK-1");
            SharedPreferences preferences = AccountApplication.getContext()
                    .getSharedPreferences("refreshToken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The refresh token is stored in the "refreshToken" preferences under the AppKey extra
            // of the launching intent, not under a value from the sign-on bundle.
            String appKey = retIntent.getStringExtra("AppKey");
            editor.putString(appKey, args.getString("RefreshToken"));
            editor.commit();

            // Rebuilds the reply from the bundle without the refresh-token fields, then stores it
            // globally with the login name.
            SignonReplyInfo ri = new SignonReplyInfo();
            ri.setReply(args.getInt("Reply"));
            ri.setToken(args.getString("Token"));
            ri.setSubscriberId(args.getInt("SubscriberId"));
            ri.setCustomerId(args.getInt("CustomerId"));
            ri.setTokenExpireTime(args.getInt("ValidTime"));
            MyLog.i(TAG, "bundle.getStringName==" + args.getString("Name"));

            Global.setSignonInfo(new SignonInfo(ri, args.getString("Name")));
            // 登录成功
            if (Global.getLoginCallback() != null)
            {
                Global.getLoginCallback().onSuccess(0);
            }
            // 启动token自动刷新
            ResignonThread.getInstance()
                    .startAtDelayedTime(ri.getTokenExpireTime());

            Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
            intent.putExtra("Name", args.getString("Name"));
            sendBroadcast(intent);
            Global.setToken(args.getString("Token"));
            // getCustomerInfo uses the token just stored in Global and runs on its own thread so
            // the network call stays off the main thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    Global.setCustomerInfo(Global.getAccountService()
                            .getCustomerInfo(Global.getToken()));
                }
            }).start();

        }
        else if (result == Activity.RESULT_CANCELED)
        {
            // 取消登录
            if (Global.getLoginCallback() != null)
            {
                Global.getLoginCallback().onFailure("LoginCancel");
            }
        }
        else
        {
            // 登录失败
            if (Global.getLoginCallback() != null)
            {
                Global.getLoginCallback().onFailure("LoginFailed");
            }
        }
    }
}
