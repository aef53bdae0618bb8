/*
 * Shows the signed-in customer's profile: nickname, gender, birthday and head picture. Each value
 * can be edited through a dialog or a picture grid, and each change is sent to the account service
 * on a worker thread. The activity installs AccountInfoFragment, whose static fields hold the
 * current views, display strings, pending values and the last server reply, so static methods,
 * dialogs and worker threads can all reach them. init fetches the profile and posts MESSAGE_UPDATE
 * and MESSAGE_UPDATE_PIC to the static handler, which alone touches the views. An edit stores its
 * value in a static field and calls saveInfo, and the success message runs init again to reload.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.activity.CommonActivity;
import com.zalmevik.hitv.hicloud.account.adapter.HeadAdapter;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.logout.LogoutDialog;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.PicInfo;
import com.zalmevik.hitv.hicloud.bean.account.PicList;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class SelfServiceAccount extends AutoLayoutActivity {
	private static final String TAG = "SelfServiceAccount";
	/**
	 * Set in onCreate and used by the static fragment code, dialogs and handler for context,
	 * strings, toasts, broadcasts and finishing the screen.
	 */
	private static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment);
		mActivity = this;
		// These strings are static and outlive the activity; clearing them makes updateView
		// rebuild them from fresh server data instead of showing values left from an earlier
		// visit.
		AccountInfoFragment.mNickNameStr = null;
		AccountInfoFragment.mGenderStr = null;
		AccountInfoFragment.mBirthStr = null;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new AccountInfoFragment();
		// The fragment is not put on the back stack, so it is the screen's root;
		// HeadSelectFragment is later stacked on top of it.
		transaction.replace(R.id.container, fragment).commit();
	}

	/**
	 * 连续按三次菜单键时显示用户登录名
	 */
	private int pressMenuTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu presses are consumed only once customer info is known; otherwise the key goes to
		// default handling. The counter is never reset by other keys or by time, so presses one
		// and two may come far apart and the third still shows the toast.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_MENU
				&& Global.getCustomerInfo() != null) {
			pressMenuTime++;
			if (pressMenuTime >= 3) {
				ViewUtil.showToast(this, Global.getCustomerInfo()
						.getLoginName());
				pressMenuTime = 0;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义fragment
	 * */
	public static class AccountInfoFragment extends BaseFragment {
		/**
		 * Per-instance view references, used only by the listeners wired in onCreateView.
		 */
		private RelativeLayout mNickNameArea, mGenderArea, mBirthArea,
				mRestetPwArea;
		private Button mLogout;
		/**
		 * Static so the static init, updateView and handler can write to them; each onCreateView
		 * replaces them with the newly inflated views.
		 */
		private static ImageView mHead;
		private static ImageView mBack;
		private static TextView mNickNameText, mGenderText, mBirthText;
		/**
		 * Last reply from getCustomerInfo; read by updateView for display values and by
		 * BirthSelectDialog for the starting date.
		 */
		private static CustomerInfo mCustomerInfo;
		private static ProgressBar progressBar;
		private Bitmap headPic;
		/**
		 * Display strings and pending values. An empty display string means updateView must derive
		 * it from mCustomerInfo. mGenderNum holds the gender code as text, such as "1", and
		 * mBirthDate holds the birthday in seconds as text; saveInfo sends both as they are.
		 */
		private static String mNickNameStr, mGenderStr, mBirthStr, mBirthDate,
				mGenderNum;
		private View v;

		/**
		 * headTag is the picture id sent as customerPicId. When mHeadurl is non-empty, init shows
		 * that URL instead of the server's picture.
		 */
		private static String headTag;
		private static String mHeadurl;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.selfaccount_fragment, container,
					false);
			this.v = v;
			ViewUtil.setActionBarColor(mActivity,
					v.findViewById(R.id.actionbar_layout),
					(ImageView) v.findViewById(R.id.imageView1),
					(TextView) v.findViewById(R.id.selfaccount_title));
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			mNickNameText = (TextView) v.findViewById(R.id.nickname_text);
			mGenderText = (TextView) v.findViewById(R.id.gender_text);
			mBirthText = (TextView) v.findViewById(R.id.birth_text);
			mNickNameArea = (RelativeLayout) v.findViewById(R.id.nickname);
			mGenderArea = (RelativeLayout) v.findViewById(R.id.gender);
			mBirthArea = (RelativeLayout) v.findViewById(R.id.birth);
			mRestetPwArea = (RelativeLayout) v.findViewById(R.id.resetpw);
			mLogout = (Button) v.findViewById(R.id.btn_logout);
			mHead = (ImageView) v.findViewById(R.id.head_view);
			mBack = (ImageView) v.findViewById(R.id.imageView1);
			// mBack is the same imageView1 that was just colored for the action bar.
			mBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
			mHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Snapshot the shown texts before leaving. When the user comes back,
					// onCreateView runs init and then updateView, which keeps these non-empty
					// strings instead of deriving them again.
					mNickNameStr = mNickNameText.getText().toString().trim();
					mGenderStr = mGenderText.getText().toString().trim();
					mBirthStr = mBirthText.getText().toString().trim();

					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					Fragment fragment = new HeadSelectFragment();
					// Added to the back stack so the grid's back arrow and item click can pop back
					// here, which rebuilds this view and runs init again.
					transaction.replace(R.id.container, fragment)
							.addToBackStack(null).commit();
				}
			});

			mRestetPwArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, CommonActivity.class);
					intent.putExtra("Page", 4);
					mActivity.startActivity(intent);
				}
			});
			mNickNameArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NickSetDialog nickSetDialog = new NickSetDialog(mActivity);
					nickSetDialog.show();
				}
			});
			mGenderArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GenderSelectDialog genderSelectDialog = new GenderSelectDialog(
							mActivity);
					genderSelectDialog.show();
				}
			});
			mBirthArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BirthSelectDialog birthSelectDialog = new BirthSelectDialog(
							mActivity);
					birthSelectDialog.show();
				}
			});
			mLogout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogoutDialog logoutDialog = new LogoutDialog(mActivity);
					logoutDialog.show();
					MyLog.i(TAG, "Logout");
				}
			});

			// Called last because its messages write into the views assigned above.
			init();
			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (null != headPic) {
				headPic.recycle();
				headPic = null;
			}
		};

		/**
		 * type selects the single field sent with the token: 0 picture id (headTag), 1 nickName, 2
		 * sex, 3 birthday; any other value sends only accessToken and idType. The caller must set
		 * the matching static before calling, because the worker thread reads it. The outcome
		 * reaches mHandler as MESSAGE_ERROR_INFO or MESSAGE_SUCCESS.
		 */
		private static void saveInfo(final int type) {
			// Ended later by the handler, through dismissLoading, either directly on error or 200
			// ms after success.
			showLoading();
			new Thread(new Runnable() {
				public void run() {
					ReplyInfo result = null;
					// When offline, no request is made and result stays null, which is reported
					// with the timeout text.
					if (NetworkUtil.isNetWorkAvailable(mActivity)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("accessToken", Global.getToken());
						map.put("idType", "1");
						switch (type) {
						case 0:
							map.put("customerPicId", headTag);
							break;
						case 1:
							map.put("nickName", mNickNameStr);
							break;
						case 2:
							map.put("sex", mGenderNum);
							break;
						case 3:
							map.put("birthday", mBirthDate);
							break;
						}
						result = AccountApplication.mApp.mAccountService
								.updateCustomerInfo(map);
					}

					Message msg = mHandler.obtainMessage();
					// Three outcomes: a null reply gives the timeout text; a nonzero reply gives
					// the string mapped from its error code; zero gives the success text.
					if (result == null) {
						msg.what = MESSAGE_ERROR_INFO;
						msg.obj = mActivity
								.getString(R.string.sockettimeout);
					} else if (result.getReply() != 0) {
						msg.what = MESSAGE_ERROR_INFO;
						msg.obj = mActivity.getString(ErrorcodeMap
								.getErrorcode(result.getError().getErrorCode()));
						MyLog.e(TAG, ">>更新用户信息错误:"
								+ result.getError().getErrorCode());
					} else {
						msg.obj = mActivity
								.getString(R.string.account_succ);
						msg.what = MESSAGE_SUCCESS;
					}
					mHandler.sendMessage(msg);
				}
			}).start();
		}

		/**
		 * When offline, reports at once through MESSAGE_ERROR and starts no thread. Otherwise the
		 * fetch runs on a worker thread and every result goes back through mHandler.
		 */
		private static void init() {
			if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
				Message msg = mHandler.obtainMessage(MESSAGE_ERROR);
				msg.obj = mActivity.getString(R.string.sockettimeout);
				mHandler.sendMessage(msg);
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					// If the network drops between the two checks, mCustomerInfo keeps whatever
					// the previous call stored and is judged as that.
					if (NetworkUtil.isNetWorkAvailable(mActivity)) {
						mCustomerInfo = AccountApplication.mApp.mAccountService
								.getCustomerInfo(Global.getToken());
					}
					if (mCustomerInfo == null
							|| mCustomerInfo.getReply() != 0) {
						Message msg = mHandler.obtainMessage(MESSAGE_ERROR);
						if (mCustomerInfo == null)
							msg.obj = mActivity
									.getString(R.string.sockettimeout);
						else {
							msg.obj = mActivity.getString(ErrorcodeMap
									.getErrorcode(mCustomerInfo.getError()
											.getErrorCode()));
							MyLog.e(TAG,
									"获取用户信息失败>>>"
											+ mCustomerInfo.getError()
													.getErrorCode() + ":"
											+ mCustomerInfo.getError()
													.getErrorName());
						}
						mHandler.sendMessage(msg);
					} else {
						// Stored globally so the activity's menu-key handler can read the login
						// name.
						Global.setCustomerInfo(mCustomerInfo);
						// Posted before the picture message, so the handler fills the texts first.
						mHandler.sendEmptyMessage(MESSAGE_UPDATE);
						// An empty mHeadurl, on first load or after a successful save clears it,
						// takes the server's picture id and URL. A URL just picked in the grid is
						// non-empty here when the fragment is rebuilt, so the chosen picture shows
						// while its save is still running.
						if (SDKUtil.isEmpty(mHeadurl)) {
							headTag = mCustomerInfo.getPicId();
							mHeadurl = mCustomerInfo.getPicUrl();
							if (!SDKUtil.isEmpty(mCustomerInfo.getPicUrl())) {
								String url = mCustomerInfo.getPicUrl();
								Message msg = mHandler
										.obtainMessage(MESSAGE_UPDATE_PIC);
								msg.obj = url;
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = mHandler
									.obtainMessage(MESSAGE_UPDATE_PIC);
							msg.obj = mHeadurl;
							mHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		}

		/**
		 * Three choices; the selected one shows its image and blue text while the others are
		 * hidden and grey. Confirm copies the choice into mGenderNum and mGenderStr, then calls
		 * saveInfo(2).
		 */
		class GenderSelectDialog extends Dialog implements
				android.view.View.OnClickListener {
			private Button ok, cancel;
			private LinearLayout female, male, sec;
			private ImageView imageView1, imageView2, imageView3;
			private TextView textView1, textView2, textView3;
			private String selectGender, selectString;

			public GenderSelectDialog(Context context) {
				super(context, R.style.mydialog);
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.gender_select_view);
				getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);
				ok = (Button) findViewById(R.id.btn_confirm);
				cancel = (Button) findViewById(R.id.btn_cancel);
				female = (LinearLayout) findViewById(R.id.gender_female);
				male = (LinearLayout) findViewById(R.id.gender_male);
				sec = (LinearLayout) findViewById(R.id.gender_text);
				imageView1 = (ImageView) findViewById(R.id.imageView1);
				imageView2 = (ImageView) findViewById(R.id.imageView2);
				imageView3 = (ImageView) findViewById(R.id.imageView3);
				textView1 = (TextView) findViewById(R.id.textView1);
				textView2 = (TextView) findViewById(R.id.textView2);
				textView3 = (TextView) findViewById(R.id.textView3);
				// When mGenderNum is null or not numeric, Integer.valueOf throws
				// NumberFormatException, gender_num stays 0 and the first option is preselected. A
				// value outside 0 to 2 selects nothing, and selectGender stays null until an
				// option is tapped.
				int gender_num = 0;
				try {
					gender_num = Integer.valueOf(mGenderNum);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				switch (gender_num) {
				case 0:
					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					textView1.setTextColor(Color.parseColor("#3ea8f9"));
					textView2.setTextColor(Color.parseColor("#343434"));
					textView3.setTextColor(Color.parseColor("#343434"));
					selectGender = "0";
					selectString = mActivity
							.getString(R.string.gender_female);
					break;
				case 1:
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					textView1.setTextColor(Color.parseColor("#343434"));
					textView2.setTextColor(Color.parseColor("#3ea8f9"));
					textView3.setTextColor(Color.parseColor("#343434"));
					selectGender = "1";
					selectString = mActivity.getString(R.string.gender_male);
					break;
				case 2:
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.VISIBLE);
					textView1.setTextColor(Color.parseColor("#343434"));
					textView2.setTextColor(Color.parseColor("#343434"));
					textView3.setTextColor(Color.parseColor("#3ea8f9"));
					selectGender = "2";
					selectString = mActivity.getString(R.string.gender_sec);
					break;
				default:
					break;
				}
				ok.setOnClickListener(this);
				cancel.setOnClickListener(this);
				female.setOnClickListener(this);
				male.setOnClickListener(this);
				sec.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (v.equals(female)) {
					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					textView1.setTextColor(Color.parseColor("#3ea8f9"));
					textView2.setTextColor(Color.parseColor("#343434"));
					textView3.setTextColor(Color.parseColor("#343434"));
					selectGender = "0";
					selectString = mActivity
							.getString(R.string.gender_female);
				} else if (v.equals(male)) {
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					textView1.setTextColor(Color.parseColor("#343434"));
					textView2.setTextColor(Color.parseColor("#3ea8f9"));
					textView3.setTextColor(Color.parseColor("#343434"));
					selectGender = "1";
					selectString = mActivity.getString(R.string.gender_male);
				} else if (v.equals(sec)) {
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.VISIBLE);
					textView1.setTextColor(Color.parseColor("#343434"));
					textView2.setTextColor(Color.parseColor("#343434"));
					textView3.setTextColor(Color.parseColor("#3ea8f9"));
					selectGender = "2";
					selectString = mActivity.getString(R.string.gender_sec);
				} else if (v.equals(ok)) {
					// Both are set before saveInfo, because its thread reads mGenderNum, and
					// updateView keeps the non-empty mGenderStr on the refresh that follows.
					mGenderNum = selectGender;
					mGenderStr = selectString;
					saveInfo(2);
					dismiss();
				} else if (v.equals(cancel)) {
					this.dismiss();
				}
			}
		}

		/**
		 * Starts at the stored birthday, given in seconds and multiplied by 1000 for Date, or at
		 * the current time when the birthday is 0 or unknown. mBirth is the display text without
		 * zero padding, and birth is the value in seconds.
		 */
		class BirthSelectDialog extends Dialog implements View.OnClickListener {
			private Button ok, cancel;
			private DatePicker dp;
			private String mBirth;
			private long birth;

			public BirthSelectDialog(Context context) {
				super(context, R.style.dialog);
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.birth_select_view);
				getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);

				dp = (DatePicker) this.findViewById(R.id.datePicker1);
				ok = (Button) findViewById(R.id.btn_confirm);
				cancel = (Button) findViewById(R.id.btn_cancel);

				Calendar calendar = Calendar.getInstance();
				if (mCustomerInfo != null && mCustomerInfo.getBirth() != 0) {
					calendar.setTime(new Date(mCustomerInfo.getBirth() * 1000L));
				}
				int mYear = calendar.get(Calendar.YEAR);
				int mMonth = calendar.get(Calendar.MONTH);
				int mDay = calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar months are zero-based, so month 2 is written as 3.
				mBirth = mYear + "-" + (mMonth + 1) + "-" + mDay;
				// Taken from the calendar, so when no birthday is stored it includes today's time
				// of day.
				birth = calendar.getTimeInMillis() / 1000;
				dp.init(mYear, mMonth, mDay,
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// Parsing the picked date gives local midnight of that day, since
								// numeric fields accept single digits. If parsing fails, date
								// keeps the current time and birth takes that value.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.getDefault());
								Date date = new Date();
								try {
									date = sdf.parse(year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								mBirth = year + "-" + (monthOfYear + 1) + "-"
										+ dayOfMonth;
								birth = date.getTime() / 1000;
							}
						});
				ok.setOnClickListener(this);
				cancel.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (v.equals(ok)) {
					// Copied to the statics read by saveInfo(3) and kept by updateView on refresh.
					mBirthStr = this.mBirth;
					mBirthDate = birth + "";
					saveInfo(3);
					dismiss();
				} else if (v.equals(cancel)) {
					this.dismiss();
				}
			}
		}

		/**
		 * Accepts a trimmed nickname of 4 to 25 characters inclusive: "abc" is rejected, "abcd" is
		 * accepted. An empty entry gets its own message first.
		 */
		class NickSetDialog extends Dialog implements View.OnClickListener {
			private Button ok, cancel;
			private EditText mEditText;
			private Context mContext;

			public NickSetDialog(Context context) {
				super(context, R.style.mydialog);
				mContext = context;
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.nickname_set_view);
				getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);
				mEditText = (EditText) findViewById(R.id.nickname_edit);
				// Prefilled with the current display string, which may be the no_set text when no
				// nickname exists.
				mEditText.setText(mNickNameStr);
				ok = (Button) findViewById(R.id.btn_confirm);
				cancel = (Button) findViewById(R.id.btn_cancel);

				ok.setOnClickListener(this);

				cancel.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (v.equals(ok)) {
					if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
						ViewUtil.showToast(mContext,
								mActivity.getString(R.string.loginnameBlank));
					} else if (mEditText.getText().toString().trim().length() < 4
							|| mEditText.getText().toString().trim().length() > 25) {
						ViewUtil.showToast(mContext,
								mActivity.getString(R.string.loginnameVal));
					} else {

						mNickNameStr = mEditText.getText().toString().trim();
						saveInfo(1);
						dismiss();
					}
				} else if (v.equals(cancel)) {
					this.dismiss();
				}
			}

		}

		/**
		 * Codes for the shared static handler. HeadSelectFragment's code 8 goes to that fragment's
		 * own handler, not this one.
		 */
		private static final int MESSAGE_UPDATE = 0;
		private static final int MESSAGE_ERROR = 1;
		private static final int MESSAGE_SUCCESS = 2;
		private static final int MESSAGE_DISMISS = 3;
		private static final int MESSAGE_UPDATE_PIC = 7;

		private static final int MESSAGE_ERROR_INFO = 13;
		private static final int MSG_HANDLER_RESULT = 14;
		@SuppressLint("HandlerLeak")
		private static Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_UPDATE:

					progressBar.setVisibility(View.INVISIBLE);
					updateView();
					break;
				case MESSAGE_ERROR:
					progressBar.setVisibility(View.INVISIBLE);
					ViewUtil.showToast(mActivity, String.valueOf(msg.obj));
					break;
				case MESSAGE_SUCCESS:
					// Clears mHeadurl so the following init takes the picture the server now
					// reports, then broadcasts UPDATE_PIC with the sign-on name and reloads. The
					// loading view closes 200 ms later.
					BaseFragment.successLoading(String.valueOf(msg.obj));
					mHeadurl = null;
					Intent intent = new Intent(
							"com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
					intent.putExtra("Name", Global.getSignonInfo().getName());
					mActivity.sendBroadcast(intent);
					init();
					mHandler.sendEmptyMessageDelayed(MESSAGE_DISMISS, 200);
					break;
				case MESSAGE_DISMISS:
					BaseFragment.dismissLoading();
					break;
				case MESSAGE_ERROR_INFO:
					BaseFragment.dismissLoading();
					ViewUtil.showToast(mActivity, String.valueOf(msg.obj));
					break;
				case MESSAGE_UPDATE_PIC:
					final String url = (String) msg.obj;
					// An empty URL is ignored, and Glide is not started for a missing or finishing
					// activity.
					if (TextUtils.isEmpty(url)) {
						return;
					}
					if (mActivity == null || mActivity.isFinishing()) {
						return;
					}
					try {
						Glide.with(mActivity).load(url)
								.diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(mHead) {
									@Override public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
										progressBar.setVisibility(View.INVISIBLE);
										Bitmap bitmap1 = null;
										// For a ".gif" URL, the first frame is taken. If the
										// drawable is not a GifDrawable, the cast throws, and the
										// catch treats it as a plain bitmap drawable instead.
										if(".gif".equals(url.substring(url.length()-4,url.length()))){
											try{
												GifDrawable gifdwable = (GifDrawable)drawable.getCurrent();
												if(null != gifdwable){
													bitmap1 = gifdwable.getFirstFrame();
												}
											}catch(Exception e){
												GlideBitmapDrawable gifdwable = (GlideBitmapDrawable)drawable.getCurrent();
												if(null != gifdwable){
													bitmap1 = gifdwable.getBitmap();
												}
										}
										}else{
											GlideBitmapDrawable gifdwable = (GlideBitmapDrawable)drawable.getCurrent();
											if(null != gifdwable){
												bitmap1 = gifdwable.getBitmap();
											}
										}
										// super.onResourceReady is not called, so when no bitmap
										// was extracted the head view keeps its previous image.
										if(bitmap1 != null){
											Bitmap bitmap1_round = ViewUtil.toRoundCorner(bitmap1);
											mHead.setImageBitmap(bitmap1_round);
										}

									}

									// Only hides the progress bar; the previous picture stays.
									@Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
										progressBar.setVisibility(View.INVISIBLE);
									}
								});

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		};

		/**
		 * 选择头像Fragment
		 * */
		@SuppressLint("NewApi")
		public static class HeadSelectFragment extends BaseFragment implements
				AdapterView.OnItemClickListener {
			private GridView gv;
			private HeadAdapter hd;
			/**
			 * Sent to this fragment's own mHandler, which shadows the outer static one inside this
			 * class.
			 */
			private static final int MESSAGE_ADD_PIC = 8;
			private PicList picList;
			private ImageView mBack;

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				View v = inflater.inflate(R.layout.head_select_view, container,
						false);
				ViewUtil.setActionBarColor(mActivity,
						v.findViewById(R.id.actionbar_layout),
						(ImageView) v.findViewById(R.id.imageView1),
						(TextView) v.findViewById(R.id.title));
				gv = (GridView) v.findViewById(R.id.pics_grid);
				mBack = (ImageView) v.findViewById(R.id.imageView1);
				mBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().getSupportFragmentManager()
								.popBackStackImmediate();
					}
				});
				// The grid starts empty and is filled once the picture list arrives from the
				// worker thread below.
				hd = new HeadAdapter(mActivity);
				gv.setAdapter(hd);
				gv.setOnItemClickListener(this);
				new Thread() {
					public void run() {
						if (NetworkUtil.isNetWorkAvailable(mActivity)) {
							getPicList();
						}
					};
				}.start();
				return v;
			}

			/**
			 * Runs off the main thread. Only a zero reply posts MESSAGE_ADD_PIC; a null or failed
			 * reply leaves the grid empty with no message.
			 */
			private void getPicList() {
				picList = AccountApplication.mApp.mAccountService
						.getCustomerPicList(Global.getToken());
				if (picList != null
						&& picList.getReply() == 0) {
					mHandler.sendEmptyMessage(MESSAGE_ADD_PIC);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same picInfoList that was given to the adapter. headTag
				// must be set before saveInfo(0), which sends it. mHeadurl lets the rebuilt
				// account view show the chosen picture at once.
				if (picList != null
						&& picList.getReply() == 0) {
					headTag = ((PicInfo) picList.getPicInfoList().get(position)).getPicId();
					mHeadurl = ((PicInfo) picList.getPicInfoList().get(position))
							.getPicUrl();
					saveInfo(0);
					// Returns to the account fragment, whose rebuilt view runs init again.
					getActivity().getSupportFragmentManager()
							.popBackStackImmediate();
				}
			}

			@SuppressLint("HandlerLeak")
			private Handler mHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case MESSAGE_ADD_PIC:
						hd.setList(picList.getPicInfoList());
						hd.notifyDataSetChanged();
						break;
					}
				};
			};
		}

		/**
		 * Each display string is derived only when empty, so snapshots and pending edits survive a
		 * refresh. Gender codes 0, 1 and 2 map to gender_female, gender_male and gender_sec; any
		 * other code shows no_set. A birthday of 0 shows no_set; otherwise the seconds are
		 * multiplied by 1000 and formatted as yyyy-MM-dd.
		 */
		private static void updateView() {
			if (SDKUtil.isEmpty(mNickNameStr)) {
				mNickNameStr = mCustomerInfo.getNickName() == null ? mActivity
						.getString(R.string.no_set) : mCustomerInfo
						.getNickName();
			}
			mNickNameText.setText(mNickNameStr);
			if (SDKUtil.isEmpty(mGenderStr)) {
				mGenderNum = mCustomerInfo.getGender() + "";
				Log.d("test", "gender is " + mGenderNum);
				switch (mCustomerInfo.getGender()) {
				case 0:
					mGenderStr = mActivity.getString(R.string.gender_female);
					break;
				case 1:
					mGenderStr = mActivity.getString(R.string.gender_male);
					break;
				case 2:
					mGenderStr = mActivity.getString(R.string.gender_sec);
					break;
				default:
					mGenderStr = mActivity.getString(R.string.no_set);
					break;
				}
			}
			mGenderText.setText(mGenderStr);

			if (SDKUtil.isEmpty(mBirthStr)) {
				mBirthStr = mActivity.getString(R.string.no_set);
				if (mCustomerInfo.getBirth() != 0) {
					Date date = new Date(mCustomerInfo.getBirth() * 1000L);
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.getDefault());
					mBirthStr = dateFormat.format(date);
				}
			}
			mBirthText.setText(mBirthStr);
		}
	}
}
