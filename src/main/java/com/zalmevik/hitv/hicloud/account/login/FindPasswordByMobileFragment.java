/*
 * Runs a password-recovery flow keyed by a mobile number. The phone screen checks the number's
 * format, confirms it in a dialog, and sends an SMS code on a worker thread. On success it is
 * replaced by RegisterVerifyFragment, which checks the typed code with the service and then opens
 * RegisterPasswordFragment to submit the new password. The screens and threads share static fields
 * (mPhoneStr, verifyCode, appKey, appSecret, service, mArgs and the current-instance references),
 * so this fragment's onCreateView must run before any nested screen or thread reads them. Worker
 * threads only post messages, and each screen's handler does the view work. Once more than three
 * SMS sends are counted in AccountApplication.mApp.sendMsgTime, a RandomCodeFragment challenge
 * must be passed before another code is sent.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * 手机号找回密码
 */
@SuppressLint("NewApi") public class FindPasswordByMobileFragment extends BaseFragment {
	/**
	 * Heading label above the input; onCreateView sets it to the phone prompt text.
	 */
	private TextView textView1;
	/**
	 * 验证码发送成功
	 */
	private static final int MSG_VALID_SUC = 2;
	/**
	 * 验证错误的，失败的数字展示到界面
	 */
	private static final int MSG_VALID_ERROR = 0;
    /**
     * 确定按钮
     */
	private Button mRegisterBtn;
	/**
	 * 查看注册协议按钮
	 */
	private Button mAgreementButton;
	/**
	 * 本地数据库操作实例
	 */
	private static DatabaseUtil dbUtil;
	/**
	 * 实例化一个账号服务类的对象
	 */
	private static AccountService service;
	/**
	 * 当前界面实例
	 */
	private static FindPasswordByMobileFragment sFindPasswordByMobileFragment;
	/**
	 * 控件对象
	 */
	private EditText mEditText;
	/**
	 * 编辑框右侧的清除小图标
	 */
	private ImageView mCoin;
	/**
	 * 输入的手机号码
	 */
	private static String mPhoneStr = "";
	/**
	 * 注册标题
	 */
	private TextView mTitle;
	/**
	 * 传入的 AppKey
	 */
	private static String appKey;
	/**
	 * 传入的 AppSecret
	 */
	private static String appSecret;
	/**
	 * 返回按钮
	 */
	private ImageView mBack;
	/**
	 * Static reference to this fragment's argument Bundle. The same object is later handed to the
	 * verify screen, and the password worker removes "AppCode" from it on one specific error code.
	 */
	private static Bundle mArgs;

