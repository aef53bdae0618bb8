/*
 * Runs the password-recovery screens. The outer fragment offers recovery by phone or by email and
 * replaces itself with the chosen screen on the back stack, passing its arguments on with a
 * findType of 1 or 2. The email form sends a findPassword request on a background thread and hands
 * the outcome to a static handler. The handler reaches the current form through a static field and
 * either shows an error toast or opens a confirmation screen. That screen can resend through the
 * same handler and unwinds the recovery screens when it is removed.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class FindPasswordFragment extends BaseFragment {
	private ImageView mBack;
	private TextView phone;
	private TextView email;
	private Bundle mBundle;

	private InputFindInfoFragment mInputFindInfoFragment;
	private FindPasswordByMobileFragment mFindPasswordByMobileFragment;

	private static final String TAG = "FindPasswordFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.findpassword_fragment,
				container, false);
		ViewUtil.setActionBarColor(getActivity(), rootView.findViewById(R.id.actionbar_layout),
				(ImageView) rootView.findViewById(R.id.imageView1),
				(TextView) rootView.findViewById(R.id.resetpassword_title));

		phone = (TextView) rootView.findViewById(R.id.text_by_mobile);
		email = (TextView) rootView.findViewById(R.id.text_by_email);
		mBack = (ImageView) rootView.findViewById(R.id.imageView1);

		mBundle = getArguments();

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the newest back-stack entry at once, returning to the screen shown before
				// it.
				getActivity().getSupportFragmentManager()
						.popBackStackImmediate();
			}
		});

		phone.setOnClickListener(new OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				MyLog.d(TAG, "手机找回");
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				mFindPasswordByMobileFragment = new FindPasswordByMobileFragment();
				// 添加参数
				Bundle bundle = new Bundle(mBundle);
				// findType is 1 for the phone choice and 2 for the email choice. The copy made
				// just above passes this screen's arguments on without adding findType to its own
				// arguments.
				bundle.putInt("findType", 1);

				mFindPasswordByMobileFragment.setArguments(bundle);
				transaction.replace(R.id.container, mFindPasswordByMobileFragment, "find_by_phone_fragment");
				// With the replace on the back stack, popping it, as InputFindInfoFragment's back
				// arrow does, restores this choice screen.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				mInputFindInfoFragment = new InputFindInfoFragment();
				Bundle bundle = new Bundle(mBundle);
				bundle.putInt("findType", 2);
				mInputFindInfoFragment.setArguments(bundle);
				transaction.replace(R.id.container, mInputFindInfoFragment,
						"find_by_email_fragment");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		return rootView;

	}

	public static class InputFindInfoFragment extends BaseFragment {
		private ImageView mBack;
		private TextView mTitle;
		private ImageView password_delete;
		private ImageView password_coin;
		private TextView textView1;

		private Button mGetVerifycode;
		private EditText mInputInfoEdit;
		/**
		 * Static so the static handler can read the last submitted address on success. Each tap on
		 * the next button overwrites it.
		 */
		private static String mInputInfo;
		private static final int MSG_SUCCESS = 0;
		private static final int MSG_ERROR = 1;
		private static final int MSG_DISMISS = 2;

		/**
		 * Instance the static handler reports to. It is set in onCreateView and cleared in
		 * onDestroy, so it also reports the confirmation screen's resend while on the back stack.
		 */
		private static InputFindInfoFragment sInputFindInfoFragment;

		@SuppressLint("HandlerLeak")
		private static Handler mHandler = new Handler() {


			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {

				// Results that arrive after the form instance is destroyed are dropped.
				if(sInputFindInfoFragment == null){
					return;
				}

				switch (msg.what) {
				case MSG_SUCCESS:

					// Success pushes the confirmation screen onto the back stack, so its back
					// arrow returns to the email form. A successful resend from that screen pushes
					// another confirmation screen on top.
					SendPassbyEmailFragment sendEmailFragment = new SendPassbyEmailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("email", mInputInfo);
					sendEmailFragment.setArguments(bundle);

					sInputFindInfoFragment
							.getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container, sendEmailFragment)
							.addToBackStack(null).commit();

					ViewUtil.showToast(
							sInputFindInfoFragment.getActivity(),
							sInputFindInfoFragment.getActivity().getString(
									R.string.emailsend1, mInputInfo));

					break;

				case MSG_ERROR:

					ViewUtil.showToast(sInputFindInfoFragment.getActivity(),
							String.valueOf(msg.obj));
					break;

				default:
					break;

				}
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.resetpassword_fragment,
					container, false);

			// Set again every time a view is created, so an instance coming back from the back
			// stack reports results again.
			sInputFindInfoFragment = this;

			ViewUtil.setActionBarColor(getActivity(), rootView.findViewById(R.id.actionbar_layout),
					(ImageView) rootView.findViewById(R.id.imageView1),
					(TextView) rootView.findViewById(R.id.resetpassword_title));

			textView1 = (TextView) rootView.findViewById(R.id.textView1);
			textView1.setText(R.string.input_email);

			mTitle = (TextView) rootView
					.findViewById(R.id.resetpassword_title);
			mTitle.setText(R.string.password_findpasswd1);
			mBack = (ImageView) rootView.findViewById(R.id.imageView1);
			password_delete = (ImageView) rootView
					.findViewById(R.id.password_delete);
			password_coin = (ImageView) rootView
					.findViewById(R.id.password_coin);

			mBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().getSupportFragmentManager()
							.popBackStackImmediate();

				}
			});

			mGetVerifycode = (Button) rootView.findViewById(R.id.next);
			mInputInfoEdit = (EditText) rootView
					.findViewById(R.id.old_password);

			mInputInfoEdit.setTextColor(getResources().getColor(
					R.color.color_343434));
			mInputInfoEdit.setHint(R.string.email_hint);
			mInputInfoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			// Caps the address at 50 characters.
			mInputInfoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					50) });

			password_coin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					String text = mInputInfoEdit.getText().toString();
					// Masking alternates. The field starts as TYPE_CLASS_TEXT, so the first tap
					// takes the else branch and sets the bare password variation with
					// ic_display_on. The next tap matches that exact value and sets class text
					// plus password variation with ic_display, which the following tap no longer
					// matches.
					if (mInputInfoEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
						mInputInfoEdit
								.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
										| InputType.TYPE_CLASS_TEXT);
						password_coin.setImageResource(R.drawable.ic_display);
					} else {
						mInputInfoEdit
								.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
						password_coin.setImageResource(R.drawable.ic_display_on);
					}
					// Writing the text back and selecting its end keeps the content and puts the
					// cursor after the last character once the type has changed.
					mInputInfoEdit.setText(text);
					mInputInfoEdit.setSelection(text.length());

				}
			});

			mInputInfoEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon shows only while the field has text.
					if (TextUtils.isEmpty(s.toString())) {
						password_delete.setVisibility(View.GONE);
					} else {
						password_delete.setVisibility(View.VISIBLE);
					}
				}
			});

			password_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mInputInfoEdit.setText("");
				}
			});

			mGetVerifycode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stored before the request starts because the handler reads it to build the
					// confirmation screen.
					mInputInfo = mInputInfoEdit.getText().toString();
					// Blank input gets a toast and sends no request.
					if(SDKUtil.isEmpty(mInputInfo)){

						ViewUtil.showToast(getActivity(), getActivity()
								.getResources().getString(R.string.email_notnull));
					}else{
						// The request runs off the main thread, and its outcome returns through
						// mHandler as a Message.
						new Thread( new Runnable() {
							public void run() {
								ReplyInfo replyInfo = null;

								// With no network the request is skipped and replyInfo stays null.
								// That case shows the same sockettimeout text as a request that
								// got no reply.
								if (NetworkUtil
										.isNetWorkAvailable(getActivity())) {
									AccountService service = AccountApplication.mApp.mAccountService;

									HashMap<String, String> params = new HashMap<String, String>();
									// The address is sent both as loginName and as email.
									params.put("accessToken", Global.getToken());
									params.put("loginName", mInputInfo);
									params.put("email", mInputInfo);


									replyInfo = service.findPassword(params);
								}
								// A screen left while the request ran gets no result.
								if (!isAdded()) {
									return;
								}

								// The message starts as MSG_SUCCESS, and each branch below sets
								// what explicitly.
								Message msg = mHandler.obtainMessage(MSG_SUCCESS);

								if (replyInfo == null) {
									msg.what = MSG_ERROR;
									msg.obj = getString(R.string.sockettimeout);
								} else if (replyInfo.getReply() != 0) {
									// A nonzero reply is a server error. ErrorcodeMap turns its
									// code into a message, and an unknown code gets the generic
									// error_code_999 text.
									msg.what = MSG_ERROR;
									msg.obj = getString(ErrorcodeMap
											.getErrorcode(replyInfo.getError()
													.getErrorCode()));
								} else {

									msg.what = MSG_SUCCESS;
								}

								msg.sendToTarget();
							}
						}).start();
					}

				}
			});

			return rootView;
		}

		public static class SendPassbyEmailFragment extends BaseFragment {

			private ImageView mBack;
			private TextView mTitle;

			private String email;

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {

				// Without arguments email stays null, and the text below then formats it as the
				// word null.
				if(getArguments() != null) {
					email = getArguments().getString("email");
				}

				View rootView = inflater.inflate(
						R.layout.verify_email_fragment, container, false);

				ViewUtil.setActionBarColor(getActivity(), rootView.findViewById(R.id.actionbar_layout),
						(ImageView) rootView.findViewById(R.id.imageView1),
						(TextView) rootView.findViewById(R.id.title));

				mTitle = (TextView) rootView.findViewById(R.id.title);
				mTitle.setText(R.string.password_findpasswd1);
				mBack = (ImageView) rootView.findViewById(R.id.imageView1);

				mBack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().getSupportFragmentManager()
								.popBackStackImmediate();

					}
				});

				Button btnBack = (Button)rootView.findViewById(R.id.btn_back);
				TextView textView = (TextView)rootView.findViewById(R.id.textView1);
				textView.setText(getString(R.string.emailsend1, email));

				btnBack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MyLog.d("VerifyEmail", v.getClass().getName());

						// Sends the recovery request again for the address shown here, using the
						// same steps as the form's next button.
						new Thread( new Runnable() {

							@Override
							public void run() {
								ReplyInfo replyInfo = null;

								if (NetworkUtil
										.isNetWorkAvailable(getActivity())) {
									AccountService service = AccountApplication.mApp.mAccountService;

									HashMap<String, String> params = new HashMap<String, String>();
									params.put("accessToken", Global.getToken());
									params.put("loginName", email);
									params.put("email", email);

									replyInfo = service.findPassword(params);

								}
								if (!isAdded()) {
									return;
								}
								// 0 is MSG_SUCCESS, and the branches below set what in every case.
								Message msg = mHandler.obtainMessage(0);

								if (replyInfo == null) {
									msg.what = MSG_ERROR;
									msg.obj = getString(R.string.sockettimeout);
								} else if (replyInfo.getReply() != 0) {
									msg.what = MSG_ERROR;
									// The result goes through the outer handler, so it shows while
									// the InputFindInfoFragment is kept on the back stack. On success
									// the handler uses mInputInfo, not this fragment's email.
									msg.obj = getString(ErrorcodeMap
											.getErrorcode(replyInfo.getError()
													.getErrorCode()));
								} else {

									msg.what = MSG_SUCCESS;
								}

								msg.sendToTarget();
							}
						}).start();
					}
				});
				rootView.requestFocus();
				return rootView;
			}

			@Override
			public void onDestroy() {
				super.onDestroy();

				// Leaving this screen pops the back stack up to and including the entry named
				// "findPasswd_fragment"; a screen torn down with its activity pops nothing.
				// The entries added in this file are unnamed.
				if (isRemoving()) {
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					fragmentManager.popBackStack("findPasswd_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			// Without this, the static field would keep the destroyed fragment and its activity
			// reachable.
			sInputFindInfoFragment = null;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
	}

}
