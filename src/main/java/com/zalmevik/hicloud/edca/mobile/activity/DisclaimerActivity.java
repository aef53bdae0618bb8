/*
 * Shows the disclaimer layout under a title-bar coloured status bar; goBack closes it.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.zalmevik.hicloud.edca.mobile.R;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 免责声明页面
 *
 */
public class DisclaimerActivity extends AutoLayoutActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.setContentView(this, R.layout.activity_disclaimer,
				getResources().getColor(R.color.color_title_bar));
	}

	/**
	 * Takes a View so it fits a click-handler signature; all it does is finish.
	 */
	public void goBack(View v) {
		finish();
	}

}
