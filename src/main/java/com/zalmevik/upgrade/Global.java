/*
 * Static holder for one self-upgrade run, shared by SelfUpgradeService's worker and main threads
 * and by the upgrade screens. The setup values (context, upgrade service, package name, current
 * version code, file directory and mode) must be set before SelfUpgradeService.launch, because the
 * check reads them first. The check then fills the offer fields, and the service advances the
 * stage and the percent as the upgrade proceeds. Only sDownloadedPercent is volatile; all other
 * fields are plain statics without locking.
 */
package com.zalmevik.upgrade;

import android.content.Context;
import android.os.Message;

import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.upgrade.util.SUSLog;

/**
 * State of the self upgrade, one per process: what SelfUpgrader was called with, what the check
 * offered and how far the upgrade got.
 */
public class Global
{
    private static final String TAG = Global.class.getSimpleName() + "Tag";

    /**
     * Used to start the upgrade screen and to show toasts.
     */
    private static Context sContext;
    private static String sToken;
    /**
     * 1 means the user asked for the check: failure and already-newest toasts are shown, and the
     * ignore list is skipped.
     */
    private static int sUpgradeMod;
    private static int sAppIconId;
    private static int sAppNameId;
    private static String sDeviceId;
    /** 0: the bundled upgrade layout */
    private static int sLayoutId;
    /**
     * May be null, in which case notify reaches only the service.
     */
    private static UpgradeEventHandler sExtEventHandler;
    private static SelfUpgrader.UpdateFlagListener sUpdateFlagListener;
    /**
     * Performs the version check; when it is missing, the check throws and the worker only logs
     * the exception.
     */
    private static UpgradeService sUpgradeService;

    private static String sPkgName;
    /**
     * Sent with the check as a string and compared with the offered code; only a higher offered
     * code counts as newer.
     */
    private static int sCurrentVerCode;
    private static String sCurrentVerName;
    /** ends in "/" */
    private static String sUpgradeFileDir;

    /**
     * Together with sTargetVerCode, this is the key looked up in the ignore list for an optional
     * offer.
     */
    private static String sRuleId;
    /**
     * Set by every successful check reply, even when that version is not newer; notify sends it as
     * arg1.
     */
    private static int sTargetVerCode;
    private static String sTargetVerName;
    private static String sTargetVerDescribe;
    /** 0 none, 1 optional, 2 forced */
    private static int sUpdateFlag;
    /**
     * Used both for the free-space check and by the downloader.
     */
    private static long sApkSize;
    /**
     * Built as directory + package + "_" + version + ".apk"; for example, directory "/d/", package
     * "p" and version 121 give "/d/p_121.apk". The downloader is also given this path plus ".tmp".
     */
    private static String sApkStoragePath;

    /** 3 offer shown, 4 downloading, 11 install offered */
    private static int sUpgradeStage;
    /**
     * Volatile because the main-thread progress poller reads it every 500 ms while other threads
     * write it; it is reset to 0 on a failed download and when the service is destroyed.
     */
    private static volatile int sDownloadedPercent;

