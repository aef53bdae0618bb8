/*
 * Shows the version name, description and size of a downloaded package and offers to install it.
 * launch stores the job in a static field and starts the activity, and onCreate reads that field,
 * so the job passes without going into the Intent. The install button hands the package path and
 * the forced flag to AppUpdateUtil.installApk and then closes the dialog.
 */
package phone.hitv.android.appupdate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import phone.hitv.android.appupdate.R;
import phone.hitv.android.appupdate.download.DownloadJob;
import phone.hitv.android.appupdate.util.AppUpdateUtil;

/**
 * Asks whether to install the downloaded package. A forced update (flag 2) offers no way out but
 * back.
 */
public class IfInstallDialog extends Activity {

	private static final String tag = "AppUpdate- IfInstallDialog";

	/** the job launch() was given; the activity reads it in onCreate */
	private static DownloadJob sJob;

	/**
	 * @param type 1: the package is downloaded and checked
	 */
	public static void launch(Context context, int type, DownloadJob downloadJob) {
		Log.i(tag, "launch type=" + type);
		// Each launch overwrites the static reference, so a second launch before onCreate shows
		// the later job.
		sJob = downloadJob;
		Intent intent = new Intent(context, IfInstallDialog.class);
		// NEW_TASK is required when the context is not an Activity, such as a service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final DownloadJob job = sJob;
		// An activity recreated after the process was restarted finds the static field null and
		// closes without showing anything.
		if (job == null) {
			finish();
			return;
		}
		setContentView(R.layout.appupg_notice_dialog);
		final AppUpgradeReply reply = job.getAppUpgradeReply();
		((TextView) findViewById(R.id.versioninfo)).setText(getString(R.string.new_versioninfo,
				reply.getVersionName()));
		((TextView) findViewById(R.id.ugpdesc)).setText("" + reply.getDesc());
		((TextView) findViewById(R.id.appsize)).setText(getString(R.string.new_upg_size,
				AppUpdateUtil.formatSpaceText(job.getTotalSize())));
		TextView forcetext = (TextView) findViewById(R.id.forcetext);
		Button negativeButton = (Button) findViewById(R.id.exit_ts);
		Button positiveButton = (Button) findViewById(R.id.continue_ts);
		positiveButton.setText(R.string.upg_install_now);
		// With flag 2, hiding the cancel button and showing the forced notice leaves install as
		// the only button.
		if (2 == reply.getUpdateFlag()) {
			negativeButton.setVisibility(View.GONE);
			forcetext.setVisibility(View.VISIBLE);
		} else {
			forcetext.setVisibility(View.GONE);
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The forced flag is read again from the reply at click time and passed as true
				// only for flag 2.
				AppUpdateUtil.installApk(IfInstallDialog.this, job.getFilePath(),
						2 == reply.getUpdateFlag());
				// The dialog closes right after handing over the path and does not wait for the
				// installer.
				finish();
			}
		});
	}
}
