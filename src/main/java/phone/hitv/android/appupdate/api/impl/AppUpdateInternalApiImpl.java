/*
 * Checks a server for a newer build of the host app, then takes the user, or a silent path,
 * through download, MD5 check and install. The two public update methods set the operation type
 * and start one of three worker-thread flows (run, runByButton, runInSilent). Each flow calls
 * getAppUpdateInfo, stores the job in the shared UpgApplication.downloadJob, registers mReceiver
 * and picks a download location. Download and install events come back as broadcasts whose actions
 * end in the package name; mReceiver routes them to the main-looper mHandler, which verifies the
 * file and opens the install dialog. registerReceiver must run before a flow waits for those
 * broadcasts, and each final branch calls unRegisterReceiver, which isRegister makes safe to
 * repeat.
 */
package phone.hitv.android.appupdate.api.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.File;
import java.util.TimerTask;

import phone.hitv.android.appupdate.R;
import phone.hitv.android.appupdate.ReportLog;
import phone.hitv.android.appupdate.ReportLogUtil;
import phone.hitv.android.appupdate.UpgApplication;
import phone.hitv.android.appupdate.activity.IfInstallDialog;
import phone.hitv.android.appupdate.api.AppUpdateInternalApi;
import phone.hitv.android.appupdate.bean.AppInternalInfo;
import phone.hitv.android.appupdate.download.DownloadJob;
import phone.hitv.android.appupdate.services.DownloadService;
import phone.hitv.android.appupdate.util.AppUpdateUtil;
import phone.hitv.android.appupdate.util.Md5;

/**
 * One instance keeps its dialogs and receiver state across calls, so its dialogs are tied to the
 * single context given to the constructor.
 */
public class AppUpdateInternalApiImpl implements AppUpdateInternalApi {

	/**
	 * Tracks whether mReceiver is registered with the context; both registerReceiver and
	 * unRegisterReceiver read it, so repeated calls change nothing.
	 */
	public boolean isRegister = false;
	private static final String tag = "AppUpdate- AppUpdateInternalApiImpl";
	private TimerTask task;

	/**
	 * Built on the first showNoticeDialog call and reused after that; both buttons and the cancel
	 * listener dismiss this same instance.
	 */
	private AlertDialog mNoticeDialog = null;
	/**
	 * Created once by showLoading and reused; dismissLoading checks for null because it can run
	 * before any loading dialog exists.
	 */
	private AlertDialog mLoading = null;
	/**
	 * Fetched once per instance and may be null, which is why every report call below checks it
	 * first.
	 */
	public ReportLog reportlog = ReportLogUtil.getInstance().getLogService();
	/**
	 * Overwritten in run() from the "ugpVersion" preferences; the cancel listeners declare a local
	 * with the same name as the next field, which hides that field.
	 */
	private int ugpVersionCodeshare = 0;
	private int ugpVersionTimeshare = 0;
	
	/**
	 * When false, getAppUpdateInfo sends a real request built from the caller's AppInternalInfo.
	 */
	boolean DEBUG = false;

