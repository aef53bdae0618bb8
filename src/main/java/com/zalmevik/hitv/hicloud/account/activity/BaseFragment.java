/*
 * Shares one loading dialog, its views and a SignonListener across all fragments through static
 * fields. onCreate records the newest fragment and builds a LoadingDialog on its activity; the
 * dialog's own onCreate fills the static progress bar, icons and text view. showLoading opens the
 * dialog with the spinner, successLoading and failedLoading switch an open dialog to an icon plus
 * message, and dismissLoading closes it. onDestroy closes the dialog and drops it.
 */
package com.zalmevik.hitv.hicloud.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.login.SignonListener;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {

	/**
	 * The most recently created fragment; getmActivity, and therefore every loading method, works
	 * against its activity.
	 */
	protected static BaseFragment sBaseFragment;

	private static Dialog mProgressDialog;

	private static ImageView mSucess;

	private static ImageView mFailed;

	private static TextView mTextView;

	private static ProgressBar mProgressBar;

	protected static SignonListener mSignonListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sBaseFragment = this;
		intProgressDialog();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		sBaseFragment = this;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public static Activity getmActivity() {
		if(sBaseFragment!=null){
			return sBaseFragment.getActivity();
		}
		return null;
	}

	/**
	 * Because the dialog is static, each fragment's onCreate replaces the previous dialog with one
	 * bound to this fragment's activity.
	 */
	public void intProgressDialog() {
		mProgressDialog = new LoadingDialog(getmActivity());
	}
	public void setSignonListener(SignonListener signonListener) {
		mSignonListener = signonListener;
	}

	/**
	 * Any open dialog is closed first. The view fields are assigned in LoadingDialog.onCreate,
	 * which runs on the first show, so they are touched only after show().
	 */
	public static void showLoading() {
		dismissLoading();

		if (mProgressDialog != null && !getmActivity().isFinishing()) {

			mProgressDialog.show();

			mProgressBar.setVisibility(View.VISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Performs the same steps as showLoading; this code does not change whether the dialog can be
	 * cancelled.
	 */
	public void showLoading_noBack() {
		dismissLoading();

		if (mProgressDialog != null && !getmActivity().isFinishing()) {

			mProgressDialog.show();

			mProgressBar.setVisibility(View.VISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		}
	}

	public static void dismissLoading() {
		if (mProgressDialog != null && !getmActivity().isFinishing()) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Only updates a dialog that is already showing, otherwise the message is dropped; the dialog
	 * stays open until dismissLoading.
	 */
	public static void successLoading(String message) {
		if (mProgressDialog != null && !getmActivity().isFinishing()) {
			if (mProgressDialog.isShowing()) {
				mProgressBar.setVisibility(View.INVISIBLE);
				mSucess.setVisibility(View.VISIBLE);
				mFailed.setVisibility(View.INVISIBLE);
				mTextView.setText(message);
				mTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void failedLoading(String message) {
		if (mProgressDialog != null && !getmActivity().isFinishing()) {
			if (mProgressDialog.isShowing()) {
				mProgressBar.setVisibility(View.INVISIBLE);
				mSucess.setVisibility(View.INVISIBLE);
				mFailed.setVisibility(View.VISIBLE);
				mTextView.setText(message);
				mTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		// After this the loading methods do nothing until another fragment's onCreate builds a new
		// dialog.
		mProgressDialog = null;
	}

	class LoadingDialog extends Dialog {
		public LoadingDialog(Context context) {
			super(context, R.style.mydialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading_view);
			Window window = getWindow();
			// Stretches the dialog window to fill the screen in both directions.
			window.setLayout(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			mSucess = (ImageView) findViewById(R.id.imageView_success);
			mFailed = (ImageView) findViewById(R.id.imageView_failed);
			mTextView = (TextView) findViewById(R.id.textView1);
		}
	}

}