	/**
	 * 处理更新UI 的消息
	 */
	@SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
		// Handles the single result posted by GetVerifyCodeThread. It returns at once if no
		// instance of this screen has been created, so the static handler never dereferences a
		// missing fragment.
		public void handleMessage(Message msg) {
			if (sFindPasswordByMobileFragment == null) {
				return;
			}
			switch (msg.what) {
			case MSG_VALID_SUC:
				// The loading opened by the dialog's OK button is closed here on success and on
				// the error branch alike.
				dismissLoading();
				if (sFindPasswordByMobileFragment != null) {
					sFindPasswordByMobileFragment.hideSoftInput();
					// Reuses this fragment's own argument Bundle, so AppKey and AppSecret travel
					// on, and adds the number under "mobile".
					Bundle bundle = sFindPasswordByMobileFragment.getArguments();
					bundle.putString("mobile", mPhoneStr);
					RegisterVerifyFragment fragment = new RegisterVerifyFragment();
					fragment.setArguments(bundle);
					fragment.setSignonListener(mSignonListener);
					FragmentTransaction transaction = sFindPasswordByMobileFragment
							.getActivity().getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.container, fragment,
							"verify_fragment");
					// With the back-stack entry, back (or the verify screen's back icon) returns
					// to this screen, and the number reappears from static mPhoneStr.
					transaction.addToBackStack("verify_fragment");
					// The handler can run after the activity has saved its state. A plain commit
					// would throw IllegalStateException there, so state loss is allowed instead.
					transaction.commitAllowingStateLoss();
				}
				break;
			case MSG_VALID_ERROR:
				dismissLoading();
				// arg1 carries a string resource id produced by ErrorcodeMap, so it is resolved
				// with getString before the toast.
				String string = sFindPasswordByMobileFragment.getActivity().getString(
						msg.arg1);
				ViewUtil.showToast(sFindPasswordByMobileFragment.getActivity(),
						string);
				break;
			}
		}
	};

	/**
	 * 隐藏虚拟软键盘
	 */
	public void hideSoftInput() {
		ViewUtil.hidenSoftWindow(mEditText); 
	}

	/* (non-Javadoc)
	 * 重写Fragment的onCreateView方法，用于初始化Fragment的界面
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Publishes this instance for the static handler and GetVerifyCodeThread; each new view
		// creation overwrites it.
		sFindPasswordByMobileFragment = this;
		View view = inflater.inflate(R.layout.register_fragmet, container, false);
	    ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.register_title));
 		// The arguments must exist and hold AppKey and AppSecret; a null Bundle would throw here.
 		// Both values go into static fields used by every sign-on in this file.
 		mArgs = getArguments();
		appKey = mArgs.getString("AppKey");
		appSecret = mArgs.getString("AppSecret");
		service = AccountApplication.mApp.mAccountService;
		// Placeholder instance; the password worker replaces it with DatabaseUtil.getConnection
		// before writing.
		dbUtil = new DatabaseUtil();
		mTitle = (TextView) view.findViewById(R.id.register_title);//修改密码，找回密码等标题
		// The agreement button and its checkbox are made INVISIBLE. They keep their layout space
		// but take no clicks, so the listener set on mAgreementButton below does not fire while
		// they stay hidden.
		view.findViewById(R.id.btn_regist_rule).setVisibility(View.INVISIBLE);//注册协议按钮 
		view.findViewById(R.id.check_regist_rule).setVisibility(View.INVISIBLE);
		mCoin = (ImageView) view.findViewById(R.id.register_coin);//删除手机号按钮
		mBack = (ImageView) view.findViewById(R.id.imageView1);//返回查找账号界面按钮
		mTitle.setText(R.string.password_findpasswd1);//修改密码，找回密码等标题内容
		textView1 = (TextView) view.findViewById(R.id.textView1);//注册账号界面1.输入手机号码
		textView1.setText(R.string.input_phone);//注册账号界面1.输入手机号码
		mEditText = (EditText)view.findViewById(R.id.register_edit);//注册账号界面的输入框
		mAgreementButton = (Button)view.findViewById(R.id.btn_regist_rule);//查看协议
		mRegisterBtn = (Button) view.findViewById(R.id.btn_register);//确定按钮
		mRegisterBtn.setText(R.string.btn_upload);//确定按钮的内容
		mCoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the field triggers the TextWatcher below, which clears mPhoneStr and
				// hides this icon.
				mEditText.setText("");
			}
		});
		mBack.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				//pop present Fragment.
				getActivity().getSupportFragmentManager()
					.popBackStackImmediate();
				hideSoftInput();
			}
		}); 
		mRegisterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				// Stored statically so the dialog, the worker threads and the verify screen all
				// read the same number.
				mPhoneStr = mEditText.getText().toString();
				// Only length and first character are tested: 11 chars starting with "1", 10
				// starting with "0", or 8 not starting with "0". For example, "13812345678" and
				// "12345678" pass, while "02123456" (8 chars starting with "0") falls through to
				// the phone-limit toast.
				if (mPhoneStr.length() > 0
						&& (mPhoneStr.length() == 11 && mPhoneStr.startsWith("1")
								|| mPhoneStr.length() == 10 && mPhoneStr.startsWith("0") 
								|| mPhoneStr.length() == 8 && !mPhoneStr.startsWith("0"))) {
                        //计算已经发过几次短信
                        AccountApplication.mApp.sendMsgTime++;
                        //已经发过3次短信了？
                        if (AccountApplication.mApp.sendMsgTime > 3) {
                            //弹出随机数页面，输入正确后发送短信
                            RegisterVerifyFragment.RandomCodeFragment randomCodeFragment
                                    = new RegisterVerifyFragment.RandomCodeFragment();
                            // The counter is incremented before the test, so taps 1 to 3 open the
                            // confirm dialog and tap 4 (count 4 > 3) opens the random-code
                            // challenge instead. The counter lives on the application object and
                            // is shared with the verify screen's resend button.
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                    .beginTransaction();
                            transaction.replace(R.id.container, randomCodeFragment
                                    , "random_fragment");
                            transaction.addToBackStack("random_fragment");
                            transaction.commit();
                        } else {
                            //立即发送，显示dialog,传入手机号
                            new ConfirmPhoneDialog(getActivity(), mPhoneStr).show();
                        }
				} else if (mPhoneStr.length() == 0) {
					// An empty field gets its own message; any other rejected length gets the
					// format message below.
					ViewUtil.showToast(getActivity(),
							getActivity().getResources().getString(
									R.string.account_mobile_notnull));
				} else {
					ViewUtil.showToast(getActivity(),
							getActivity().getResources().getString(
									R.string.account_phonerecharge_phonelimit));
				}
			}
		});
		// 11 is the longest accepted format, so longer input cannot even be typed.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		// Restores the number kept in the static field when the view is rebuilt. The watcher is
		// attached after this, so the restore does not run it and the clear icon keeps its layout
		// visibility.
		mEditText.setText(mPhoneStr);
		mEditText.setSelection(mPhoneStr.length());
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override 
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps the static number in step with every edit, not only with the confirm
				// button.
				mPhoneStr = editable.toString();
				if (TextUtils.isEmpty(editable.toString())) {
					mCoin.setVisibility(View.GONE);
				} else {
					mCoin.setVisibility(View.VISIBLE);
				}
			}
		});

		// The agreement page is pushed with an unnamed back-stack entry, so back returns here.
		mAgreementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().
						beginTransaction().replace(R.id.container,new ProtocolFragment(),"protocol_fragment").addToBackStack(null)
						.commit();
			}
		});
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Second screen. It shows the number, holds the resend button for 60 seconds, and submits the
	 * typed code through VerifyCodeThread. Its static countdown, handler and button are also
	 * driven from RandomCodeFragment.
	 */
	public static class RegisterVerifyFragment extends BaseFragment {
		private TextView mPhoneNum;
		/**
		 * Static so the code survives view rebuilds; RegisterPasswordFragment's worker later sends
		 * it as "authCode".
		 */
		private static String verifyCode = "";
		/**
		 * 注册标题
		 */
		private TextView mTitle;
		/**
		 * 获取验证码倒计时
		 */
		private static Button mReGetVerifycode;
		/**
		 * 确定按钮
		 */
		private static Button mRegisterBtn;
		/**
		 * Seconds left before a resend is allowed. 0 means allowed; each timer message lowers it
		 * by one.
		 */
		private static int isCountDown = 60;// 60s 后才能点击获取短信验证码
		private EditText mRegisterEditText;//注册账号界面的输入框
		private ImageView mBack;
		private static final int MSG_REGETVERIFYCOD_TIMER = 6;
		/**
		 * Current instance, read by the static handler and by ReGetVerifyCodeThread.
		 */
		private static RegisterVerifyFragment sRegisterVerifyFragment;
		/**
		 * Same value as the outer constant, but it is delivered to this class's own handler.
		 */
		private static final int MSG_VALID_ERROR = 0;
		/**
		 * 验证码校验成功
		 */
		private static final int MSG_VALID_SUC = 7;
		private static final int MSG_FISNISH = 5;
		/**
		 * 处理UI的更新，是否进行倒计时
		 */
		@SuppressLint("HandlerLeak")
        private static Handler mHandler = new Handler() {
			// The null test comes second and the first clause short-circuits, so getActivity is
			// only called on a non-null instance. An early return also ends the countdown chain,
			// because the next tick is scheduled only inside this method.
			public void handleMessage(Message msg) {
				if ((sRegisterVerifyFragment != null && !sRegisterVerifyFragment
						.isAdded()) || sRegisterVerifyFragment == null
						|| sRegisterVerifyFragment.getActivity().isFinishing()) {
					return;
				}
				switch (msg.what) {
				case MSG_VALID_ERROR:
					dismissLoading();
					String string = sRegisterVerifyFragment.getActivity().getString(msg.arg1);
					ViewUtil.showToast(sRegisterVerifyFragment.getActivity(),
							string);
					break;
				case MSG_VALID_SUC:
					dismissLoading();
					// The accepted code stays in static verifyCode, and the password screen's
					// worker reads it from there.
					BaseFragment resetPwdFragment = new RegisterPasswordFragment();
					resetPwdFragment.setSignonListener(mSignonListener);
					FragmentTransaction transaction = sRegisterVerifyFragment
							.getActivity().getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.container, resetPwdFragment,
							"password_fragment");
					transaction.addToBackStack("password_fragment");
					transaction.commitAllowingStateLoss();
					break;
				// Each tick lowers the count and schedules the next tick one second later.
				// Starting at 60, the label reads "59s" after the first tick, and after the 60th
				// tick it reverts to the get-code text.
				case MSG_REGETVERIFYCOD_TIMER:
					if(mReGetVerifycode != null){
						isCountDown -= 1;
						if (isCountDown == 0) {
							mReGetVerifycode.setFocusable(true);
							mReGetVerifycode.setText(R.string.get_verifycode);
							// Drops any further queued ticks so the chain really stops at zero.
							mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
						} else {
							mReGetVerifycode.setText(isCountDown + "s");
							Message m = mHandler
									.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
							mHandler.sendMessageDelayed(m, 1000);
						}
					}
					break;
				default:
					break;
				}
			}
		};
		
		public void focusInEditText(){
			ViewUtil.focusInEditText(mRegisterEditText);
		}
		
		public void hideSoftInput(){
			ViewUtil.hidenSoftWindow(mRegisterEditText); 
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			sRegisterVerifyFragment = this;
			View view = inflater.inflate(R.layout.register_verifycode_fragment,
					container, false);
		    ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.register_title));
			mTitle = (TextView) view.findViewById(R.id.register_title);//修改密码，找回密码等标题
			mTitle.setText(R.string.password_findpasswd1);//修改密码，找回密码等标题内容
			// Input for the SMS code; limited below to 6 characters.
			mRegisterEditText = (EditText)view.findViewById(R.id.vertify_edit);
			mReGetVerifycode = (Button) view.findViewById(R.id.vertify_btn);//获取验证码按钮
			mRegisterBtn = (Button) view.findViewById(R.id.btn_register);
			mPhoneNum = (TextView) view.findViewById(R.id.loginname);//手机号码
			mBack = (ImageView) view.findViewById(R.id.imageView1);
			mRegisterEditText.setHint(R.string.verifycode);
			mRegisterEditText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					focusInEditText();
				}
			});
			// Shows the static number captured on the first screen.
			mPhoneNum.setText(mPhoneStr);
			mBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// pop present Fragment.
					getActivity().getSupportFragmentManager()
							.popBackStackImmediate();
					hideSoftInput();
				}
			});
			mRegisterBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					verifyCode = mRegisterEditText.getText().toString();
					// An empty code stays on this screen with a toast, and no thread is started.
					if (verifyCode.length() == 0) {
						ViewUtil.showToast(
								getActivity(),
								getActivity().getResources().getString(
										R.string.verify_code_null));
						return;
					}
					hideSoftInput();
					// The loading has no back-cancel; the handler closes it on either result.
					showLoading_noBack();
					new VerifyCodeThread(verifyCode).start();
				}
			});
			mRegisterEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			mRegisterEditText.setText(verifyCode);
			mRegisterEditText.setSelection(verifyCode.length());
			mRegisterEditText.requestFocus();
			// Replaces the click listener set above on the same field; both only move focus into
			// it.
			mRegisterEditText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewUtil.focusInEditText(mRegisterEditText);
				}
			});
			mRegisterEditText.addTextChangedListener(new TextWatcher() {
				@Override 
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
					// Keeps the static code current for the later password request.
					verifyCode = editable.toString();
				}
			});
			// Every view creation restarts the countdown at 60 and schedules the first tick. The
			// button is made unfocusable until the count reaches zero.
			isCountDown = 60;
			mReGetVerifycode.setFocusable(false);
			mReGetVerifycode.setText(isCountDown + "s");
			mHandler.sendEmptyMessageDelayed(MSG_REGETVERIFYCOD_TIMER, 1000);
			mReGetVerifycode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps during the countdown are ignored.
					if (isCountDown != 0) {
						return;
					}
					// Same shared counter as the first screen; a fourth request routes to the
					// challenge screen instead of sending.
					AccountApplication.mApp.sendMsgTime++;
					if (AccountApplication.mApp.sendMsgTime > 3) {
						hideSoftInput();
						RandomCodeFragment randomCodeFragment = new RegisterVerifyFragment.RandomCodeFragment();
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.container, randomCodeFragment, "random_fragment");
						transaction.addToBackStack("random_fragment");
						transaction.commit();
					} else {
						// The resend thread posts nothing back, so the countdown restarts whatever
						// the send outcome.
						new ReGetVerifyCodeThread(mPhoneStr).start();
						isCountDown = 60;
						mReGetVerifycode.setText(isCountDown + "s");
						Message message = mHandler
								.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
						mHandler.sendMessageDelayed(message, 1000);
						mReGetVerifycode.setFocusable(false);
					}
				}
			});
			focusInEditText();
			return view;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		/**
		 * Checks the typed code with the service and posts exactly one message, either error or
		 * success, unless the result is dropped because the screen is detached.
		 */
		private class VerifyCodeThread extends Thread {
			String msgCon;

			public VerifyCodeThread(String msgCon) {
				this.msgCon = msgCon;
			}

			@Override
			public void run() {
				Handler handler = mHandler;
				Message message = null;
				// When offline, the error is sent without any sign-on or service call.
				if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
					message = handler.obtainMessage(MSG_VALID_ERROR);
					String string = getActivity().getResources().getString(R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(string);
					// Clears a still-queued error so only the newest one is shown.
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
					return;
				}
				ReplyInfo rf = null;
				// Reuses the cached sign-on when its reply is 0, otherwise signs on again with
				// appKey/appSecret. If that also fails, rf stays null and the timeout message is
				// shown.
				SignonInfo sf = Global.getSignonInfo();
				if (sf == null || sf.getReply() != 0) {
					SignonCall signonCall = new SignonCall(appKey,
							appSecret, "", "");
					sf = signonCall.signon();
				}
				if (sf != null && sf.getReply() == 0) {
					rf = service.checkMobileAuthCode(
							sf.getToken(), mPhoneStr, msgCon);
				}
				// The service call may outlast the screen; the result is dropped if the fragment
				// was detached or the thread interrupted.
				if (!isAdded() || Thread.interrupted()) {
					return;
				}
				if (rf == null) {
					message = handler.obtainMessage(MSG_VALID_ERROR);
					String string = getActivity().getResources().getString(R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(string);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (rf != null && rf.getReply() != 0) {
					message = handler.obtainMessage(MSG_VALID_ERROR);
					message.arg1 = ErrorcodeMap.getErrorcode(rf.getError()
							.getErrorCode());
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (rf != null && rf.getReply() == 0) {
					message = handler.obtainMessage(MSG_VALID_SUC);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				}
			}
		}
		
		/**
		 * Fire-and-forget resend. It returns silently when no RegisterVerifyFragment has been
		 * created or the network is down, and the send result is discarded.
		 */
		private static class ReGetVerifyCodeThread extends Thread {
			String msgCon;

			public ReGetVerifyCodeThread(String msgCon) {
				this.msgCon = msgCon;
			}

			@Override
			public void run() {
				if (sRegisterVerifyFragment == null) {
					return;
				}
				if (!NetworkUtil.isNetWorkAvailable(sRegisterVerifyFragment.getActivity())) {
					return;
				}
				// Same sign-on rule as the other workers: cached when valid, otherwise fresh.
				// Without a token nothing is sent.
				SignonInfo sf = Global.getSignonInfo();
				if (sf == null || sf.getReply() != 0) {
					SignonCall signonCall = new SignonCall(appKey,appSecret, "", "");
					sf = signonCall.signon();
				}
				if (sf != null && sf.getReply() == 0) {
					service.sendMobileAuthCode(sf.getToken(),msgCon);// 发送短信验证码接口
				}
			}
		}

		/**
		 * 输入显示的随机数后重新发送验证码的页面
		 */
		public static class RandomCodeFragment extends BaseFragment {
			private ImageView mBack;
			private Button mNextButton;
			private EditText mRandomCodeEditText;
			private TextView mRandomText;
			private TextView mTitle;
			/**
			 * Last typed challenge text; it is an instance field, so it survives only rebuilds of
			 * this same fragment instance.
			 */
			private String mRandomCode = "";
			private String mRandomTextContent = "";

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				View view = inflater.inflate(R.layout.randomcode_fragment, container, false);
			    ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.random_code_title));
				mTitle = (TextView) view.findViewById(R.id.random_code_title);
				mTitle.setText(R.string.main_findpass);
				mRandomCodeEditText = (EditText) view.findViewById(R.id.random_code_edit);
				// Up to 11 characters are accepted, but anything other than the exact four digits
				// shown fails the comparison.
				mRandomCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				mRandomCodeEditText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewUtil.focusInEditText(mRandomCodeEditText);
					}
				});
				mRandomText = (TextView) view.findViewById(R.id.textView2);//显示的四位随机数
				// nextInt(9000) gives 0..8999, so adding 1000 yields 1000..9999 and always four
				// digits. A new number is drawn every time the view is built.
				mRandomTextContent = String.valueOf(new Random().nextInt(9000) + 1000);
				mRandomText.setText(mRandomTextContent);
				mNextButton = (Button) view.findViewById(R.id.next);
				mBack = (ImageView) view.findViewById(R.id.imageView1);
				mRandomCodeEditText.requestFocus();
				mRandomCodeEditText.setText(mRandomCode);
				mRandomCodeEditText.setSelection(mRandomCode.length());
				mBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().getSupportFragmentManager()
								.popBackStackImmediate();
						ViewUtil.hidenSoftWindow(mRandomCodeEditText);
					}
				});
				mRandomCodeEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable editable) {
						mRandomCode = editable.toString();
					}
				});
				mNextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mRandomCode = mRandomCodeEditText.getText().toString();
						// On a match the counter is reset to 0, so the next three sends skip the
						// challenge. A resend is started, and the verify screen's countdown
						// restarts at 60; pending ticks are removed first so only one chain runs.
						// Finally this screen pops back to whichever screen opened it.
						if (mRandomCode.equals(mRandomTextContent)) {
							// 随机数输入正确，重置计数并重新发送验证码
							AccountApplication.mApp.sendMsgTime = 0;
							new ReGetVerifyCodeThread(mPhoneStr).start();
							RegisterVerifyFragment.isCountDown = 60;
							// MSG_REGETVERIFYCOD_TIMER here is RegisterVerifyFragment's constant,
							// visible because this class is nested in it.
							RegisterVerifyFragment.mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
							Message message = RegisterVerifyFragment.mHandler
									.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
							RegisterVerifyFragment.mHandler.sendMessageDelayed(message, 1000);
							// The button reference is null if the verify screen's view was never
							// built.
							if (RegisterVerifyFragment.mReGetVerifycode != null) {
								RegisterVerifyFragment.mReGetVerifycode.setText(RegisterVerifyFragment.isCountDown + "s");
								RegisterVerifyFragment.mReGetVerifycode.setFocusable(false);
							}
							getActivity().getSupportFragmentManager()
									.popBackStackImmediate();
							ViewUtil.hidenSoftWindow(mRandomCodeEditText);
						} else if (mRandomCode.length() == 0) {
							ViewUtil.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.randomcode_notnull));
						} else {
							ViewUtil.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.randomcode_errorl));
						}
					}
				});
				ViewUtil.focusInEditText(mRandomCodeEditText);
				return view;
			}
		}
		
		/**
		 * 重置新密码，修改新密码的页面
		 */
		public static class RegisterPasswordFragment extends BaseFragment {
			private ImageView mNewCoin, mNewDeleteCoin;
			private EditText mNewPsw;
			private ImageView mOldCoin, mOldDeleteCoin;
			private EditText mOldPsw;
			private String mOldPswText;
			private String mNewPswText;
			private Button mDone;
			private TextView mTitle;
			private TextView textView1;
			private ImageView mBack;
			/**
			 * True while the second field is masked; each tap on its eye icon flips it.
			 */
			private boolean isPsw = true;
			/**
			 * Same masking flag for the first field.
			 */
			private boolean isOldPsw = true;
			/**
			 * 重置密码成功
			 */
			private static final int MSG_REGISTER_SUC = 4;
			/**
			 * 重置密码失败的标识
			 */
			private static final int MSG_REGISTER_ERROR = 3;
			private static final int MSG_DISMISS = 2;
			private static final int MSG_FISNISH = 5;

			@SuppressLint("HandlerLeak")
            private Handler mHandler = new Handler() {
				// Instance handler for this screen's worker. The obj of every message is
				// already-resolved text, unlike the other screens, where arg1 holds a resource id.
				@Override
				public void handleMessage(Message msg) {
					// Short-circuit keeps getActivity from being called once the fragment is
					// detached.
					if (!isAdded() || getActivity().isFinishing()) {
						return;
					}
					switch (msg.what) {
					case MSG_REGISTER_SUC:
						// Shows the success text, then 200 ms later MSG_FISNISH closes the loading
						// and finishes the whole activity, which ends the flow.
						successLoading(String.valueOf(msg.obj));
						mHandler.sendEmptyMessageDelayed(MSG_FISNISH, 200);
						break;
					case MSG_REGISTER_ERROR:
						dismissLoading();
						String errorcode = String.valueOf(msg.obj);
						ViewUtil.showToast(getActivity(), errorcode);
						break;
					case MSG_DISMISS:
						dismissLoading();
						break;
					case MSG_FISNISH:
						dismissLoading();
						getActivity().finish();
						break;
					}
				}
			};

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				View view = inflater.inflate(R.layout.reset_new_password_fragment, container, false);
			    ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.resetpassword_title));
			    mDone = (Button) view.findViewById(R.id.next);//提交按钮
				mDone.setText(R.string.done);
				mTitle = (TextView) view.findViewById(R.id.resetpassword_title);//重置新密码，修改密码，找回密码，标题
				mTitle.setText(R.string.password_findpasswd1);
				textView1 = (TextView) view.findViewById(R.id.textView1);//请牢记你的密码,当在…登录时需要使用
				// The reminder text is formatted with the application's display name.
				textView1.setText(String.format(getActivity().getResources().getString(R.string.reset_new_ps), 
						 AccountApplication.getAppName(getActivity())));
				mBack = (ImageView) view.findViewById(R.id.imageView1);
				mOldPsw = (EditText) view.findViewById(R.id.old_password);//原始密码
				mNewPsw = (EditText) view.findViewById(R.id.new_password); //新密码
				mOldCoin = (ImageView) view.findViewById(R.id.password_coin);//原始密码右边的隐藏/显示**
				mOldDeleteCoin = (ImageView) view.findViewById(R.id.password_delete);//原始密码右边的x
				mNewCoin = (ImageView) view.findViewById(R.id.new_password_coin);//新密码右边的隐藏/显示**按钮
				mNewDeleteCoin = (ImageView) view.findViewById(R.id.new_password_delete);//新密码右边的x
				// Asks for the soft keyboard to be shown when this screen opens.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				mBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().getSupportFragmentManager()
								.popBackStackImmediate();
					}
				});
				mOldPsw.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable editable) {
						// The clear icon is shown only while the field has text.
						if (TextUtils.isEmpty(editable.toString())) {
							mOldDeleteCoin.setVisibility(View.GONE);
						} else {
							mOldDeleteCoin.setVisibility(View.VISIBLE);
						}
					}
				});
				mNewPsw.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable editable) {
						if (TextUtils.isEmpty(editable.toString())) {
							mNewDeleteCoin.setVisibility(View.GONE);
						} else {
							mNewDeleteCoin.setVisibility(View.VISIBLE);
						}
					}
				});
				mOldDeleteCoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOldPsw.setText("");						
					}
				});
				mNewDeleteCoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mNewPsw.setText("");
					}
				});
				mOldCoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When masked, the field switches to plain display and the "on" icon,
						// otherwise back to masked. The flag is flipped afterwards, and the cursor
						// is moved back to the end of the text after the display change.
						if (isOldPsw) {
							mOldCoin.setImageResource(R.drawable.ic_display_on);
							mOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						} else {
							mOldCoin.setImageResource(R.drawable.ic_display);
							mOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}
						isOldPsw = !isOldPsw;
						mOldPsw.postInvalidate();
						CharSequence text = mOldPsw.getText();
						if (text instanceof Spannable) {
							Spannable spText = (Spannable) text;
							Selection.setSelection(spText, text.length());
						}
					}
				});
				mNewCoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same toggle as the first field, driven by isPsw.
						if (isPsw) {
							mNewCoin.setImageResource(R.drawable.ic_display_on);
							mNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						} else {
							mNewCoin.setImageResource(R.drawable.ic_display);
							mNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}
						isPsw = !isPsw;
						mNewPsw.postInvalidate();
						CharSequence text = mNewPsw.getText();
						if (text instanceof Spannable) {
							Spannable spText = (Spannable) text;
							Selection.setSelection(spText, text.length());
						}
					}
				});
				mDone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in order: either field empty, then fields unequal, then
						// length outside 6..15. For example, "abc12" (5 chars) fails the last
						// check, "abc123" passes, and 16 characters fail.
						mOldPswText = mOldPsw.getText().toString();
						mNewPswText = mNewPsw.getText().toString();
						if (SDKUtil.isEmpty(mOldPswText)
								|| SDKUtil.isEmpty(mNewPswText)) {
							ViewUtil.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.phone_passnull));
							return;
						}
						if (!mOldPswText.equals(mNewPswText)) {
							ViewUtil.showToast(getActivity(), getActivity()
									.getString(R.string.psw_not_same));
							return;
						}
						// check pss word
						if (mOldPswText.length() > 15
								|| mOldPswText.length() < 6) {
							ViewUtil.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.passwordVal));
							return;
						}
						// This loading can be cancelled with back, unlike the verify screen's.
						showLoading();
						new verifyCodeThread(mOldPswText).start();
					}
				});
				return view;
			}

			
			/**
			 * While the activity keeps running, pops every back-stack entry down to and including
			 * the one named "findPasswd_fragment". If no entry has that name, FragmentManager pops
			 * nothing.
			 */
			@Override
			public void onDestroy() {
				super.onDestroy();
				if(getActivity() != null && !getActivity().isFinishing()){
					getActivity().getSupportFragmentManager().popBackStack("findPasswd_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			
			/**
			 * Submits number, stored SMS code, new password and device id in one request, and
			 * posts one message with the outcome.
			 */
			private class verifyCodeThread extends Thread {
				String msgCon;

				public verifyCodeThread(String msgCon) {
					this.msgCon = msgCon;
				}

				@Override
				public void run() {
					Handler handler = mHandler;
					Message message = null;
					if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
						message = handler.obtainMessage(MSG_REGISTER_ERROR);
						String string = getActivity().getResources().getString(R.string.sockettimeout);
						message.obj = string;
						handler.removeMessages(MSG_REGISTER_ERROR);
						handler.sendMessage(message);
						return;
					}
					// The sign-on only gates the call here; its token is not put into the request
					// map.
					SignonInfo sf = Global.getSignonInfo();
					SignonReplyInfo rfp = null;
					if (sf == null || sf.getReply() != 0) {
						SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
						sf = signonCall.signon();
					}
					if (sf != null && sf.getReply() == 0) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("mobilephone", mPhoneStr);
						hashMap.put("authCode", verifyCode);
						hashMap.put("password", msgCon);
						hashMap.put("deviceId", DeviceConfig.getDeviceId(getActivity()));
						rfp = service.mobileAuthCodeRegist(hashMap);
					}
					// The result is discarded if the screen went away during the call.
					if (!isAdded() || Thread.interrupted()) {
						return;
					}
					if (rfp == null) {
						message = handler.obtainMessage(MSG_REGISTER_ERROR);
						String string = getActivity().getResources().getString(R.string.sockettimeout);
						message.obj = string;
						handler.removeMessages(MSG_REGISTER_ERROR);
						handler.sendMessage(message);
					} else if (rfp != null && rfp.getReply() != 0) {
						String errorcode = rfp.getError().getErrorCode();
						// For this one error code the "AppCode" entry is removed from the shared
						// argument Bundle before the message is shown.
						if ("201035".equals(errorcode)) {
							mArgs.remove("AppCode");
						}
						String errorcodeStr = getResources().getString(ErrorcodeMap.getErrorcode(errorcode));

						message = handler.obtainMessage(MSG_REGISTER_ERROR);
						message.obj = errorcodeStr;
						handler.sendMessage(message);
					} else if (rfp != null && rfp.getReply() == 0) {
						// On success, the number and the new password are written through a fresh
						// DatabaseUtil connection, which also replaces the static dbUtil. The
						// success text names the app.
						dbUtil = DatabaseUtil.getConnection(getActivity());
						dbUtil.insertLogin(mPhoneStr, msgCon);
						message = handler.obtainMessage(MSG_REGISTER_SUC);
						String successResult = String.format(
								getResources().getString(
										R.string.resetpassword_succ),
								AccountApplication
										.getAppName(getActivity()));
						message.obj = successResult;
						handler.sendMessage(message);
					}
				}
			}
		}
	}
	
	//通过发送指定手机号码验证码的方式，实现找回密码功能
	private static class GetVerifyCodeThread extends Thread {
		/**
		 * The number to send the code to, passed in from ConfirmPhoneDialog.
		 */
		String msgCon;

		public GetVerifyCodeThread(String msgCon) {
			this.msgCon = msgCon;
		}

		/**
		 * Requests an SMS code for msgCon and posts one result to the outer handler. Success opens
		 * the verify screen; every failure becomes a toast. Nothing is posted when no instance
		 * exists or the screen was detached during the call.
		 */
		@Override
		public void run() {
			if(sFindPasswordByMobileFragment == null) return;
			Handler handler = mHandler;
			Message message = null;
			// Offline is reported with the timeout text, without contacting the service.
			if (!NetworkUtil.isNetWorkAvailable(sFindPasswordByMobileFragment.getActivity())) {
				message = handler.obtainMessage(MSG_VALID_ERROR);
				String string = sFindPasswordByMobileFragment.getActivity().getResources().getString(R.string.sockettimeout);
				message.arg1 = ErrorcodeMap.getErrorcode(string);
				handler.removeMessages(MSG_VALID_ERROR);
				handler.sendMessage(message);
				return;
			}
			//先调用初始化方法获取token
			ReplyInfo rf = null;
			// Reuses a valid cached sign-on, otherwise signs on again; only a reply of 0 yields a
			// usable token.
			SignonInfo sf = Global.getSignonInfo();
			if (sf == null || sf.getReply() != 0) {
				SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
				sf = signonCall.signon();
			}
			if (sf != null && sf.getReply() == 0) {
				rf = service.sendMobileAuthCode(sf.getToken(), msgCon);//发送短信验证码接口
				// Checked only after the network call, since that is where the screen may have
				// gone away.
				if((sFindPasswordByMobileFragment != null && !sFindPasswordByMobileFragment.isAdded()) || Thread.interrupted()){
					return;
				}
				// A null reply is treated the same as a timeout.
				if (rf == null) {
					message = handler.obtainMessage(MSG_VALID_ERROR);
					String string = sFindPasswordByMobileFragment.getActivity().getResources().getString(R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(string);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (rf!= null && rf.getReply() != 0) {
					message = handler.obtainMessage(MSG_VALID_ERROR);
					// The server's error code is mapped to a resource id for the toast.
					message.arg1 = ErrorcodeMap.getErrorcode(rf.getError().getErrorCode());
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (rf!= null && rf.getReply() == 0) {
					message = handler.obtainMessage(MSG_VALID_SUC);
					// Any queued error is dropped so it cannot follow the success message.
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				}
			} else {
				// Sign-on failed: the same timeout message is shown, unless the screen is gone.
				if(!sFindPasswordByMobileFragment.isAdded() || Thread.interrupted()){
					return;
				}
				message = handler.obtainMessage(MSG_VALID_ERROR);
				String string = sFindPasswordByMobileFragment.getActivity().getResources().getString(R.string.sockettimeout);
				message.arg1 = ErrorcodeMap.getErrorcode(string);
				handler.removeMessages(MSG_VALID_ERROR);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Dialog asking the user to confirm the phone number.
	 */
	class ConfirmPhoneDialog extends Dialog implements View.OnClickListener {
		private Button ok;
		private Button cancel;
		private TextView phoneText;
		private String phoneNum;
		/**
		 * Non-static inner class, so its click handler can reach the enclosing fragment's loading
		 * and the static fields.
		 */
		public ConfirmPhoneDialog(Context context, String phone) {
			super(context, R.style.mydialog);
			this.phoneNum = phone;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.confirm_phone_num);
			// The dialog window is stretched to fill the screen.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			phoneText = (TextView) this.findViewById(R.id.phone);
			// Dialog has no getString, so this resolves to the enclosing fragment's getString,
			// formatting the number into the prompt.
			phoneText.setText(getString(R.string.send_vertify_to, phoneNum));
			ok = (Button) findViewById(R.id.btn_confirm);
			cancel = (Button) findViewById(R.id.btn_cancel);
			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// OK closes the dialog, shows an uncancellable loading and starts the send; the outer
			// handler closes that loading. Cancel only closes the dialog, and the send counter
			// incremented by the earlier tap stays raised.
			if (v.equals(ok)) {
				dismiss();
				showLoading_noBack();
				new GetVerifyCodeThread(phoneNum).start();
			} else if (v.equals(cancel)) {
				dismiss();
			}
		}
	}

}
