/*
 * Sets up the home screen. It first picks a channel: from the server when the user is really
 * logged in, otherwise from the default preferences. It then loads that channel's init data into
 * static fields of BaseApplication and requests a category for each tile of the first master view,
 * showing the class tab once every tile has answered. Request errors are posted to the Otto bus
 * and reach onVolleyError, because this activity is registered there from onCreate until
 * onDestroy. A channel-change broadcast restarts the loading chain. QR scans are reduced to a
 * videoId, which is looked up and opened in DetailActivity.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.ClassFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.PersonalFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.RoleManagerFragment;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.CustomDialog;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.domain.ZxingVideoInfo;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

import phone.hitv.android.appupdate.api.AppUpdateApi;
import phone.hitv.android.appupdate.api.impl.AppUpdateApiImpl;

public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";
	private ImageView bottomClassIv, bottomPersonalIv, bottomTestIv;
	private TextView bottomClassTv, bottomPersonalTv, bottomTestTv;
	private ProgressBar loadingPb;
	private BaseApplication mApplication;
	private FragmentManager manager;
	private FragmentTransaction transcation;
	private ClassFragment classFragment;
	private RoleManagerFragment roleManagerFragment;
	private PersonalFragment personalFragment;
	/**
	 * Time in milliseconds of the last back press, used by onBackPressed for the double-press
	 * exit.
	 */
	private long back_pressed;
	/**
	 * Request code for CaptureActivity; onActivityResult matches scan results on this value.
	 */
	private static final int REQUEST_CODE_SCAN = 0;
	/**
	 * Intent extra key under which CaptureActivity returns the scanned text.
	 */
	private static final String DECODED_URL_KEY = "codedContent";
	/**
	 * Name of the private preferences file that holds the first-install flag.
	 */
	private static final String APP_NAME = "JuEdu";
	private SharedPreferences.Editor mMainEditor;
	/**
	 * Makes sure initializationNewChanged applies only the first non-empty result of a fetch; the
	 * channel-change receiver resets it before fetching again.
	 */
	private boolean isMainDataGot;
	private ChangeRuleReceiver mChangeRuleReceiver;

	/**
	 * Push payload copied from the launching intent; disposeExtraData consumes it once and then
	 * nulls it.
	 */
	private String mVodParam;
	private String mResourcePackageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.setContentView(this, R.layout.activity_main_edu,
				getResources().getColor(R.color.color_title_bar));
		// Registration makes the @Subscribe methods receive bus posts; it is paired with the
		// unregister in onDestroy.
		BusProvider.getInstance().register(this);
		mApplication = (BaseApplication) getApplication();
		loadingPb = (ProgressBar) findViewById(R.id.pb_loading);
		bottomClassIv = (ImageView) findViewById(R.id.iv_bottom_class);
		bottomClassTv = (TextView) findViewById(R.id.tv_bottom_class);
		bottomPersonalIv = (ImageView) findViewById(R.id.iv_bottom_personal);
		bottomPersonalTv = (TextView) findViewById(R.id.tv_bottom_personal);
		bottomTestIv = (ImageView) findViewById(R.id.iv_bottom_test);
		bottomTestTv = (TextView) findViewById(R.id.tv_bottom_test);
		
		manager = getSupportFragmentManager();
		// The fragments are created once; only classFragment is recreated, on a channel change.
		classFragment = new ClassFragment();
		roleManagerFragment = new RoleManagerFragment();
		personalFragment = new PersonalFragment();

		mChangeRuleReceiver = new ChangeRuleReceiver();

		// Shows the data-usage dialog on the first launch only.
		isFirstInstall();

		// 如果存在云推送下发的数据，则对第一次进入有效
		mVodParam = getIntent().getStringExtra("vodParam");
		mResourcePackageName = getIntent().getStringExtra(
				"resourcePackageName");

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
		// The action string must match the one tested in ChangeRuleReceiver; the receiver is
		// unregistered in onDestroy.
		registerReceiver(mChangeRuleReceiver, filter);

		// onChannel cancels this progress dialog on either branch.
		showProgress("获取角色...", false);
		// A guest gets a Channel built from stored values instead. If nothing is stored, the id
		// defaults to 0, and onChannel then opens the role picker.
		if (BaseApplication.mApp.isRealLogin()) {
			mApplication.getClient().getLastChannel(this,
					new ApiCallback<Channel>() {
						@Override
						public void onErrorResponse(VolleyError error) {
							BusProvider.getInstance().post(error);
						}

						@Override
						public void onResponse(Channel response) {
							onChannel(response);
						}
					});
		} else {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			int channelId = sp
					.getInt("init_channel_id", 0);
			
			String url = sp.getString("init_channel_url",
					"");
			
			Channel channel = new Channel();
			channel.setChannel_id(channelId);
			channel.setMobile_icon_url(url);
			onChannel(channel);
		}
		// Runs the update check off the UI thread.
		new Thread(mRunnable).start();
	}

	protected Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Checks only when sign-on info exists with a non-empty token, and marks the check as
			// done before calling update.
			if (BaseApplication.mApp.getmSignonInfo() != null
					&& !TextUtils.isEmpty(BaseApplication.mApp
							.getmSignonInfo().getToken())) {
				AppUpdateApi updateApi = new AppUpdateApiImpl(MainActivity.this);
				BaseApplication.isUpdateChecked = true;

				updateApi.update(BaseApplication.mApp.getmSignonInfo()
						.getToken(), BaseApplication.mContext
						.getString(R.string.app_name),
						R.drawable.ic_launcher_edu);
			}
		}
	};

	@Subscribe
	public void onChannel(Channel response) {
		cancelProgress();
		// A channel id above 0 is required. A null response, an id of 0 or a negative id all open
		// GetNewRoleActivity with request code 1001, and its result comes back through
		// onActivityResult.
		if (response != null && response.getChannel_id() > 0) {
			VodLog.i(TAG, "channel ---- channelid = " + response.getChannel_id()
					+ ", channelurl = " + response.getMobile_icon_url());
			VodLog.a(response);
			// Kept in static fields so other screens can read the current channel.
			BaseApplication.currentChannelID = response.getChannel_id();
			BaseApplication.currentChannelUrl = response.getMobile_icon_url();
			fethchChannelMainData(response.getChannel_id());
		} else {
			Intent intent = new Intent(this, GetNewRoleActivity.class);
			if(!BaseApplication.mApp.isRealLogin()){
				intent.putExtra("showlogin", true);
			}
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * Builds the init-data key from the stored domain name plus the channel. For example, a domain
	 * "edu" with channel 12 gives "edu_12"; a channel of 0 or below leaves the plain domain name.
	 */
	public void fethchChannelMainData(int channelID) {
		showProgress("获取首页数据...", false);
		String doMainName = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Constants.init_domainName, "");
		if (channelID > 0) {
			doMainName = doMainName + "_" + channelID;
		}
		mApplication.getClient().getNewUiInitData(doMainName, new ApiCallback<InitializationNew>() {

					@Override
					public void onErrorResponse(VolleyError result) {

						BusProvider.getInstance().post(result);
					}

					@Override
					public void onResponse(InitializationNew result) {
						initializationNewChanged(result);
					}
				});
		// Runs as soon as the request is queued, not when it completes; the fields it clears keep
		// it from acting twice.
		disposeExtraData();
	}

	/**
	 * 获取类别
	 * 
	 * @param result
	 */
	@Subscribe
	public void initializationNewChanged(final InitializationNew result) {
		// A null result, missing master views or an empty array only shows a toast; isMainDataGot
		// stays false, so a later result can still be applied.
		if (result == null || result.getMasterViews() == null
				|| result.getMasterViews().length <= 0) {
			AndroidUtils.showToast(R.string.vod_loading_fail);
		} else {
			if (!isMainDataGot) {
				isMainDataGot = true;

				((BaseApplication) getApplication()).saveInitDatas(result);
				if (null != result.getMasterViews()) {
					BaseApplication.masterViewTitleNew = new ArrayList<MasterViewNew>(Arrays.asList(result.getMasterViews()));
					VodLog.d(TAG,"result.getMasterViews() != null");
					BaseApplication.mSearchFilters = result.getSearch_filters();
				}
				BaseApplication.PAYMENT_ACCOUNT = result.getPay_account();
				VodLog.i(TAG, "JuEduApplication.userId" + BaseApplication.mApp.getUserId());
				BaseApplication.apiMapping = result.getApiMapping();
				BaseApplication.venderMappingNew = result.getVenders();
				VodLog.i(TAG, "JuEduApplication.DEFINITION_POSITION" + BaseApplication.DEFINITION_POSITION);
				VodLog.i(TAG, "JuEduApplication.apiMapping" + BaseApplication.apiMapping);
				// Only the first master view's tiles drive the home categories.
				final MasterViewNew titleMasterView = result.getMasterViews()[0];
				// Cleared so that the size checks in the callbacks count only this round's
				// answers.
				BaseApplication.homeCategorys.clear();
				// With zero tiles no callback will ever fire, so the tab is shown here directly
				// and the loop does nothing.
				if (titleMasterView.getTiles().size() == 0) {
					startToPortalActivity();
				}
				for (int i = 0; i < titleMasterView.getTiles().size(); i++) {
					final TilesNew tilesNew = titleMasterView.getTiles().get(i);
					// These statics are overwritten on every pass, so after the loop they hold the
					// last tile's values.
					BaseApplication.sSourceId = "";
					BaseApplication.sSourceType = 1002;
					BaseApplication.sSourceMessage = "";

					// Reads the first facet of each tile, so each tile needs a non-empty facets
					// array.
					BaseApplication.sObjectId = tilesNew.getFacets()[0].getId();
					BaseApplication.sObjectType = 9004;
					BaseApplication.sObjectMessage = "";
					VoDHttpClient.getClient(this).getCategoryInfo(this,
							tilesNew.getFacets()[0].getId(),
							new ApiCallback<CategoryInfo>() {

								@Override
								public void onErrorResponse(VolleyError error) {
									VodLog.i(TAG,
											"getCategoryInfo request error.");
									// A failed tile still gets a null entry so the count can reach
									// the total. For example, with 3 tiles, 2 successes and 1
									// failure still make size 3 and show the portal.
									BaseApplication.homeCategorys.put(tilesNew,
											null);
									if (BaseApplication.homeCategorys.size() == titleMasterView
											.getTiles().size()) {
										startToPortalActivity();
									}
								}

								@Override
								public void onResponse(
										final CategoryInfo response) {
									BaseApplication.homeCategorys.put(tilesNew,
											response);
									// Whichever callback arrives last triggers the portal,
									// whatever the order of the responses.
									if (BaseApplication.homeCategorys.size() == titleMasterView
											.getTiles().size()) {
										startToPortalActivity();
									}
								}
							});
				}
			}

		}
	}

	/**
	 * Hides both loading indicators and selects the class tab by passing the bottom class view to
	 * showFragment.
	 */
	protected void startToPortalActivity() {
		loadingPb.setVisibility(View.GONE);
		cancelProgress();
		showFragment(findViewById(R.id.ll_bottom_class));
	}

	/**
	 * 服务器访问失败Volley错误
	 * 
	 * @param result
	 */
	@Subscribe
	public void onVolleyError(VolleyError result) {
		// Handles errors posted to the bus by the API callbacks and still falls through to the
		// class tab.
		cancelProgress();
		showError(getString(R.string.vod_loading_fail));
	}

	public void gotoSearch(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	public void gotoHistory(View view) {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}
	public void gotoZxing(View view) {
		Intent intent = new Intent(this, CaptureActivity.class);
		// The scan result returns to onActivityResult under REQUEST_CODE_SCAN.
		startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	public void gotoRule(View view) {
		Intent intent = new Intent(this, RuleManageActivity.class);
		startActivity(intent);
	}

	/**
	 * The clicked view's id picks the tab: each of the three icon and text pairs gets its chosen
	 * or its normal look, and the matching fragment replaces the container's content. An id that
	 * matches none of them sets all three to normal and commits an empty transaction.
	 */
	public void showFragment(View view) {
		bottomClassIv
				.setImageResource(view.getId() == R.id.ll_bottom_class ? R.drawable.course_chosen_nav
						: R.drawable.course_normal_nav);
		bottomClassTv.setTextColor(getResources().getColor(
				view.getId() == R.id.ll_bottom_class ? R.color.color_bottom_txt_selected
						: R.color.color_bottom_txt_normal));
		bottomTestIv
				.setImageResource(view.getId() == R.id.ll_bottom_test ? R.drawable.character_chosen_nav
						: R.drawable.character_normal_nav);
		bottomTestTv.setTextColor(getResources().getColor(
				view.getId() == R.id.ll_bottom_test ? R.color.color_bottom_txt_selected
						: R.color.color_bottom_txt_normal));
		bottomPersonalIv
				.setImageResource(view.getId() == R.id.ll_bottom_personal ? R.drawable.personal_chosen_nav
						: R.drawable.personal_normal_nav);
		bottomPersonalTv.setTextColor(getResources().getColor(
				view.getId() == R.id.ll_bottom_personal ? R.color.color_bottom_txt_selected
						: R.color.color_bottom_txt_normal));

		transcation = manager.beginTransaction();

		// 将被操作的Fragment移动至容器顶部

		if (view.getId() == R.id.ll_bottom_class) {
			transcation.replace(R.id.ll_main_fragment_container, classFragment);
		} else if (view.getId() == R.id.ll_bottom_test) {
			transcation.replace(R.id.ll_main_fragment_container,
					roleManagerFragment);
		} else if (view.getId() == R.id.ll_bottom_personal) {
			transcation.replace(R.id.ll_main_fragment_container,
					personalFragment);
		}
		// Allows the commit even after the state has been saved, as can happen when an async
		// callback triggers it; the change may then be lost on restore.
		transcation.commitAllowingStateLoss();
	}

	/**
	 * Hides the spinner and falls back to the class tab.
	 */
	private void showError(String error) {
		loadingPb.setVisibility(View.GONE);
		startToPortalActivity();
	}

	@Override
	public void onBackPressed() {

		// A second press within 2000 ms exits. The timestamp is updated on every press, so presses
		// at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the toast again.
		if (this.back_pressed + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_LONG).show();
		}
		this.back_pressed = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
		unregisterReceiver(mChangeRuleReceiver);
	}

	/**
	 * 监听切换角色或者规则的广播
	 */
	class ChangeRuleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalmevik.hicloud.edca.mobile.lastchannelId"
					.equalsIgnoreCase(action)) {
				// A missing extra defaults to -1 and takes the error branch.
				int channelId = intent.getIntExtra("channelId", -1);

				VodLog.d(TAG, "====receive change rule channelId:" + channelId);
				if (channelId < 0) {
					showError(getString(R.string.edu_default_network_error));
				} else {
					// Resetting the flag lets the new result be applied, and the fresh
					// ClassFragment is what startToPortalActivity will show for the new channel.
					isMainDataGot = false;
					classFragment = new ClassFragment();
					fethchChannelMainData(channelId);
				}
			}
		}
	}

	/**
	 * Looks up the scanned id on the server: a successful answer opens DetailActivity with its
	 * details, while an error or an unsuccessful answer shows the rescan dialog.
	 */
	private void getZxingData(String id) {
		// 重新请求由id获取视频数据接口
		mApplication.getClient().getZxingVideoData(id,
				new ApiCallback<ZxingVideoInfo>() {

					@Override
					public void onErrorResponse(VolleyError result) {
						VodLog.i("RESCAN-----error", result.getMessage());
						zxingTips();
					}

					@Override
					public void onResponse(ZxingVideoInfo result) {
						VodLog.i("RESCAN-----", result.getSuccess() + "");
						// 由id获取视频数据
						if (result != null && result.getSuccess()) {
							result.getUrl();
							Intent intent = new Intent(MainActivity.this,
									DetailActivity.class);
							// NEW_TASK together with CLEAR_TOP controls the task in which
							// DetailActivity opens.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("vendor", Long.valueOf(result.getVenderId()));
							intent.putExtra("mediaId", String.valueOf(result.getMediaId()));
							intent.putExtra("url", result.getUrl());
							intent.putExtra("videoId", String.valueOf(result.getVideoId()));
							intent.putExtra("typeCode", "1013");
							intent.putExtra("title", result.getName());
							startActivity(intent);
						} else {
							VodLog.i("RESCAN-----", "error----");
							zxingTips();
						}
					}
				});
	}

	/**
	 * 处理扫码返回信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan branch parses the text as a Uri and takes its videoId query parameter. For
		// example, a hierarchical URI whose query holds videoId=42 yields "42". Empty text or a
		// non-hierarchical URI yields null and shows the rescan dialog; null data does nothing.
		switch (requestCode) {
		case REQUEST_CODE_SCAN:
		case RESULT_OK:
			if (data != null) {
				String decodedContent = data
						.getStringExtra(DECODED_URL_KEY);
				Uri scannedUri = TextUtils.isEmpty(decodedContent) ? null
						: Uri.parse(decodedContent);
				String url = (scannedUri == null || !scannedUri.isHierarchical()) ? null
						: scannedUri.getQueryParameter("videoId");
				VodLog.i("onActivityResult----videoId=" + url);
				if (AndroidUtils.strIsNull(url)) {
					VodLog.i("onActivityResult----videoId1111111=" + url);
					zxingTips();
				}else{
					getZxingData(url);
				}
			}

			break;
		// Result of GetNewRoleActivity: 10011 fetches the chosen channel (the extra defaults to
		// 0), 10012 exits directly without the double-press check, and any other code is ignored.
		case 1001:
			VodLog.i("onActivityResult----resultCode=" + resultCode);
			switch(resultCode){
			case 10011:
				fethchChannelMainData(data.getIntExtra("channelID", 0));
			break;
			case 10012:
				super.onBackPressed();		
			break;
			}
		break;
		}
	}

	/**
	 * 是否首次安装
	 */
	private void isFirstInstall() {
		SharedPreferences guidePreferences = getSharedPreferences(APP_NAME,
				MODE_PRIVATE);
		boolean isFirstInstallFlag = guidePreferences.getBoolean(
				"isFirstInstallFlag", true);
		// The flag is written as false and committed before the dialog is shown, so it appears
		// only on the first launch.
		mMainEditor = guidePreferences.edit();
		if (isFirstInstallFlag) {
			mMainEditor.putBoolean("isFirstInstallFlag", false);
			mMainEditor.commit();
			dataTips();
		}
	}

	/**
	 * 显示流量提醒提示对话框
	 */
	private void dataTips() {
		// A single OK button only dismisses the dialog.
		final CustomDialog netAlert = new CustomDialog(
				MainActivity.this);
		netAlert.setType(0);
		new AlertDialog.Builder(MainActivity.this);
		netAlert.setMessage(getResources().getString(
				R.string.marked_words));
		netAlert.setTitle(getResources().getString(R.string.tips));
		netAlert.setPositiveButton(
				getResources().getString(R.string.role_channel_ok_tip),
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						netAlert.dismiss();
					}
				});
		netAlert.show();
	}
	
	/**
	 * 显示不可播放提示对话框
	 */
	private void zxingTips() {
		// The rescan button restarts CaptureActivity with the same request code, which loops back
		// into onActivityResult.
		final CustomDialog rescanAlert = new CustomDialog(this);
		rescanAlert.setType(0);
		rescanAlert.setMessage(getResources().getString(R.string.zxing_paly_error));
		rescanAlert.setPositiveButton(
				getResources().getString(R.string.rescan),
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rescanAlert.dismiss();
						Intent intent = new Intent(MainActivity.this,
								CaptureActivity.class);
						startActivityForResult(intent, REQUEST_CODE_SCAN);
					}
				});
		rescanAlert.show();
	}
	
	private void disposeExtraData() {
		VodLog.i(TAG, "disposeExtraData--vodParam==" + mVodParam
				+ ", resourcePackageName = " + mResourcePackageName);
		boolean isNew = BaseApplication.mApp.IS_FROM_THIRD_PARTNER;
		VodLog.i(TAG, "disposeExtraData--isNew==" + isNew);
		// Acts only when a push payload exists and the application flag is set. Clearing the flag
		// and both fields keeps later fetches, such as a channel change, from opening the target
		// again.
		if (!TextUtils.isEmpty(mVodParam) && isNew) {
			
			BaseApplication.mApp.IS_FROM_THIRD_PARTNER = false;
			
			// source_id defaults to 0 when the intent lacks it.
			int sourceId = getIntent().getIntExtra("source_id", 0);
			String sourceDetail = getIntent().getStringExtra("source_detail");
			
			GetInItDataUtil.targetActivityFromNotify(this, mVodParam,
					mResourcePackageName, sourceId, sourceDetail);
			
			mVodParam = null;
			mResourcePackageName = null;
		}
	}
}
