/*
 * Runs the app's startup chain before opening the next screen. onResume gates everything on
 * permissions, and init then starts sign-on on a background thread. After sign-on, the activity
 * stores the account info, starts the push message service, picks and saves a domain, and requests
 * the initialization data from that domain. A valid response stores the API mapping, caches data
 * to files on another thread, uploads a one-time start log and schedules the handler message that
 * leaves the splash. Sign-on and request failures are posted as a VolleyError on the event bus and
 * handled in onVolleyError.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.push.MessageServiceHandler;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.HttpImageDownloader;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.StartImage;
import com.zalmevik.sdk.utils.ApiCallback;
import com.squareup.otto.Subscribe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseBusActivity {

    protected static final String TAG = "SplashActivity";
    private TextView splashTipTv;
    /**
     * Guards startAppLog so the start log is uploaded at most once per activity instance,
     * whichever of the success or error paths reaches it first.
     */
    protected boolean mIsUpLoadLog = false;
    /**
     * Set in onCreate and cleared by init, so repeated onResume calls, such as returning from the
     * permission settings page, start the chain only once.
     */
    boolean readyToInit;
    private static final int REQUEST_CODE_PERMISSION = 1000;
    /**
     * The message id reuses REQUEST_CODE_PERMISSION. The message is sent with a delay from the
     * init-data success path, and it opens the next screen when it arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_CODE_PERMISSION) {
                startMainActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isSplash = true;
        readyToInit = true;
        mIsUpLoadLog = false;
        BaseApplication.currentChannelID = 0;
        BaseApplication.sIsCheckAccount = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the app-details settings page lands here again, so a newly granted
        // permission starts init without extra handling.
        if (AndroidUtils.havePermission(this)) {
            if (readyToInit) {
                init();
            }
        } else {
            requestPermission();
        }
    }

    void init() {
        readyToInit = false;
        // Loads the background from the startUpImage file in the app's files directory, the same
        // name saveBackgroundImage hands to its downloader; start_page is passed alongside it.
        BaseApplication.loadLocalImage(this, (ImageView) findViewById(R.id.fl_splash_bg), "file://" + getFilesDir() + "/startUpImage", R.drawable.start_page);
        splashTipTv = (TextView) findViewById(R.id.tv_splash_loading);
        if (AndroidUtils.isNetworkAvailable(SplashActivity.this)) {
            splashTipTv.setText("加载中..");
            // Without network, only the text changes, and no retry happens in this instance
            // because readyToInit is already false.
            new Thread(mRunnable).start();
        } else {
            splashTipTv.setText(R.string.net_no_connect);
        }
    }

    protected void initialData(String domainname) {
        android.util.Log.i(TAG, "JuEduApplication.decviceID"+BaseApplication.decviceID);

        BaseApplication.sSourceId = "";
        BaseApplication.sSourceType = 0;
        BaseApplication.sSourceMessage = "";
        ((BaseApplication) this.getApplication()).getClient().getNewUiInitData(domainname, new ApiCallback<InitializationNew>() {
					@Override
					public void onErrorResponse(VolleyError result) {
                        BusProvider.getInstance().post(result);
					}
					
					@Override
					public void onResponse(final InitializationNew result) {
						// The response counts as valid only when it carries an API mapping
						// containing the key 9001. Anything else, including a null result, shows
						// the failure text and never opens the next screen.
						if (null != result && null != result.getApiMapping() && result.getApiMapping().containsKey("9001")) {
							BaseApplication.apiMapping = result.getApiMapping();

                            RefreshPaidListUits.getInstance(SplashActivity.this).getPaidList(null);

							// Writing result.obj and fetching the startup image run off the main
							// thread, in parallel with the wait before leaving the splash.
							new Thread(new Runnable() {
								@Override
								public void run() {
									saveResultNew(result);
									saveBackgroundImage(result.getStartup_bg());
								}
							}).start();
							startAppLog();
							// The next screen opens 2000 ms later whether or not the saving thread
							// has finished.
							handler.sendEmptyMessageDelayed(REQUEST_CODE_PERMISSION,2000);
						}else{
                            Log.e(TAG, "onResponse --- LOADING FAILED.");
							splashTipTv.setText(R.string.vod_loading_fail);
						}
					}
				});

	}

	@Subscribe
	public void onVolleyError(VolleyError result) {
        VodLog.e(TAG, "onVolleyError --- LOADING FAILED.");
		// Also reached when the sign-on chain posts an empty VolleyError. The text is set, but the
		// activity stays on the splash screen.
		splashTipTv.setText(R.string.vod_loading_fail);
		startAppLog();
	}

	protected void saveResultNew(InitializationNew result) {
		ObjectOutputStream out;
		try {
			// The object is written whole with Java serialization; any IOException, including a
			// non-serializable field, is only printed.
			out = new ObjectOutputStream(new  FileOutputStream(
			         getFilesDir() +"/result.obj"));
			out.writeObject(result);
			out.close();
            VodLog.i(TAG,"out"+out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void saveBackgroundImage(StartImage startupBg) {
		// Nothing is downloaded when the response has no startup image or no mobile URL.
		if (null != startupBg && null != startupBg.getMobile_startup_url()) {
			// run is called directly rather than on a new thread, so it executes on the background
			// thread started in initialData.
			new HttpImageDownloader(startupBg.getMobile_startup_url(), "startUpImage", this).run();
		}
	}

	/**
	 * mDomainName starts null and keeps its value across attempts, so a sign-on failure before any
	 * domain was chosen posts an error.
	 */
	protected List<String> mDomainList;
	protected String mDomainName = null;
	protected Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
        	AccountApplication accout = JhxLoginUtils.getInstance().getAccoutApplication(BaseApplication.mApp);
			accout.getSignonFlag(new HiAccountCallBack() {
						@Override
						public void onSuccess(int signonFlag) {
							Log.d("SplashActivity", "get signon flag success(*^__^*)……");

								SignonInfo signonInfo = JhxLoginUtils.getInstance().getSignOnInfo(SplashActivity.this);
								if (signonInfo != null && signonInfo.getError() == null) {
									Log.d("jxgtime", "sigon success,to get startup params:" + System.currentTimeMillis());
									Log.e("SplashActivity", "=====signon success");
									BaseApplication.mApp.setmSignonInfo(signonInfo);
									// Customer info is fetched only for sign-on flag 0 and stored
									// only when its reply code is 0.
									if (signonInfo.getSignonFlag() == 0) {
												CustomerInfo customerInfo = accout.getCustomerInfo();
												if(null!=customerInfo&& customerInfo.getReply() == 0) {

                                                	BaseApplication.mApp.setmCustomerInfo(customerInfo);
                                            	}
									}

									AndroidUtils.start(signonInfo);
									HiSDKInfo pushInfo = new HiSDKInfo();
									pushInfo.setToken(signonInfo.getToken());
									MessageServiceHandler.getInstance(pushInfo).startMessageService();
									mDomainList = AndroidUtils.getDomainNameList(SplashActivity.this);
									Log.d("SplashActivity", mDomainList +"size:"+(mDomainList==null?"null":mDomainList.size()));
									// Only the first domain in the list is used; a null or empty
									// list leaves mDomainName unchanged.
									if(mDomainList != null && mDomainList.size() > 0)
										mDomainName = mDomainList.get(0);

									Log.e("SplashActivity", "mDomainName:" + mDomainName);
									
									if(TextUtils.isEmpty(mDomainName)){
										BusProvider.getInstance().post(new VolleyError());
									}else{
										SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this)
												.edit();
										spEd.putString(Constants.init_domainName, mDomainName);
										spEd.apply();
										initialData(mDomainName);
									}
								} else {
									BusProvider.getInstance().post(new VolleyError());
								}

						}

						@Override
						public void onFailure(String resultMsg) {
							Log.d("SplashActivity","get signon flag failed~~~~(>_<)~~~~");
							// When getting the sign-on flag fails, the chain still proceeds with
							// any domain chosen earlier in this instance.
							if(TextUtils.isEmpty(mDomainName)){
								BusProvider.getInstance().post(new VolleyError());
							}else{
								SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this)
										.edit();
								spEd.putString(Constants.init_domainName, mDomainName);
								spEd.apply();
								initialData(mDomainName);
							}
						}
					});
        }
    };

	private void requestPermission() {
		// Cancelable is turned off, so the user has to pick a button: one opens this app's details
		// settings page, and the other closes the splash.
		mProgressDialog = getInstance();
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getResources().getString(R.string.need_permission));
		mProgressDialog.setNegativeButton(getResources().getString(R.string.goto_set_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_PERMISSION);
            }
        });
		mProgressDialog.setPositiveButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressDialog.dismiss();
				finish();
			}
		});
        if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
        }
    }

    protected void startMainActivity() {

        // isShowUserGuide(true) chooses between the user guide and the main screen. finish removes
        // the splash so that Back does not return to it.
        Intent in = new Intent(SplashActivity.this, SettingPreference.isShowUserGuide(true)?UserGuideActivity.class:MainActivity.class);

        startActivity(in);
        finish();
    }

    private void startAppLog() {
        // Logs object type 1000 with the client's model id as the object id; the flag makes later
        // calls do nothing.
        if (!mIsUpLoadLog) {
            mIsUpLoadLog = true;
            Map<String, String> logMap = new HashMap<String, String>();
            // object type of the app start
            logMap.put("ObjectType", String.valueOf(1000));
            logMap.put("ObjectId", ((BaseApplication) this.getApplication()).getClient().getModelId());

            ((BaseApplication) this.getApplication()).getClient().uploadInfo(this, logMap, true, null);

        }
    }
}
