/*
 * Connects a client to ProviderRemoteService by binding to it, with this singleton acting as the
 * ServiceConnection and reporting readiness to one IgrsBaseConnectListener. connectService first
 * looks for ProviderRemoteService in the running-services list. If it is found, the controller
 * starts and binds the exported service, and onServiceConnected turns the binder into an
 * IProviderExporterService proxy and notifies the listener. If it is not found, a dialog either
 * installs an APK bundled in assets or opens an entry activity, and both choices end the current
 * process. The proxy stays null until the connection arrives, so getIgrsBaseService is only useful
 * after connectService; unbindService resets the proxy and flag.
 */
package com.beltenor.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 
 * IgrsBase server connect controller
 */
public class IndependecServiceController implements ServiceConnection {

	private static IndependecServiceController instance;

	private Context context;

	private IProviderExporterService igrsBaseService = null;

	private IgrsBaseConnectListener mListener;

	private boolean isBind = false;

	private IndependecServiceController() {

	}

	/**
	 * Lazily creates the single shared instance, so every caller shares the same listener, context
	 * and proxy fields.
	 */
	public static IndependecServiceController get() {
		if (instance == null) {
			instance = new IndependecServiceController();
		}
		return instance;
	}

	public void unbindService(Context ctx) {
		Log.i(IndependecServiceController.class.getName(), "unbind.....");
		// Clearing the proxy and flag afterwards makes the next connectService bind again instead
		// of reusing the old connection.
		ctx.unbindService(this);
		this.igrsBaseService = null;
		isBind = false;
		Log.i(IndependecServiceController.class.getName(), "unbind sucess");
	}

	public void connectService(final Context ctx, final IgrsBaseConnectListener mListener) {
		// The listener and context are replaced on every call, so only the most recent caller
		// hears onServiceConnected and onServiceDisconnected.
		this.mListener = mListener;
		this.context = ctx;
		// Only the language code matters: "zh" in any case selects the Chinese dialog texts, and
		// every other language selects the English ones.
		String lan = context.getResources().getConfiguration().locale.getLanguage();
		if (isStartBasicStackService(ctx)) {
			// With a proxy already held, binding is skipped and the listener is told at once;
			// otherwise it is told later from onServiceConnected.
			if (igrsBaseService == null) {
				Intent intent = new Intent(IProviderExporterService.class.getName()).setPackage(ctx.getPackageName());
				ctx.startService(intent);
				// Calling startService before bindService keeps the service running after an
				// unbind. Flag 1 is BIND_AUTO_CREATE. The result only says the bind request was
				// accepted, not that the proxy is ready.
				isBind = ctx.bindService(intent, this, 1);
				Log.i(IndependecServiceController.class.getName(), "bind status:" + isBind);
			} else {
				if (mListener != null) {
					mListener.onServiceConnected();
				}
			}
		} else {
			final Intent intent = new Intent("IGRSBaseServiceEntry.foo");
			// A null result means no activity handles this action, which leads to the install
			// dialog rather than the start dialog.
			ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);

			String title = "zh".equalsIgnoreCase(lan) ? "提示" : "alert";
			String okToast = "zh".equalsIgnoreCase(lan) ? "确定" : "ok";
			String cancelToast = "zh".equalsIgnoreCase(lan) ? "取消" : "cancel";

			if (info == null) {
				String showMsg = "zh".equalsIgnoreCase(lan) ? "请先安装基础协议。现在是否安装？" : "please install IgrsBase before using,make sure installing now?";
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(title);
				builder.setMessage(showMsg);
				builder.setPositiveButton(okToast, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setAction(android.content.Intent.ACTION_VIEW);
						int readLen = 0;

						AssetManager ass = ctx.getAssets();
						try {
							// Copies the APK from assets into app-private files in 1024-byte
							// chunks, then points an ACTION_VIEW intent with the package-archive
							// MIME type at that copy.
							InputStream input = ass.open("IgrsBase.apk");
							FileOutputStream output = ctx.openFileOutput("IgrsBase.apk", Context.MODE_WORLD_READABLE);
							byte[] buffer = new byte[1024];
							while ((readLen = input.read(buffer)) != -1) {
								output.write(buffer, 0, readLen);
							}
							output.flush();
							input.close();
							output.close();
						} catch (Exception e) {
							Log.e(IndependecServiceController.class.getName(), "copy IgrsBase.apk failed", e);
							// If copying fails, the dialog just closes: no installer starts and
							// the process keeps running.
							return;
						}

						i.setDataAndType(Uri.fromFile(new File(ctx.getFilesDir().getPath() + "/IgrsBase.apk")), "application/vnd.android.package-archive");

						ctx.startActivity(i);
						// The process ends after launching the installer, on cancel, and after
						// opening the entry activity, so only a failed copy leaves the app alive.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.setNegativeButton(cancelToast, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.show();
			} else {
				String showMsg = "zh".equalsIgnoreCase(lan) ? "在您使用之前，请先启动IGRS基础服务。" : "before using, please start IGRS service first.";
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(title);
				builder.setMessage(showMsg);
				builder.setPositiveButton(okToast, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.show();
			}

		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is converted only on the first connection; later callbacks keep the existing
		// proxy but still notify the listener.
		if (igrsBaseService == null) {
			igrsBaseService = IProviderExporterService.Stub.asInterface(service);
			Log.i(this.getClass().getSimpleName(), "igrsBaseServer service connected");
		}
		if (mListener != null && igrsBaseService != null) {
			mListener.onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the proxy is cleared and isBind keeps its value, so isBindSucess can return true
		// while getIgrsBaseService returns null.
		igrsBaseService = null;
		if (mListener != null) {
			mListener.onServiceDisconnected();
		}
	}

	public IProviderExporterService getIgrsBaseService() {
		return igrsBaseService;
	}

	public boolean isBindSucess() {
		return isBind;
	}

	private boolean isStartBasicStackService(Context ctx) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are searched, and the match compares class names
		// only, not the owning package.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
		return igrsBaseServiceIsStart(serviceList, "com.beltenor.base.ProviderRemoteService");

	}

	private boolean igrsBaseServiceIsStart(List<ActivityManager.RunningServiceInfo> serviceList, String ClassName) {
		for (int i = 0; i < serviceList.size(); i++) {
			if (ClassName.equals((serviceList.get(i)).service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