    /**
     * Sends event to the app's UpgradeEventHandler, with the offered version in arg1 and the
     * update flag in arg2, and to the running SelfUpgradeService.
     */
    public static void notify(int event)
    {
        SUSLog.d(TAG, "notify event = " + event);
        if (sExtEventHandler != null)
        {
            // For example, event 3 for an optional offer of version 121 carries arg1 121 and arg2
            // 1.
            Message msg = sExtEventHandler.obtainMessage(event, sTargetVerCode, sUpdateFlag);
            sExtEventHandler.sendMessage(msg);
        }
        // The same event also reaches the service's worker, where 1, 4 and 11 start a check, a
        // download or an install, 10 and 17 may stop the service, and other values are ignored.
        SelfUpgradeService.sendEmptyMessage(event);
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static void setContext(Context context)
    {
        sContext = context;
    }

    public static String getToken()
    {
        return sToken;
    }

    public static void setToken(String token)
    {
        sToken = token;
    }

    public static int getUpgradeMod()
    {
        return sUpgradeMod;
    }

    public static void setUpgradeMod(int upgradeMod)
    {
        sUpgradeMod = upgradeMod;
    }

    public static int getAppIconId()
    {
        return sAppIconId;
    }

    public static void setAppIconId(int appIconId)
    {
        sAppIconId = appIconId;
    }

    public static int getAppNameId()
    {
        return sAppNameId;
    }

    public static void setAppNameId(int appNameId)
    {
        sAppNameId = appNameId;
    }

    public static String getDeviceId()
    {
        return sDeviceId;
    }

    public static void setDeviceId(String deviceId)
    {
        sDeviceId = deviceId;
    }

    public static int getLayoutId()
    {
        return sLayoutId;
    }

    public static void setLayoutId(int layoutId)
    {
        sLayoutId = layoutId;
    }

    public static void setExtEventHandler(UpgradeEventHandler extEventHandler)
    {
        sExtEventHandler = extEventHandler;
    }

    public static SelfUpgrader.UpdateFlagListener getUpdateFlagListener()
    {
        return sUpdateFlagListener;
    }

    public static void setUpdateFlagListener(SelfUpgrader.UpdateFlagListener updateFlagListener)
    {
        sUpdateFlagListener = updateFlagListener;
    }

    public static UpgradeService getUpgradeService()
    {
        return sUpgradeService;
    }

    public static void setUpgradeService(UpgradeService upgradeService)
    {
        sUpgradeService = upgradeService;
    }

    public static String getPkgName()
    {
        return sPkgName;
    }

    public static void setPkgName(String pkgName)
    {
        sPkgName = pkgName;
    }

    public static int getCurrentVerCode()
    {
        return sCurrentVerCode;
    }

    public static void setCurrentVerCode(int currentVerCode)
    {
        sCurrentVerCode = currentVerCode;
    }

    public static void setCurrentVerName(String currentVerName)
    {
        sCurrentVerName = currentVerName;
    }

    public static String getUpgradeFileDir()
    {
        return sUpgradeFileDir;
    }

    public static void setUpgradeFileDir(String upgradeFileDir)
    {
        sUpgradeFileDir = upgradeFileDir;
    }

    public static String getRuleId()
    {
        return sRuleId;
    }

    public static void setRuleId(String ruleId)
    {
        sRuleId = ruleId;
    }

    public static int getTargetVerCode()
    {
        return sTargetVerCode;
    }

    public static void setTargetVerCode(int targetVerCode)
    {
        sTargetVerCode = targetVerCode;
    }

    public static String getTargetVerName()
    {
        return sTargetVerName;
    }

    public static void setTargetVerName(String targetVerName)
    {
        sTargetVerName = targetVerName;
    }

    public static String getTargetVerDescribe()
    {
        return sTargetVerDescribe;
    }

    public static void setTargetVerDescribe(String targetVerDescribe)
    {
        sTargetVerDescribe = targetVerDescribe;
    }

    public static int getUpdateFlag()
    {
        return sUpdateFlag;
    }

    /**
     * The check stores 0 here when no newer version exists, whatever flag the server sent.
     */
    public static void setUpdateFlag(int updateFlag)
    {
        sUpdateFlag = updateFlag;
    }

    public static long getApkSize()
    {
        return sApkSize;
    }

    public static void setApkSize(long apkSize)
    {
        sApkSize = apkSize;
    }

    public static String getApkStoragePath()
    {
        return sApkStoragePath;
    }

    public static void setApkStoragePath(String apkStoragePath)
    {
        sApkStoragePath = apkStoragePath;
    }

    public static int getUpgradeStage()
    {
        return sUpgradeStage;
    }

    public static void setUpgradeStage(int upgradeStage)
    {
        sUpgradeStage = upgradeStage;
    }

    public static int getDownloadedPercent()
    {
        return sDownloadedPercent;
    }

    public static void setDownloadedPercent(int downloadedPercent)
    {
        sDownloadedPercent = downloadedPercent;
    }
}
