/*
 * Shows a full-screen dialog saying that the named app is missing. It offers a cancel button, and
 * a confirm button that opens the app's market details page with auto-download set. onCreate and
 * onClick read context, appName and packageName, and only the three-argument constructor sets
 * these. The two-argument constructor leaves all three null.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

public class DownloadDialog extends Dialog implements android.view.View.OnClickListener{
	private String appName;
	private String packageName;
	private Button btn_cancel;
	private Button btn_sure;
	private Context context;
	public DownloadDialog(Context context, int theme) {
		super(context, theme);
	}
	public DownloadDialog(Context context,String appName,String packageName) {
		super(context, R.style.mydialog);
		this.context = context;
		this.appName = appName;
		this.packageName = packageName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_view_pay);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView message = (TextView) findViewById(R.id.message);
		btn_sure = (Button) findViewById(R.id.button_sure);
		btn_cancel = (Button) findViewById(R.id.button_cancel);
		// The app_no string is a format resource, and appName fills its first argument.
		message.setText(context.getString(R.string.app_no, appName));
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The dialog registers itself as the listener for both buttons, so the clicked view tells
		// which button it was.
		if (v.equals(btn_cancel)) {
			this.dismiss();
		} else if (v.equals(btn_sure)) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			// packageName is appended without encoding. If no installed app handles this scheme,
			// nothing opens and the dialog closes.
			it.setData(Uri.parse("himarket://details?id=" + packageName
					+ "&isAutoDownload=1"));
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				// no app handles the market link on this device
			}
			// Runs whether or not the market link opened, so the dialog always closes after
			// confirm.
			this.dismiss();
		}
	}
}
