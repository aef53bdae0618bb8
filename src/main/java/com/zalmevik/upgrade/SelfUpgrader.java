/*
 * Checks and records the caller's upgrade parameters, then starts SelfUpgradeService to carry out
 * the self-upgrade. Every public entry point ends in the seven-argument upgrade. That method first
 * copies the parameters into the shared Global state. It then runs a chain of checks: running
 * service, context, token, icon and name ids, cloud service, network, Wi-Fi, package info, cache
 * directory, permissions and free space. It stops at the first failure after notifying the
 * UpdateFlagListener through dialogHideCallback. The other overloads only set extra state in
 * Global or here before delegating, and all entry points are static synchronized, so two requests
 * never run the checks at once.
 */
package com.zalmevik.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.upgrade.ui.HisenseToast;
import com.zalmevik.upgrade.ui.SelfUpgradeActivity;
import com.zalmevik.upgrade.util.CommonMethod;
import com.zalmevik.upgrade.util.FileUtil;
import com.zalmevik.upgrade.util.SUSLog;

import java.io.File;

public class SelfUpgrader
{
    private static final String TAG = SelfUpgrader.class.getSimpleName() + "Tag";

    /**
     * Set only by the overload that takes isSystemApp and read back through getIsSystemApp; it
     * starts false and keeps its last value across calls.
     */
    private static boolean mIsSystemApp = false;


    /**
     * upgrade with a state update listener
     *
     * @param context
     * @param token
     * @param upgradeMod
     * @param updateFlagListener
     */
    public static synchronized void upgrade(Context context,
                                            String token,
                                            int upgradeMod,
                                            int appIconId,
                                            int appNameId,
                                            String domainName, final UpgradeEventHandler extEventHandler,
                                            UpdateFlagListener updateFlagListener)
    {
        // The listener is stored before delegating so that every early exit in the main path can
        // reach it through dialogHideCallback.
        Global.setUpdateFlagListener(updateFlagListener);

        upgrade(context, token, upgradeMod, appIconId, appNameId, domainName, extEventHandler);
    }

    /**
     * upgrade, remembering whether the app is a system app
     *
     * @param context
     * @param token
     * @param upgradeMod
     * @param appIconId
     * @param appNameId
     * @param domainName
     * @param extEventHandler
     * @param isSystemApp
     */
    public static synchronized void upgrade(Context context,
                                            String token,
                                            int upgradeMod,
                                            int appIconId,
                                            int appNameId,
                                            String domainName, final UpgradeEventHandler extEventHandler,
                                            boolean isSystemApp)
    {
        // The other overloads do not reset this flag, so a later call without it still sees the
        // earlier value.
        mIsSystemApp = isSystemApp;
        upgrade(context, token, upgradeMod, appIconId, appNameId, domainName, extEventHandler);
    }

    /**
     * user define ui
     *
     * @param context
     * @param token
     * @param upgradeMod
     * @param appIconId
     * @param appNameId
     * @param domainName
     * @param deviceId
     * @param layoutId
     * @param extEventHandler
     */
    public static synchronized void upgradeWithCustomUI(Context context,
                                                        String token,
                                                        int upgradeMod,
                                                        int appIconId,
                                                        int appNameId,
                                                        String domainName, String deviceId,
                                                        int layoutId,
                                                        final UpgradeEventHandler extEventHandler)
    {
        // Device id and layout id go into Global before any check runs, so they stay set even if
        // the request is then rejected.
        Global.setDeviceId(deviceId);
        Global.setLayoutId(layoutId);
        upgrade(context, token, upgradeMod, appIconId, appNameId, domainName, extEventHandler);
    }

    /**
     * upgrade with a given device id
     *
     * @param context
     * @param token
     * @param upgradeMod
     * @param appIconId
     * @param appNameId
     * @param domainName
     * @param deviceId
     * @param extEventHandler
     */
    public static synchronized void upgrade(Context context,
                                            String token,
                                            int upgradeMod,
                                            int appIconId,
                                            int appNameId,
                                            String domainName, String deviceId,
                                            final UpgradeEventHandler extEventHandler)
    {
        // Only the device id is recorded here; the layout id in Global keeps whatever value it
        // already had.
        Global.setDeviceId(deviceId);
        upgrade(context, token, upgradeMod, appIconId, appNameId, domainName, extEventHandler);
    }

