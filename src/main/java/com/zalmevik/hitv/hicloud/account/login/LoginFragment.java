/*
 * Shows the login form, checks the name and password locally, and signs in on a background
 * LogonTask. The task first calls the account service's signon with the AppCode argument, and
 * falls back to SignonCall with the AppKey and AppSecret arguments. onPostExecute stores the
 * session, saves the login in the local database and reports the outcome to mSignonListener.
 * Follow-up UI work goes through mHandler: on error it closes the loading indicator and shows a
 * toast; on success it shows a success message and finishes the activity 200 ms later. onDestroy
 * cancels a task that is still running.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.StringUtils;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

/**
 * LoginFragment Login screen
 * 
 */
@SuppressLint("NewApi")
public class LoginFragment extends BaseFragment
{
    private static final String TAG = "LoginFragment";

    /**
     * Message codes handled by mHandler. MSG_FINISH is only sent from the MSG_SUCCESS branch, so
     * the activity always closes after the success message has been shown.
     */
    private static final int MSG_FINISH = 0;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_ERROR = 2;

    private static final int MSG_DISMISS_PROGRESS = 5;
    private EditText mLoginNameEidt;
    private EditText mPasswordEidt;
    private ImageView mBack;
    /**
     * mLoginNameStr first holds the last login name from the database, used to prefill the field.
     * The login click overwrites it with the trimmed field text before validation.
     */
    private String mLoginNameStr, mPasswordStr;
    private ImageView mLoginNameCoin;
    private ImageView mPasswordCoin, mPasswordDelete;
    private Button mLoginBn;
    private Button mRegisteBn;
    private Button mForgetpassBn;
    /**
     * True while the password is masked; the eye icon flips it on each click.
     */
    private boolean isPsw = true;
    private DatabaseUtil dbUtil;
    /**
     * Fragment arguments, which must be set before the view is created or the getString calls
     * below fail on null. AppKey and AppSecret are read once; AppCode is read only at login time.
     * The same bundle is handed on to the register and find-password fragments.
     */
    private Bundle mBundle;
    /**
     * The latest task is kept so onDestroy can cancel it; each login click replaces it with a new
     * one.
     */
    private LogonTask logonTask;
    private String appKey, appSecret;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        // Messages can arrive after the fragment has been detached. The isAdded check runs first,
        // so getActivity() is only dereferenced while the fragment is still attached.
        @Override
        public void handleMessage(Message msg)
        {
            // 页面已经destory了，不再处理
            if (!isAdded() || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_FINISH:
                    getActivity().finish();
                    break;
                case MSG_SUCCESS:
                    BaseFragment.successLoading(getActivity().getResources()
                            .getString(R.string.loginSuccess));
                    // 200毫秒之后再finish
                    mHandler.sendEmptyMessageDelayed(MSG_FINISH, 200);
                    break;
                case MSG_ERROR:
                    // 关闭菊花
                    BaseFragment.dismissLoading();
                    // msg.obj carries the ready-made toast text; String.valueOf would show "null"
                    // for a null obj.
                    ViewUtil.showToast(getActivity(), String.valueOf(msg.obj));
                    break;
                case MSG_DISMISS_PROGRESS:
                    BaseFragment.dismissLoading();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mBaseView = inflater.inflate(R.layout.login_fragment, container,
                false);
        ViewUtil.setActionBarColor(getActivity(),
                mBaseView.findViewById(R.id.actionbar_layout),
                (ImageView) mBaseView.findViewById(R.id.imageView1),
                (TextView) mBaseView.findViewById(R.id.login_title));
        // The connection is used twice: to read the last login name below, and to store name and
        // password after a successful login.
        dbUtil = DatabaseUtil.getConnection(getActivity());

        mBundle = this.getArguments();
        appKey = mBundle.getString("AppKey");
        appSecret = mBundle.getString("AppSecret");

        mLoginNameEidt = (EditText) mBaseView.findViewById(R.id.login_edit);
        mPasswordEidt = (EditText) mBaseView.findViewById(R.id.password_edit);
        mLoginNameCoin = (ImageView) mBaseView.findViewById(R.id.login_coin);
        mPasswordCoin = (ImageView) mBaseView.findViewById(R.id.password_coin);
        mPasswordDelete = (ImageView) mBaseView
                .findViewById(R.id.password_delete);

        mLoginBn = (Button) mBaseView.findViewById(R.id.btn_login);
        ViewUtil.setBtnBack(getActivity(), mLoginBn);
        mRegisteBn = (Button) mBaseView.findViewById(R.id.btn_regist);
        mForgetpassBn = (Button) mBaseView
                .findViewById(R.id.btn_forget_password);
        mBack = (ImageView) mBaseView.findViewById(R.id.imageView1);

        mPasswordEidt.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        mLoginNameEidt.setHint(R.string.login_hint);
        // Prefills the last successful login so the user usually only types the password.
        mLoginNameStr = dbUtil.getLastLoginName();
        mBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        // 显示上次登录的帐号
        if (SDKUtil.isEmpty(mLoginNameStr))
        {
            // With no stored name the field starts empty, so the clear icon is hidden until text
            // is typed.
            mLoginNameEidt.setTextColor(getActivity().getResources().getColor(
                    R.color.color_343434));
            mLoginNameCoin.setVisibility(ImageView.GONE);

        }
        else
        {
            mLoginNameEidt.setText(mLoginNameStr);
            // Places the cursor after the prefilled name so typing appends to it.
            mLoginNameEidt.setSelection(mLoginNameStr.length());
            mLoginNameCoin.setVisibility(ImageView.VISIBLE);
        }

        mLoginNameEidt.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear icon is visible only while the name field has text; clearing the field
                // through the icon hides it again through this same watcher.
                if (TextUtils.isEmpty(s.toString()))
                {
                    mLoginNameCoin.setVisibility(ImageView.GONE);
                }
                else
                {
                    mLoginNameCoin.setVisibility(ImageView.VISIBLE);
                }
            }
        });

        mPasswordEidt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same rule for the password field: the delete icon shows only while there is text
                // to delete.
                if (TextUtils.isEmpty(s.toString()))
                {
                    mPasswordDelete.setVisibility(ImageView.GONE);
                }
                else
                {
                    mPasswordDelete.setVisibility(ImageView.VISIBLE);
                }

            }
        });

        mPasswordCoin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again. The icon image is switched to match
                // the new state.
                if (isPsw)
                {
                    mPasswordCoin.setImageResource(R.drawable.ic_display_on);
                    mPasswordEidt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
                else
                {
                    mPasswordCoin.setImageResource(R.drawable.ic_display);
                    mPasswordEidt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }

                isPsw = !isPsw;
                mPasswordEidt.postInvalidate();
                // Switching the transformation method can move the cursor, so it is put back at
                // the end of the text after each toggle.
                CharSequence text = mPasswordEidt.getText();
                if (text instanceof Spannable)
                {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }

        });

        mPasswordDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPasswordEidt.setText("");
            }
        });

        mLoginNameCoin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLoginNameEidt.setText("");
            }
        });

        mLoginBn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The name is trimmed, then must be 3 to 40 characters and pass
                // StringUtils.isAlphaNumber. For example "ab" (length 2) is rejected with the
                // loginnameVal toast and no request is made.
                mLoginNameStr = mLoginNameEidt.getText().toString().trim();
                if (TextUtils.isEmpty(mLoginNameStr)
                        || mLoginNameStr.length() < 3
                        || mLoginNameStr.length() > 40
                        || !StringUtils.isAlphaNumber(mLoginNameStr))
                {
                    ViewUtil.showToast(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.loginnameVal));
                    return;
                }
                // The password is also trimmed, then must be 6 to 15 characters and alphanumeric.
                // For example "12345" (length 5) stops here with the passwordVal toast.
                mPasswordStr = mPasswordEidt.getText().toString().trim();
                if (TextUtils.isEmpty(mPasswordStr)
                        || mPasswordStr.length() < 6
                        || mPasswordStr.length() > 15
                        || !StringUtils.isAlphaNumber(mPasswordStr))
                {
                    ViewUtil.showToast(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.passwordVal));
                    return;
                }

                // 显示登录loading
                BaseFragment.showLoading();
                // A fresh task is built on every click because an AsyncTask can run only once. If
                // the arguments have no AppCode, getString passes null, which doInBackground turns
                // into the string "null".
                logonTask = new LogonTask();
                logonTask.execute(mLoginNameStr, mPasswordStr,
                        mBundle.getString("AppCode"));
            }
        });

        mRegisteBn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 弹出注册Fragment
                PhoneRegisterFragment registerFragment = new PhoneRegisterFragment();
                registerFragment.setArguments(mBundle);
                registerFragment.setSignonListener(mSignonListener);
                FragmentManager fragmentMgr = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentMgr
                        .beginTransaction();

                fragmentTransaction.replace(R.id.container, registerFragment,
                        "register_fragment");
                fragmentTransaction.addToBackStack("register_fragment");
                fragmentTransaction.commit();

            }
        });

        mForgetpassBn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike registration, the find-password screen is given only the arguments and no
                // sign-on listener.
                FindPasswordFragment mFindPasswordFragment = new FindPasswordFragment();
                mFindPasswordFragment.setArguments(mBundle);

                FragmentManager fragmentMgr = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentMgr
                        .beginTransaction();

                fragmentTransaction.replace(R.id.container,
                        mFindPasswordFragment, "findPasswd_fragment");
                fragmentTransaction.addToBackStack("findPasswd_fragment");
                fragmentTransaction.commit();
            }
        });

        // Asks for the soft keyboard to stay visible while this screen is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return mBaseView;
    }

    /**
     * 异步登陆接口
     */
    class LogonTask extends AsyncTask<Object, Integer, SignonInfo>
    {
        /**
         * These fields are filled in doInBackground and read again in onPostExecute; loginName is
         * cleared there on failure.
         */
        private String loginName;
        private String password;
        private String appCode;

        /*
         * !!!
         * 任何形式的操作UI节点一定不能放到这个方法里
         */
        @Override
        protected SignonInfo doInBackground(Object... params)
        {
            // With no network the task returns null, which onPostExecute reports with the
            // sockettimeout text and without calling the listener.
            if (!NetworkUtil.isNetWorkAvailable(getActivity()))
            {
                return null;
            }
            SignonInfo signonInfo = null;

            // Parameters arrive as Object in the order name, password, app code. String.valueOf
            // maps a null app code to "null", which the check below treats as missing.
            loginName = String.valueOf(params[0]);
            password = String.valueOf(params[1]);
            appCode = String.valueOf(params[2]);

            SignonReplyInfo ri = null;

            boolean flag = false; // 是否使用SignonCall方式登录
            // With no usable app code the account-service call is skipped entirely, and sign-on
            // goes straight to SignonCall.
            if (TextUtils.isEmpty(appCode)
                    || "null".equalsIgnoreCase(appCode))
            {
                flag = true;
            }
            else
            {
                HashMap<String, String> params1 = new HashMap<String, String>();
                params1.put("appCode", appCode);
                params1.put("deviceId", Global.getDeviceId());
                params1.put("loginName", loginName);
                params1.put("password", password);

                // A null reply from the service ends the attempt as a failure; the SignonCall
                // fallback is not tried.
                ri = AccountApplication.mApp.mAccountService.signon(params1);
                if (ri == null)
                {
                    return null;
                }
                else
                {
                    // Only reply 1 with error code "202017" switches to the SignonCall path. Any
                    // other reply, success or error, is wrapped in a SignonInfo as it is.
                    if (ri.getReply() == 1
                            && ri.getError().getErrorCode().equals("202017"))
                    {
                        flag = true;
                    }
                    else
                    {
                        signonInfo = new SignonInfo(ri, loginName);
                    }
                }
            }

            if (flag)
            {
                // The fallback signs on with the AppKey and AppSecret taken from the fragment
                // arguments, instead of the app code.
                SignonCall signonCall = new SignonCall(appKey, appSecret,
                        loginName, password);

                signonInfo = signonCall.signon();
            }
            return signonInfo;
        }

        /*
         * 可以将UI操作放在这个方法中
         */
        @Override
        protected void onPostExecute(SignonInfo result)
        {
            // The listener is read once so the same instance is used for the whole result.
            SignonListener callback = mSignonListener;
            int reply = -1;
            Bundle args = new Bundle();
            // In the null case the listener is never called, so the host activity gets no result
            // from this attempt; only the error toast is shown.
            if (result == null)
            {
                // 网络不可用或登录无返回
                args.putInt("Reply", 1);
                MyLog.d(TAG, ">>登录失败, 返回null");
                mHandler.obtainMessage(MSG_ERROR, getString(R.string.sockettimeout)).sendToTarget();
            }
            else
            {
                // Reply 0 is success. The bundle keys set here (Reply, Token, ValidTime, Name,
                // CustomerId, SubscriberId, RefreshToken) are the ones
                // LoginRegisterDialog.onSignonResult reads back.
                if (result.getReply() == 0)
                {
                    args.putInt("Reply", result.getReply());
                    args.putString("Token", result.getToken());
                    args.putInt("ValidTime", result.getTokenExpireTime());
                    args.putString("Name", loginName);
                    args.putInt("CustomerId", result.getCustomerId());
                    args.putInt("SubscriberId", result.getSubscriberId());
                    args.putString("RefreshToken", result.getRefreshToken());
                    args.putInt("RefreshTokenExpiredTime", result.getRefreshTokenExpiredTime());
                    Global.setSignonInfo(result);
                    // 将用户登录信息更新至本地留存
                    dbUtil.insertLogin(loginName, password);
                    // The success message is sent after 200 ms, and its handler finishes the
                    // activity 200 ms after that, so the screen closes about 400 ms after the
                    // result arrives.
                    mHandler.sendEmptyMessageDelayed(MSG_SUCCESS, 200);
                    reply = Activity.RESULT_OK;
                }
                else
                {
                    // On failure the bundle carries the error code and name. The toast joins the
                    // loginFailed text with the string that ErrorcodeMap returns for the error
                    // code.
                    args.putInt("Reply", 1);
                    args.putString("ErrCode", result.getError().getErrorCode());
                    args.putString("ErrDesc", result.getError().getErrorName());
                    loginName = null;
                    MyLog.e(TAG, ">>登录失败:" + result.getError().getErrorName()
                            + Global.getDeviceId());
                    String logMessage = getActivity().getResources()
                            .getString(R.string.loginFailed);
                    String showMessage = getString(ErrorcodeMap
                            .getErrorcode(result.getError().getErrorCode()));
                    logMessage += showMessage;
                    mHandler.obtainMessage(MSG_ERROR, logMessage).sendToTarget();
                    // RESULT_FIRST_USER is neither OK nor CANCELED, so LoginRegisterDialog handles
                    // it in its "LoginFailed" branch.
                    reply = Activity.RESULT_FIRST_USER;
                }

                if (callback != null)
                {
                    callback.onSignonResult(reply, args);
                }
            }

            super.onPostExecute(result);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The loading indicator is closed even if the task never reported back. cancel(true)
        // interrupts the background work, and a cancelled AsyncTask does not run onPostExecute.
        dismissLoading();
        if(logonTask != null && logonTask.getStatus() == AsyncTask.Status.RUNNING){
            logonTask.cancel(true);
            logonTask = null;
        }
    }
}
