/*
 * Runs a phone-number registration flow as a chain of fragments: a number entry screen, a
 * confirmation dialog that requests an SMS code, a code entry screen with a resend countdown, an
 * optional four-digit on-screen check that gates resends, and a password screen that submits the
 * registration. Background threads do the sign-on and the service calls, then report back through
 * Handlers using message codes, and the handlers swap fragments onto the back stack. Static fields
 * carry state shared between the screens: the phone number, the entered code, the app key and
 * secret, the account service and the live fragment instances. A fragment must have built its view
 * before its handler or threads run.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Entry screen where the user types a phone number and accepts the agreement. A valid number
 * either opens ConfirmPhoneDialog, which sends the SMS code through GetVerifyCodeThread, or, after
 * too many sends, opens RandomCodeFragment. The outer static handler then moves to
 * RegisterVerifyFragment.
 */
@SuppressLint("NewApi")
public class PhoneRegisterFragment extends BaseFragment {
    private ImageView mCoin;
    private EditText mEditText;
    private Button mAgreementButton;
    private ImageView mAgreementCheck;
    /**
     * Agreement state. Registration is refused until it is true. onCreateView resets it to false,
     * so returning to this screen needs a fresh tick.
     */
    private boolean isChecked;
    private Button registerBtn;
    /**
     * Main-thread receiver for GetVerifyCodeThread results. It reaches the screen only through
     * sPhoneRegisterFragment, so it relies on that field having been set by onCreate. An error
     * message carries a string resource id in arg1, which is shown as a toast. A success message
     * moves on to the code entry screen.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_VALID_ERROR:
                dismissLoading();
                ViewUtil.showToast(sPhoneRegisterFragment.getActivity(), sPhoneRegisterFragment.getString(msg.arg1));
                break;
            case MSG_VALID_SUC:
                sPhoneRegisterFragment.hideSoftInput();;
                dismissLoading();
                // Puts the number into this fragment's own argument bundle and hands that same
                // bundle on, so the code screen receives AppKey, AppSecret and mobile together.
                Bundle bundle = sPhoneRegisterFragment.getArguments();
                bundle.putString("mobile", mPhoneStr);
                RegisterVerifyFragment verifyFragment = new RegisterVerifyFragment();
                verifyFragment.setArguments(bundle);
                // The sign-on listener travels down the chain so the password screen can finally
                // report the registration result to it.
                verifyFragment.setSignonListener(mSignonListener);
                FragmentTransaction transaction = sPhoneRegisterFragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, verifyFragment, "verify_fragment");
                transaction.addToBackStack("verify_fragment");
                // Uses commitAllowingStateLoss because this runs from a queued message that may
                // arrive after the activity has saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
            }
        }
    };
    /**
     * Message codes for the outer handler. The nested code screen declares its own set, where
     * success is 7 instead of 2.
     */
    private static final int MSG_VALID_ERROR = 0;
    private static final int MSG_VALID_SUC = 2;
    private ImageView mBack;
    /**
     * These statics are shared by the nested fragments and the worker threads. They are filled in
     * onCreateView, so a sign-on started before this screen has built its view would see null key
     * and secret.
     */
    private static Bundle mArgs;
    private static String appKey;
    private static String appSecret;
    private static AccountService service;
    private static DatabaseUtil dbUtil;
    /**
     * The last number typed. It is static, so it outlives this fragment instance: it is refilled
     * into the field when the view is rebuilt, shown on the code screen, and read by every worker
     * thread in the flow.
     */
    private static String mPhoneStr = "";
    
