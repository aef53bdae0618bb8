/*
 * Shows the signed-in account's nickname, its customer id and the tail of the device id, and
 * offers to switch account or log in. The button opens the self-service account screen when
 * BaseApplication reports a real login; otherwise it opens the login dialog with the app key and
 * secret. In both cases it closes this screen. Going back, by the on-screen button or the system
 * key, sends the account-check finish broadcast that BaseActivity listens for, which kills the
 * app's process.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zhy.autolayout.AutoLayoutActivity;

public class CheckAccountActivity extends AutoLayoutActivity {
    private static final String TAG = CheckAccountActivity.class.getSimpleName();

    private TextView mMessageTv;
    private Button mToLoginBtn;
    private ImageButton mBack;

    private SignonInfo mSignonInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_account_layout);

        // Read once here; setUserInfoView below uses this snapshot.
        mSignonInfo = BaseApplication.mApp.getmSignonInfo();

        mToLoginBtn = (Button) findViewById(R.id.change_account);
        mMessageTv = (TextView) findViewById(R.id.tv_message);

        mBack = (ImageButton) findViewById(R.id.ib_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        mToLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (BaseApplication.mApp.isRealLogin()) {
                    intent = new Intent(v.getContext(), SelfServiceAccount.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(v.getContext(), LoginRegisterDialog.class).putExtra(
                            "AppKey", Constants.APPKEY).putExtra("AppSecret", Constants.APPSECRET);
                    // Started for a result with request code 1000.
                    startActivityForResult(intent, 1000);
                }
                finish();
            }
        });

        setUserInfoView();
    }

    private void setUserInfoView() {
        // The text is filled only when sign-on info exists and its flag is 0; otherwise the
        // message view keeps its layout text.
        if (mSignonInfo != null && mSignonInfo.getSignonFlag() == 0) {
            String nickName = "";
            CustomerInfo customerInfo = Global.getCustomerInfo();
            if (customerInfo != null) {
                // The nickname stays empty when no customer info is held.
                nickName = customerInfo.getNickName();
            } else {
                Log.i(TAG, "setUserInfoView --- CUSTOMER IS NULL");
            }

            int aid = mSignonInfo.getCustomerId();
            String deviceId = "";
            if (TextUtils.isEmpty(BaseApplication.decviceID)) {
                Log.i(TAG, "DeviceID IS NULL");
            } else {
                // Only the last 10 characters are shown: for a 15-character id, length is 15 and
                // substring(5, 15) keeps characters 5 to 14.
                if (BaseApplication.decviceID.length() > 10) {
                    int length = BaseApplication.decviceID.length();
                    deviceId = BaseApplication.decviceID.substring(length - 10, length);
                } else {
                    deviceId = BaseApplication.decviceID;
                }
            }

            // The string resource takes three values in order: the nickname, the customer id as
            // text and the shortened device id. The result goes through AndroidUtils.ToSBC before
            // it is displayed.
            String message = String.format(getResources().getString(R.string.checkout_account_text1), nickName, String.valueOf(aid), deviceId);
            message = AndroidUtils.ToSBC(message);
            mMessageTv.setText(message);
        } else {
            Log.i(TAG, "setUserInfoView --- SINGONINFO IS NULL");
        }
    }

    /**
     * The system back key takes the same path as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        Intent intent = new Intent();
        intent.setAction("com.zalmevik.hicloud.check.account.finishapp");
        sendBroadcast(intent);
        finish();
    }
}
