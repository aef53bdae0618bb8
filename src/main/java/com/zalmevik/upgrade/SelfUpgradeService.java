/*
 * Runs the self upgrade as a sequence of messages on one HandlerThread. Messages are handled one
 * at a time, so a download blocks every later message until it returns, while screen and
 * notification work is posted to the main looper. The state lives in Global (stage, flag, paths,
 * percent) and in the static sInstance. The check records the offer and opens SelfUpgradeActivity,
 * the download writes and verifies the apk, and the install hands it to the package installer.
 */
package com.zalmevik.upgrade;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;
import com.zalmevik.upgrade.ui.DownloadNotifer;
import com.zalmevik.upgrade.ui.HisenseToast;
import com.zalmevik.upgrade.ui.SelfUpgradeActivity;
import com.zalmevik.upgrade.util.CommonMethod;
import com.zalmevik.upgrade.util.FileUtil;
import com.zalmevik.upgrade.util.IgnoreList;
import com.zalmevik.upgrade.util.SUSLog;

import java.io.File;

/**
 * Carries out one self upgrade on a worker thread: the check (message 1, sent on start), the
 * download (message 4, sent by the upgrade screen or the failed-download notification) and the
 * install (message 11). The screen and the notification are updated on the main thread. The
 * service stops when there is nothing to offer, when an optional upgrade goes to the installer,
 * and when Global.notify passes on that the user left the screen (events 10 and 17) while no
 * download runs.
 */
public class SelfUpgradeService extends Service
{
    private static final String TAG = SelfUpgradeService.class.getSimpleName() + "Tag";

    /**
     * These codes share one number space with the Global.notify events, which are delivered to the
     * same worker.
     */
    private static final int MSG_CHECK = 1;
    private static final int MSG_DOWNLOAD = 4;
    private static final int MSG_INSTALL = 11;

    /** the running service, null when none runs; the download stops when it turns null */
    public static SelfUpgradeService sInstance;

    private HandlerThread mThread;
    private Handler mWorker;
    private Handler mMainHandler;
    /**
     * Keeps a second start of an already running service from starting another check.
     */
    private boolean mChecked = false;
    /**
     * Both come from this instance's last successful check and are read by download and apkReady.
     */
    private String mDownloadUrl;
    private String mCheckSum;

    public static void launch(android.content.Context context)
    {
        SUSLog.d(TAG, "launch");
        // Starting a service that is already running only reaches onStartCommand again, where
        // mChecked blocks a repeat check.
        context.startService(new Intent(context, SelfUpgradeService.class));
    }

