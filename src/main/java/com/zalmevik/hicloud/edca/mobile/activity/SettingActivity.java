/*
 * Shows the settings screen. Four option rows and a back button all send taps to this activity's
 * single onClick, which dispatches on the tapped view's id. The back button closes the screen, and
 * each option row only pops a short fixed-text toast without changing any setting.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.mobile.R;
import com.lsarah.utils.SystemBarTintManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mContinuePlayLayout;
	private RelativeLayout mNetModeLayout;
	private RelativeLayout mCacheLayout;
	private RelativeLayout mContactLayout;
	private ImageView mBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is installed through SystemBarTintManager, which also receives the title-bar
		// colour, instead of a plain setContentView. The findViewById calls below depend on it
		// having run first.
		SystemBarTintManager.setContentView(this,  R.layout.activity_setting ,getResources().getColor(R.color.color_title_bar) );
		
		mContinuePlayLayout = (RelativeLayout) findViewById(R.id.continue_play_btn);
		mNetModeLayout = (RelativeLayout) findViewById(R.id.net_mode_btn);
		mCacheLayout = (RelativeLayout) findViewById(R.id.cache_btn);
		mContactLayout = (RelativeLayout) findViewById(R.id.contact_btn);
		mBack = (ImageView)findViewById(R.id.ib_back);
		
		mContinuePlayLayout.setOnClickListener(this);
		mNetModeLayout.setOnClickListener(this);
		mCacheLayout.setOnClickListener(this);
		mContactLayout.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall to the default branch and are ignored.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.continue_play_btn:
			Toast.makeText(this, "连续播放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.net_mode_btn:
			Toast.makeText(this, "使用2G/3G/4G网络", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cache_btn:
			Toast.makeText(this, "清除缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.contact_btn:
			Toast.makeText(this, "客服热线", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
