/*
 * Builds its screen in code rather than from a layout: the request text above two buttons, both of
 * which only close the activity.
 */
package com.beltenor.base.acitvities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltenor.base.R;

/**
 * Opened from a friend-request notification: shows who asks (extra "desc"), for the request
 * "fromID"/"packetID", with accept and reject buttons that close it.
 */
public class ValidateFriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView desc = new TextView(this);
		// A missing "desc" extra gives null, and TextView shows null as empty text.
		desc.setText(getIntent().getStringExtra("desc"));
		root.addView(desc);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// Both buttons share the one listener, so either of them does the same thing: finish.
		for (int label : new int[] { R.string.validate_friend_accept, R.string.validate_friend_reject }) {
			Button button = new Button(this);
			button.setText(label);
			button.setOnClickListener(close);
			root.addView(button);
		}
		setContentView(root);
	}
}