    /**
     * The live instance for static code to use. It is set in onCreate and cleared in onDestroy.
     */
    private static PhoneRegisterFragment sPhoneRegisterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sPhoneRegisterFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_fragmet, container, false);

        ViewUtil.setActionBarColor(getActivity(), v.findViewById(R.id.actionbar_layout),
                (ImageView) v.findViewById(R.id.imageView1), (TextView) v.findViewById(R.id.register_title));

        // The arguments must contain AppKey and AppSecret, because every sign-on call in the flow
        // uses them.
        mArgs = getArguments();
        appKey = mArgs.getString("AppKey");
        appSecret = mArgs.getString("AppSecret");
        // Every worker thread takes the account service from the application object here instead
        // of creating its own.
        service = AccountApplication.mApp.mAccountService;
        dbUtil = new DatabaseUtil();

        mEditText = (EditText) v.findViewById(R.id.register_edit);
        mCoin = (ImageView) v.findViewById(R.id.register_coin);
        mBack = (ImageView) v.findViewById(R.id.imageView1);
        mAgreementButton = (Button) v.findViewById(R.id.btn_regist_rule);
        mAgreementCheck = (ImageView) v.findViewById(R.id.check_regist_rule);
        isChecked = false;
        registerBtn = (Button) v.findViewById(R.id.btn_register);
        
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen before hiding the keyboard; the EditText reference stays valid
                // for the hide call.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                hideSoftInput();
            }
        });

        mCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this clear icon again.
                mEditText.setText("");
            }
        });

        mAgreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the checkbox image to match, so the image always
                // reflects isChecked.
                if (isChecked) {
                    isChecked = !isChecked;
                    mAgreementCheck.setImageResource(R.drawable.btn_check_buttonless_off);
                } else {
                    isChecked = !isChecked;
                    mAgreementCheck.setImageResource(R.drawable.btn_check_buttonless_on);
                }
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first, so an unticked box blocks registration even
                // when the number is valid.
                if (!isChecked) {
                  ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.agree_account_agreement));
                    return;
                }
                mPhoneStr = mEditText.getText().toString();
                // There are three accepted forms: 11 characters starting with 1, 10 starting with
                // 0, or 8 not starting with 0. Only length and first character are checked. For
                // example, "12345678" passes as the 8-character form, while "0123456" has 7
                // characters and fails.
                if ((mPhoneStr.length() > 0 && ((mPhoneStr.length() == 11 && mPhoneStr.startsWith("1")) || (mPhoneStr.length() == 10 && mPhoneStr.startsWith("0")) || (mPhoneStr.length() == 8 && !mPhoneStr.startsWith("0"))))) {
                  // A per-application count of send attempts. Attempts one to three go through the
                  // confirmation dialog. On the fourth, the count becomes 4, which is greater than
                  // 3, so the on-screen random code check is shown instead. The count returns to 0
                  // only after a successful code check or a correct random code.
                  AccountApplication.mApp.sendMsgTime++;
                  if (AccountApplication.mApp.sendMsgTime > 3) {
                    hideSoftInput();
                    //show random code fragment
                    FragmentTransaction transaction0 = getActivity().getSupportFragmentManager().beginTransaction();
                    RegisterVerifyFragment.RandomCodeFragment randomCodeFragment = new RegisterVerifyFragment.RandomCodeFragment();
                    transaction0.replace(R.id.container, randomCodeFragment, "random_fragment");
                    transaction0.addToBackStack("random_fragment");
                    // Uses a plain commit because this runs directly in a click, while the
                    // activity is in the foreground.
                    transaction0.commit();
                  } else {
                    hideSoftInput();
                    // The dialog does the actual send, so nothing goes out until the user confirms
                    // the number shown.
                    new ConfirmPhoneDialog(getActivity(), mPhoneStr).show();
                  }
                } else {
                    // An empty field gets its own message. Any other rejected input gets the
                    // format message.
                    if (mPhoneStr.length() == 0) {
                      ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.account_mobile_notnull));
                    } else {
                      ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.account_phonerecharge_phonelimit));
                    }
                }
            }
        });

        // The limit of 11 is the longest accepted form. The filter is set before the restore
        // below, so restored text is capped as well.
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        // Restores the static number from an earlier visit and puts the cursor at its end. The
        // watcher is attached afterwards, so this restore does not trigger it.
        mEditText.setText(mPhoneStr);
        mEditText.setSelection(mPhoneStr.length());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the static number in step with every edit, so going back and forth between
                // screens does not lose typing.
                mPhoneStr = s.toString();
                // The clear icon shows only while there is text to clear.
                if (TextUtils.isEmpty(s.toString())) {
                    mCoin.setVisibility(View.GONE);
                } else {
                    mCoin.setVisibility(View.VISIBLE);
                }
            }
        });
        
        mAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the agreement text screen with an unnamed back-stack entry, so the back
                // action returns here.
                getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ProtocolFragment(), "protocol_fragment")
                .addToBackStack(null).commit();
            }
        });

        return v;
    }

    /**
     * Used before every navigation away from this screen, so the keyboard does not stay over the
     * next one.
     */
    public void hideSoftInput() {
      ViewUtil.hidenSoftWindow(mEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference here means a GetVerifyCodeThread that finishes later sees null
        // and drops its result.
        sPhoneRegisterFragment = null;
    }

    /**
     * Second screen, where the user enters the SMS code. VerifyCodeThread checks the code with the
     * service. Its handler runs a 60-second resend countdown and, on success, resets the send
     * counter and opens RegisterPasswordFragment. Its statics are shared with the nested
     * RandomCodeFragment so that a correct random code can restart the countdown here.
     */
    public static class RegisterVerifyFragment extends BaseFragment {
        private TextView mVerifyCodeAttion;
        /**
         * The live instance for the static handler and the resend thread. It is cleared in both
         * onDestroyView and onDestroy.
         */
        private static RegisterVerifyFragment sRegisterVerifyFragment;
        private static EditText mRegisterEditText;
        private static Button mReGetVerifycode;
        /**
         * The number of seconds before a resend is allowed. 0 means the resend button is active.
         * It is static so RandomCodeFragment can restart it.
         */
        private static int isCountDown = 60;
        /**
         * Sent only by RegisterPasswordFragment's handler to close the activity after a successful
         * registration.
         */
        private static final int MSG_FISNISH = 5;
        private static final int MSG_REGETVERIFYCOD_TIMER = 6;
        private static final int MSG_VALID_SUC = 7;
        private static final int MSG_VALID_ERROR = 0;
        private static Button registerBtn;
        private ImageView mBack;
        @SuppressLint("HandlerLeak")
        private static Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(sRegisterVerifyFragment == null) {
                    Log.d("sRegisterVerifyFragment", "sRegisterVerifyFragment isnull");
                    return;
                }
                if ( !sRegisterVerifyFragment.isAdded() || sRegisterVerifyFragment.getActivity().isFinishing()) {
                    Log.d("sRegisterVerifyFragment", "sRegisterVerifyFragment isfinishing");
                    return;
                }

                switch (msg.what) {
                case MSG_VALID_ERROR:
                    dismissLoading();
                    ViewUtil.showToast(sRegisterVerifyFragment.getActivity(), sRegisterVerifyFragment.getString(msg.arg1));
                    break;

                case MSG_VALID_SUC:
                  // A successful code check ends this send cycle, so the next registration gets
                  // three sends through the dialog again.
                  AccountApplication.mApp.sendMsgTime = 0;
                    dismissLoading();
                    RegisterPasswordFragment passwordFragment = new RegisterPasswordFragment();
                    passwordFragment.setSignonListener(mSignonListener);
                    FragmentTransaction transaction = sRegisterVerifyFragment.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, passwordFragment, "password_fragment");
                    transaction.addToBackStack("password_fragment");
                    // Uses commitAllowingStateLoss for the same reason as the outer handler: the
                    // message may arrive after the state has been saved.
                    transaction.commitAllowingStateLoss();
                    break;

                // Each tick subtracts one and posts the next tick one second later. Starting from
                // 60, the button shows 59s, 58s and so on. At 0 it shows the get-code text again
                // and removes any pending tick, which ends the chain.
                case MSG_REGETVERIFYCOD_TIMER:
                    isCountDown--;
                    mReGetVerifycode.setFocusable(false);
                    if (isCountDown == 0) {
                        mReGetVerifycode.setText(R.string.get_verifycode);
                        removeMessages(MSG_REGETVERIFYCOD_TIMER);
                    } else {
                        mReGetVerifycode.setText(isCountDown + ""+ "s");
                          Message cdmsg = obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                        sendMessageDelayed(cdmsg, 1000);
                    }
                    break;

                default:
                    break;
                }
            }
        };
        /**
         * The latest code typed. The password screen later reads it as the authCode it submits.
         */
        private static String verifyCode = "";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sRegisterVerifyFragment = this;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Set again here because onDestroyView clears it, and a fragment coming back from the
            // back stack rebuilds its view without a new onCreate.
            sRegisterVerifyFragment = this;
            View v = inflater.inflate(R.layout.register_verifycode_fragment, container, false);
            ViewUtil.setActionBarColor(getActivity(), v.findViewById(R.id.actionbar_layout),
                    (ImageView) v.findViewById(R.id.imageView1), (TextView) v.findViewById(R.id.register_title));
            mRegisterEditText = (EditText) v.findViewById(R.id.vertify_edit);
            mRegisterEditText.setHint(R.string.verifycode);
            mRegisterEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getWindow().getDecorView().requestFocus();
                    mReGetVerifycode.setFocusable(false);
                    mRegisterEditText.setFocusable(true);
                    mRegisterEditText.requestFocus();
                    ViewUtil.focusInEditText(mRegisterEditText);

                }
            });
            mReGetVerifycode = (Button) v.findViewById(R.id.vertify_btn);
            mVerifyCodeAttion = (TextView) v.findViewById(R.id.loginname);
            registerBtn = (Button) v.findViewById(R.id.btn_register);
            mBack = (ImageView) v.findViewById(R.id.imageView1);
            
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    ViewUtil.hidenSoftWindow(mRegisterEditText);
                    }
                });
                
            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field again on click rather than trusting the watcher, so the
                    // value sent is exactly what is shown.
                    verifyCode = mRegisterEditText.getText().toString();
                    if (verifyCode.length() == 0) {
                      ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.verify_code_null));
                        return;
                    }
                    // The loading view has no back option, so the user cannot leave while the
                    // thread runs. The handler dismisses it on either outcome.
                    showLoading_noBack();
                    ViewUtil.hidenSoftWindow(mRegisterEditText);
                    new VerifyCodeThread(verifyCode).start();
                }
            });

            // Shows which number the code was sent to, taken from the shared static.
            mVerifyCodeAttion.setText(mPhoneStr);
            mRegisterEditText.requestFocus();
            // Codes are capped at 6 characters. Only an empty code is refused locally; everything
            // else is left to the service check.
            mRegisterEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            mRegisterEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.focusInEditText(mRegisterEditText);
                    
                }
            });
            mRegisterEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps verifyCode current even when the user leaves without pressing
                    // register.
                    verifyCode = s.toString();
                }
            });
            
            // CountDown
            isCountDown = 60;
            // The countdown starts on every view build, because reaching this screen means a code
            // was just sent. Focus is taken off the resend button so it cannot be triggered during
            // the count.
            mReGetVerifycode.setFocusable(false);
            mReGetVerifycode.setText(isCountDown + ""
                    + "s");
            // Starts the one-second chain, which the handler keeps alive until the count reaches
            // 0.
            mHandler.sendEmptyMessageDelayed(MSG_REGETVERIFYCOD_TIMER, 1000);

            mReGetVerifycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while counting. A resend is counted against the same
                    // limit as the first screen, and the fourth attempt goes to the random code
                    // check instead of sending.
                    if (isCountDown == 0) {
                      AccountApplication.mApp.sendMsgTime++;
                      if (AccountApplication.mApp.sendMsgTime > 3) {
                        ViewUtil.hidenSoftWindow(mRegisterEditText);
                        //show random code fragment
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        RandomCodeFragment randomCodeFragment = new RandomCodeFragment();
                        transaction.replace(R.id.container, randomCodeFragment, "random_fragment");
                        transaction.addToBackStack("random_fragment");
                        transaction.commit();
                      } else {
                        // The count is 0 here, which the handler reaches only after removing its
                        // timer messages, so posting a new one starts exactly one fresh chain.
                        new ReGetVerifyCodeThread(mPhoneStr).start();
                        isCountDown = 60;
                        mReGetVerifycode.setText(isCountDown + ""+ "s");
                          Message msg = mHandler.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                        mHandler.sendMessageDelayed(msg, 1000);
                      }
                    }
                    mReGetVerifycode.setFocusable(false);
                }
            });
            ViewUtil.focusInEditText(mRegisterEditText);
            return v;
        }
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            sRegisterVerifyFragment = null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            sRegisterVerifyFragment = null;
        }
        
        /**
         * An on-screen check shown after too many sends. The user must type back a random
         * four-digit number. A match sends a new code, restarts the code screen's countdown,
         * resets the send counter and pops back.
         */
        @SuppressLint("ValidFragment")
        public static class RandomCodeFragment extends BaseFragment {
          private EditText mRandomCodeEditText;
          private Button mNextButton;
          private TextView mRandomText;
          private ImageView mBack;
          private TextView mTitle;
          /**
           * Typed text, kept in the instance so that a rebuilt view shows it again.
           */
          private String mRandomCode = "";
          private String mRandomTextContent = "";

          @Override
          public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.randomcode_fragment, container, false);
            ViewUtil.setActionBarColor(getActivity(), v.findViewById(R.id.actionbar_layout),
                (ImageView) v.findViewById(R.id.imageView1), (TextView) v.findViewById(R.id.random_code_title));
            mTitle = (TextView) v.findViewById(R.id.random_code_title);
            mTitle.setText(R.string.main_register);
            mRandomCodeEditText = (EditText) v.findViewById(R.id.random_code_edit);
            mRandomCodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            mRandomText = (TextView)v.findViewById(R.id.textView2);
            Random random = new Random();
            // nextInt(9000) gives 0 to 8999, so adding 1000 always yields a four-digit value from
            // 1000 to 9999.
            mRandomTextContent = String.valueOf(random.nextInt(9000) + 1000);
            mRandomText.setText(mRandomTextContent);
            mNextButton = (Button)v.findViewById(R.id.next);
            mBack = (ImageView)v.findViewById(R.id.imageView1);
            
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    hideSoftInput();
                }
            });
            
            mRandomCodeEditText.requestFocus();
            // Restores earlier typing and puts the cursor after it.
            mRandomCodeEditText.setText(mRandomCode);
            mRandomCodeEditText.setSelection(mRandomCode.length());
            mRandomCodeEditText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mNextButton.setFocusable(false);
                mRandomCodeEditText.setFocusable(true);
                mRandomCodeEditText.requestFocus();
                ViewUtil.focusInEditText(mRandomCodeEditText);

              }
            });
            mRandomCodeEditText.addTextChangedListener(new TextWatcher() {
              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
              }
              
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {
              }
              
              @Override
              public void afterTextChanged(Editable s) {
                mRandomCode = s.toString();
              }
            });
            mNextButton.setFocusable(false);
            mNextButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mRandomCode = mRandomCodeEditText.getText().toString();
                // Null when no code screen has built its view yet, since the field is set only in
                // that screen's onCreateView.
                if(mReGetVerifycode != null) {
                mReGetVerifycode.setFocusable(false);
                }
                // The comparison is an exact string match, so "0123" can never match because
                // generated values have no leading zero.
                if (mRandomCode.equals(mRandomTextContent)) {
                  new ReGetVerifyCodeThread(mPhoneStr).start();
                  isCountDown = 60;
                  if(mReGetVerifycode != null) {
                  mReGetVerifycode.setText(isCountDown + ""+ "s");
                  }
                    // Removes any tick still pending before posting a new one, so only one
                    // countdown chain runs even if the previous one had not finished.
                    mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
                    Message msg = mHandler.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                  mHandler.sendMessageDelayed(msg, 1000);
                  // Pops this check off the stack, which shows the screen that opened it again.
                  getActivity().getSupportFragmentManager().popBackStackImmediate();
                  // Passing the check resets the send limit, so the next three resends go through
                  // directly.
                  AccountApplication.mApp.sendMsgTime = 0;
                  hideSoftInput();
                } else if (mRandomCode.length() == 0) {
                      ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.randomcode_notnull));
                    } else {
                      ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.randomcode_errorl));
                    }
              }
            });
            ViewUtil.focusInEditText(mRandomCodeEditText);
            return v;
          }

          public void hideSoftInput() {
            ViewUtil.hidenSoftWindow(mRandomCodeEditText);
          }
        }

        /**
         * Checks the entered code for the shared phone number. Sign-on is attempted first if
         * needed, and every outcome goes to the code screen's static handler as a success message
         * or an error carrying a string resource id.
         */
        private class VerifyCodeThread extends Thread {
            String msgCon;

            public VerifyCodeThread(String msgCon) {
                this.msgCon = msgCon;
            }

            @Override
            public void run() {
              // Picks up the code screen's static handler, not the outer one, because the nested
              // declaration shadows it.
              Handler handler = mHandler;

                // Without a network, the same timeout message is shown as for a failed call, and
                // no sign-on is attempted.
                if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                    Message msg = handler.obtainMessage(MSG_VALID_ERROR);
                    msg.arg1 = ErrorcodeMap.getErrorcode(getActivity().getResources().getString(R.string.sockettimeout));
                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(msg);
                    return;
                }

                ReplyInfo replyInfo = null; 
                
                // Reuses the cached sign-on when its reply is 0, and otherwise signs on again with
                // the shared key and secret. A reply other than 0 after that skips the service
                // call and leaves replyInfo null.
                SignonInfo signonInfo = Global.getSignonInfo();
                if (signonInfo == null || signonInfo.getReply() != 0) {
                    SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
                    signonInfo = signonCall.signon();
                }
                
                if (signonInfo != null && signonInfo.getReply() == 0) {
                    replyInfo = service.checkMobileAuthCode(signonInfo.getToken(), mPhoneStr, msgCon);
                }

                // A result that arrives after the fragment was removed, or after the thread was
                // interrupted, is dropped without a message.
                if (!isAdded() || Thread.interrupted()) {
                    return;
                }
                
                // A null reply means either sign-on or the call failed, and both show as a
                // timeout.
                if (replyInfo == null) {
                    Message msg = handler.obtainMessage(MSG_VALID_ERROR);
                    msg.arg1 = ErrorcodeMap.getErrorcode(getActivity().getResources().getString(R.string.sockettimeout));
                    // Removing a queued error first means several quick failures leave at most one
                    // error toast waiting.
                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(msg);

                } else if (replyInfo != null && replyInfo.getReply() != 0) {
                    Message msg = handler.obtainMessage(MSG_VALID_ERROR);
                    // The service error code is mapped to a string resource for the toast.
                    msg.arg1 = ErrorcodeMap.getErrorcode(replyInfo.getError().getErrorCode());
                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(msg);
                } else if (replyInfo != null && replyInfo.getReply() == 0) {
                    Message msg = handler.obtainMessage(MSG_VALID_SUC);
                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Resends the SMS code without reporting back. The caller has already restarted the
         * countdown, so a failed send only shows up as a missing message.
         */
        private static class ReGetVerifyCodeThread extends Thread {
            String msgCon;

            public ReGetVerifyCodeThread(String msgCon) {
                this.msgCon = msgCon;
            }

            @Override
            public void run() {

                // Skips the network check when no code screen exists and goes straight to sign-on.
                if (sRegisterVerifyFragment != null && !NetworkUtil.isNetWorkAvailable(sRegisterVerifyFragment.getActivity())) {
                    return;
                }

                SignonInfo signonInfo = Global.getSignonInfo();
                if (signonInfo == null || signonInfo.getReply() != 0) {
                      SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
                    signonInfo = signonCall.signon();
                }
                
                if (signonInfo != null && signonInfo.getReply() == 0) {
                    // The reply is not read.
                    service.sendMobileAuthCode(signonInfo.getToken(), msgCon);
                }
            }
        }
        
        /**
         * Last screen, where a password is entered twice and registration is submitted together
         * with the phone number, the code and the device id. On success it stores the login, shows
         * a success view and closes the activity. The result is also passed to the sign-on
         * listener.
         */
        @SuppressLint("ValidFragment")
        public static class RegisterPasswordFragment extends BaseFragment {

            private EditText mOldPsw;
            private EditText mNewPsw;
            private ImageView mOldCoin;
            private ImageView mOldDeleteCoin;
            private ImageView mNewCoin;
            private ImageView mNewDeleteCoin;
            private Button mDone;
            /**
             * MSG_FISNISH, taken from the enclosing class, is the fourth code this handler
             * accepts.
             */
            private static final int MSG_DISMISS = 2;
            private static final int MSG_REGISTER_ERROR = 3;
            private static final int MSG_REGISTER_SUC = 4;
            /**
             * True while the field is masked. The eye click unmasks it when true, then flips the
             * flag.
             */
            private boolean isOldPsw = true;
            private boolean isNewPsw = true;
            private String mOldPswText;
            private String mNewPswText;
            private ImageView mBack;
            private TextView mtitil;
            private TextView textView1;
            @SuppressLint("HandlerLeak")
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!isAdded() || getActivity().isFinishing()) {
                        return;
                    }
                    
                    switch (msg.what) {
                    case MSG_DISMISS:
                        dismissLoading();
                        break;
                    case MSG_REGISTER_ERROR:
                        dismissLoading();
                        // Error messages carry ready text in obj here, not a resource id as on the
                        // earlier screens.
                        ViewUtil.showToast(getActivity(), String.valueOf(msg.obj));
                        break;
                    case MSG_REGISTER_SUC:
                        successLoading(String.valueOf(msg.obj));
                        // Waits 200 ms after showing success before finishing the activity, so the
                        // success view gets a moment on screen.
                        mHandler.sendEmptyMessageDelayed(MSG_FISNISH, 200);
                        break;
                    case MSG_FISNISH:
                        getActivity().finish();
                        break;
                    default:
                        break;
                    }
                }
            };

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.reset_new_password_fragment, container, false);
                ViewUtil.setActionBarColor(getActivity(),v.findViewById(R.id.actionbar_layout),
                        (ImageView) v.findViewById(R.id.imageView1), (TextView) v.findViewById(R.id.resetpassword_title));
                mtitil = (TextView) v.findViewById(R.id.resetpassword_title);
                textView1 = (TextView) v.findViewById(R.id.textView1);
                mtitil.setText(R.string.set_password);
                textView1.setText(String.format(getActivity().getResources().getString(R.string.reset_new_ps), AccountApplication.getAppName(getActivity())));
                mDone = (Button) v.findViewById(R.id.next);
                mOldCoin = (ImageView) v.findViewById(R.id.password_coin);
                mNewCoin = (ImageView) v.findViewById(R.id.new_password_coin);

                mDone.setText((R.string.done));
                mOldPsw = (EditText) v.findViewById(R.id.old_password);
                mNewPsw = (EditText) v.findViewById(R.id.new_password);
                mOldDeleteCoin = (ImageView) v.findViewById(R.id.password_delete);
                mNewDeleteCoin = (ImageView) v.findViewById(R.id.new_password_delete);
                mBack = (ImageView) v.findViewById(R.id.imageView1);

                mBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();

                    }
                });
                mOldPsw.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The delete icon for each field shows only while that field has text.
                        if (TextUtils.isEmpty(s.toString())) {
                            mOldDeleteCoin.setVisibility(View.GONE);
                        } else {
                            mOldDeleteCoin.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mNewPsw.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            mNewDeleteCoin.setVisibility(View.GONE);
                        } else {
                            mNewDeleteCoin.setVisibility(View.VISIBLE);
                        }
                    }
                });

                mOldDeleteCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOldPsw.setText("");
                    }
                });
                mNewDeleteCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNewPsw.setText("");
                    }
                });
                mOldCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the icon and the transformation together, so the icon always shows
                        // whether the text is visible.
                        if (isOldPsw) {
                            mOldCoin.setImageResource(R.drawable.ic_display_on);
                            mOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            mOldCoin.setImageResource(R.drawable.ic_display);
                            mOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        isOldPsw = !isOldPsw;
                        mOldPsw.postInvalidate();
                        // 切换后将EditText光标置于末尾
                        CharSequence charSequence = mOldPsw.getText();
                        if (charSequence instanceof Spannable) {
                            Spannable spanText = (Spannable) charSequence;
                            Selection.setSelection(spanText, charSequence.length());
                        }
                    }
                });
                mNewCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNewPsw) {
                            mNewCoin.setImageResource(R.drawable.ic_display_on);
                            mNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            mNewCoin.setImageResource(R.drawable.ic_display);
                            mNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        isNewPsw = !isNewPsw;
                        mNewPsw.postInvalidate();
                        // 切换后将EditText光标置于末尾
                        CharSequence charSequence = mNewPsw.getText();
                        if (charSequence instanceof Spannable) {
                            Spannable spanText = (Spannable) charSequence;
                            Selection.setSelection(spanText, charSequence.length());
                        }
                    }
                });
                mDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields are read on click, not kept from watchers.
                        mOldPswText = mOldPsw.getText().toString();
                        mNewPswText = mNewPsw.getText().toString();

                        // 密码不为空
                        if (SDKUtil.isEmpty(mOldPswText) || SDKUtil.isEmpty(mNewPswText)) {
                            ViewUtil.showToast(getActivity(), getActivity().getResources().getString(
                                    R.string.phone_passnull));
                            return;
                        }

                        // The order of checks sets the message shown: empty first, then mismatch,
                        // then length. Length must be 6 to 15 inclusive. For example, "abc12" has
                        // 5 characters and is refused, while "abcdef" is accepted.
                        if (!mOldPswText.equals(mNewPswText)) {
                            ViewUtil.showToast(getActivity(), getActivity().getString(R.string.psw_not_same));
                            return;
                        } else if (mOldPswText.length() > 15 || mOldPswText.length() < 6) {
                            ViewUtil.showToast(getActivity(), getActivity().getResources().getString(
                                    R.string.passwordVal));
                            return;
                        }
                        showLoading();
                        // Sends the password as msgCon, and the thread combines it with the shared
                        // number and code.
                        new VerifyCodeThread(mOldPswText).start();
                    }
                });
                return v;
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Flag 1 is the inclusive pop flag, so the named entry and everything above it
                // leave the back stack. This is skipped while the activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing())
                    getActivity().getSupportFragmentManager().popBackStack("register_fragment", 1);
            }

            /**
             * Submits the registration and reports through both this screen's handler and the
             * sign-on listener. The bundle gathers either the error details or the new session's
             * token data for the listener.
             */
            private class VerifyCodeThread extends Thread {
                String msgCon;

                public VerifyCodeThread(String msgCon) {
                    this.msgCon = msgCon;
                }

                @Override
                public void run() {
                    // This is this screen's own handler, so messages use the codes declared just
                    // above.
                    Handler handler = mHandler;
                    Bundle bundle = new Bundle();

                    if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                        // The no-network path returns before the listener is called, so the
                        // listener hears only about attempts that reached the sign-on step.
                        bundle.putInt("Reply", 1);
                        Message msg = handler.obtainMessage(MSG_REGISTER_ERROR);
                        msg.obj = getActivity().getResources().getString(R.string.sockettimeout);
                        handler.removeMessages(MSG_REGISTER_ERROR);
                        handler.sendMessage(msg);
                        return;
                    }

                    SignonReplyInfo replyInfo = null;

                    SignonInfo signonInfo = Global.getSignonInfo();
                    if (signonInfo == null || signonInfo.getReply() != 0) {
                      SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
                        signonInfo = signonCall.signon();
                    }
                    // The request uses the shared static number and code, the password from the
                    // click, and this device's id. Registration is only attempted with a valid
                    // sign-on.
                    if (signonInfo != null && signonInfo.getReply() == 0) {
                      HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("mobilephone", mPhoneStr);
                        paramsMap.put("authCode", verifyCode);
                        paramsMap.put("password", msgCon);
                        paramsMap.put("deviceId", DeviceConfig.getDeviceId(getActivity()));
                        replyInfo = service.mobileAuthCodeRegist(paramsMap);
                    }

                    // A late result after the fragment has gone is dropped, and the listener is
                    // not called either.
                    if (!isAdded() || Thread.interrupted()) {
                        return;
                    }

                    // The listener receives -1 for success and 1 for any failure. The initial -1
                    // is always overwritten by one of the branches below.
                    int result = -1;
                    if (replyInfo == null) {
                        result = 1;
                        bundle.putInt("Reply", 1);
                        Message msg = handler.obtainMessage(MSG_REGISTER_ERROR);
                        msg.obj = getActivity().getResources().getString(R.string.sockettimeout);
                        handler.removeMessages(MSG_REGISTER_ERROR);
                        handler.sendMessage(msg);

                    } else if (replyInfo != null && replyInfo.getReply() != 0) {
                        result = 1;
                        bundle.putInt("Reply", 1);
                        bundle.putString("ErrCode", replyInfo.getError().getErrorCode());
                        bundle.putString("ErrDesc", replyInfo.getError().getErrorName());
                        String errotCode = replyInfo.getError().getErrorCode();
                        // For this one error code, AppCode is removed from the shared arguments
                        // bundle. This is the same bundle object that earlier screens passed
                        // along.
                        if ("201035".equals(errotCode)) {
                          mArgs.remove("AppCode");
                        }
                          // The mapped error becomes text here, before sending, so the handler can
                          // show it without a resource lookup.
                          String msgCon = getResources().getString(ErrorcodeMap.getErrorcode(errotCode));
                        Message msg = handler.obtainMessage(MSG_REGISTER_ERROR);
                        msg.obj = msgCon;
                        handler.sendMessage(msg);
                    } else if (replyInfo != null && replyInfo.getReply() == 0) {
                        result = -1;
                        // Copies the session fields of the reply so the listener can sign in
                        // without another call.
                        bundle.putInt("Reply", replyInfo.getReply());
                        bundle.putString("Token", replyInfo.getToken());
                        bundle.putInt("ValidTime", replyInfo.getTokenExpireTime());
                        bundle.putString("Name", replyInfo.getLoginName());
                        bundle.putInt("SubscriberId", replyInfo.getSubscriberId());
                        bundle.putInt("CustomerId", replyInfo.getCustomerId());
                        bundle.putString("RefreshToken", replyInfo.getRefreshToken());
                        bundle.putInt("RefreshTokenExpiredTime", replyInfo.getRefreshTokenExpiredTime());
                        dbUtil = DatabaseUtil.getConnection(getActivity());
                        // The number and the password are stored through a fresh database
                        // connection; the shared dbUtil is replaced by it.
                        dbUtil.insertLogin(mPhoneStr, msgCon);
                        Message msg = handler.obtainMessage(MSG_REGISTER_SUC);
                        msg.obj = getResources().getString(R.string.registerSuccess);
                        handler.sendMessage(msg);
                    }

                    // Called on this worker thread, after the handler message has been queued, so
                    // the listener must not touch views directly.
                    if (mSignonListener != null)
                        mSignonListener.onSignonResult(result, bundle);
                }
            }
        }
    }
    
    /**
     * Sends the first SMS code after the confirmation dialog. Success posts the outer handler's
     * success message, which opens the code screen, and any failure posts a timeout or a mapped
     * service error.
     */
    private static class GetVerifyCodeThread extends Thread {
      String msgCon;

      public GetVerifyCodeThread(String msgCon) {
        this.msgCon = msgCon;
      }

      @Override
      public void run() {
        // This is the outer static handler, whose success code leads to the code screen.
        Handler handler = mHandler;

          // Reads the fragment reference before any null check, so the fragment must still exist
          // when the thread starts.
          if (!NetworkUtil.isNetWorkAvailable(sPhoneRegisterFragment.getActivity())) {
              Message msg = handler.obtainMessage(MSG_VALID_ERROR);
              msg.arg1 = ErrorcodeMap.getErrorcode(sPhoneRegisterFragment.getResources().getString(R.string.sockettimeout));
              handler.removeMessages(MSG_VALID_ERROR);
              handler.sendMessage(msg);
              return;
          }

          ReplyInfo replyInfo = null; 
          
          SignonInfo signonInfo = Global.getSignonInfo();
          if (signonInfo == null || signonInfo.getReply() != 0) {
              SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
              signonInfo = signonCall.signon();
          }
          
          if (signonInfo != null && signonInfo.getReply() == 0) {
              replyInfo = service.sendMobileAuthCode(signonInfo.getToken(), msgCon);

              // Checked after the blocking call, because the fragment may have been destroyed
              // while it ran.
              if (sPhoneRegisterFragment == null || !sPhoneRegisterFragment.isAdded() || Thread.interrupted()) {
                  return;
              }
              
              if (replyInfo == null) {
                  Message msg = handler.obtainMessage(MSG_VALID_ERROR);
                  msg.arg1 = ErrorcodeMap.getErrorcode(sPhoneRegisterFragment.getResources().getString(R.string.sockettimeout));
                  handler.removeMessages(MSG_VALID_ERROR);
                  handler.sendMessage(msg);

              } else if (replyInfo != null && replyInfo.getReply() != 0) {

                  Message msg = handler.obtainMessage(MSG_VALID_ERROR);
                  msg.arg1 = ErrorcodeMap.getErrorcode(replyInfo.getError().getErrorCode());
                  handler.removeMessages(MSG_VALID_ERROR);
                  handler.sendMessage(msg);
              } else if (replyInfo != null && replyInfo.getReply() == 0) {
                  Message msg = handler.obtainMessage(MSG_VALID_SUC);
                  handler.removeMessages(MSG_VALID_ERROR);
                  handler.sendMessage(msg);
              }
          } else if (sPhoneRegisterFragment != null && sPhoneRegisterFragment.isAdded() && !Thread.interrupted()) {
              Message msg = handler.obtainMessage(MSG_VALID_ERROR);
              msg.arg1 = ErrorcodeMap.getErrorcode(sPhoneRegisterFragment.getResources().getString(R.string.sockettimeout));
              handler.removeMessages(MSG_VALID_ERROR);
              handler.sendMessage(msg);
          }
      }
  }
    
    /**
     * Full-screen dialog that shows the number and sends the code only on OK. It is an inner class
     * so that it can reach the fragment's loading view and resources.
     */
    class ConfirmPhoneDialog extends Dialog implements View.OnClickListener {
      private TextView phoneText;
      private Button ok;
      private Button cancel;
      private String phoneNum;

      public ConfirmPhoneDialog(Context context, String num) {
        super(context, R.style.mydialog);
        phoneNum = num;
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_phone_num);
        // Stretches the window to the whole screen after setting the content, because the layout
        // size is applied to the window that holds it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        phoneText = (TextView) findViewById(R.id.phone);
        // The number is inserted into a formatted string resource for the prompt.
        phoneText.setText(PhoneRegisterFragment.this.getString(R.string.send_vertify_to, phoneNum));
        ok = (Button) findViewById(R.id.btn_confirm);
        cancel = (Button) findViewById(R.id.btn_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        if (v.equals(ok)) {
          // Dismisses before starting the loading view and the thread. The loading view stays up
          // until the outer handler answers.
          dismiss();
          PhoneRegisterFragment.this.showLoading_noBack();
          new GetVerifyCodeThread(phoneNum).start();
        } else if(v.equals(cancel)) {
          dismiss();
        }
      }
    }
}