    /**
     * Hands what to the running service; does nothing when none runs.
     */
    public static void sendEmptyMessage(int what)
    {
        SUSLog.d(TAG, "sendEmptyMessage what = " + what);
        if (sInstance != null)
        {
            sInstance.mWorker.sendEmptyMessage(what);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        SUSLog.d(TAG, "onCreate");
        sInstance = this;
        // Main-looper handler for the screen, notification and toast calls, which must not run on
        // the worker.
        mMainHandler = new Handler(Looper.getMainLooper());
        mThread = new HandlerThread("SelfUpgrade");
        mThread.start();
        // Every upgrade step runs here, in arrival order, one at a time.
        mWorker = new Handler(mThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    switch (msg.what)
                    {
                    case MSG_CHECK:
                        check();
                        break;
                    case MSG_DOWNLOAD:
                        download();
                        break;
                    case MSG_INSTALL:
                        install();
                        break;
                    case 10:
                    case 17:
                        // the user left the upgrade screen before the download or the install
                        if (4 != Global.getUpgradeStage())
                        {
                            stopSelf();
                        }
                        break;
                    default:
                        break;
                    }
                }
                catch (Exception e)
                {
                    // A step that throws is only logged; the service keeps running, and neither
                    // the stage nor the screen is reset.
                    SUSLog.d(TAG, "handleMessage exception");
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        SUSLog.d(TAG, "onStartCommand intent = " + intent);
        // This path goes straight to the download and relies on the URL and checksum recorded by
        // this instance's earlier check.
        if (intent != null && "com.zalmevik.upgrade.acion.REDOWNLOAD".equals(intent.getAction()))
        {
            DownloadNotifer.clearPendingIntent();
            mChecked = true;
            mWorker.sendEmptyMessage(MSG_DOWNLOAD);
        }
        else if (!mChecked)
        {
            mChecked = true;
            mWorker.sendEmptyMessage(MSG_CHECK);
        }
        // Not sticky, so the system does not restart a killed service, and an interrupted upgrade
        // waits for the next launch.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        SUSLog.d(TAG, "onDestroy");
        sInstance = null;
        // Quitting the thread drops any queued messages, such as a pending install.
        mThread.quit();
        Global.setDownloadedPercent(0);
        super.onDestroy();
    }

    private void check()
    {
        AppUpgradeReply reply = Global.getUpgradeService().checkAppUpgrade(Global.getPkgName(),
                String.valueOf(Global.getCurrentVerCode()), "CHN", null);
        SUSLog.d(TAG, "check reply = " + reply);
        // A missing reply or a non-zero reply code counts as a failed check.
        if (null == reply || 0 != reply.getReply())
        {
            toast(R.string.check_upgrade_fail);
            finishWithoutOffer();
            return;
        }

        // For example, with current code 120: flag 1 with version 121 is newer; flag 2 with
        // version 120, or flag 0 with any version, is not, and Global's flag is then stored as 0.
        boolean newer = (0 != reply.getUpdateFlag())
                && (reply.getVersionCode() > Global.getCurrentVerCode());
        Global.setUpdateFlag(newer ? reply.getUpdateFlag() : 0);
        Global.setTargetVerCode(reply.getVersionCode());
        // Event 3 goes out before the newer test, so listeners hear it even when nothing is
        // offered, with arg2 0.
        Global.notify(3);
        if (Global.getUpdateFlagListener() != null)
        {
            Global.getUpdateFlagListener().UpdateFlagCallback(Global.getUpdateFlag());
        }
        if (!newer)
        {
            SUSLog.d(TAG, "no newer version");
            toast(R.string.already_newest_version);
            finishWithoutOffer();
            return;
        }

        // From here on the reply is an offer; these fields feed the screen, the download and the
        // ignore check.
        Global.setRuleId(reply.getRuleId());
        Global.setTargetVerName(reply.getVersionName());
        Global.setTargetVerDescribe(reply.getDesc());
        Global.setApkSize(reply.getFileSize());
        Global.setApkStoragePath(Global.getUpgradeFileDir() + Global.getPkgName() + "_"
                + reply.getVersionCode() + ".apk");
        mDownloadUrl = reply.getDownloadUrl();
        mCheckSum = reply.getCheckSum();

        // An optional offer ignored too often is only shown when the user asked (mode 1).
        if ((1 == Global.getUpdateFlag()) && (1 != Global.getUpgradeMod())
                && IgnoreList.isIgnored(Global.getRuleId(), Global.getTargetVerCode()))
        {
            SUSLog.d(TAG, "ignored by user before");
            finishWithoutOffer();
            return;
        }

        // A complete, matching apk from an earlier run jumps straight to stage 11, so the screen
        // can offer the install without a download.
        if (apkReady())
        {
            SUSLog.d(TAG, "apk already downloaded");
            Global.setUpgradeStage(11);
        }
        else
        {
            Global.setUpgradeStage(3);
        }
        // The screen is started on the main thread with Global's context; the service keeps
        // running and waits for a download, install or leave message.
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SelfUpgradeActivity.launch(Global.getContext());
            }
        });
    }

    /**
     * Whether the apk is complete and, when the server gave a checksum, matches it.
     */
    private boolean apkReady()
    {
        String path = Global.getApkStoragePath();
        if (!new File(path).exists())
        {
            return false;
        }
        // The checksum is compared case-insensitively with the file's MD5; without a checksum, the
        // file existing is enough.
        return TextUtils.isEmpty(mCheckSum) || mCheckSum.equalsIgnoreCase(FileUtil.getFileMd5(path));
    }

    private void download()
    {
        // Stage 4 makes events 10 and 17 keep the service alive. They queue behind this blocking
        // method, though, so they are judged against whatever stage the method leaves behind.
        Global.setUpgradeStage(4);
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SelfUpgradeActivity.showDownloadBegin(R.string.downloading);
                DownloadNotifer.showDownloadBegin(getString(R.string.downloading));
            }
        });

        // -1 marks a download that was never attempted: with too little space, the failure path
        // below is taken.
        int result = -1;
        if (CommonMethod.hasSufficientSpace(Global.getApkSize(), Global.getUpgradeFileDir()))
        {
            // The progress poller runs on the main thread only while Downloader.download blocks
            // this worker.
            mMainHandler.post(mProgressUpdater);
            result = Downloader.download(mDownloadUrl, Global.getApkSize(),
                    Global.getApkStoragePath(), Global.getApkStoragePath() + ".tmp");
            mMainHandler.removeCallbacks(mProgressUpdater);
        }
        else
        {
            toast(R.string.space_insufficient_alert);
        }
        SUSLog.d(TAG, "download result = " + result);
        if (10 == result)
        {
            // the service was stopped during the download
            return;
        }

        // A zero result counts only if the file also passes apkReady; otherwise the bad or partial
        // apk is deleted, so the next attempt starts clean.
        if ((0 != result) || !apkReady())
        {
            new File(Global.getApkStoragePath()).delete();
            Global.setDownloadedPercent(0);
            mMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    DownloadNotifer.showDownloadApkFail();
                    SelfUpgradeActivity.showDownloadApkFail();
                }
            });
            return;
        }

        // Stage 11 is set before the install message, so leave events handled after this stop the
        // service instead of keeping it alive.
        Global.setUpgradeStage(11);
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SelfUpgradeActivity.updateDownloadProgress(100);
                DownloadNotifer.updateDownloadProgress(100);
                DownloadNotifer.showDownloadSuccess();
                SelfUpgradeActivity.showDownloadSuccess();
                // A forced upgrade waits on its screen for the user to start the install.
                if (2 == Global.getUpdateFlag())
                {
                    SelfUpgradeActivity.initInstallReminder();
                }
            }
        });
        // A non-forced upgrade installs at once; the message runs on this same worker after the
        // current one finishes.
        if (2 != Global.getUpdateFlag())
        {
            mWorker.sendEmptyMessage(MSG_INSTALL);
        }
    }

    private final Runnable mProgressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            int progress = Global.getDownloadedPercent();
            SelfUpgradeActivity.updateDownloadProgress(progress);
            DownloadNotifer.updateDownloadProgress(progress);
            // Reposts itself every 500 ms until removeCallbacks in download ends the loop.
            mMainHandler.postDelayed(this, 500);
        }
    };

    private void install()
    {
        String path = Global.getApkStoragePath();
        SUSLog.d(TAG, "install " + path);
        FileUtil.chmodPath(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a service context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
        DownloadNotifer.cancelNotification();
        // A forced upgrade keeps the service, with stage 11, running after the installer opens.
        if (2 != Global.getUpdateFlag())
        {
            stopSelf();
        }
    }

    /**
     * Toasts only when the user asked for the check (mode 1).
     */
    private void toast(final int textId)
    {
        // A background check (any other mode) stays silent both on failure and when the app is
        // already the newest.
        if (1 == Global.getUpgradeMod())
        {
            mMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    HisenseToast.show(Global.getContext(), textId);
                }
            });
        }
    }

    private void finishWithoutOffer()
    {
        // Every path that ends without an offer tells the listener to hide its dialog before the
        // service stops.
        if (Global.getUpdateFlagListener() != null)
        {
            Global.getUpdateFlagListener().UpdateDialogHide();
        }
        stopSelf();
    }
}
