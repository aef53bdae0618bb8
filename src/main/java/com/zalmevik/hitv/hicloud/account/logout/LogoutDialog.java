/*
 * Shows a full-screen logout confirmation dialog. On confirm, it closes itself, shows a separate
 * loading dialog and runs a background task that sends the global token and device id to the
 * account service's logout, up to three times. The task's result becomes a message for mHandler on
 * the main thread. Success clears the saved refresh-token preferences, the stored password and the
 * global sign-on and customer info, shows a success state and broadcasts a logout action. Failure
 * shows an error text. Either outcome dismisses the loading dialog and finishes the hosting
 * activity 200 ms later.
 */
package com.zalmevik.hitv.hicloud.account.logout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

/**
 * This Class is公用的退出Dialog 的界面及处理流程
 */
@SuppressLint("NewApi")
public class LogoutDialog extends Dialog implements android.view.View.OnClickListener {
	public static final String TAG = "LogoutActivity";
	private static final int MSG_ERROR = 1;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_DISMISS = 2;
	private Button mOK;
	private Button mCancel;
	private Activity mActivity;
	/**
	 * Holds the task from the last confirm so dismiss can cancel it while it runs.
	 */
	private LogOutTask mLogOutTask;

	public LogoutDialog(Activity activity) {
		super(activity, R.style.mydialog);
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any click can call showLoading; the loading dialog's own views are only
		// looked up when it is first shown.
		intProgressDialog();
		setContentView(R.layout.exit_dialog_account);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mOK = (Button) findViewById(R.id.btn_confirm);
		mCancel = (Button) findViewById(R.id.btn_cancel);
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mOK)) {
			// dismiss runs before mLogOutTask is replaced, so its cancel check only reaches a task
			// still running from an earlier confirm, not the one started next.
			dismiss();
			showLoading();

			mLogOutTask = new LogOutTask();
			// Arguments arrive in doInBackground as params[0] (token) and params[1] (device id),
			// so this order must match.
			mLogOutTask.execute(Global.getToken(), Global.getDeviceId());
		} else if (v.equals(mCancel)) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// A cancelled AsyncTask skips onPostExecute, so no result message is posted and this
		// dialog never finishes the activity.
		if (mLogOutTask != null && mLogOutTask.getStatus() == AsyncTask.Status.RUNNING) {
			mLogOutTask.cancel(true);
			mLogOutTask = null;
		}
	}

	private Dialog mProgressDialog = null;
	private ImageView mSucess;
	private ImageView mFailed;
	private ProgressBar mProgressBar;
	private TextView mTextView;

	/**
	 * Create Loading Dialog
	 */
	public void intProgressDialog() {
		mProgressDialog = new LoadingDialog(mActivity);
	}

	/**
	 * show Loading Dialog
	 */
	public void showLoading() {
		// Dismissing first means a loading dialog that is already up is reset to the busy state
		// rather than shown twice.
		dismissLoading();
		if (mProgressDialog != null && !mActivity.isFinishing()) {
			// The first show runs LoadingDialog.onCreate, which fills mProgressBar, mSucess,
			// mFailed and mTextView, so the setVisibility calls below must come after it.
			mProgressDialog.show();
			mProgressBar.setVisibility(View.VISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * dismiss Loading Dialog
	 */
	public void dismissLoading() {
		if (mProgressDialog != null && !mActivity.isFinishing() && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void successLoading(String content) {
		// Only changes a loading dialog that is on screen; if it was dismissed or the activity is
		// finishing, the text is dropped.
		if (mProgressDialog != null && !mActivity.isFinishing() && mProgressDialog.isShowing()) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mSucess.setVisibility(View.VISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setText(content);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	public void failedLoading(String content) {
		if (mProgressDialog != null && !mActivity.isFinishing() && mProgressDialog.isShowing()) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.VISIBLE);
			mTextView.setText(content);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This Class is退出时加载时的Dialog
	 */
	class LoadingDialog extends Dialog {

		public LoadingDialog(Context context) {
			super(context, R.style.mydialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading_view);
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// These lines write into the outer dialog's fields, sharing the loading views with
			// showLoading, successLoading and failedLoading.
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			mSucess = (ImageView) findViewById(R.id.imageView_success);
			mFailed = (ImageView) findViewById(R.id.imageView_failed);
			mTextView = (TextView) findViewById(R.id.textView1);
		}
	}

	/**
	 * This Class is退出请求任务类
	 */
	class LogOutTask extends AsyncTask<String, Object, ReplyInfo> {

		@Override
		protected ReplyInfo doInBackground(String... params) {
			// With no network this returns null, and onPostExecute shows the socket-timeout text,
			// as it also does when every attempt returned null.
			if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
				return null;
			}

			ReplyInfo repInfo = null;
			// Stops at the first reply of 0; otherwise the third attempt's result, null or a
			// non-zero reply, is returned.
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
				msg.obj = mActivity.getResources().getString(R.string.sockettimeout);
			} else if (result.getReply() != 0) {
				msg.what = MSG_ERROR;
				// A non-zero reply gives the logout-failed text, a newline, then the string
				// resource that ErrorcodeMap maps the reply's error code to.
				msg.obj = mActivity.getResources().getString(R.string.logout_failed) + "\n" + mActivity.getResources().getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
			} else {
				msg.what = MSG_SUCCESS;
				msg.obj = mActivity.getResources().getString(R.string.logout_succ);

				// 清除token和RefreshToken
				SharedPreferences.Editor sharedata = AccountApplication.getContext().getSharedPreferences("refreshToken", 0).edit();
				sharedata.clear();
				sharedata.commit();

				DatabaseUtil.getConnection(AccountApplication.getContext()).updatePassword("","");

				// 清除Global里的SignonInfo和CustomerInfo
				Global.setSignonInfo(null);
				Global.setCustomerInfo(null);
			}
			msg.sendToTarget();
		}
	}

	/**
	 * This Class is退出时处理数据完成后提示界面
	 */

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				failedLoading(String.valueOf(msg.obj));
				// Failure also ends with MSG_DISMISS, so the activity is finished 200 ms after the
				// error appears, just as on success.
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
				break;
			case MSG_SUCCESS:
				successLoading(String.valueOf(msg.obj));
				// Other components can learn of the logout through this broadcast action.
				mActivity.sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.LOGOUT"));
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
				break;
			case MSG_DISMISS:
				dismissLoading();
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};
}