    /**
     * normal upgrade
     *
     * @param context
     * @param token
     * @param upgradeMod
     * @param appIconId
     * @param appNameId
     * @param domainName
     * @param extEventHandler handler receiving upgrade events; a default one is used when null
     */
    public static synchronized void upgrade(Context context,
                                            String token,
                                            int upgradeMod,
                                            int appIconId,
                                            int appNameId,
                                            String domainName, final UpgradeEventHandler extEventHandler)
    {
        try
        {
            SUSLog.d(TAG, "upgrade(Context context = " + context + ", String token = " + token
                    + ", int upgradeMod = " + upgradeMod
                    + ", int appIconId = " + appIconId + ", int appNameId = " + appNameId
                    + ", String domainName = " + domainName
                    + ", Handler extEventHandler = " + extEventHandler + ")");

            // A null handler is replaced with a fresh default UpgradeEventHandler, so Global
            // always holds a handler after this point.
            if (extEventHandler == null)
            {
                Global.setExtEventHandler(new UpgradeEventHandler());
            }
            else
            {
                Global.setExtEventHandler(extEventHandler);
            }

            // These setters run only for a usable value, so a null context, empty token or
            // non-positive id leaves the previous value in Global. The mode is stored as passed,
            // before it is normalised below.
            if (context != null)
            {
                Global.setContext(context);
            }

            if (!TextUtils.isEmpty(token))
            {
                Global.setToken(token);
            }

            Global.setUpgradeMod(upgradeMod);

            if (appIconId > 0)
            {
                Global.setAppIconId(appIconId);
            }

            if (appNameId > 0)
            {
                Global.setAppNameId(appNameId);
            }

            // A non-null service instance means an upgrade is already under way. Instead of
            // starting a second one, the progress screen is reopened when part of the download has
            // arrived, for example at 40 percent; at 0 percent nothing is shown.
            if (SelfUpgradeService.sInstance != null)
            {
                SUSLog.d(TAG, "SelfUpgradeService already running, do not run concurrently " + "getDownloadedPercent " + Global.getDownloadedPercent());

                if (Global.getDownloadedPercent() > 0)
                {
                    SelfUpgradeActivity.launch(context);
                }

                return;
            }

            // These validity checks come after the running-service check, so a request with bad
            // parameters still reopens the screen of an upgrade already in progress.
            if (null == context)
            {
                SUSLog.d(TAG, "context is null");
                dialogHideCallback();
                return;
            }

            if (TextUtils.isEmpty(token))
            {
                SUSLog.d(TAG, "token is empty!");
                dialogHideCallback();
                return;
            }

            if (!((1 == upgradeMod) || (2 == upgradeMod)))
            {
                // unknown upgrade mod: neither toast nor wifi check applies below
                upgradeMod = 0;
            }

            // An id of zero passes here, because zero only skips the Global setters above; only
            // negative ids are rejected.
            if (appIconId < 0)
            {
                SUSLog.d(TAG, "appIconId illegal");
                dialogHideCallback();
                return;
            }

            if (appNameId < 0)
            {
                SUSLog.d(TAG, "appNameId illegal");
                dialogHideCallback();
                return;
            }

            // The SDK info carries the token and, when one is given, the domain name; with an
            // empty domain name the SDK's default is left untouched.
            HiSDKInfo hiSDKInfo = new HiSDKInfo();
            hiSDKInfo.setToken(token);

            if (!TextUtils.isEmpty(domainName))
            {
                hiSDKInfo.setDomainName(domainName);
            }

            UpgradeService upgradeService = HiCloudServiceFactory.getUpgradeService(hiSDKInfo);

            // The service is stored even when it is null, which replaces any earlier one in
            // Global.
            Global.setUpgradeService(upgradeService);

            SUSLog.d(TAG, "upgradeService = " + upgradeService);

            if (null == upgradeService)
            {
                SUSLog.d(TAG, "upgradeService is null");
                dialogHideCallback();
                return;
            }

            // Only mode 1 shows a toast on failure; modes 2 and 0 report the failure only through
            // the listener callback.
            if (!CommonMethod.isNetworkConnected())
            {
                SUSLog.d(TAG, "Network is not connected! Cancel upgrade");
                if (1 == upgradeMod)
                {
                    HisenseToast.show(context, R.string.no_network);
                }
                dialogHideCallback();
                return;
            }

            // Mode 2 also requires Wi-Fi, so on a connected network that is not Wi-Fi it stops
            // here, while modes 1 and 0 carry on.
            if ((2 == upgradeMod) && (!CommonMethod.isWifi()))
            {
                SUSLog.d(TAG, "Not connected by WIFI. Cancel upgrade");
                dialogHideCallback();
                return;
            }

            final String pkgName = context.getPackageName();
            if (TextUtils.isEmpty(pkgName))
            {
                SUSLog.d(TAG, "fail to get pkgName");
                dialogHideCallback();
                return;
            }

            Global.setPkgName(pkgName);

            PackageInfo pkgInfo = CommonMethod.getPkgInfo(context, pkgName);

            SUSLog.d(TAG, "pkgInfo = " + pkgInfo);

            if (null == pkgInfo)
            {
                SUSLog.d(TAG, "fail to get pkgInfo");
                dialogHideCallback();
                return;
            }

            // The installed version code and name come from the package info of the running app
            // and are kept in Global.
            Global.setCurrentVerCode(pkgInfo.versionCode);
            Global.setCurrentVerName(pkgInfo.versionName);

            // The inner SD card path is preferred, with the app's private files directory as the
            // fallback. The second emptiness check covers the case where neither gives a path.
            String fileDir = CommonMethod.getInnerSDCardPath();
            if (TextUtils.isEmpty(fileDir))
            {
                fileDir = context.getFilesDir().getAbsolutePath();
                SUSLog.d(TAG, "fileDir = " + fileDir);
            }

            if (TextUtils.isEmpty(fileDir))
            {
                SUSLog.d(TAG, "fail to get fileDir");
                dialogHideCallback();
                return;
            }

            // For example, a base of /sdcard becomes /sdcard/updatefile/upgrade/, and the stored
            // value keeps the trailing slash.
            fileDir += "/updatefile/upgrade/";


            Global.setUpgradeFileDir(fileDir);
            File file = new File(fileDir);
            // The return value of mkdirs is ignored; success is judged by calling exists again.
            if (!file.exists())
            {
                SUSLog.d(TAG, "directory not exist, mkdirs");
                file.mkdirs();
                if (!file.exists())
                {
                    SUSLog.d(TAG, "fail to create apk cache dir");
                    dialogHideCallback();
                    return;
                }
            }

            // A false result from the permission change aborts the upgrade before the service is
            // started.
            boolean hasPermission = FileUtil.chmodPath(fileDir);
            SUSLog.d(TAG, "hasPermission = " + hasPermission);

            if (!hasPermission)
            {
                SUSLog.d(TAG, "fail to open permission of path" + fileDir);
                dialogHideCallback();
                return;
            }

            // The cache is cleared when free space fails the check or the directory holds more
            // than 104857600 bytes (100 MiB). After clearing, only the space check is repeated.
            if ((!CommonMethod.hasSufficientSpace(0L, fileDir)) || (CommonMethod.getDirSize(fileDir) > 104857600L))
            {
                SUSLog.d(TAG, "available storage space insufficient or file too much, clear cache");
                CommonMethod.clearDir(fileDir);
                if (!CommonMethod.hasSufficientSpace(0L, fileDir))
                {
                    SUSLog.d(TAG, "still insufficient!");
                    if (1 == upgradeMod)
                    {
                        HisenseToast.show(context, context.getResources().getString(R.string.space_insufficient_alert));
                    }
                    dialogHideCallback();
                    return;
                }
            }

            SUSLog.d(TAG, "create SelfUpgradeService to deal with upgrade operation");

            // All checks have passed, so the work is handed to the service, and this method
            // returns without waiting for it.
            SelfUpgradeService.launch(context);

        }
        catch (Exception e)
        {
            // The exception is logged and swallowed; unlike the explicit failure paths, this path
            // does not call dialogHideCallback.
            SUSLog.d(TAG, "upgrade exception");
            e.printStackTrace();
        }
    }

    public static boolean getIsSystemApp()
    {
        return mIsSystemApp;
    }

    /**
     * Called on every rejected request; it does nothing when no UpdateFlagListener was registered.
     */
    private static void dialogHideCallback()
    {
        if (Global.getUpdateFlagListener() != null)
        {
            Global.getUpdateFlagListener().UpdateDialogHide();
        }
    }

    /**
     * Callback supplied through the listener overload and kept in Global; this class calls only
     * UpdateDialogHide.
     */
    public interface UpdateFlagListener
    {
        public void UpdateDialogHide();

        public void UpdateFlagCallback(int flag);

    }
}
