/*
 * A fragment version of the logout confirmation that inflates the same layout. Confirm shows
 * loading and starts a background task that sends the global token and device id to the account
 * service's logout, up to three times. Cancel pops the back stack. The task's result becomes a
 * message for mHandler on the main thread. Success clears the saved refresh-token preferences, the
 * stored password and the global sign-on and customer info, broadcasts the logout action and
 * finishes the activity 200 ms later. Failure hides the loading view and shows a toast, leaving
 * the fragment open for another try.
 */
package com.zalmevik.hitv.hicloud.account.logout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

/**
 * This Class is公用的退出Fragment 的界面及处理流程
 */
@SuppressLint("NewApi")
public class LogoutFragment extends BaseFragment {
    public static final String TAG = "LogoutActivity";
    private static final int MSG_ERROR = 1;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_DISMISS = 2;
    private Button mOK;
    private Button mCancel;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private LogOutTask mLogOutTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.exit_dialog_account, container, false);
        mOK = (Button) result.findViewById(R.id.btn_confirm);
        mCancel = (Button) result.findViewById(R.id.btn_cancel);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mLogOutTask = new LogOutTask();
                // Each confirm builds a new task because an AsyncTask instance can run only once;
                // params[0] is the token and params[1] the device id.
                mLogOutTask.execute(Global.getToken(), Global.getDeviceId());
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves by popping the back stack at once rather than finishing the
                // activity.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so no message reaches mHandler after the
        // fragment is destroyed.
        if (mLogOutTask != null && mLogOutTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLogOutTask.cancel(true);
            mLogOutTask = null;
        }
    }

    /**
     * This Class is退出请求任务类
     */
    class LogOutTask extends AsyncTask<String, Object, ReplyInfo> {

        @Override
        protected ReplyInfo doInBackground(String... params) {
            if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                return null;
            }

            ReplyInfo repInfo = null;
            // Stops at the first reply of 0; otherwise the third attempt's result, null or a
            // non-zero reply, is returned as is.
            for (int i = 0; i < 3; i++) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("accessToken", params[0]);
                param.put("deviceId", params[1]);
                repInfo = AccountApplication.mApp.mAccountService.logout(param);
                if (repInfo != null && repInfo.getReply() == 0) {
                    break;
                }
            }
            return repInfo;
        }

        @Override
        protected void onPostExecute(ReplyInfo result) {
            Message msg = mHandler.obtainMessage(MSG_SUCCESS);
            if (result == null) {
                msg.what = MSG_ERROR;
                // Null means either no network or that every attempt returned null; both show the
                // socket-timeout text.
                msg.obj = getString(R.string.sockettimeout);
            } else if (result.getReply() != 0) {
                msg.what = MSG_ERROR;
                msg.obj = getString(R.string.logout_failed) + "\n" + getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
            } else {
                msg.what = MSG_SUCCESS;
                msg.obj = getString(R.string.logout_succ);

                // 清除token和RefreshToken
                SharedPreferences.Editor sharedata = AccountApplication.getContext().getSharedPreferences("refreshToken", 0).edit();
                sharedata.clear();
                // commit writes synchronously, so the refresh token is gone before the success
                // message is sent.
                sharedata.commit();

                DatabaseUtil.getConnection(AccountApplication.getContext()).updatePassword("", "");

                // 清除Global里的SignonInfo和CustomerInfo
                Global.setSignonInfo(null);
                Global.setCustomerInfo(null);
            }
            msg.sendToTarget();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    // Unlike success, an error leaves the activity open: loading is hidden and the
                    // text built in onPostExecute is shown as a toast.
                    dismissLoading();
                    ViewUtil.showToast(getActivity(), String.valueOf(msg.obj));
                    break;
                case MSG_SUCCESS:
                    successLoading(String.valueOf(msg.obj));
                    getActivity().sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.LOGOUT"));
                    // The 200 ms delay keeps the success text visible briefly before MSG_DISMISS
                    // finishes the activity.
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
                    break;
                case MSG_DISMISS:
                    getActivity().finish();
                default:
                    break;
            }
        }
    };
}
