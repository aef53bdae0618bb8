/*
 * Hosts a single screen chosen by the int extra under PAGE_KEY: the password-reset fragment placed
 * in R.id.container, the logout dialog, or nothing, in which case the activity finishes at once.
 */
package com.zalmevik.hitv.hicloud.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.logout.LogoutDialog;
import com.zalmevik.hitv.hicloud.account.password.ResetPasswdFragment;
import com.zhy.autolayout.AutoLayoutActivity;

public class CommonActivity extends AutoLayoutActivity {

	public static final String PAGE_KEY = "Page";

	public static final int PAGE_DEFAULT = -1; // 默认，结束该类		
	public static final int PAGE_MODIFYPASS = 4;
	public static final int PAGE_LOGOUT = 5; //退出授权页

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment);

		Intent intent = getIntent();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// A missing extra yields PAGE_DEFAULT; for example 4 inserts ResetPasswdFragment tagged
		// "resetpasswd_fragment".
		switch (intent.getIntExtra(PAGE_KEY, PAGE_DEFAULT)) {
		case PAGE_MODIFYPASS:
			transaction.replace(R.id.container, new ResetPasswdFragment(),
					"resetpasswd_fragment").commit();
			break;
		case PAGE_LOGOUT:
			// The transaction begun above is never committed on this path.
			new LogoutDialog(CommonActivity.this).show();
			break;

		default:
			// Commits the empty transaction, then closes the activity.
			transaction.commit();
			finish();
		}
	}
}