	@Override
	public void initDownloadPath() {
		// Chooses where the package file lives: an existing file on external storage wins (disk
		// type 2), then one under FlashDir (disk type 1). With neither, isEnoughForDownload picks
		// a place with room. Needs UpgApplication.downloadJob set and the constructor already run,
		// because both dirs are static and filled there.
		Log.i(tag, "getDownloadPath!");
		if (AppUpdateUtil.isFileExists(AppUpdateInternalApiImpl.SDCardDir
				+ UpgApplication.downloadJob.getFileName())) {
			UpgApplication.getInstance().getFilePathInfo().setFilePath(AppUpdateInternalApiImpl.SDCardDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(2);
		} else if (AppUpdateUtil.isFileExists(AppUpdateInternalApiImpl.FlashDir
				+ UpgApplication.downloadJob.getFileName())) {
			UpgApplication.getInstance().getFilePathInfo().setFilePath(AppUpdateInternalApiImpl.FlashDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(1);
		} else {
			// no file downloaded
			if (isEnoughForDownload(UpgApplication.downloadJob.getTotalSize())) {
				// Reached only when isEnoughForDownload found room and set the path; the app files
				// dir and that chosen path are then passed to modifyAccess. If no storage has
				// room, the FilePathInfo path keeps its earlier value.
				String localPath = UpgApplication.getContext().getFilesDir().getAbsolutePath();
				AppUpdateUtil.modifyAccess(localPath);
				AppUpdateUtil.modifyAccess(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			}

		}
		Log.i(tag,
				"TempUpg.upg_ICONPATH="
						+ UpgApplication.getInstance().getFilePathInfo().getFilePath());
	}

	@Override
	public void finishApp() {
		// Asks the host app to close itself by broadcast. The action is the one the caller passed
		// to update(); when that is null or empty, a default prefix plus this package name is
		// used. The packagename extra lets receivers tell which app sent it.
		Log.i(tag, "finishApp!!!");
		Intent intent = new Intent();
		String broadCastAction_finishapp = "";
		if (UpgApplication.broadCastAction_finishapp != null
				&& !"".equals(UpgApplication.broadCastAction_finishapp)) {
			broadCastAction_finishapp = UpgApplication.broadCastAction_finishapp;
		} else {
			broadCastAction_finishapp = "com.zalmevik.hicloud.update.finishapp"
					+ UpgApplication.getContext().getPackageName();
		}
		Log.i(tag, "action=" + broadCastAction_finishapp);
		intent.setAction(broadCastAction_finishapp);
		intent.putExtra("packagename", UpgApplication.getContext().getPackageName());
		UpgApplication.getContext().sendBroadcast(intent);
	}

	/**
	 * Each action ends in this app's package name, so only broadcasts meant for this app match,
	 * even when several apps use the same library.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(tag, "onReceive! intent=" + intent);
			// 处理Intent
			Log.i(tag, "getAction=" + intent.getAction());

			// startdownload arrives, among other routes, from the positive button and from
			// runInSilent with error 0 when no storage has room for the package.
			if (intent.getAction().equals(
					"com.zalmevik.hicloud.update.startdownload"
							+ context.getPackageName())) {
				// Only a visible, button-started, non-silent job gets a toast, and
				// showDownloadErrorDialog drops the receiver itself; every other case sends the
				// failure broadcast and unregisters here.
				if (!UpgApplication.downloadJob.getIsSilentInstall() && UpgApplication.getInstance().getAppInternalInfo().isByBtn()) { 
					if (intent.getStringExtra("packagename").equals(UpgApplication.getContext().getPackageName())) {
						// Defaults to -1, which matches none of the codes in
						// showDownloadErrorDialog, so the toast text stays empty.
						int error = intent.getIntExtra("error", -1);
						//report log
						if (reportlog != null)
							reportlog.report(10, UpgApplication.getInstance().getOperationType(), 0, error+"", null);
						showDownloadErrorDialog(context, error);
					}
				} else {
					reportFailure(UpgApplication.getContext());
					//report log
					if (reportlog != null)
						reportlog.report(10, UpgApplication.getInstance().getOperationType(), 0, null, null);
					unRegisterReceiver();
				}
			} else if (intent.getAction().equals(
					"com.zalmevik.hicloud.update.launchinstall"
							+ context.getPackageName())) {
				//report log
				if (reportlog != null)
					reportlog.report(10, UpgApplication.getInstance().getOperationType(), 1, null, null);
				// Sends the shared job to SHOWPAGE_IFINSTALL, so the checksum check and the
				// install dialog run on the main thread.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = UpgApplication.downloadJob; 
				mHandler.sendMessage(msg);
			} else if (intent.getAction().equals(
					"com.zalmevik.hicloud.update.installinsilenterror"
							+ context.getPackageName())) {
				// A silent install failed: the error code is reported, the failure broadcast goes
				// out, and both package dirs are cleared so the next check starts with no stale
				// file.
				String errCode = intent.getStringExtra("ErrCode");
				//report log
				if (reportlog != null)
					reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, errCode, null);
				reportFailure(UpgApplication.getContext());
				AppUpdateInternalApiImpl.deleteOutdatedAPK();
			}
		}
	};

	/**
	 * Bound to the main looper, so work posted or sent from the worker threads and receiver always
	 * runs on the UI thread.
	 */
	private Handler mHandler;

	/**
	 * handleMessage acts only on SHOWPAGE_IFINSTALL, SHOWPAGE_DOWNLOADPROCESS and
	 * SHOWPAGE_CHECKSUM_ERROR; other values fall through with no effect.
	 */
	public static final int SHOWPAGE_IFINSTALL = 1;
	public static final int SHOWPAGE_IFDOWNLOAD = 2;
	public static final int SHOWPAGE_DOWNLOADPROCESS = 3;
	public static final int SHOWPAGE_DOWNLOADERROR = 4;
	public static final int SHOWPAGE_CHECKSUM_ERROR = 6;

	/**
	 * Static so the static deleteOutdatedAPK can reach them; every new instance sets them again,
	 * and they stay null until the first instance is built.
	 */
	private static String SDCardDir;
	private static String FlashDir;

	public AppUpdateInternalApiImpl(Context context) {
		// The context is stored globally and later cast to Activity by showNoticeDialog,
		// showLoading and dismissLoading, so callers must pass an Activity.
		UpgApplication.setContext(context);
		// For package com.example.app this gives <external
		// storage>/appupdate/com.example.app/files/, with a trailing slash because file names are
		// appended directly.
		SDCardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/appupdate/"
				+ UpgApplication.getContext().getPackageName()
				+ "/files/";
		// Gives <app files dir>/appupdate/, which is shared by every job of this app.
		FlashDir = UpgApplication.getContext().getFilesDir()
				.getAbsolutePath() + "/appupdate/";

		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// A null job, a null reply, a missing file or an MD5 mismatch all go to
				// SHOWPAGE_CHECKSUM_ERROR, which deletes the packages and shows a toast. The
				// receiver is dropped before every outcome.
				if (msg.what == SHOWPAGE_IFINSTALL) {
					DownloadJob downloadJob = (DownloadJob)msg.obj;
					
					if (downloadJob == null) {
						unRegisterReceiver();
						// Queued as a new message rather than handled inline, so the error path
						// runs after this message has returned.
						mHandler.sendEmptyMessage(SHOWPAGE_CHECKSUM_ERROR);
						return;
					}
					
					AppUpgradeReply appUpgradeReply = downloadJob.getAppUpgradeReply();
					if(appUpgradeReply == null) {
						unRegisterReceiver();
						mHandler.sendEmptyMessage(SHOWPAGE_CHECKSUM_ERROR);
						return;
					}
					
					if (!downloadJob.isFileExists()) {
						unRegisterReceiver();
						mHandler.sendEmptyMessage(SHOWPAGE_CHECKSUM_ERROR);
						return;
					}
					
					// If the server sent no checksum, the file cannot be checked, so the install
					// dialog opens at once without any hash test.
					if (SDKUtil.isEmpty(appUpgradeReply.getCheckSum())) {
						unRegisterReceiver();
						IfInstallDialog.launch(context, 1, (DownloadJob)msg.obj);
						return;
					}
					
					Log.i(tag, "Md5.md5sum="
							+ Md5.md5sum(UpgApplication.getInstance().getFilePathInfo()
									.getFilePath()
									+ downloadJob.getFileName()));
					Log.i(tag,
							"appUpgradeReply.getCheckSum())="
									+ appUpgradeReply.getCheckSum());

					// The path is the FilePathInfo path plus the job's file name, e.g. FlashDir +
					// "app.apk". String.equals is case-sensitive, so the Md5.md5sum text must
					// match the server checksum exactly.
					if (!Md5.md5sum(
							UpgApplication.getInstance().getFilePathInfo().getFilePath()
									+ downloadJob.getFileName()).equals(
							appUpgradeReply.getCheckSum())) {
						unRegisterReceiver();
						mHandler.sendEmptyMessage(SHOWPAGE_CHECKSUM_ERROR);
						return;
					}
					unRegisterReceiver();
					IfInstallDialog.launch(context, 1, (DownloadJob)msg.obj);
				} else if (msg.what == SHOWPAGE_DOWNLOADPROCESS) {
					showUpdatebackDialog();
					DownloadService.NewDowloadTask(context, (DownloadJob)msg.obj);
				} else if (msg.what == SHOWPAGE_CHECKSUM_ERROR) {
					// Deletes packages in both dirs so the bad file is never offered for install
					// again.
					unRegisterReceiver();
					deleteOutdatedAPK();
					showCheckSumErrorDialog(context);
				}
			}

		};
	}

	private void registerReceiver() {
		// Registers one filter for all three actions. isRegister stops the same receiver from
		// being registered twice when several flows call this.
		Log.i(tag, "registerReceiver");
		Log.i(tag, "isRegister=" + isRegister);
		if (!isRegister) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zalmevik.hicloud.update.startdownload"
					+ UpgApplication.getContext().getPackageName());
			intentFilter.addAction("com.zalmevik.hicloud.update.launchinstall"
					+ UpgApplication.getContext().getPackageName());
			intentFilter.addAction("com.zalmevik.hicloud.update.installinsilenterror"
					+ UpgApplication.getContext().getPackageName());

			UpgApplication.getContext().registerReceiver(mReceiver, intentFilter);
			isRegister = true;
		}
	}

	@Override
	public void unRegisterReceiver() {
		// Any exception from unregisterReceiver is swallowed and the flag is cleared anyway, so a
		// later registerReceiver will register again.
		Log.i(tag, "unRegisterReceiver");
		Log.i(tag, "isRegister=" + isRegister);
		if (isRegister) {
			Log.i(tag, "unRegisterReceiver1");
			try {
				UpgApplication.getContext().unregisterReceiver(mReceiver);
			} catch (Exception e) {

			}

			isRegister = false;
			Log.i(tag, "unRegisterReceiver2");
		}
	}

	@Override
	public boolean isEnoughForDownload(long downloadSize) {
		boolean ret = false;
		if (AppUpdateUtil.isSDCardEnoughForDownload(downloadSize)) {
			UpgApplication.getInstance().getFilePathInfo().setFilePath(SDCardDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(2);
			File file = new File(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			file.mkdirs();
			ret = true;
		} else if (AppUpdateUtil.isFlashEnoughForDownload(downloadSize)) {
			UpgApplication.getInstance().getFilePathInfo().setFilePath(FlashDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(1);
			File file = new File(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			file.mkdirs();
			ret = true;
		}
		return ret;
	}

	public static void deleteOutdatedAPK() {
		// Removes downloaded files from both locations, whichever one was used. Being static lets
		// mReceiver call it without an instance.
		AppUpdateUtil.deleteFiles(FlashDir);
		AppUpdateUtil.deleteFiles(SDCardDir);
	}

	private void showDownloadErrorDialog(final Context context, final int error) {
		// Maps codes to text: 1 gives upg_outofspace_download, 0 gives upg_outofspace_retry, 2
		// gives upg_neterror_download. Any other code gives an empty toast. The receiver is
		// dropped afterwards.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String errorText = "";

				if (error == 1) {
					errorText = context
							.getString(R.string.upg_outofspace_download);
				} else if (error == 0) {
					errorText = context
							.getString(R.string.upg_outofspace_retry);
				} else if (error == 2) {
					errorText = context
							.getString(R.string.upg_neterror_download);
				}
				AppUpdateUtil.showToast(context, errorText);
				unRegisterReceiver();
			}
		});
	}

	private void showNoticeDialog(final AppInternalInfo appInfo, final DownloadJob downloadJob) {
		// Posted to the main looper because it is called from worker threads. It hides the loading
		// dialog, then fills the notice with version name, description and formatted package size,
		// and sets the buttons' visibility from the operation type and update flag.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppUpdateInternalApiImpl.this.dismissLoading(UpgApplication.getContext());
				if (AppUpdateInternalApiImpl.this.mNoticeDialog == null) {
					AppUpdateInternalApiImpl.this.mNoticeDialog = new AlertDialog.Builder(
							UpgApplication.getContext(), R.style.upg_mydialog).create();
				}

				// The dialog is shown before setContentView because an AlertDialog installs its
				// own content when first shown; setting the layout earlier would be replaced.
				if(!((Activity)UpgApplication.getContext()).isFinishing()) {
					AppUpdateInternalApiImpl.this.mNoticeDialog.show();
				}

				AppUpdateInternalApiImpl.this.mNoticeDialog.getWindow()
						.setContentView(R.layout.appupg_notice_dialog);
				AppUpdateInternalApiImpl.this.mNoticeDialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				TextView versionText = (TextView) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.versioninfo);
				versionText.setText(UpgApplication.getContext().getString(
						R.string.new_versioninfo, downloadJob
								.getAppUpgradeReply().getVersionName()));

				TextView ugpdesc = (TextView) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.ugpdesc);
				ugpdesc.setText("" + downloadJob.getAppUpgradeReply().getDesc());
				TextView appsize = (TextView) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.appsize);
				// The job's total size in bytes is turned into readable text for the size line.
				String appSizeByte = AppUpdateUtil.formatSpaceText(downloadJob
						.getTotalSize());
				appsize.setText(UpgApplication.getContext().getString(
						R.string.new_upg_size, appSizeByte));
				TextView forcetext = (TextView) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.forcetext);

				Button negativeButton = (Button) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.exit_ts);
				Button positiveButton = (Button) AppUpdateInternalApiImpl.this.mNoticeDialog
						.getWindow().findViewById(R.id.continue_ts);
					// Cancelling a forced update (flag 2) closes the host app through finishApp.
					// Otherwise the cancel count for this version code goes up by one in the
					// "ugpVersion" preferences. Example: once the count reaches 4 for version 120,
					// run() stops offering version 120.
					negativeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Log.i(tag, "CANCEL!");
							
							//report log
							if (reportlog != null)
								reportlog.report(15, UpgApplication.getInstance().getOperationType(), 0, null, "取消安装");
							
							if (UpgApplication.downloadJob != null) {
								Log.i(tag,
										"TempUpg.downloadJob.getAppUpgradeReply()="
												+ UpgApplication.downloadJob
														.getAppUpgradeReply());
								Log.i(tag,
										"TempUpg.downloadJob.getAppUpgradeReply().getUpdateFlag()="
												+ UpgApplication.downloadJob
														.getAppUpgradeReply()
														.getUpdateFlag());
								// update flag 2: forced update
								if (2 == UpgApplication.downloadJob
										.getAppUpgradeReply().getUpdateFlag()) {
									finishApp();
								} else {
									SharedPreferences dtvSharedPreferences = UpgApplication
											.getContext().getSharedPreferences("ugpVersion",
													Context.MODE_PRIVATE);
									int ugpVersionTimeshare = dtvSharedPreferences
											.getInt("ugpVersionTimeshare", 0);
									ugpVersionTimeshare++;
									SharedPreferences.Editor editor = dtvSharedPreferences.edit();
									editor.putInt("ugpVersionCodeshare",
											downloadJob.getAppUpgradeReply()
													.getVersionCode());
									editor.putInt("ugpVersionTimeshare",
											ugpVersionTimeshare);
									editor.commit();
									mNoticeDialog.dismiss();
									unRegisterReceiver();
								}
							} else {
								mNoticeDialog.dismiss();
								unRegisterReceiver();
							}

						}
					});
					// operation type 2: update started by button
					if (2 == UpgApplication.getInstance()
							.getOperationType()) {
						forcetext.setVisibility(View.GONE);
						negativeButton.setVisibility(View.GONE);
					}
					// This check runs after the one above, so a forced update always shows
					// forcetext and never shows the cancel button, whatever the operation type.
					if (2 == UpgApplication.downloadJob
							.getAppUpgradeReply().getUpdateFlag()) {
						negativeButton.setVisibility(View.GONE);
						forcetext.setVisibility(View.VISIBLE);
					}

					// Confirming dismisses the notice, works out the path again and checks for
					// room. With no room it broadcasts startdownload with error 0, which mReceiver
					// turns into a toast or a failure broadcast. With room it starts the download
					// through SHOWPAGE_DOWNLOADPROCESS.
					positiveButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(tag, "YES!!");
							
							mNoticeDialog.dismiss();
							initDownloadPath();
							if (!isEnoughForDownload(UpgApplication.downloadJob
									.getTotalSize())) {
								Intent intent = new Intent();
								intent.setAction("com.zalmevik.hicloud.update.startdownload"
										+ UpgApplication.getContext()
												.getPackageName());
								intent.putExtra("packagename", UpgApplication.getContext()
										.getPackageName());
								intent.putExtra("error", 0);
								UpgApplication.getContext().sendBroadcast(intent);
							} else {
								Message msg = new Message();
								msg.what = SHOWPAGE_DOWNLOADPROCESS;
								msg.obj = downloadJob;
								mHandler.sendMessage(msg);
							}

						}
					});

					// Dismissing by back or outside touch follows the same rules as the cancel
					// button: forced updates close the app, and other updates add to the
					// per-version cancel count.
					AppUpdateInternalApiImpl.this.mNoticeDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {
									Log.i(tag, "CANCEL!");
									
									//report log
									if (reportlog != null)
										reportlog.report(15, UpgApplication.getInstance().getOperationType(), 0, null, "取消安装");
									
									if (UpgApplication.downloadJob != null) {
										Log.i(tag,
												"TempUpg.downloadJob.getAppUpgradeReply()="
														+ UpgApplication.downloadJob
																.getAppUpgradeReply());
										Log.i(tag,
												"TempUpg.downloadJob.getAppUpgradeReply().getUpdateFlag()="
														+ UpgApplication.downloadJob
																.getAppUpgradeReply()
																.getUpdateFlag());
										if (2 == UpgApplication.downloadJob
												.getAppUpgradeReply()
												.getUpdateFlag()) {
											finishApp();
										} else {
											SharedPreferences dtvSharedPreferences = UpgApplication
													.getContext()
													.getSharedPreferences(
															"ugpVersion",
															Context.MODE_PRIVATE);
											int ugpVersionTimeshare = dtvSharedPreferences
													.getInt("ugpVersionTimeshare",
															0);
											ugpVersionTimeshare++;
											SharedPreferences.Editor editor = dtvSharedPreferences
													.edit();
											editor.putInt(
													"ugpVersionCodeshare",
													downloadJob
															.getAppUpgradeReply()
															.getVersionCode());
											editor.putInt(
													"ugpVersionTimeshare",
													ugpVersionTimeshare);
											editor.commit();
											mNoticeDialog.dismiss();
											unRegisterReceiver();
										}
									} else {
										
										mNoticeDialog.dismiss();
										unRegisterReceiver();
									}
								}
							});
			}
		});

	}

	private void showNoNeedUpdateDialog(final AppInternalInfo appInfo,
			final DownloadJob downloadJob) {
		// Called from worker threads, so the toast and the receiver cleanup are posted to the main
		// looper.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppUpdateInternalApiImpl.this.dismissLoading(UpgApplication.getContext());
				AppUpdateUtil.showToast(UpgApplication.getContext(),
						UpgApplication.getContext().getString(R.string.new_upg_noneedupdate));
				unRegisterReceiver();
			}
		});
	}

	private void showUpdatebackDialog() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppUpdateInternalApiImpl.this.dismissLoading(UpgApplication.getContext());
				AppUpdateUtil.showToast(UpgApplication.getContext(),
						UpgApplication.getContext().getString(R.string.new_upg_download_back));
				// the receiver stays: the finished download's launchinstall offers the install
			}
		});

	}

	private void showNetErrorDialog(Context context) {
		// Posted to the main thread; it clears the loading dialog before the toast and drops the
		// receiver, because no download broadcast will follow.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppUpdateInternalApiImpl.this.dismissLoading(UpgApplication.getContext());
				AppUpdateUtil.showToast(UpgApplication.getContext(), UpgApplication.getContext().getString(
						R.string.new_upg_neterror));
				unRegisterReceiver();
			}
		});
	}

	private void showCheckSumErrorDialog(Context context) {
		// Only shows the toast; the SHOWPAGE_CHECKSUM_ERROR handler has already unregistered and
		// deleted the files.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppUpdateUtil.showToast(UpgApplication.getContext(),
						UpgApplication.getContext().getString(R.string.upg_md5_error));
			}
		});
	}

	private void reportFailure(Context context) {
		// The host learns of failure only from this action plus its package name; no extras are
		// attached.
		context.sendBroadcast(new Intent(
				"tv.hitv.android.appupdate.updatefailed"
						+ context.getPackageName()));

	}


	public AppUpgradeReply getAppUpdateInfo(AppInternalInfo appInfo,
			String domainInfo) {
		// Makes blocking network calls, so it must run off the main thread. Returns null when
		// there is no network or when all three attempts return null.
		AppUpgradeReply appUpgradeReply = null;

		// The debug branch sends fixed request values instead of the caller's AppInternalInfo.
		if (DEBUG) {
			if (AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {
				HiSDKInfo info = new HiSDKInfo();
				info.setDomainName("172.16.132.234");
				info.setToken("YOUR_TOKEN");

				UpgradeService service = HiCloudServiceFactory
						.getUpgradeService(info);

				Log.i(tag, "service=" + service);

				for (int i = 0; i < 3; i++) {
					appUpgradeReply = service.checkAppUpgrade(
							"tv.hitv.android.caller", "-1", "CHN", "266071");
					Log.i(tag, "i=" + i);

					if (appUpgradeReply != null) {
						return appUpgradeReply;
					}
				}
			}
		} else {
			if (AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {

				HiSDKInfo info = new HiSDKInfo();
				// A null or empty domain leaves HiSDKInfo's own default domain in place.
				if (domainInfo != null && !domainInfo.equals("")) {
					info.setDomainName(domainInfo);
				}
				info.setToken(appInfo.getToken());

				UpgradeService service = HiCloudServiceFactory
						.getUpgradeService(info);

				// Up to three tries, returning the first non-null reply. A reply that carries an
				// error (getReply() == 1) is non-null, so it is returned at once and not retried.
				for (int i = 0; i < 3; i++) {
					appUpgradeReply = service.checkAppUpgrade(
							UpgApplication.getContext().getPackageName(),
							String.valueOf(appInfo.getLocalVersionCode()),
							appInfo.getCountryCode(), appInfo.getZipCode());
					Log.i(tag, "i=" + i);

					if (appUpgradeReply != null) {
						return appUpgradeReply;
					}
				}
			}
		}
		return appUpgradeReply;
	}

	private void run(final AppInternalInfo appInfo, final String domainName) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// An automatic check. The host always gets an appUpgradeReply broadcast: it
				// carries the server flag, version code and name when a valid reply has a newer
				// version, and updateFlag 0 otherwise.
				AppUpgradeReply appUpgradeReply = getAppUpdateInfo(appInfo,
						domainName);

				Intent intent = new Intent(
						"com.zalmevik.hicloud.update.appUpgradeReply"
								+ UpgApplication.getContext().getPackageName());
				if (appUpgradeReply != null
						&& appUpgradeReply.getReply() != 1
						&& appInfo.getLocalVersionCode() < appUpgradeReply
								.getVersionCode()) {

					intent.putExtra("updateFlag",
							appUpgradeReply.getUpdateFlag());
					intent.putExtra("updateVersionCode",
							appUpgradeReply.getVersionCode());
					intent.putExtra("updateVersionName",
							appUpgradeReply.getVersionName());

				} else {

					intent.putExtra("updateFlag", 0);
				}
				UpgApplication.getContext().sendBroadcast(intent);
				// The checks run in order: no reply, error reply, flag 0, local version not older.
				// Each ends by deleting old packages, and only a newer version moves on to
				// prompting.
				if (appUpgradeReply == null) {
					Log.i(tag, "网络错误！");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "网络错误");
					
					deleteOutdatedAPK();

				} else if (appUpgradeReply.getReply() == 1) {
					Log.i(tag, "返回数据错误！");
					
					if (appUpgradeReply.getError() != null) {

						Log.i(tag, "errorCode = " + appUpgradeReply.getError().getErrorCode());
						Log.i(tag, "errorName = " + appUpgradeReply.getError().getErrorName());
						//report log
						if (reportlog != null)
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, appUpgradeReply.getError().getErrorCode(), appUpgradeReply.getError().getErrorName());
					}
					deleteOutdatedAPK();

				} else if (appUpgradeReply.getUpdateFlag() == 0) {
					Log.i(tag, "无升级！");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					deleteOutdatedAPK();

				} else if (appInfo.getLocalVersionCode() >= appUpgradeReply
						.getVersionCode()) {
					Log.i(tag, "本地版本高于需要升级的版本");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					deleteOutdatedAPK();

				} else {
					//need to update
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					
					// 同一版本被取消超过3次后不再提示
					SharedPreferences dtvSharedPreferences = UpgApplication
							.getContext().getSharedPreferences("ugpVersion",
									Context.MODE_PRIVATE);
					// Stops prompting once one version has been cancelled too often. Example:
					// stored code 120 with count 4 and a server version of 120 returns here with
					// no receiver or dialog. A server version of 121 resets the count to 0 and
					// goes on.
					ugpVersionCodeshare = dtvSharedPreferences.getInt(
							"ugpVersionCodeshare", 0);
					ugpVersionTimeshare = dtvSharedPreferences.getInt(
							"ugpVersionTimeshare", 0);
					if (ugpVersionCodeshare == appUpgradeReply.getVersionCode()) {
						if (ugpVersionTimeshare > 3) {
							return;
						}
					} else {
						SharedPreferences.Editor editor = dtvSharedPreferences.edit();
						editor.putInt("ugpVersionCodeshare",
								appUpgradeReply.getVersionCode());
						editor.putInt("ugpVersionTimeshare", 0);
						editor.commit();
					}

					// Built with false here; runInSilent passes true. The receiver later reads
					// getIsSilentInstall() from the shared job.
					DownloadJob downloadJob = new DownloadJob(
							UpgApplication.getContext(), appUpgradeReply, false);					

					int localVersion = appInfo.getLocalVersionCode();
					// Published globally because mReceiver, initDownloadPath and the positive
					// button all read UpgApplication.downloadJob instead of a parameter.
					UpgApplication.downloadJob = downloadJob;
					Log.i(tag,
							"getUpdateFlag=" + appUpgradeReply.getUpdateFlag());
					Log.i(tag, "getCheckSum=" + appUpgradeReply.getCheckSum());
					Log.i(tag, "app localVersion is " + localVersion);
					Log.i(tag,
							"app newVersionCode is "
									+ downloadJob.getAppUpgradeReply()
											.getVersionCode());
					Log.i(tag, "getFileName=" + downloadJob.getFileName());
					Log.i(tag, "getJobState=" + downloadJob.getJobState());
					Log.i(tag, "isFileExists=" + downloadJob.isFileExists());
					Log.i(tag, "getTotalSize=" + downloadJob.getTotalSize());
					// Registered before the path is set and any dialog opens, so startdownload and
					// launchinstall broadcasts from the steps that follow are caught.
					registerReceiver();
					initDownloadPath();
					// 本地版本号等于最新版本，删除所有apk文件
					if (localVersion == downloadJob.getAppUpgradeReply()
							.getVersionCode()) {
						Log.i(tag, "无新版本，删除原有升级包");
						deleteOutdatedAPK();
						unRegisterReceiver();
					} else {

						// 有新版本
						// 手机没下载过，提示是否升级
						// 手机下载过，提示是否安装

						if (downloadJob.isFileExists()) {
							// 手机下载过，提示是否安装
							Log.i(tag, "升级包下载完毕，提示是否升级");
							// A package is already on disk, so the handler verifies it and offers
							// the install instead of downloading again.
							Message msg = new Message();
							msg.what = SHOWPAGE_IFINSTALL;
							msg.obj = downloadJob;
							mHandler.sendMessage(msg);
						} else if (!downloadJob.isFileExists()
								&& localVersion < downloadJob
										.getAppUpgradeReply().getVersionCode()) {

							// 弹出提示
							showNoticeDialog(appInfo, downloadJob);

						} else {
							unRegisterReceiver();
							Log.i(tag, "do nothing!");
						}
					}
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * The same checks as run(), but a loading dialog covers the request and every outcome gives
	 * the user a toast. There is no per-version cancel limit, so a manual check always prompts
	 * when a newer version exists.
	 */
	private void runByButton(final AppInternalInfo appInfo,
			final String domainName) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				showLoading(UpgApplication.getContext());
				AppUpgradeReply appUpgradeReply = getAppUpdateInfo(appInfo,
						domainName);
				dismissLoading(UpgApplication.getContext());

				if (appUpgradeReply == null) {
					Log.i(tag, "网络错误！");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "网络错误");
					showNetErrorDialog(UpgApplication.getContext());
					deleteOutdatedAPK();

				} else if (appUpgradeReply.getReply() == 1) {
					Log.i(tag, "返回数据错误！");
					
					if (appUpgradeReply.getError() != null) {

						Log.i(tag, "errorCode = " + appUpgradeReply.getError().getErrorCode());
						Log.i(tag, "errorName = " + appUpgradeReply.getError().getErrorName());
						//report log
						if (reportlog != null)
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, appUpgradeReply.getError().getErrorCode(), appUpgradeReply.getError().getErrorName());
						
						// The "no update needed" toast appears only when the error reply has an
						// error object; without one the user sees nothing.
						showNoNeedUpdateDialog(appInfo, null);
					}
					deleteOutdatedAPK();

				} else if (appUpgradeReply.getUpdateFlag() == 0) {
					Log.i(tag, "无升级！");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					showNoNeedUpdateDialog(appInfo, null);
					deleteOutdatedAPK();
					// 不需要升级
				} else if (appInfo.getLocalVersionCode() >= appUpgradeReply
						.getVersionCode()) {
					Log.i(tag, "本地版本高于需要升级的版本");
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					deleteOutdatedAPK();
					showNoNeedUpdateDialog(appInfo, null);
				} else {
					//need to update
					//report log
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					
					DownloadJob downloadJob = new DownloadJob(
							UpgApplication.getContext(), appUpgradeReply, false);
					int localVersion = appInfo.getLocalVersionCode();
					UpgApplication.downloadJob = downloadJob;

					Log.i(tag,
							"getUpdateFlag=" + appUpgradeReply.getUpdateFlag());
					Log.i(tag, "getCheckSum=" + appUpgradeReply.getCheckSum());
					Log.i(tag, "app localVersion is " + localVersion);
					Log.i(tag,
							"app newVersionCode is "
									+ downloadJob.getAppUpgradeReply()
											.getVersionCode());
					Log.i(tag, "getFileName=" + downloadJob.getFileName());
					Log.i(tag, "getJobState=" + downloadJob.getJobState());
					Log.i(tag, "isFileExists=" + downloadJob.isFileExists());
					Log.i(tag, "getTotalSize=" + downloadJob.getTotalSize());
					registerReceiver();
					initDownloadPath();
					// 本地版本号等于最新版本，删除所有apk文件
					if (localVersion == downloadJob.getAppUpgradeReply()
							.getVersionCode()) {
						Log.i(tag, "无新版本，删除原有升级包");
						showNoNeedUpdateDialog(appInfo, downloadJob);
						
						deleteOutdatedAPK();
						unRegisterReceiver();
					} else {

						// 有新版本
						// 手机没下载过，提示是否升级
						// 手机下载过，提示是否安装

						if (downloadJob.isFileExists()) {
							// 手机下载过，提示是否安装
							Log.i(tag, "升级包下载完毕，提示是否升级");

							Message msg = new Message();
							msg.what = SHOWPAGE_IFINSTALL;
							msg.obj = downloadJob;
							mHandler.sendMessage(msg);
						} else if (!downloadJob.isFileExists()
								&& localVersion < downloadJob
										.getAppUpgradeReply().getVersionCode()) {
							Log.i(tag, "有新版本，弹出是否下载");
							showNoticeDialog(appInfo, downloadJob);

						} else {
							unRegisterReceiver();
							// With no file and a remote version that is not newer, the user is
							// told only when the local version is strictly higher.
							if (localVersion > downloadJob
									.getAppUpgradeReply().getVersionCode()) {
								Log.i(tag, "本地版本大于最新版本！");
								showNoNeedUpdateDialog(appInfo, downloadJob);
							}
							Log.i(tag, "do nothing!");
						}
					}

				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * A silent background check with no dialogs; every outcome with nothing to install sends the
	 * failure broadcast so the host can go on. Only a newer version leads to a download.
	 */
	private void runInSilent(final AppInternalInfo appInfo,
			final String domainName) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AppUpgradeReply appUpgradeReply = getAppUpdateInfo(appInfo,
						domainName);

				if (appUpgradeReply == null) {
					Log.i(tag, "网络错误！");
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "网络错误");

					reportFailure(UpgApplication.getContext());

				} else if (appUpgradeReply.getReply() == 1) {
					Log.i(tag, "返回数据错误！");
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "返回数据错误");
					reportFailure(UpgApplication.getContext());

				} else if (appUpgradeReply.getUpdateFlag() == 0) {
					Log.i(tag, "无升级！");
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					reportFailure(UpgApplication.getContext());

				} else if (appInfo.getLocalVersionCode() >= appUpgradeReply
						.getVersionCode()) {
					Log.i(tag, "本地版本高于需要升级的版本");
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					reportFailure(UpgApplication.getContext());
				} else {
					//need to update
					if (reportlog != null)
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
					
					DownloadJob downloadJob = new DownloadJob(
							UpgApplication.getContext(), appUpgradeReply, true);
					UpgApplication.downloadJob = downloadJob;
					int localVersion = appInfo.getLocalVersionCode();
					Log.i(tag, "app localVersion is " + localVersion);
					Log.i(tag,
							"app newVersionCode is "
									+ downloadJob.getAppUpgradeReply()
											.getVersionCode());
					Log.i(tag, "getFileName=" + downloadJob.getFileName());
					Log.i(tag, "getJobState=" + downloadJob.getJobState());
					Log.i(tag, "isFileExists=" + downloadJob.isFileExists());
					registerReceiver();
					initDownloadPath();
					// 本地版本号等于最新版本，删除所有apk文件
					if (localVersion == downloadJob.getAppUpgradeReply()
							.getVersionCode()) {
						Log.i(tag, "无新版本，删除原有升级包");

						deleteOutdatedAPK();
						unRegisterReceiver();
					} else {

						if (downloadJob.isFileExists()) {
							Log.i(tag, "文件已下载完毕，手机弹出notification提示");
							// An existing package goes straight to DownloadService, which takes
							// over from here.
							DownloadService.NewDowloadTask(
									UpgApplication.getContext(), downloadJob);
						} else if (!downloadJob.isFileExists()
								&& localVersion < downloadJob
										.getAppUpgradeReply().getVersionCode()) {
							Log.i(tag, "有新版本，后台下载");
							// No room is reported through the same startdownload broadcast; since
							// this job is silent, mReceiver answers with a failure broadcast and
							// unregisters.
							if (!isEnoughForDownload(UpgApplication.downloadJob
									.getTotalSize())) {
								Intent intent = new Intent();
								intent.setAction("com.zalmevik.hicloud.update.startdownload"
										+ UpgApplication.getContext()
												.getPackageName());
								intent.putExtra("packagename", UpgApplication.getContext()
										.getPackageName());
								intent.putExtra("error", 0);
								UpgApplication.getContext().sendBroadcast(intent);
							} else {
								// 仅在WiFi下后台下载
								if (AppUpdateUtil.isWifi(UpgApplication
										.getContext())) {
									DownloadService.NewDowloadTask(
											UpgApplication.getContext(),
											downloadJob);
								}

							}
						} else {
							unRegisterReceiver();
							if (localVersion > downloadJob
									.getAppUpgradeReply().getVersionCode()) {
								Log.i(tag, "本地版本大于最新版本！");
								reportFailure(UpgApplication.getContext());
							}
							Log.i(tag, "do nothing!");
						}
					}
				}
			}
		};
		new Thread(runnable).start();
	}

	@Override
	public void update(AppInternalInfo appInfo) {
		// Stores the caller's finish action and info for later use by finishApp and the receiver.
		// Mode 0 runs a visible flow: runByButton with operation type 2 when started by button,
		// run with type 1 otherwise. Any other mode runs runInSilent with type 3, and the reports
		// record that type.
		UpgApplication.broadCastAction_finishapp = appInfo.getAction();
		UpgApplication.getInstance().setAppInternalInfo(appInfo);
		// mod 0: show update info; otherwise silent install
		if (appInfo.getMod() == 0) {
			if (appInfo.isByBtn()) {
				runByButton(appInfo, null);
				UpgApplication.getInstance().setOperationType(2);
				
			} else {
				UpgApplication.getInstance().setOperationType(1);
				run(appInfo, null);
			}
		} else {
			UpgApplication.getInstance().setOperationType(3);
			runInSilent(appInfo, null);
		}

	}

	@Override
	public void update(AppInternalInfo appInfo, String domainName) {
		UpgApplication.broadCastAction_finishapp = appInfo.getAction();
		UpgApplication.getInstance().setAppInternalInfo(appInfo);
		if (appInfo.getMod() == 0) {
			if (appInfo.isByBtn()) {
				UpgApplication.getInstance().setOperationType(2);
				runByButton(appInfo, domainName);
			} else {
				UpgApplication.getInstance().setOperationType(1);				
				run(appInfo, domainName);
			}
		} else {
			UpgApplication.getInstance().setOperationType(3);
			runInSilent(appInfo, domainName);
		}

	}


	private void showLoading(final Context context) {
		// Posted to the main looper because runByButton calls it from its worker thread. The
		// dialog is created once, shown only if the Activity is not finishing, and gets its layout
		// after show() for the same reason as the notice dialog.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mLoading == null) {
					mLoading = new AlertDialog.Builder(context).create();
				}

				if(!((Activity)UpgApplication.getContext()).isFinishing()) {
					mLoading.show();
				}
				
				mLoading.getWindow().setLayout(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mLoading.getWindow().setContentView(R.layout.appupg_loading);
				TextView t1 = (TextView) mLoading.getWindow().findViewById(
						R.id.textView1);
				t1.setText(R.string.upg_waiting_checkversion);

			}
		});

	}

	private void dismissLoading(Context context) {
		// Dismisses only when the dialog exists, is showing and the Activity is not finishing; in
		// every other case it does nothing.
		if (mLoading != null) {
			if(!((Activity)UpgApplication.getContext()).isFinishing()) {
				if( mLoading.isShowing()) {
					mLoading.dismiss();
				}
			}
		}
	}
}
