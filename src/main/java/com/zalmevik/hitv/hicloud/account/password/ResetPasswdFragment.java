/*
 * Runs a two-step password change. The outer fragment sends the typed current password and
 * Global.getToken() to the account service's checkPassword on a background task. On success it
 * swaps in the nested InputNewPasswordFragment, which sends the token, the old password and the
 * new one to modifyPassword. Each step's AsyncTask turns its ReplyInfo into a Message for its
 * fragment's Handler, which shows a toast, replaces the fragment or finishes the activity on the
 * handler's thread. The old password reaches the second step only through the static
 * mOldPasswordText, so that step needs a prior Next click here.
 */
package com.zalmevik.hitv.hicloud.account.password;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

/**
 * First step: collects the current password and verifies it with the server before the
 * new-password form is shown.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class ResetPasswdFragment extends BaseFragment {
    private EditText mOldPassword;

    private ImageView mBack, mPasswordCoin;

    private Button mNext;

    private CheckPasswordTask mCheckPasswordTask;

    private static final int MSG_SUCCESS = 0;

    private static final int MSG_ERROR = 1;

    private static final int MSG_DISMISS = 2;

    // Static, so it outlives this fragment instance and the nested fragment can read it at its
    // Done click. It is written both by the Next click and by every mask-toggle tap, so it holds
    // whatever the field contained at the latest of those.
    private static String mOldPasswordText;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    dismissLoading();
                    // commitAllowingStateLoss lets the replacement go through even if the activity
                    // has already saved its state, so a reply that arrives late does not throw
                    // IllegalStateException.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new InputNewPasswordFragment(), "input_newpasswd_fragment").commitAllowingStateLoss();
                    break;
                case MSG_ERROR:
                    dismissLoading();
                    // msg.obj already holds a resolved string (timeout text or mapped error text),
                    // so it is shown as is.
                    ViewUtil.showToast(getActivity(), String.valueOf(msg.obj));
                    break;
                case MSG_DISMISS:
                    getActivity().finish();
                    break;
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resetpassword_fragment, container, false);
        ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView) view
                .findViewById(R.id.imageView1), (TextView) view.findViewById(R.id.resetpassword_title));
        mNext = (Button) view.findViewById(R.id.next);
        mOldPassword = (EditText) view.findViewById(R.id.old_password);
        mOldPassword.setTextColor(getResources().getColor(R.color.color_343434));
        mBack = (ImageView) view.findViewById(R.id.imageView1);
        mPasswordCoin = (ImageView) view.findViewById(R.id.password_coin);
        // Asks for the soft keyboard to be shown when the window takes focus, so the password
        // field can be typed into right away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured text is both sent to the server and kept in the static field for
                // the reset call in the second step.
                mOldPasswordText = mOldPassword.getText().toString();

                if (!SDKUtil.isEmpty(mOldPasswordText)) {
                    showLoading_noBack();
                    mCheckPasswordTask = new CheckPasswordTask();
                    // Argument order matters: doInBackground reads params[0] as the token and
                    // params[1] as the password.
                    mCheckPasswordTask.execute(Global.getToken(), mOldPasswordText);
                } else {
                    ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.phone_passnull));
                }

            }
        });

        // Toggles the password between masked and plain display
        mPasswordCoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOldPasswordText = mOldPassword.getText().toString();
                // The test is an exact equality with the bare variation flag. Any other input
                // type, including one that also carries TYPE_CLASS_TEXT, takes the else branch, so
                // taps alternate between the two values set here.
                if (mOldPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    mOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mPasswordCoin.setImageResource(R.drawable.ic_display);
                } else {
                    mOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPasswordCoin.setImageResource(R.drawable.ic_display_on);
                }
                // The text is put back and the caret moved to its end, so after the input-type
                // change the cursor sits after the last character.
                mOldPassword.setText(mOldPasswordText);
                mOldPassword.setSelection(mOldPasswordText.length());
            }
        });
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task still in RUNNING state is cancelled. cancel(true) may interrupt the network
        // call, and a cancelled task skips onPostExecute, so no message reaches the handler of a
        // destroyed fragment.
        if (mCheckPasswordTask != null && mCheckPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
            mCheckPasswordTask.cancel(true);
            mCheckPasswordTask = null;
        }
    }

    // Second step: a static nested fragment, so it keeps no outer instance. It reaches the old
    // password only through the outer class's static field.
    public static class InputNewPasswordFragment extends BaseFragment {
        private ResetPasswordTask mResetPasswordTask;

        private EditText mNewPassword, mVerigyPassword;

        private ImageView mBack, mNewPasswordCoin, mVerigyPasswordCoin, new_password_delete, password_delete;

        private Button mDone;

        private String mNewPasswordText, mVerigyPasswordText;

        private TextView textView1;

        private static final int MSG_SUCCESS = 0;

        private static final int MSG_ERROR = 1;

        private static final int MSG_DISMISS = 2;

        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_SUCCESS:
                        successLoading(String.valueOf(msg.obj));
                        // The success text stays on screen for 3000 ms before MSG_DISMISS closes
                        // the activity. onDestroy removes that pending message.
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 3000);
                        break;
                    case MSG_ERROR:
                        dismissLoading();
                        ViewUtil.showToast(getActivity(), String.valueOf(msg.obj));
                        break;
                    case MSG_DISMISS:
                        getActivity().finish();
                        break;
                }
            };
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.reset_new_password_fragment, container, false);
            ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView) view
                    .findViewById(R.id.imageView1), (TextView) view.findViewById(R.id.resetpassword_title));
            TextView textView = (TextView) view.findViewById(R.id.textView1);
            textView.setText(R.string.set_new_password);
            mDone = (Button) view.findViewById(R.id.next);
            mDone.setText(R.string.done);
            // The view ids are shared with the first step's naming. R.id.old_password holds the
            // new password here, and R.id.new_password holds its confirmation.
            mNewPassword = (EditText) view.findViewById(R.id.old_password);
            textView1 = (TextView) view.findViewById(R.id.textView1);
            textView1.setText(String.format(getActivity().getResources().getString(R.string.reset_new_ps),
                    AccountApplication.getAppName(getActivity())));
            mVerigyPassword = (EditText) view.findViewById(R.id.new_password);
            mNewPassword.setTextColor(getResources().getColor(R.color.color_343434));
            mVerigyPassword.setTextColor(getResources().getColor(R.color.color_343434));
            mNewPassword.requestFocus();
            mBack = (ImageView) view.findViewById(R.id.imageView1);
            mNewPasswordCoin = (ImageView) view.findViewById(R.id.password_coin);
            mVerigyPasswordCoin = (ImageView) view.findViewById(R.id.new_password_coin);
            new_password_delete = (ImageView) view.findViewById(R.id.new_password_delete);
            password_delete = (ImageView) view.findViewById(R.id.password_delete);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            
            // Shows the clear icon beside the confirmation field only while that field has text.
            // Clearing it to "" hides the icon again.
            mVerigyPassword.addTextChangedListener(new TextWatcher() {
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(TextUtils.isEmpty(s.toString())) {
    					new_password_delete.setVisibility(View.GONE);
    				} else {
        				new_password_delete.setVisibility(View.VISIBLE);
    				}
    			}
    		});
            // Same rule for the new-password field and its own clear icon, password_delete.
            mNewPassword.addTextChangedListener(new TextWatcher() {
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				if(TextUtils.isEmpty(s.toString())) {
    					password_delete.setVisibility(View.GONE);
    				} else {
    					password_delete.setVisibility(View.VISIBLE);
    				}
    			}
    		});
            mDone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNewPasswordText = mNewPassword.getText().toString();
                    mVerigyPasswordText = mVerigyPassword.getText().toString();

                    if (!SDKUtil.isEmpty(mNewPasswordText)) {

                        // Accepted lengths are 6 to 15 inclusive. "abc12" (5 characters) and a
                        // 16-character entry both get the passwordVal toast, and the match check
                        // is not reached.
                        if (mNewPasswordText.length() > 15 || mNewPasswordText.length() < 6) {
                            ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.passwordVal));
                        } else if (!mNewPasswordText.equals(mVerigyPasswordText)) {
                            ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.passwordConfirmVal));
                        } else {
                            showLoading();
                            mResetPasswordTask = new ResetPasswordTask();
                            // params[1] is the static mOldPasswordText from the first step. If
                            // this fragment is shown without that step having run, the value sent
                            // is whatever the field last held.
                            mResetPasswordTask.execute(Global.getToken(), mOldPasswordText, mNewPasswordText);
                        }
                    } else {
                        ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.phone_passnull));
                    }

                }
            });

            mNewPasswordCoin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNewPasswordText = mNewPassword.getText().toString();
                    if (mNewPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        mNewPasswordCoin.setImageResource(R.drawable.ic_display);
                    } else {
                        mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mNewPasswordCoin.setImageResource(R.drawable.ic_display_on);
                    }
                    mNewPassword.setText(mNewPasswordText);
                    mNewPassword.setSelection(mNewPasswordText.length());
                }
            });

            mVerigyPasswordCoin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVerigyPasswordText = mVerigyPassword.getText().toString();
                    if (mVerigyPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        mVerigyPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        mVerigyPasswordCoin.setImageResource(R.drawable.ic_display);
                    } else {
                        mVerigyPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mVerigyPasswordCoin.setImageResource(R.drawable.ic_display_on);
                    }
                    mVerigyPassword.setText(mVerigyPasswordText);
                    mVerigyPassword.setSelection(mVerigyPasswordText.length());
                }
            });
            
            // Each clear icon empties the field whose watcher controls its visibility, so a tap
            // also hides the icon.
            new_password_delete.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				mVerigyPassword.setText("");
    			}
    		});
            
            password_delete.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				mNewPassword.setText("");
    			}
    		});
            
            return view;

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Dropping the delayed MSG_DISMISS prevents a later getActivity().finish() on a
            // fragment that is no longer attached.
            mHandler.removeMessages(MSG_DISMISS);
            if (mResetPasswordTask != null && mResetPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
                mResetPasswordTask.cancel(true);
                mResetPasswordTask = null;
            }
            // Leaving this step in any way, back arrow included, ends the whole activity rather
            // than returning to the old-password step.
            getActivity().finish();

        }

        class ResetPasswordTask extends AsyncTask<String, Object, ReplyInfo> {

            @Override
            protected ReplyInfo doInBackground(String... params) {

                // With no network the task returns null at once, and onPostExecute reports that
                // case with the same socket-timeout text as a failed call.
                if (!NetworkUtil.isNetWorkAvailable(getActivity()))
                    return null;
                String token = params[0];
                String oldpwd = params[1];
                String newpwd = params[2];

                // Runs off the main thread. The ReplyInfo is handed to onPostExecute on the main
                // thread.
                return AccountApplication.mApp.mAccountService.modifyPassword(token, oldpwd, newpwd);

            }

            @Override
            protected void onPostExecute(ReplyInfo result) {

                // A pooled Message aimed at this fragment's handler. Its what is set again in
                // every branch, so the MSG_SUCCESS argument is only a starting value.
                Message msg = mHandler.obtainMessage(MSG_SUCCESS);
                if (result == null) {
                    msg.what = MSG_ERROR;
                    msg.obj = getString(R.string.sockettimeout);
                } else if (result.getReply() != 0) {
                    msg.what = MSG_ERROR;
                    msg.obj = getString(R.string.resetpassword_failed)
                            + getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
                } else {

                    msg.what = MSG_SUCCESS;
                    // The success text has the app name filled into the resetpassword_succ format,
                    // and it is shown by successLoading.
                    msg.obj = String.format(getString(R.string.resetpassword_succ), AccountApplication.getAppName(getActivity()));
                }

                msg.sendToTarget();
            }
        }

    }

    // Inner (non-static) task, so it reaches the outer fragment's handler and getActivity(). It
    // follows the same null, non-zero and zero reply rules as ResetPasswordTask.
    class CheckPasswordTask extends AsyncTask<String, Object, ReplyInfo> {

        @Override
        protected ReplyInfo doInBackground(String... params) {

            // A null result here also covers the no-network case, which the handler shows as the
            // timeout text.
            if (!NetworkUtil.isNetWorkAvailable(getActivity()))
                return null;
            String token = params[0];
            String pwd = params[1];

            return AccountApplication.mApp.mAccountService.checkPassword(token, pwd);

        }

        @Override
        protected void onPostExecute(ReplyInfo result) {

            Message msg = mHandler.obtainMessage(MSG_SUCCESS);
            if (result == null) {
                msg.what = MSG_ERROR;
                msg.obj = getString(R.string.sockettimeout);
            } else if (result.getReply() != 0) {
                msg.what = MSG_ERROR;
                // Unlike the reset step, only the mapped error text is shown, with no failure
                // prefix.
                msg.obj = getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
            } else {

                // MSG_SUCCESS makes the outer handler swap in InputNewPasswordFragment. That
                // branch does not read msg.obj.
                msg.what = MSG_SUCCESS;
                msg.obj = String.format(getString(R.string.resetpassword_succ), AccountApplication.getAppName(getActivity()));
            }

            msg.sendToTarget();
        }
    }

}
