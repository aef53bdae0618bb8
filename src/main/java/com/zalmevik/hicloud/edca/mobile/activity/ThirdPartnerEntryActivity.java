/*
 * Entry point for launches from notifications or other apps. It runs the inherited splash startup
 * unchanged, and only the final step, startMainActivity, is replaced so that it routes by the
 * vodParam extra. onCreate reads the extras and cancels the notification whose id is the infoId
 * extra, which is 0 when absent.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;

import org.apache.commons.lang3.StringUtils;

public class ThirdPartnerEntryActivity extends SplashActivity {

	private int mSourceId;
	private String mSourceDetail;
	private String mVodParam;
	private String mResourcePackageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mSourceId = intent.getIntExtra("infoId", 0);
		mSourceDetail = intent.getStringExtra("message_title");
		mVodParam = intent.getStringExtra("vodParam");
		mResourcePackageName = intent.getStringExtra("resourcePackageName");

        VodLog.i("ThirdPartnerEntryActivity=="+mVodParam+", resourcePackageName = " + mResourcePackageName);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(mSourceId);
	}

	@Override
	protected void startMainActivity() {
        VodLog.i("dispatchActivity--startToPortalActivity==" + mVodParam+", resourcePackageName = "+mResourcePackageName);
		// An empty or missing vodParam falls back to the ordinary splash destination.
		if (StringUtils.isEmpty(mVodParam)) {
			super.startMainActivity();
		} else {
			try {
				ThirdPartnerEntry gsonParam = new Gson().fromJson(mVodParam,ThirdPartnerEntry.class);
				// When backToMain is set, MainActivity is brought up with NEW_TASK and CLEAR_TOP
				// and receives the source id, title and vodParam extras. Otherwise GetInItDataUtil
				// opens the target screen from the same data.
				if (gsonParam.isBackToMain()) {
					Intent portalIntent = new Intent(ThirdPartnerEntryActivity.this, MainActivity.class);
					portalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					portalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					portalIntent.putExtra("source_id", mSourceId);
					portalIntent.putExtra("source_detail", mSourceDetail);
					portalIntent.putExtra("vodParam",
							getIntent().getStringExtra("vodParam"));
					portalIntent.putExtra("resourcePackageName", mResourcePackageName);
					BaseApplication.mApp.IS_FROM_THIRD_PARTNER = true;
					startActivity(portalIntent);
				} else {
					GetInItDataUtil.targetActivityFromNotify(ThirdPartnerEntryActivity.this, mVodParam, mResourcePackageName, mSourceId,mSourceDetail);
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				super.startMainActivity();
			}
		}

	}

}
