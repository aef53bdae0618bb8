/*
 * Static helpers for an app-update flow: checking connectivity, reading the installed version,
 * checking free space on internal and external storage, preparing and installing a downloaded
 * package file, clearing old files, and reporting sizes and messages to the user. The methods do
 * not call one another and keep no state except one shared toast, which is reused across calls to
 * showToast.
 */
package phone.hitv.android.appupdate.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

import phone.hitv.android.appupdate.R;

public class AppUpdateUtil {
	/**
	 * Created on the first showToast call and reused afterwards, so it keeps the view built from
	 * that first call's context.
	 */
	private static Toast toast;
	

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the result is false, not an exception.
		return network != null ? network.isAvailable() : false;
	}
	
	public static boolean isWifi(Context mContext) {  
        ConnectivityManager connectivityManager = (ConnectivityManager)   
                                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        // Only an active network of type Wi-Fi counts; mobile or other types give false.
        if (activeNetInfo != null  
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
            return true;  
        }  
        return false;  
    }  
	
	public static void installApk(Context context, String destDir, boolean showForceInstallDlg) {
		// destDir is treated as the full path of the package file itself, not a directory.
		Uri uri = Uri.fromFile(new File(destDir));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.putExtra("force_install", showForceInstallDlg);
		context.startActivity(intent);
	}
	
	public static PackageInfo getAppLocalVersion(Context mContext) {
		PackageManager manager = mContext.getPackageManager();
	    PackageInfo info = null;
		try {
			// On NameNotFoundException nothing is logged from info and the method returns null, so
			// callers must check for null.
			info = manager.getPackageInfo(mContext.getPackageName(), 4096);
			Log.i("AppUpdateUtil", "packageName=" + info.packageName);
			Log.i("AppUpdateUtil", "versionCode=" + info.versionCode);
			Log.i("AppUpdateUtil", "versionName=" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return info;
	}

	public static boolean isFlashEnoughForDownload(long apkLength) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes on the data partition are block size times available blocks; an exact match
		// with apkLength counts as enough.
		long availableSize = blockSize * availableBlocks;
		if (availableSize >= apkLength) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSDCardEnoughForDownload(long apkLength) {
		String sdcard = Environment.getExternalStorageState();
		Log.d("AppUpdateUtil", "Environment.getExternalStorageState()=="
				+ Environment.getExternalStorageState());
		// Unmounted or otherwise unavailable external storage always reports not enough space.
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(sdcardDir.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			long totalSize = blockSize * totalBlocks;
			long availableSize = blockSize * availableBlocks;
			if (availableSize >= apkLength) {
				Log.d("AppUpdateUtil", "SDCard使用情况 block大小:" + blockSize
						+ ",block数目:" + totalBlocks + ",总大小:" + totalSize
						+ "byte");
				Log.d("AppUpdateUtil", "可用的block数目：:" + availableBlocks
						+ ",剩余空间:" + availableSize + "byte");
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public static boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	public static int modifyAccess(String filePath) {
		Process p = null;
		int result = 0;
		try {
			Log.i("AppUpdate", "filePath=" + filePath);
			// waitFor blocks until chmod exits; 775 gives owner and group full access and others
			// read and execute.
			p = Runtime.getRuntime().exec(new String[] { "chmod", "775", filePath });
			result = p.waitFor();
			if (0 == result) {
				Log.i("AppUpdate", "chmod succeed");
			} else {
				Log.i("AppUpdate", "chmod failed");
				// Fallback with the same mode bits as the chmod above; result is reset so this
				// path also returns 0, as does every other path.
				FileUtils.setPermissions(filePath, FileUtils.S_IRWXU|FileUtils.S_IRWXG|FileUtils.S_IROTH|FileUtils.S_IXOTH, -1, -1);
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("AppUpdate", "chmod failed");
			FileUtils.setPermissions(filePath, FileUtils.S_IRWXU|FileUtils.S_IRWXG|FileUtils.S_IROTH|FileUtils.S_IXOTH, -1, -1);
			result = 0;
		} finally {
			// Destroys the chmod process on every path, including after an exception.
			if (null != p)
				p.destroy();
		}
		return result;
	}
	
	public static void deleteFiles(String dirPath) {
		File dir = new File(dirPath);
		// listFiles returns null when the path is not a directory or cannot be read, and then
		// nothing is deleted.
		File[] files = dir.listFiles();
		if (null != files) {
			for (File file : files) {
				Log.i("AppUpdate", "file[" + file.getName() + "] outdated, deleting...");
				// Only direct children are removed; the result of delete is ignored, so a
				// non-empty subdirectory stays in place silently.
				file.delete();
			}
		}
	}
	
	 public static String formatSpaceText(long backSize) {  
         StringBuilder sb = new StringBuilder();  
         // Zero and negative sizes both give "0MB" rather than "0B".
         if(backSize <= 0) {  
             sb.append("0MB");  
         } else {  
             // 保留两位小数  
             DecimalFormat df = new DecimalFormat("######.##");  
             double tb = 1024.0 * 1024 * 1024 * 1024; // TB  
             double gb = 1024.0 * 1024 * 1024; // GB  
             double mb = 1024.0 * 1024; // MB  
             double kb = 1024.0; // KB  
             // The largest unit giving a quotient of at least 1 wins; for example 1536 gives 1.5
             // and "1.5KB", and 1048576 gives "1MB" since the pattern drops trailing zeros.
             if (backSize / tb >= 1) {  
                  sb.append(df.format(backSize / tb)).append("TB");  
             } else if (backSize / gb >= 1) {  
                 sb.append(df.format(backSize / gb)).append("GB");  
             } else if (backSize / mb >= 1) {  
                 sb.append(df.format(backSize / mb)).append("MB");  
             } else if (backSize / kb >= 1) {  
                 sb.append(df.format(backSize / kb)).append("KB");  
             } else {  
                 sb.append(df.format(backSize)).append("B");  
             }  
         }  
         return sb.toString();  
     }  
	 
	 public static void showToast(Context context, String msg) {
			if (null == toast) {
				TextView tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.toast_frame);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setPadding(20, 10, 20, 10);
				tv.setText(msg);
				toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 30);
				toast.setView(tv);
			} else {
				// Later calls only replace the text and show the same toast again, so a new
				// message takes over the visible one instead of queuing.
				TextView tv = (TextView) toast.getView();
				tv.setText(msg);
			}
			toast.show();
		}


}
