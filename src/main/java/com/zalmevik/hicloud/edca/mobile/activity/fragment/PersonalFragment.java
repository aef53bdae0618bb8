/*
 * Builds the personal-centre screen. onCreateView inflates the layout, binds five rows to the
 * shared onClick handler, shows a hotline number read from default shared preferences and
 * registers with the Otto bus. onClick sends each row to the login window, paid history, play
 * history, a call-the-hotline dialog or help. The login window uses request code 1000, which
 * onActivityResult only logs. While registered, signOnChanged either posts the current channel
 * through the HTTP client or saves it locally, and onDestroy unregisters.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.HelpActivity;
import com.zalmevik.hicloud.edca.mobile.activity.HistoryActivity;
import com.zalmevik.hicloud.edca.mobile.activity.PaidHistoryActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BaseBusFragmentActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SignOnInfoEvent;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.squareup.otto.Subscribe;

public class PersonalFragment extends BaseBusFragmentActivity implements View.OnClickListener {

    private static final String TAG = "PersonalFragment";

    private RelativeLayout mAccountLayout;
    private RelativeLayout mBuyedLayout;
    private RelativeLayout mSettingLayout;
    private RelativeLayout mHelpLayout;
    private RelativeLayout mHistoryLayout;
    /**
     * Set in onCreateView and read by the call dialog in onClick, so the view must have been
     * created before that row can be clicked.
     */
    String mHotLine;

    public void initElementView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initElementView();
        initData();

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_personal, container, false);

        root = initView(root);

        initListener();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to the built-in number when no value is stored under
        // Constants.init_phone_desc.
        mHotLine = preferences.getString(Constants.init_phone_desc, "400-000-0000");
        TextView contactPhoneTextView = (TextView)root.findViewById(R.id.contact_phonenumber);
        contactPhoneTextView.setText(mHotLine);

        // Pairs with unregisterEvent in onDestroy; between the two, Otto delivers posted
        // SignOnInfoEvent objects to signOnChanged.
        registerEvent();
        return root;
    }

    /**
     * initListener dereferences every field set here, so a row id missing from fragment_personal
     * fails there with a NullPointerException.
     */
    private View initView(View root) {
        mAccountLayout = (RelativeLayout) root.findViewById(R.id.account_btn);
        mBuyedLayout = (RelativeLayout) root.findViewById(R.id.buyed_btn);
        mHistoryLayout = (RelativeLayout) root.findViewById(R.id.history_btn);
        mSettingLayout = (RelativeLayout) root.findViewById(R.id.setting_btn);
        mSettingLayout = (RelativeLayout) root.findViewById(R.id.setting_btn);
        mHelpLayout = (RelativeLayout) root.findViewById(R.id.setting_help);
        return root;
    }

    private void initListener() {
        mAccountLayout.setOnClickListener(this);
        mBuyedLayout.setOnClickListener(this);
        mHistoryLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
    }

    public View initRootView(LayoutInflater inflater) {
        return null;
    }

    public void registerEvent() {
        BusProvider.getInstance().register(this);
    }

    public void unregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no SignOnInfoEvent reaches the fragment
        // while it is being destroyed.
        unregisterEvent();

        super.onDestroy();
    }

    @Subscribe
    public void signOnChanged(SignOnInfoEvent event) {
        // Only a positive channel id is acted on; zero or a negative id leaves everything
        // unchanged.
        if (BaseApplication.currentChannelID > 0) {
            // With a real login, the channel selection goes through the HTTP client; otherwise the
            // channel id and URL are saved locally through BaseApplication.putLocalLastChannel.
            if (BaseApplication.mApp.isRealLogin()) {
                VoDHttpClient.getClient(getContext()).postSelectChannel(getContext(), BaseApplication.currentChannelID);
            } else {
                BaseApplication.putLocalLastChannel(getContext(), BaseApplication.currentChannelID, BaseApplication.currentChannelUrl);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Only the paid-history case uses this Intent; the other cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.account_btn:
                // Request code 1000 is the one onActivityResult checks for.
                JhxLoginUtils.getInstance().checkAndShowLoginWin(getActivity(), 1000);
                break;
            case R.id.buyed_btn:
                // Resets the source globals that GridRecyclerViewAdapter writes on item clicks, so
                // paid history opens with no source id, type 0 and an empty message.
                BaseApplication.sSourceId = "";
                BaseApplication.sSourceType = 0;
                BaseApplication.sSourceMessage = "";
                intent.setClass(v.getContext(), PaidHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.history_btn:
                Intent playhistoryIntent = new Intent(getContext(), HistoryActivity.class);
                startActivity(playhistoryIntent);
                break;
            case R.id.setting_btn:

                // The setting row opens a confirm dialog offering to call mHotLine. The button
                // labelled cancel only dismisses it; the one labelled ok dismisses it and dials
                // tel: plus the number, e.g. tel:400-000-0000 with the default.
                mProgressDialog = getInstance();
                mProgressDialog.setMessage(getResources().getString(R.string.call_hotline, mHotLine));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setPositiveButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        mProgressDialog.dismiss();
                    }
                });
                mProgressDialog.setNegativeButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        mProgressDialog.dismiss();
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which on Android needs the CALL_PHONE permission.
                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mHotLine));
                        startActivity(it);
                    }
                });
                mProgressDialog.show();

                break;
            case R.id.setting_help:
                Intent help_Intent = new Intent(getContext(), HelpActivity.class);
                startActivity(help_Intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EduLog.i(TAG, "onActivityResult --- requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only request 1000 from the login window is handled, and only by logging: RESULT_OK
        // counts as success and any other result code as failure.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    EduLog.i(TAG, "login success.");
                } else {
                    EduLog.w(TAG, "login failed.");
                }
                break;
        }
    }
}
